/*
 * Collects a user's caste details and saves them to a remote endpoint with an HTTP GET: a spinner
 * choice, sub-caste, gotra and other notes. onCreate builds the form, fills the spinner from a
 * fixed list and loads the user id from the session. The save button runs AddCast, which trims,
 * lower-cases and URL-encodes the inputs. SaveCastData then appends them as query parameters and
 * runs the request on a background AsyncTask. The server's first response line, or a retry message
 * on any exception, is shown as a toast.
 */
package com.altevel.prasad.matrimonyapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CastProfileActivity extends Activity implements View.OnClickListener {

    EditText txtSubCast,txtOtherCastInfo,txtGotra;
    Spinner CastName;
    Button btnRegister,btnBack;
    /**
     * SaveCastData appends its query string, which begins with '?', directly to this base, so the
     * base must not already carry a query part.
     */
    private static final String registerURL = "http://backend.example/api-connect-android/castsave.php";
    ImageView imgAddProfile,imgHome,imgLogout,imgSearch,imgCustomerCare,imgViewProfile;
    UserSessionManager Session;
    String UserEmail,UserMobile,Userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast_profile);
        btnRegister=(Button)findViewById(R.id.btnCastSave);
        btnBack=(Button)findViewById(R.id.btnCastBack);
        btnRegister.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        //---------------------------

        //-------------------------------------Nav Bar Object--------------------------------------------
        imgAddProfile=(ImageView)findViewById(R.id.btnAddProfile_CastInfo);
        imgHome=(ImageView)findViewById(R.id.btnhome_CastInfo);
        imgLogout=(ImageView)findViewById(R.id.btnLogout_CastInfo);
        imgSearch=(ImageView)findViewById(R.id.btnSearchProfile_CastInfo);
        imgViewProfile=(ImageView)findViewById(R.id.btnViewProfile_CastInfo);
        imgCustomerCare=(ImageView)findViewById(R.id.imgCustCare_CastInfo);
        imgAddProfile.setOnClickListener(this);
        imgHome.setOnClickListener(this);
        imgLogout.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgViewProfile.setOnClickListener(this);
        imgCustomerCare.setOnClickListener(this);
        //--------------------------------------------------
        txtSubCast =(EditText) findViewById(R.id.txtSubCast);
        txtOtherCastInfo =(EditText) findViewById(R.id.txtOtherCastInfo);
        txtGotra =(EditText) findViewById(R.id.txtGotra);
        CastName=(Spinner) findViewById(R.id.ddlCastName);

            // The first entry is a prompt, and AddCast sends whichever item is selected, including
            // this one, as the cast name.
            List<String> list = new ArrayList<String>();
            list.add("Select Cast");
            list.add("Jain");
            list.add("Bramhin");
            list.add("Christian");
            ArrayAdapter<String> CastAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, list);
            CastAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            CastName.setAdapter(CastAdapter);

        //--------------Session Object--------------
        Session=new UserSessionManager(getApplicationContext());

        // If checkLogin returns true the activity finishes, and the return skips reading session
        // fields that would not be needed.
        if (Session.checkLogin()) {
            finish();
            return;
        }
        //-------------------------------------------------------------------------------------

        //--------------Session Data Fetch Here---------------
        HashMap<String, String> user = Session.getUserDetails();
        String UserDetails = user.get(UserSessionManager.KEY_USERNAME);
        // At least three comma-separated fields are required; only index 0, the user id, is sent
        // by AddCast.
        String[] All_Session_values = UserDetails.split(",");
        Userid=All_Session_values[0].toString();
        UserEmail=All_Session_values[1].toString();
        UserMobile=All_Session_values[2].toString();

    }

    @Override
    public void onClick(View v) {

        // Save keeps this screen open; the request runs asynchronously and its result arrives
        // later as a toast.
        if(v==btnRegister){
            AddCast();
        }
        // Back starts a new AddProfileActivity instead of finishing this one, so this screen stays
        // beneath it on the back stack.
        if(v==btnBack){
            Intent intent = new Intent(getApplicationContext(),AddProfileActivity.class);
            startActivity(intent);
        }

        //-----------Event handling for all nav bar items ------
        if (v==imgViewProfile){
            Intent intent = new Intent(getApplicationContext(),ViewProfileActivity.class);
            startActivity(intent);
        }
        if (v==imgAddProfile){
            Intent intent = new Intent(getApplicationContext(),AddProfileActivity.class);
            startActivity(intent);
        }
        if (v==imgHome){
            Intent intent = new Intent(getApplicationContext(),DashboardActivity.class);
            startActivity(intent);
        }
        if (v==imgLogout)
        {
            Session.logoutUser();
            finish();

        }
        if(v==imgSearch){
            Intent intent = new Intent(getApplicationContext(),SearchProfileActivity.class);
            startActivity(intent);
        }
        if (v==imgCustomerCare)
        {
            Dialog d = new Dialog(this);
            d.setContentView(R.layout.activity_customer_care);
            d.setTitle("Customer Care");
            d.show();
            d.setCancelable(true);

        }
        //----------------------------------------------------------

    }

    //-------------------------------Save Cast Profile Data To Table-------------------------------------
    private void AddCast() {

        // Text fields are trimmed and lower-cased before sending, so "  Kashyap " becomes
        // "kashyap"; the spinner text keeps its original case.
        String userid=Userid.toString();
        String castname= CastName.getSelectedItem().toString();
        String subcast= txtSubCast.getText().toString().trim().toLowerCase();
        String other_info= txtOtherCastInfo.getText().toString().trim().toLowerCase();
        String gotra= txtGotra.getText().toString().trim().toLowerCase();

        //To encode values for the URL string
        userid = Uri.encode(userid);
        castname = Uri.encode(castname);
        subcast = Uri.encode(subcast);
        other_info = Uri.encode(other_info);
        gotra = Uri.encode(gotra);


        //call function and pass data
        SaveCastData(userid,castname,subcast,other_info,gotra);

    }
    /**
     * Expects values that are already encoded and concatenates them into the suffix in a fixed
     * order; raw values with spaces or '&' would corrupt the URL.
     */
    private void SaveCastData(String userid, String castname, String subcast, String other_info, String gotra){

        String urlSuffix = "?userid="+userid+"&castname="+castname+"&subcast="+subcast+"&other_info="+other_info+"&gotra="+gotra;
        // onPreExecute shows a progress dialog on the UI thread, and doInBackground performs the
        // GET off it. onPostExecute then dismisses the dialog and toasts whatever string
        // doInBackground returned.
        class RegisterUser extends AsyncTask<String, Void, String>
        {
            ProgressDialog loading;
            @Override

            protected void onPreExecute() {
                super.onPreExecute();
                // Indeterminate and cancelable, so the user can dismiss the dialog while the
                // request keeps running.
                loading = ProgressDialog.show(CastProfileActivity.this,"Please Wait",null, true,true);
            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                Toast.makeText(getApplicationContext(),s, Toast.LENGTH_LONG).show();
            }
            @Override
            protected String doInBackground(String... params) {
                String s = params[0];
                BufferedReader bufferedReader = null;
                HttpURLConnection con = null;
                try {
                    // With no request method set, HttpURLConnection issues a GET, so all data
                    // travels in the URL built from registerURL plus the suffix.
                    URL url = new URL(registerURL+s);
                    con = (HttpURLConnection) url.openConnection();
                    bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));

                    // Only the first line of the body is read and returned as the toast text; any
                    // later lines are ignored.
                    String result = bufferedReader.readLine();
                    return result;

                } catch (Exception e) {
                    // Any failure lands here and yields this fixed message for the toast,
                    // including a bad URL, a network error or an error status that makes
                    // getInputStream throw.
                    return "Not saved, please try again";
                } finally {
                    // The finally block runs after both the successful return and the catch, so
                    // the connection is released on either path.
                    if (con != null) con.disconnect();
                }

            }
        }
        // An AsyncTask instance can execute only once, so each save creates a new one and passes
        // the suffix as params[0].
        RegisterUser ru = new RegisterUser();
        ru.execute(urlSuffix);

    }
    //--------------------------------------------------------------------------------------
}
