/*
 * Shows the full details of one profile chosen in the search list. onCreate takes the profile id
 * from the "userid" intent extra, checks the session and reads the logged-in user's values. It
 * then wires the navigation icons and the back button to onClick and starts AsyncGetData with the
 * profile id. AsyncGetData posts that id to the full-profile script off the UI thread, and
 * onPostExecute turns the JSON reply into labelled lines in txtShowprofile. The id is read before
 * the login check, so the extra is needed even when the screen is about to close.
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
import android.widget.Button;
import android.widget.ImageView;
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
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowProfileActivity extends Activity implements View.OnClickListener {

    ImageView logout, viewProfile;
    ImageView profileadd, imgCustCare;
    ImageView searchProfile, home;
    String UserPayStatus;
    String Userid, UserEmail, UserMobile;
    HttpURLConnection conn;
    String userid_profile;
    /**
     * Timeouts in milliseconds for reading and for connecting. Exceeding either raises an
     * IOException, which doInBackground reports as "exception".
     */
    public static final int READ_TIMEOUT = 15000;
    public static final int CONNECTION_TIMEOUT = 10000;
    private ProgressDialog pDialog;
    UserSessionManager Session;
    TextView txtShowprofile;
    Button btnBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_profile);

        //id of the profile to show, passed in by the search list
        userid_profile = getIntent().getExtras().getString("userid");
        // Strips a "userid=" prefix if present; an id such as "12" passes through unchanged. The
        // activity must be started with a "userid" string extra: with no extras at all,
        // getExtras() is null and this throws NullPointerException.
        userid_profile = userid_profile.replace("userid=", "");

        logout = (ImageView) findViewById(R.id.imglogout_ShowProfile);
        profileadd = (ImageView) findViewById(R.id.imgProfileAdd_ShowProfile);
        home = (ImageView) findViewById(R.id.imgHome_ShowProfile);
        searchProfile = (ImageView) findViewById(R.id.imgSearchProfile_ShowProfile);
        viewProfile = (ImageView) findViewById(R.id.imgViewProfile_ShowProfile);
        imgCustCare = (ImageView) findViewById(R.id.imgCustCare_ShowProfile);


        profileadd.setOnClickListener(this);
        logout.setOnClickListener(this);
        imgCustCare.setOnClickListener(this);
        viewProfile.setOnClickListener(this);
        home.setOnClickListener(this);
        searchProfile.setOnClickListener(this);


        Session = new UserSessionManager(getApplicationContext());
        // checkLogin has already started LoginActivity when it returns true. Returning here skips
        // session parsing and leaves the request unsent.
        if (Session.checkLogin()) {
            finish();
            return;
        }

        HashMap<String, String> user = Session.getUserDetails();

        // session values: id, email, mobile, pay status
        String UserDetails = user.get(UserSessionManager.KEY_USERNAME);
        // The indexing below needs at least four comma-separated parts; fewer throw
        // ArrayIndexOutOfBoundsException.
        String[] All_Session_values = UserDetails.split(",");
        Userid = All_Session_values[0].toString();
        UserEmail = All_Session_values[1].toString();
        UserMobile = All_Session_values[2].toString();
        UserPayStatus = All_Session_values[3].toString();

        txtShowprofile = (TextView) findViewById(R.id.txtMatchProfile_Show);

        btnBack = (Button) findViewById(R.id.btnBack_ShowProfile);

        // The back button shares the icons' onClick handler.
        btnBack.setOnClickListener(this);


        // The request runs asynchronously, so the text view keeps its layout text until
        // onPostExecute replaces it.
        getProfileData(userid_profile);
    }

    /**
     * A fresh task is created per call because an AsyncTask instance can be executed only once.
     */
    public void getProfileData(String userid_profile) {
        AsyncGetData g = new AsyncGetData();
        g.execute(userid_profile);
    }


    /**
     * Posts the profile id to the full-profile script and returns the reply body, or the
     * "exception" or "unsuccessful" marker. Neither marker is JSON, so onPostExecute ends in its
     * error toast for both.
     */
    private class AsyncGetData extends AsyncTask<String, String, String> {
        HttpURLConnection conn;
        ProgressDialog pdLoading = new ProgressDialog(ShowProfileActivity.this);
        URL url = null;

        //this method will be running on UI thread
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pdLoading.setMessage("\tLoading...");
            // The dialog is not cancelable, so the screen stays covered until onPostExecute
            // dismisses it, which it does first on every outcome.
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // php script that returns the full profile as json
                url = new URL("http://api.example/api-connect-android/showfullprofile.php");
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

                // This builds a form-encoded body such as "userid_profile=12" for id 12, which is
                // written below as UTF-8.
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("userid_profile", params[0]);

                // Encode the parameters for the request body
                String query = builder.build().getEncodedQuery();

                // Open connection for sending data
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                // Closing the streams ends the request body; the response is requested afterwards.
                os.close();
                conn.connect();

            } catch (IOException e1) {
                e1.printStackTrace();
                if (conn != null) conn.disconnect();
                return "exception";
            }

            try {

                // getResponseCode sends the request if needed and blocks until the status line
                // arrives or the read timeout expires.
                int response_code = conn.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    // readLine strips line breaks; JSON parsing does not depend on them, so the
                    // joined text still parses.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }

                    // Pass data to onPostExecute method
                    return (result.toString());

                } else {

                    // A non-200 status becomes this marker, which later fails JSON parsing.
                    return ("unsuccessful");
                }

            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            } finally {
                // This runs after the return value is computed, so the connection is released on
                // every path of this block.
                conn.disconnect();
            }


        }

        //this method will be running on UI thread
        @Override
        protected void onPostExecute(String result) {
            pdLoading.dismiss();

            // Text is gathered across all array entries and set only after the loop. A
            // JSONException partway through therefore leaves the previous text of txtShowprofile
            // as it was.
            String FullDetails = "";

            try {

                // A marker string is not a JSON object, so it throws here and reaches the catch
                // toast. A reply without a "result1" array throws on the next line in the same
                // way.
                JSONObject parentObject = new JSONObject(result);

                JSONArray jsonArray = parentObject.getJSONArray("result1");

                // An empty array only shows a toast; txtShowprofile keeps whatever text it already
                // had.
                if (jsonArray.length() == 0)
                    Toast.makeText(ShowProfileActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();

                if (jsonArray.length() > 0) {

                    // append the details of every returned profile to the text
                    for (int i = 0; i < jsonArray.length(); i++) {

                        // getString throws JSONException for any missing key, so every listed
                        // field must be present in each entry or nothing is shown at all.
                        JSONObject json = jsonArray.getJSONObject(i);
                        String fullname = "Name:- " + json.getString("fullname");                           //full name
                        String ms = "marital status:- " + json.getString("marital_status");     //marital status
                        String mn = "mobileno:- " + json.getString("mobileno");                 //mobile no
                        String em = "emailid:- " + json.getString("emailid");
                        String add = "Address:- " + json.getString("address");
                        String higheducation = "highest education:- " + json.getString("highest_education");
                        String workexper = "work experience:- " + json.getString("work_experience");
                        String jobtype = "job type:- " + json.getString("job_type");
                        String CCN = "current company:- " + json.getString("current_company");
                        String CPost = "current post:- " + json.getString("current_post");
                        String Csalary = "current salary:- " + json.getString("current_salary");
                        String Ccast = "cast:- " + json.getString("castname");
                        String Ccastsub = "subcast:- " + json.getString("subcast");
                        String Cgotra = "gotra:- " + json.getString("gotra");
                        String father_name = "father name:- " + json.getString("father_name");
                        String mother_name = "mother name:- " + json.getString("mother_name");
                        String cont_person = "contact person:- " + json.getString("contact_person");
                        String cont_relation = "relation with person:- " + json.getString("relation_with_person");
                        String cont_no_p = "contact person's no:- " + json.getString("contact_person_contno");
                        String no_bro = "no of brothers:- " + json.getString("no_brothers");
                        String no_sis = "no of sisters:- " + json.getString("no_sisters");


                        // Each field becomes one labelled line followed by a blank line; for
                        // example, a fullname of X gives "Name:- X\n\n". When there are several
                        // entries, their blocks are concatenated in array order.
                        FullDetails = FullDetails + fullname.toString() + "\n\n" + ms.toString() + "\n\n" + mn.toString() + "\n\n" + em.toString() + "\n\n" + add.toString() + "\n\n" + higheducation.toString() + "\n\n";
                        FullDetails = FullDetails + workexper.toString() + "\n\n" + jobtype.toString() + "\n\n" + CCN.toString() + "\n\n" + CPost.toString() + "\n\n" + Csalary.toString() + "\n\n" + Ccast.toString() + "\n\n";
                        FullDetails = FullDetails + Ccastsub.toString() + "\n\n" + Cgotra.toString() + "\n\n" + father_name.toString() + "\n\n" + mother_name.toString() + "\n\n" + cont_person.toString() + "\n\n" + cont_relation.toString() + "\n\n";
                        FullDetails = FullDetails + cont_no_p.toString() + "\n\n" + no_bro.toString() + "\n\n" + no_sis.toString() + "\n\n";
                    }

                    txtShowprofile.setText(FullDetails.toString());
                }

            } catch (JSONException e) {
                // The stack trace goes to the log, and the user only sees a generic retry message.
                e.printStackTrace();
                Toast.makeText(ShowProfileActivity.this, "Could not load the profile, please try again", Toast.LENGTH_SHORT).show();

            }

        }
    }


    @Override
    public void onClick(View v) {
        // Targets are matched by reference in independent checks. Home starts the dashboard and
        // keeps this screen open, while the other navigation targets also finish this activity.
        if (v == home) {
            Intent p = new Intent(getApplicationContext(), DashboardActivity.class);
            startActivity(p);
        }

        if (v == profileadd)

        {
            Intent p = new Intent(getApplicationContext(), AddProfileActivity.class);
            startActivity(p);
            finish();
        }
        if (v == logout) {
            // logoutUser clears every stored session value and starts LoginActivity with the back
            // stack cleared.
            Session.logoutUser();
            finish();
        }
        if (v == viewProfile) {
            Intent n = new Intent(getApplicationContext(), ViewProfileActivity.class);
            startActivity(n);
            finish();

        }
        if (v == searchProfile) {
            Intent n = new Intent(getApplicationContext(), SearchProfileActivity.class);
            startActivity(n);
            finish();

        }
        if (v == imgCustCare) {

            // Customer care opens as a cancelable dialog over this screen, leaving the shown
            // profile in place.
            final Dialog p = new Dialog(this);
            p.setContentView(R.layout.activity_customer_care);
            p.setTitle("Customer Care");
            p.show();
            p.setCancelable(true);
        }
        // Back starts a new SearchProfileActivity and finishes this one, so the match list is
        // fetched again rather than resumed.
        if (v == btnBack) {
            Intent n = new Intent(getApplicationContext(), SearchProfileActivity.class);
            startActivity(n);
            finish();
        }
    }
}
