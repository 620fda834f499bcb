/*
 * Serves as a hub for editing a profile. onCreate wires six header icons and six section buttons
 * to this activity as their one click listener, closes the screen when the session's login check
 * returns true, and otherwise splits the stored session value into user id, e-mail and mobile.
 * onClick compares the clicked view by reference against each field and then starts another
 * screen, logs out or shows a customer-care dialog.
 */
package com.altevel.prasad.matrimonyapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class ViewProfileActivity extends Activity implements
        View.OnClickListener {
    ImageView profileadd;
    ImageView logout;
    ImageView viewProfile, imgCustCare, home, searchProfile;
    Button PersonalProfile, JobProfile, EducationProfile, CastProfile, RelationProfile, MembershipDetails;
    UserSessionManager Session;
    String Userid, UserEmail, UserMobile;
    HttpURLConnection conn;
    private ProgressDialog pDialog;
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profile);

        logout = (ImageView) findViewById(R.id.btnLogout_ProfileEdit);
        profileadd = (ImageView) findViewById(R.id.btnAddProfile_ProfileEdit);
        home = (ImageView) findViewById(R.id.btnhome_ProfileEdit);
        searchProfile = (ImageView) findViewById(R.id.btnSearchProfile_ProfileEdit);
        viewProfile = (ImageView) findViewById(R.id.btnViewProfile_ProfileEdit);
        imgCustCare = (ImageView) findViewById(R.id.imgCustCare_ProfileEdit);

        // These header listeners are set before the session check, so they are attached even when
        // onCreate finishes early below.
        profileadd.setOnClickListener(this);
        logout.setOnClickListener(this);
        imgCustCare.setOnClickListener(this);
        viewProfile.setOnClickListener(this);
        home.setOnClickListener(this);
        searchProfile.setOnClickListener(this);

        // Session class instance
        Session = new UserSessionManager(getApplicationContext());

        // The return stops onCreate when checkLogin is true, so the session value is never parsed
        // and the section buttons are never looked up or wired.
        if (Session.checkLogin()) {
            finish();
            return;
        }

        // get user data from session
        HashMap<String, String> user = Session.getUserDetails();

        // get Userid, e-mail and mobile from the comma-separated session value
        String[] All_Session_values = user.get(UserSessionManager.KEY_USERNAME).split(",");
        // The session value must have at least three comma-separated parts, or index 1 or 2
        // throws; for example "42,x,y" gives Userid "42", UserEmail "x" and UserMobile "y". If the
        // map has no entry for the key, get returns null and split throws.
        Userid = All_Session_values[0].toString();
        UserEmail = All_Session_values[1].toString();
        UserMobile = All_Session_values[2].toString();

        // The section buttons are looked up only after the session check passes.
        PersonalProfile = (Button) findViewById(R.id.btnPersonalDetails_Edit);
        JobProfile = (Button) findViewById(R.id.btnWorkDetails_Edit);
        EducationProfile = (Button) findViewById(R.id.btnEducationDetails_Edit);
        CastProfile = (Button) findViewById(R.id.btnCastDetails_Edit);
        RelationProfile = (Button) findViewById(R.id.btnRelationDetails_Edit);
        MembershipDetails = (Button) findViewById(R.id.btnMembershipDetails_Edit);

        PersonalProfile.setOnClickListener(this);
        JobProfile.setOnClickListener(this);
        EducationProfile.setOnClickListener(this);
        CastProfile.setOnClickListener(this);
        RelationProfile.setOnClickListener(this);
        MembershipDetails.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // These are separate ifs rather than else-ifs, but each view is compared by reference to a
        // distinct field, so one click matches at most one branch.
        if (view == profileadd) {
            Intent intent = new Intent(getApplicationContext(),
                    AddProfileActivity.class);

            startActivity(intent);
            finish();
        }
        // Whatever screen follows logout is left to logoutUser; this activity only closes itself.
        if (view == logout) {
            Session.logoutUser();
            finish();
        }
        // Starts a fresh copy of this same activity and finishes the current one, so onCreate runs
        // again and re-reads the session.
        if (view == viewProfile) {
            Intent intent = new Intent(getApplicationContext(),
                    ViewProfileActivity.class);
            startActivity(intent);
            finish();
        }
        if (view == home) {
            Intent intent = new Intent(getApplicationContext(),
                    DashboardActivity.class);
            startActivity(intent);
            finish();
        }
        // Unlike the other header icons, this does not call finish, so pressing back from search
        // returns here.
        if (view == searchProfile) {
            Intent intent = new Intent(getApplicationContext(),
                    SearchProfileActivity.class);
            startActivity(intent);

        }
        if (view == imgCustCare) {

            // A new dialog is built on every tap, so tapping repeatedly can stack several copies.
            Dialog dialog = new Dialog(
                    ViewProfileActivity.this);
            dialog.setContentView(R.layout.activity_customer_care);
            dialog.setTitle("Customer Care");

            dialog.show();
            // Being cancelable lets the back key dismiss the dialog.
            dialog.setCancelable(true);

        }
        // The section buttons open their screens without finishing this one, so pressing back
        // returns to this hub.
        if (view == PersonalProfile) {

            Intent intent = new Intent(getApplicationContext(),
                    PersonalProfileActivity.class);
            startActivity(intent);

        }
        if (view == EducationProfile) {

            Intent intent = new Intent(getApplicationContext(),
                    EducationalProfileActivity.class);
            startActivity(intent);

        }
        if (view == JobProfile) {

            Intent intent = new Intent(getApplicationContext(),
                    JobProfileActivity.class);
            startActivity(intent);

        }
        if (view == CastProfile) {

            Intent intent = new Intent(getApplicationContext(),
                    CastProfileActivity.class);
            startActivity(intent);

        }
        if (view == RelationProfile) {

            Intent intent = new Intent(getApplicationContext(),
                    RelativeInfoActivity.class);
            startActivity(intent);

        }
        // Like the other section buttons, this passes no user id in the intent, so the opened
        // screen gets no data from this one.
        if (view == MembershipDetails) {

            Intent intent = new Intent(getApplicationContext(),
                    MembershipActivity.class);
            startActivity(intent);

        }
    }

}
