/*
 * Shows the logged-in user's matching profiles in a list and opens a chosen profile when the user
 * has paid. onCreate checks the session and reads the user's id and pay status from the stored
 * comma-separated session value. It then wires the navigation icons to onClick and starts
 * AsyncGetData with the id. AsyncGetData posts the id to the matchmaking script off the UI thread
 * and hands the raw reply text to onPostExecute. onPostExecute parses the "="-separated reply into
 * rows for ListViewAdapters, and a row click passes that row's "userid" to ShowProfileActivity.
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

public class SearchProfileActivity extends Activity implements View.OnClickListener {


    private ProgressDialog pDialog;
    ListView listView;
    /**
     * Rows shown in listView: a caption row first, then one map per profile with the keys userid,
     * fullname and marrige. The list is rebuilt from scratch on each Success reply.
     */
    private ArrayList<HashMap<String, String>> list;
    UserSessionManager Session;
    ImageView logout,viewProfile;
    ImageView profileadd,imgCustCare;
    ImageView searchProfile,home;
    String UserPayStatus;
    String Userid, UserEmail, UserMobile;
    HttpURLConnection conn;
    /**
     * Read timeout in milliseconds for the matching request; CONNECTION_TIMEOUT below bounds
     * connecting the same way. Exceeding either raises an IOException, which doInBackground turns
     * into the "exception" marker.
     */
    public static final int READ_TIMEOUT = 15000;
    public static final int CONNECTION_TIMEOUT = 10000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_profile);

        logout = (ImageView) findViewById(R.id.imglogout_Search);
        profileadd = (ImageView)findViewById(R.id.imgProfileAdd_Search);

        home = (ImageView) findViewById(R.id.imgHome_Search);
        searchProfile = (ImageView) findViewById(R.id.imgSearchProfile_Search);
        viewProfile = (ImageView) findViewById(R.id.imgViewProfile_Search);
        imgCustCare = (ImageView) findViewById(R.id.imgCustCare_Search);


        // Listeners are attached before the login check, so they are set even when the activity
        // finishes straight after it.
        profileadd.setOnClickListener(this);
        logout.setOnClickListener(this);
        imgCustCare.setOnClickListener(this);
        viewProfile.setOnClickListener(this);
        home.setOnClickListener(this);
        searchProfile.setOnClickListener(this);


        Session = new UserSessionManager(getApplicationContext());
        // checkLogin returns true only after it has already started LoginActivity for a logged-out
        // user. Finishing and returning here keeps the session parsing below from running when no
        // session is stored.
        if(Session.checkLogin()) {
            finish();
            return;
        }

        HashMap<String, String> user = Session.getUserDetails();

        // session values: id, email, mobile, pay status
        String UserDetails = user.get(UserSessionManager.KEY_USERNAME);
        // Fewer than four comma-separated parts make the indexing below throw
        // ArrayIndexOutOfBoundsException and end onCreate.
        String[] All_Session_values = UserDetails.split(",");


        Userid = All_Session_values[0].toString();
        UserEmail = All_Session_values[1].toString();
        UserMobile = All_Session_values[2].toString();
        UserPayStatus = All_Session_values[3].toString();



        listView = (ListView) findViewById(R.id.lstMatching_Search);


        // Each item is one of the maps built in onPostExecute, including the caption row at
        // position 0, so every item has a "userid" key. The "Paid" and "Unpaid" checks are
        // independent: any other pay status makes a click do nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //user can access only if they have paid membership fees
                if (UserPayStatus.equals("Paid")){
                    // For a userid value of "12" the two replaces change nothing and myarray[0] is
                    // "12". Any text after a first comma is dropped.
                    String str = ((HashMap<String, String>) listView.getItemAtPosition(position)).get("userid");
                    str = str.replace("{"," ");
                    str = str.replace("}"," ");
                    String[] myarray = str.split(",");
                    Toast.makeText(SearchProfileActivity.this, "Id= " + myarray[0].toString(), Toast.LENGTH_SHORT).show();
                    Intent p = new Intent(getApplicationContext(), ShowProfileActivity.class);
                    p.putExtra("userid",myarray[0].toString());
                    startActivity(p);
                }
                //otherwise show a message to pay membership fees
                if (UserPayStatus.equals("Unpaid")){
                    Toast.makeText(SearchProfileActivity.this,"Please pay your Membership Fees to View Profiles or Contact Customer Care", Toast.LENGTH_SHORT).show();
                }


            }
        });

        // The request runs asynchronously: onCreate returns at once, and the list stays empty
        // until onPostExecute sets an adapter on the UI thread.
        getmatchingData(Userid);
    }

    /**
     * A new AsyncGetData is created on each call because an AsyncTask instance can be executed
     * only once.
     */
    public void getmatchingData(String Userid) {
        AsyncGetData g = new AsyncGetData();
        g.execute(Userid);
    }


    /**
     * Posts the user id to the matchmaking script and returns the reply body, or the marker
     * "exception" or "unsuccessful". onPostExecute treats either marker as an unreadable reply.
     */
    private class AsyncGetData extends AsyncTask<String, String, String> {
        HttpURLConnection conn;
        ProgressDialog pdLoading = new ProgressDialog(SearchProfileActivity.this);
        URL url = null;

        //this method will be running on UI thread
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pdLoading.setMessage("\tLoading...");
            // The dialog is not cancelable, so it covers the screen until onPostExecute dismisses
            // it, which happens on every outcome.
            pdLoading.setCancelable(false);
            pdLoading.show();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // php script that returns the matching profiles
                url = new URL("http://api.example/api-connect-android/matchmake_new.php");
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

                // Build Parameters
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("Userid", params[0]);

                // Encode the parameters for the request body
                String query = builder.build().getEncodedQuery();


                // Open connection for sending data
                OutputStream os = conn.getOutputStream();
                // The body is the form-encoded query, for example "Userid=12" for id 12, written
                // as UTF-8. Closing the writer and the stream ends the body before the response is
                // requested.
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

            } catch (IOException e1) {
                e1.printStackTrace();
                if (conn != null) conn.disconnect();
                return "exception";
            }

            try {

                // getResponseCode sends the request if it has not been sent yet, and blocks until
                // the status line arrives or the read timeout expires.
                int response_code = conn.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    // readLine drops line breaks, so a multi-line reply is joined into one string
                    // before onPostExecute splits it on "=".
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }

                    // Pass data to onPostExecute method
                    return (result.toString());

                } else {

                    // A non-200 status becomes this marker string rather than an exception.
                    return ("unsuccessful");
                }

            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            } finally {
                // This runs after the return value is computed, so the connection is released on
                // success, on a non-200 status and on a read failure alike.
                conn.disconnect();
            }


        }

        //this method will be running on UI thread
        @Override
        protected void onPostExecute(String result) {

            pdLoading.dismiss();

            // Part 0 is the status word and the remaining parts are profile fields. A marker such
            // as "exception" splits into a single part that matches neither status, so it gets the
            // generic toast.
            String[] myresult = result.split("=");
            if (!myresult[0].equals("Failed") && !myresult[0].equals("Success"))
                Toast.makeText(SearchProfileActivity.this, "Could not load matching profiles, please try again", Toast.LENGTH_LONG).show();

            if (myresult[0].toString().equals("Failed")) {
                Toast.makeText(SearchProfileActivity.this, "No Matching Profiles Found, Please update your profile.", Toast.LENGTH_LONG).show();

            }
            if (myresult[0].toString().equals("Success")) {

                Toast.makeText(SearchProfileActivity.this, "Matching Profiles Found", Toast.LENGTH_LONG).show();
                // The first row holds column captions, so position 0 in the list is a header row
                // rather than a profile.
                list = new ArrayList<HashMap<String, String>>();
                HashMap<String, String> temp1 = new HashMap<String, String>();
                temp1.put("userid", "ID");
                temp1.put("fullname", "Full name");
                temp1.put("marrige", "Marital Status");
                list.add(temp1);
                int size = myresult.length;
                // each profile takes four fields of the response
                for (int i = 1; i < size; i=i+4) {
                    HashMap<String, String> temp = new HashMap<String, String>();
                    temp.put("userid", myresult[i].toString());
                    temp.put("fullname", myresult[i+1].toString());
                    temp.put("marrige", myresult[i+2].toString());
                    list.add(temp);
                }
                // A new adapter replaces any earlier one, so only the latest reply's rows are
                // shown.
                ListViewAdapters adapter = new ListViewAdapters(SearchProfileActivity.this, list);
                listView.setAdapter(adapter);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Icons are matched by reference in independent checks. Home starts the dashboard but
        // keeps this activity open, while the other navigation icons also finish it. The search
        // icon restarts this same activity, so the matches are fetched again.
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
            // stack cleared; finish also removes this screen.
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

            // Customer care opens as a dialog over this screen without leaving it. Because it is
            // cancelable, back or an outside tap closes it.
            final Dialog p = new Dialog(this);
            p.setContentView(R.layout.activity_customer_care);
            p.setTitle("Customer Care");
            p.show();
            p.setCancelable(true);
        }
    }


}
