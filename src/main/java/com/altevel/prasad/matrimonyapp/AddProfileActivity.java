/*
 * Shows the menu of profile sections plus a bottom navigation bar, and opens the screen for
 * whichever view is tapped. onCreate makes this activity the one click listener for every button
 * and image. It then reads the logged-in user from UserSessionManager. onClick compares the
 * clicked view by reference against each field and starts the matching activity. The session value
 * is one comma-separated string, and its first three fields become Userid, UserEmail and
 * UserMobile.
 */
package com.altevel.prasad.matrimonyapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.HashMap;

public class AddProfileActivity extends Activity implements View.OnClickListener {

    /**
     * Section buttons; each one opens a separate activity for that part of the profile.
     */
    Button JobProfile,PersonalProfile,EducationProfile,CastProfile,RelationProfile,MembershipDetails;
    ImageView imgAddProfile,imgHome,imgLogout,imgSearch,imgCustomerCare,imgViewProfile;
    UserSessionManager Session;
    String UserEmail,UserMobile,Userid;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_profile);
        //------------define all buttons-------------
        PersonalProfile =(Button) findViewById(R.id.btnPersonalAdd);
        JobProfile =  (Button) findViewById(R.id.btnWorkAdd);
        EducationProfile = (Button)findViewById(R.id.btnEducationAdd);
        CastProfile = (Button)findViewById(R.id.btnCastAdd);
        RelationProfile = (Button)findViewById(R.id.btnRelationAdd);
        MembershipDetails = (Button)findViewById(R.id.btnMembershipAdd);
        //--------------------------------------------

        //---------------button click event------------
        PersonalProfile.setOnClickListener(this);
        JobProfile.setOnClickListener(this);
        EducationProfile.setOnClickListener(this);
        CastProfile.setOnClickListener(this);
        RelationProfile.setOnClickListener(this);
        MembershipDetails.setOnClickListener(this);

        //--------------------------------------------


        imgAddProfile=(ImageView)findViewById(R.id.btnAddProfile_ProfileAdd);
        imgHome=(ImageView)findViewById(R.id.btnhome_ProfileAdd);
        imgLogout=(ImageView)findViewById(R.id.btnLogout_ProfileAdd);
        imgSearch=(ImageView)findViewById(R.id.btnSearchProfile_ProfileAdd);
        imgViewProfile=(ImageView)findViewById(R.id.btnViewProfile_ProfileAdd);
        imgCustomerCare=(ImageView)findViewById(R.id.imgCustCare_ProfileAdd);
        imgAddProfile.setOnClickListener(this);
        imgHome.setOnClickListener(this);
        imgLogout.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgViewProfile.setOnClickListener(this);
        imgCustomerCare.setOnClickListener(this);

        Session=new UserSessionManager(getApplicationContext());

        // When checkLogin reports true the activity closes at once, and the return keeps the
        // session parsing below from running.
        if (Session.checkLogin()) {
            finish();
            return;
        }
        HashMap<String, String> user = Session.getUserDetails();
        String UserDetails = user.get(UserSessionManager.KEY_USERNAME);
        // The stored value must hold at least three comma-separated fields. For example
        // "42,mail,555" gives Userid "42", UserEmail "mail" and UserMobile "555"; fewer fields
        // make the indexing below throw.
        String[] All_Session_values = UserDetails.split(",");
        Userid=All_Session_values[0].toString();
        UserEmail=All_Session_values[1].toString();
        UserMobile=All_Session_values[2].toString();
        //-----------------------------------------------------------
        Toast.makeText(this, "Userid=" + Userid.toString(), Toast.LENGTH_SHORT).show();

    }


    /**
     * Each if tests reference equality against a stored field, so only the view that was clicked
     * matches and one branch runs per click.
     */
    public void onClick(View view) {

        if(view==PersonalProfile){
            Intent intent = new Intent(getApplicationContext(),PersonalProfileActivity.class);
            startActivity(intent);
        }
        if(view==EducationProfile){
            Intent intent = new Intent(getApplicationContext(),EducationalProfileActivity.class);
            startActivity(intent);
        }

        if(view==JobProfile){
            Intent intent = new Intent(getApplicationContext(),JobProfileActivity.class);
            startActivity(intent);
        }
        if(view==CastProfile){
            Intent intent = new Intent(getApplicationContext(),CastProfileActivity.class);
            startActivity(intent);
        }
        if(view==RelationProfile){
            Intent intent = new Intent(getApplicationContext(),RelativeInfoActivity.class);
            startActivity(intent);
        }
        if(view==MembershipDetails){
            Intent intent = new Intent(getApplicationContext(),MembershipActivity.class);
            startActivity(intent);
        }
        //-----------Event handling for all nav bar items ------
        if (view==imgViewProfile){
            Intent intent = new Intent(getApplicationContext(),ViewProfileActivity.class);
            startActivity(intent);
        }
        // This screen is not finished first, so this starts a new instance of the same activity on
        // top of the current one.
        if (view==imgAddProfile){
            Intent intent = new Intent(getApplicationContext(),AddProfileActivity.class);
            startActivity(intent);
        }
        if (view==imgHome){
            Intent intent = new Intent(getApplicationContext(),DashboardActivity.class);
            startActivity(intent);
        }
        // Logout clears the session through UserSessionManager and closes only this activity; no
        // other screen is started here.
        if (view==imgLogout)
        {
            Session.logoutUser();
            finish();

        }

        if(view==imgSearch){
            Intent intent = new Intent(getApplicationContext(),SearchProfileActivity.class);
            startActivity(intent);
        }
        if (view==imgCustomerCare)
        {
            // Customer care is shown in a plain Dialog over this screen rather than in a new
            // activity; it is made cancelable, so back dismisses it.
            Dialog d = new Dialog(this);
            d.setContentView(R.layout.activity_customer_care);
            d.setTitle("Customer Care");
            d.show();
            d.setCancelable(true);

        }
        //----------------------------------------------


    }

}
