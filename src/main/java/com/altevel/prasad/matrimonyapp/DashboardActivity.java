/*
 * Home screen after login: greets the user from session data and loads a list of matching profiles
 * from a remote service. onCreate checks the session and splits the stored comma-separated user
 * string into id, email, mobile and payment status. It then calls getmatchingData, which runs
 * AsyncGetData to POST the user id. The task returns the response body or one of the markers
 * "exception" and "unsuccessful". onPostExecute parses the '='-separated reply into rows for the
 * list. The add, view and search taps start another screen and finish this one.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class DashboardActivity extends Activity implements View.OnClickListener {

    /**
     * Timeouts are in milliseconds: 10 seconds to connect and 15 seconds waiting for data.
     */
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    HttpURLConnection conn;

    private ProgressDialog pDialog;

    ListView listView;
    /**
     * Rebuilt on every "Success" reply; entry 0 is a header row and the later entries are
     * profiles.
     */
    private ArrayList<HashMap<String, String>> list;
    TextView txtmatchProfile,txtSessionUser, txtUserid;
    ImageView logout,profileadd,home,imgCustCare,viewProfile,searchProfile;

    //---------------Local String Variable
    UserSessionManager Session;
    String UserEmail,UserMobile,Userid;
    String UserPayStatus;
    //--------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        //-------------------------Nav Buttons------------------------------------------------------------
        logout = (ImageView)findViewById(R.id.imglogout);
        profileadd = (ImageView)findViewById(R.id.imgProfileAdd);
        home = (ImageView)findViewById(R.id.imgHome);
        searchProfile = (ImageView)findViewById(R.id.imgSearchProfile);
        viewProfile = (ImageView)findViewById(R.id.imgViewProfile);
        imgCustCare = (ImageView)findViewById(R.id.imgCustCare);
        profileadd.setOnClickListener(this);
        logout.setOnClickListener(this);
        imgCustCare.setOnClickListener(this);
        viewProfile.setOnClickListener(this);
        searchProfile.setOnClickListener(this);

        txtmatchProfile= (TextView) findViewById(R.id.txtMatchProfile_Dashboard);
        listView = (ListView) findViewById(R.id.lstMatching);
        // Item click points the user to the search page for details
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int pos, long id) {
                        Toast.makeText(DashboardActivity.this, "Please check Detailed profiles on Seach Pager", Toast.LENGTH_SHORT).show();
                    }
                }
        );

        txtSessionUser=(TextView)findViewById(R.id.txtSessionUsername);
        txtUserid=(TextView)findViewById(R.id.txtSessionID);
        //----------------Session Handling Block-------------------------
        // User Session Manager
        Session=new UserSessionManager(getApplicationContext());

        // If checkLogin returns true the activity finishes, and the return stops the session
        // parsing and the network request below.
        if (Session.checkLogin()) {
            finish();
            return;
        }


        //--------------Session Data Fetch Here---------------------
        // get user data from session
        HashMap<String, String> user = Session.getUserDetails();
        String UserDetails = user.get(UserSessionManager.KEY_USERNAME);

        // Four fields are read here, one more than the profile screens use. "42,mail,555,p" fills
        // Userid, UserEmail, UserMobile and UserPayStatus; a shorter value makes index 3 throw.
        String[] All_Session_values = UserDetails.split(",");
        Userid=All_Session_values[0].toString();
        UserEmail=All_Session_values[1].toString();
        UserMobile=All_Session_values[2].toString();
        UserPayStatus=All_Session_values[3].toString();
        //---------------------------------------------------------------------------------------------

        txtUserid.setText(UserEmail.toString()+", ID=("+Userid.toString()+")");
        txtSessionUser.setText("Welcome:- ");

        //call matching data function
        getmatchingData(Userid);
    }

    /**
     * Each call builds a fresh task because an AsyncTask executes once; the id arrives in
     * doInBackground as params[0].
     */
    public void getmatchingData(String Userid){
        AsyncGetData AsyncGetData = new AsyncGetData();
        AsyncGetData.execute(Userid);

    }
    //----------------------------------------------------------------------Async Task------------------------------------
    private class AsyncGetData extends AsyncTask<String, String, String> {
        //For Progress Dialouge
        ProgressDialog pdLoading = new ProgressDialog(DashboardActivity.this);
        HttpURLConnection conn;
        URL url = null;
        //When starting
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Display Progress Dialog
            pdLoading.setMessage("\tLoading...");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }
        @Override
        protected String doInBackground(String... params) {


            // URL of the matching service

            try {
                // If the URL is malformed, the task returns the "exception" marker without opening
                // any connection.
                url = new URL("http://backend.example/api-connect-android/matchmake_new.php");
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "exception";
            }

            try {
                // Setup HttpURLConnection class to send and receive data from php and mysql
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("POST");

                // setDoInput and setDoOutput method depict handling of both send and receive
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // Build the POST body parameters
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("Userid", params[0]);
                String query = builder.build().getEncodedQuery();

                // Open connection for sending data
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();

                conn.connect();

            } catch (IOException e1) {
                e1.printStackTrace();
                // conn is still null if openConnection itself failed, so the check avoids calling
                // disconnect on nothing.
                if (conn != null) conn.disconnect();
                return "exception";
            }

            try {

                // getResponseCode blocks until the status line arrives, bounded by the read
                // timeout set above.
                int response_code = conn.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK)
                {
                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    // Lines are joined without separators, so a multi-line reply becomes one
                    // string before it is split on '='.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }

                    // Pass data to onPostExecute method
                    return(result.toString());

                }
                else
                {

                    // Any status other than 200 gives this marker, and onPostExecute treats it as
                    // an error because it is neither "Failed" nor "Success".
                    return("unsuccessful");
                }

            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            } finally {
                // Runs after both returns and the catch, releasing the connection whether reading
                // succeeded or not.
                conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            //this method will be running on UI thread
            // Dismiss the progress dialog after receiving data from API
            pdLoading.dismiss();

            // Only the first '='-separated token decides the outcome. "exception" or
            // "unsuccessful" gives a one-element array that matches neither keyword, so the
            // generic error toast is shown.
            String[] myresult = result.split("=");
            if(!myresult[0].equals("Failed") && !myresult[0].equals("Success"))
                Toast.makeText(DashboardActivity.this, "Could not load matching profiles, please try again", Toast.LENGTH_LONG).show();
            // "Failed" means the service found no matches; the list and adapter are left as they
            // were.
            if(myresult[0].toString().equals("Failed"))
            {
                Toast.makeText(DashboardActivity.this, "No Matching Profiles Found, Please update your profile.", Toast.LENGTH_LONG).show();

            }


            if(myresult[0].toString().equals("Success"))
            {
                Toast.makeText(DashboardActivity.this, "Matching Profiles Found" , Toast.LENGTH_LONG).show();

                HashMap<String, String> temp;
                /********************** Item Added to listview ****************/
                list = new ArrayList<HashMap<String, String>>();
                temp = new HashMap<String, String>();
                temp.put("userid","ID");
                temp.put("fullname","Full name");
                temp.put("marrige","Marital Status");
                list.add(temp);

                // After the leading "Success" token the data comes in groups of four: id, name,
                // marital status and a fourth field that is skipped. For "Success=7=Ravi=Single=x"
                // the array has five elements. i=1 reads indexes 1 to 3, and the next value i=5
                // ends the loop. A trailing group with fewer than three fields would make i+1 or
                // i+2 throw.
                for(int i=1;i<myresult.length;i+=4) {
                    temp = new HashMap<String, String>();
                    temp.put("userid", myresult[i].toString());
                    temp.put("fullname", myresult[i + 1].toString());
                    temp.put("marrige", myresult[i + 2].toString());
                    list.add(temp);


                }

                //List Item pass throug array
                ListViewAdapters adapters = new ListViewAdapters(DashboardActivity.this, list);

                listView.setAdapter(adapters);

            }


        }
    }

    //-------------------------------------------------------------------------------------------


    public void onClick(View v) {


        //----------Event Handling Object-------------------------------
        if (v==profileadd){
            // Starting the next screen and then finishing this one removes the dashboard from the
            // back stack. Coming back recreates it, which reruns onCreate and fetches matches
            // again.
            Intent I = new Intent(getApplicationContext(),AddProfileActivity.class);
            startActivity(I);
            finish();

        }
        if (v==logout)
        {
            // Logout clears the session and closes the dashboard without starting another screen.
            Session.logoutUser();
            finish();

        }
        if (v==viewProfile)
        {
            Intent I = new Intent(getApplicationContext(),ViewProfileActivity.class);
            startActivity(I);
            finish();

        }
        if (v==searchProfile)
        {
            Intent I = new Intent(getApplicationContext(),SearchProfileActivity.class);
            startActivity(I);
            finish();

        }
        if (v==imgCustCare)
        {
            // Customer care opens in a cancelable Dialog over the dashboard, so this screen stays
            // open underneath.
            Dialog d = new Dialog(this);
            d.setContentView(R.layout.activity_customer_care);
            d.setTitle("Customer Care");
            d.show();
            d.setCancelable(true);

        }

        //-----------------------------------------------------

    }
}
