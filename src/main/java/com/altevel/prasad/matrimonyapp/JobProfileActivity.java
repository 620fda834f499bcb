/*
 * Collects work details, made up of four text fields and a job type picked from a fixed spinner
 * list, and sends them with the session's user id to a server endpoint as a GET query string.
 * onCreate fills the spinner, checks the session, reads the user id and binds the text fields. A
 * Register tap goes through AddJob, which trims, lower-cases and encodes the inputs, and then
 * SaveJobData, which runs the request on a background task and shows the first line of the reply
 * as a toast. The other buttons and images open other screens, log out or show a customer-care
 * dialog.
 */
package com.altevel.prasad.matrimonyapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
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
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JobProfileActivity extends Activity implements View.OnClickListener {
    EditText txtWorkExp,txtCurrentCompany,txtPost,txtSalary;
    Spinner jobtype;
    Button btnRegister,btnBack;
    ImageView imgHome,imgLogout,imgAddProfile,imgViewProfile,imgSearch,imgCustCare;
    UserSessionManager Session;
    String Userid,UserEmail,UserMobile;
    /**
     * SaveJobData appends a query string that starts with '?' directly to this base.
     */
    private static final String registerURL="http://matrimonyapp-admin.example/api-connect-android/worksave.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_profile);
        btnRegister=(Button) findViewById(R.id.btnRegister_JobProfile);
        btnBack=(Button) findViewById(R.id.btnBack_JobProfile);
        btnRegister.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        imgAddProfile = (ImageView) findViewById(R.id.btnAddProfile_JobProfile);
        imgHome = (ImageView) findViewById(R.id.btnhome_JobProfile);
        imgLogout= (ImageView) findViewById(R.id.btnLogout_JobProfile);
        imgSearch= (ImageView) findViewById(R.id.btnSearchProfile_JobProfile);
        imgViewProfile= (ImageView) findViewById(R.id.btnViewProfile_JobProfile);
        imgCustCare = (ImageView) findViewById(R.id.imgCustCare_JobProfile);

        imgAddProfile.setOnClickListener(this);
        imgHome.setOnClickListener(this);
        imgLogout.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgViewProfile.setOnClickListener(this);
        imgCustCare.setOnClickListener(this);

        /*For Job Type*/
        jobtype=(Spinner) findViewById(R.id.ddlJobType);
        // Spinner Drop down elements
        List<String> mylist = new ArrayList<String>();
        // The spinner shows and reports index 0 until the user picks something else, and AddJob
        // sends whatever entry is selected, lower-cased and encoded; for example "Full Time
        // Employee" becomes "full%20time%20employee", and an untouched spinner gives
        // "select%20job%20type".
        mylist.add("Select Job Type");
        mylist.add("Self Employed");
        mylist.add("Full Time Employee");
        mylist.add("Part Time Employee");
        mylist.add("Student");
        mylist.add("Working Student");
        mylist.add("Freelancer");
        mylist.add("Other");



        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_layout,mylist);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        // attaching data adapter to spinner
        jobtype.setAdapter(dataAdapter);

        Session = new UserSessionManager(getApplicationContext());
        // When checkLogin returns true, the activity finishes and the return skips both the
        // session parsing and the text-field lookups below.
        if (Session.checkLogin()) {
            finish();
            return;
        }

        HashMap<String, String> user = Session.getUserDetails();
        String UserDetails=user.get(UserSessionManager.KEY_USERNAME);
        // The stored value must hold at least three comma-separated parts, in the order id, email
        // then mobile, or the indexing below throws; for example "42,mail,phone" gives Userid
        // "42".
        String[] All_Session_values = UserDetails.split(",");
        Userid = All_Session_values[0].toString();
        UserEmail = All_Session_values[1].toString();
        UserMobile = All_Session_values[2].toString();

        // AddJob reads these fields, so they must be bound before any Register tap; they are bound
        // only when the session check passes.
        txtCurrentCompany=(EditText) findViewById(R.id.txtJob_CurrentCompany);
        txtPost=(EditText) findViewById(R.id.txtJob_Post);
        txtSalary=(EditText) findViewById(R.id.txtJob_CurrentSalary);
        txtWorkExp=(EditText) findViewById(R.id.txtJob_TotalExperience);
    }

    @Override
    public void onClick(View v) {
        // These are independent identity checks rather than else-ifs, so a tap runs only the
        // branch for the view that was clicked.
        if (v == btnRegister){
            AddJob();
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
        if(v==imgHome){Intent intent=new Intent(getApplicationContext(),DashboardActivity.class);
            startActivity(intent);
        }
        // Clears the session through UserSessionManager, then closes this screen.
        if(v==imgLogout){
            Session.logoutUser();
            JobProfileActivity.this.finish();
        }
        if(v==imgSearch){
            Intent intent=new Intent(getApplicationContext(),SearchProfileActivity.class);
            startActivity(intent);
        }
        // A new dialog is built from the customer-care layout on every tap, and it can be
        // dismissed with back.
        if(v==imgCustCare){
            Dialog dialog=new Dialog(JobProfileActivity.this);
            dialog.setContentView(R.layout.activity_customer_care);
            dialog.setTitle("Customer Care");
            dialog.show();
            dialog.setCancelable(true);
        }
    }

    /**
     * Salary and experience are sent as typed text and are not parsed as numbers; for example " 5
     * Years " becomes "5 years" and then "5%20years". Empty fields become empty values.
     */
    private void AddJob() {
        String userid=Userid.toString();
        String work_experience=txtWorkExp.getText().toString().trim().toLowerCase();
        String current_company=txtCurrentCompany.getText().toString().trim().toLowerCase();
        String current_post=txtPost.getText().toString().trim().toLowerCase();
        String current_salary=txtSalary.getText().toString().trim().toLowerCase();
        // The adapter always holds eight entries and one is always selected, so there is always an
        // item to read here.
        String job_type=jobtype.getSelectedItem().toString().trim().toLowerCase();

        work_experience=encode(work_experience);
        current_company=encode(current_company);
        current_post=encode(current_post);
        current_salary=encode(current_salary);
        job_type=encode(job_type);

        // The argument order matches SaveJobData's parameters, with job type second; because every
        // parameter is a String, a swap would still compile but send values under the wrong names.
        SaveJobData(userid,work_experience,job_type,current_company,current_post,current_salary);
    }

    // Encodes a value for the query string, spaces as %20
    private static String encode(String value) {
        try {
            // URLEncoder uses form encoding, with '+' for a space, and a literal plus was already
            // turned into %2B, so only spaces change; for example "c++ dev" gives "c%2B%2B%20dev".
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
    private void SaveJobData(String userid,String work_experience,String job_type,String current_company,String current_post,String current_salary) {

        String urlSuffix = "?userid="+userid+"&work_experience="+work_experience+"&job_type="+job_type+"&current_company="+current_company+"&current_post="+current_post+"&current_salary="+current_salary;
        // onPreExecute and onPostExecute run on the UI thread around doInBackground, which runs
        // off it, so the network call stays off the main thread.
        class RegisterUser extends AsyncTask<String, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is indeterminate and cancelable, but cancelling only hides it and
                // does not stop the request.
                loading = ProgressDialog.show(JobProfileActivity.this, "Please Wait", null, true, true);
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
