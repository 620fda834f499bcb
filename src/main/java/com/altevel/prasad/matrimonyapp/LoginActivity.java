/*
 * Logs a user in. The button reads the trimmed e-mail and the password, and an AsyncTask POSTs
 * them as a form to login.php while a blocking progress dialog shows. The reply becomes either a
 * toast or a stored session plus a move to the dashboard. The background step reduces every
 * outcome to one string: the reply body, "unsuccessful" for a non-200 status, or "exception" for a
 * URL or I/O failure. The session manager made in onCreate is used only when the reply starts with
 * "Success".
 */
package com.altevel.prasad.matrimonyapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class LoginActivity extends Activity implements View.OnClickListener {

    /**
     * Both timeouts are in milliseconds. Running past either throws SocketTimeoutException, an
     * IOException, so the task returns "exception".
     */
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;

    EditText txtEmail, txtPassword;
    Button btnLogin;
    UserSessionManager Session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        txtEmail = (EditText) findViewById(R.id.txtLoginEmail);
        txtPassword = (EditText) findViewById(R.id.txtLoginPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);

        // This must be set before any login reply arrives, because onPostExecute writes the
        // session through it.
        Session = new UserSessionManager(getApplicationContext());
    }

    public void onClick(View v) {
        if (v == btnLogin) {
            String email = txtEmail.getText().toString().trim();
            String password = txtPassword.getText().toString();
            // Email goes first and password second, because doInBackground reads them by that
            // position. Each click starts a new task.
            new AsyncLogin().execute(email, password);
        }
    }

    //----------------------------------------------------------------------Async Task------------------------------------
    private class AsyncLogin extends AsyncTask<String, String, String> {
        ProgressDialog pdLoading = new ProgressDialog(LoginActivity.this);
        HttpURLConnection conn;
        URL url = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tLoading...");
            // Not cancelable, so back does not dismiss the dialog while the request runs.
            // onPostExecute is the only place it is dismissed.
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // php script that checks the e-mail and password
                url = new URL("http://backend.example/api-connect-android/login.php");
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "exception";
            }

            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("email", params[0])
                        .appendQueryParameter("password", params[1]);
                String query = builder.build().getEncodedQuery();

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The body is fully written and its stream closed before the response is read
                // below.
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

            } catch (IOException e1) {
                e1.printStackTrace();
                // conn is still null here when openConnection itself threw.
                if (conn != null) conn.disconnect();
                return "exception";
            }

            try {
                // This blocks until the server answers or READ_TIMEOUT passes.
                int response_code = conn.getResponseCode();

                if (response_code == HttpURLConnection.HTTP_OK) {
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    // readLine drops line breaks, so a reply of several lines is joined into one
                    // string.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    return (result.toString());

                } else {
                    return ("unsuccessful");
                }

            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            } finally {
                // This runs after every return in this try, the successful read included.
                conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            pdLoading.dismiss();

            // Success=id,email,mobile,paystatus=name  or  Failed=reason
            String[] myresult = result.split("=");
            // A reply without "=" splits into one element, so "exception" gives ["exception"] and
            // lands here. "unsuccessful" and any unexpected body do the same.
            if (!myresult[0].equals("Failed") && !myresult[0].equals("Success"))
                Toast.makeText(LoginActivity.this, "Could not log in, please try again", Toast.LENGTH_LONG).show();
            if (myresult[0].equals("Failed")) {
                // A bare "Failed" splits to length 1, so the whole reply is shown. "Failed=Wrong
                // password" shows "Wrong password".
                Toast.makeText(LoginActivity.this, myresult.length > 1 ? myresult[1] : result, Toast.LENGTH_LONG).show();
            }
            if (myresult[0].equals("Success")) {
                Session.createUserLoginSession(myresult[2], myresult[1]);
                Intent I = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(I);
                // Finishing takes the login screen off the back stack once the dashboard is
                // started.
                finish();
            }
        }
    }
}
