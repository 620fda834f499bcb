/*
 * Collects four free-text education fields for the logged-in user and sends them with the user id
 * to a server endpoint as a GET query string, then shows the first line of the reply as a toast.
 * onCreate binds the views and reads the user id from the session. A Register tap goes through
 * AddEducation, which trims, lower-cases and encodes the inputs, and then SaveEducationData, which
 * runs the request on a background task. The other buttons and images open other screens, log out,
 * or show a customer-care dialog.
 */
package com.altevel.prasad.matrimonyapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

public class EducationalProfileActivity extends Activity implements View.OnClickListener {
    EditText txtHigherEducation,txtAchievement,txtOtherEducationInfo,txtExtraActivities;
    Button btnRegister,btnBack;
    ImageView imgHome,imgLogout,imgAddProfile,imgViewProfile,imgSearch,imgCustCare;
    /**
     * Filled in onCreate from the session value; Userid is put into every save request.
     */
    String Userid,UserEmail,UserMobile;
    UserSessionManager Session;
    /**
     * SaveEducationData appends a query string that starts with '?' directly to this base.
     */
    private static final String registerURL="http://matrimonyapp-admin.example/api-connect-android/educationsave.php";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_educational_profile);
        btnRegister=(Button) findViewById(R.id.btnRegister_Educational);
        btnBack=(Button) findViewById(R.id.btnBack_Educational);
        btnRegister.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        imgAddProfile = (ImageView) findViewById(R.id.btnAddProfile_Educational);
        imgHome = (ImageView) findViewById(R.id.btnhome_Educational);
        imgLogout= (ImageView) findViewById(R.id.btnLogout_Educational);
        imgSearch= (ImageView) findViewById(R.id.btnSearchProfile_Educational);
        imgViewProfile= (ImageView) findViewById(R.id.btnViewProfile_Educational);
        imgCustCare = (ImageView) findViewById(R.id.imgCustCare_Educational);

        imgAddProfile.setOnClickListener(this);
        imgHome.setOnClickListener(this);
        imgLogout.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgViewProfile.setOnClickListener(this);
        imgCustCare.setOnClickListener(this);

        txtHigherEducation=(EditText) findViewById(R.id.txtHigherEducation);
        txtAchievement=(EditText) findViewById(R.id.txtAchievements);
        txtOtherEducationInfo=(EditText) findViewById(R.id.txtOtherEducationalInfo);
        txtExtraActivities=(EditText) findViewById(R.id.txtExtraActivities);

        Session = new UserSessionManager(getApplicationContext());
        // When checkLogin returns true, the activity finishes and the return skips the session
        // parsing below.
        if (Session.checkLogin()) {
            finish();
            return;
        }

        HashMap<String, String> user = Session.getUserDetails();
        String UserDetails=user.get(UserSessionManager.KEY_USERNAME);
        // The stored value must hold at least three comma-separated parts, in the order id,
        // mobile-independent email then mobile, or the indexing below throws; for example
        // "42,mail,phone" gives Userid "42".
        String[] All_Session_values = UserDetails.split(",");
        Userid = All_Session_values[0].toString();
        UserEmail = All_Session_values[1].toString();
        UserMobile = All_Session_values[2].toString();
        Toast.makeText(EducationalProfileActivity.this, "Userid="+Userid.toString(), Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onClick(View v) {
        // These are independent identity checks rather than else-ifs, so a tap runs only the
        // branch for the view that was clicked.
        if (v == btnRegister){
            AddEducation();
        }
        // Back and the add-profile image both open AddProfileActivity, and this activity is not
        // finished here.
        if (v==btnBack){
            Intent intent=new Intent(getApplicationContext(),AddProfileActivity.class);
            startActivity(intent);
        }
        if(v==imgViewProfile){
            Intent intent=new Intent(getApplicationContext(),ViewProfileActivity.class);
            startActivity(intent);
        }
        if(v==imgAddProfile){
            Intent intent=new Intent(getApplicationContext(),AddProfileActivity.class);
            startActivity(intent);
        }
        if(v==imgHome){
            Intent intent=new Intent(getApplicationContext(),DashboardActivity.class);
            startActivity(intent);
        }
        // Clears the session through UserSessionManager, then closes this screen.
        if(v==imgLogout){
            Session.logoutUser();
            EducationalProfileActivity.this.finish();
        }
        if(v==imgSearch){
            Intent intent=new Intent(getApplicationContext(),SearchProfileActivity.class);
            startActivity(intent);
        }
        // A new dialog is built from the customer-care layout on every tap, and it can be
        // dismissed with back.
        if(v==imgCustCare){
            Dialog dialog=new Dialog(EducationalProfileActivity.this);
            dialog.setContentView(R.layout.activity_customer_care);
            dialog.setTitle("Customer Care");
            dialog.show();
            dialog.setCancelable(true);
        }
    }

    /**
     * Empty fields become empty values, such as "achievement=". For example, "  B.Tech CSE "
     * becomes "b.tech cse" and then "b.tech%20cse". Userid is passed through without encoding.
     */
    private void AddEducation() {
        String userid=Userid.toString();
        String highest_education=txtHigherEducation.getText().toString().trim().toLowerCase();
        String achievement=txtAchievement.getText().toString().trim().toLowerCase();
        String other_info=txtOtherEducationInfo.getText().toString().trim().toLowerCase();
        String extra_activities=txtExtraActivities.getText().toString().trim().toLowerCase();

        highest_education=encode(highest_education);
        achievement=encode(achievement);
        other_info=encode(other_info);
        extra_activities=encode(extra_activities);


        SaveEducationData(userid,highest_education,achievement,other_info,extra_activities);
    }

    // Encodes a value for the query string, spaces as %20
    private static String encode(String value) {
        // URLEncoder uses form encoding, with '+' for a space, and a literal plus was already
        // turned into %2B, so only spaces change; for example "c++ dev" gives "c%2B%2B%20dev".
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this branch is not expected to run; if it did, only
            // spaces would be escaped.
            return value.replaceAll(" ","%20");
        }
    }

    /**
     * Expects values that are already encoded and builds the query string from them; the parameter
     * names in that string are what the endpoint receives.
     */
    private void SaveEducationData(String userid,String highest_education,String achievement,String other_info,String extra_activities) {

        String urlSuffix = "?userid="+userid+"&highest_education="+highest_education+"&achievement="+achievement+"&other_info="+other_info+"&extra_activities="+extra_activities;
        // onPreExecute and onPostExecute run on the UI thread around doInBackground, which runs
        // off it, so the network call stays off the main thread.
        class RegisterUser extends AsyncTask<String, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is indeterminate and cancelable, but cancelling only hides it and
                // does not stop the request.
                loading = ProgressDialog.show(EducationalProfileActivity.this, "Please Wait", null, true, true);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Dismisses the dialog created in onPreExecute, then shows what doInBackground
                // returned: either the server's first line or the failure text.
                loading.dismiss();
                Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
            }

            @Override
            protected String doInBackground(String... params) {
                String paramString = params[0];
                String result = null;
                HttpURLConnection con = null;
                try {
                    // HttpURLConnection defaults to GET, so all the data travels in the URL, and
                    // only the first line of the response body is read.
                    URL url = new URL(registerURL + paramString);
                    con = (HttpURLConnection) url.openConnection();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    result = bufferedReader.readLine();
                } catch (Exception e) {
                    result = "Not saved, please try again";
                } finally {
                    // Runs on both paths; con is still null only if the failure came before
                    // openConnection returned.
                    if (con != null) con.disconnect();
                }
                return result;
            }
        }
        // An AsyncTask instance can execute only once, so each Register tap creates a new one and
        // starts its own request.
        RegisterUser ru = new RegisterUser();
        ru.execute(urlSuffix);

    }


}
