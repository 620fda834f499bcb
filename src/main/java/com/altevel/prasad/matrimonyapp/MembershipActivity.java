/*
 * Shows the membership screen and handles its six navigation images: four open other screens, one
 * logs out and closes this screen, and one shows a customer-care dialog. Unlike the education and
 * job screens, it runs no session check in onCreate and keeps no session field, so it opens
 * whatever the session state.
 */
package com.altevel.prasad.matrimonyapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

public class MembershipActivity extends Activity implements View.OnClickListener {
    EditText txtPlan,txtFees,txtRegisterDate;
    Button btnRegister,btnBack;
    ImageView imgHome,imgLogout,imgAddProfile,imgViewProfile,imgSearch,imgCustCare;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership);

        imgAddProfile = (ImageView) findViewById(R.id.btnAddProfile_MemberShip);
        imgHome = (ImageView) findViewById(R.id.btnhome_MemberShip);
        imgLogout= (ImageView) findViewById(R.id.btnLogout_MemberShip);
        imgSearch= (ImageView) findViewById(R.id.btnSearchProfile_MemberShip);
        imgViewProfile= (ImageView) findViewById(R.id.btnViewProfile_MemberShip);
        imgCustCare = (ImageView) findViewById(R.id.imgCustCare_MemberShip);

        imgAddProfile.setOnClickListener(this);
        imgHome.setOnClickListener(this);
        imgLogout.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgViewProfile.setOnClickListener(this);
        imgCustCare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // These are independent identity checks, so a tap runs only the branch for the image that
        // was clicked.
        if(v==imgViewProfile){
            Intent intent=new Intent(getApplicationContext(),ViewProfileActivity.class);
            startActivity(intent);
        }
        // The add-profile image opens AddProfileActivity, and this activity is not finished here.
        if(v==imgAddProfile){
            Intent intent=new Intent(getApplicationContext(),AddProfileActivity.class);
            startActivity(intent);
        }
        if(v==imgHome){Intent intent=new Intent(getApplicationContext(),DashboardActivity.class);
            startActivity(intent);
        }
        if(v==imgLogout){
            // No session field is kept here, so a new UserSessionManager is created just for the
            // logout call before this screen closes.
            new UserSessionManager(getApplicationContext()).logoutUser();
            MembershipActivity.this.finish();
        }
        if(v==imgSearch){
            Intent intent=new Intent(getApplicationContext(),SearchProfileActivity.class);
            startActivity(intent);
        }
        // A new dialog is built from the customer-care layout on every tap, and it can be
        // dismissed with back.
        if(v==imgCustCare){
            Dialog dialog=new Dialog(MembershipActivity.this);
            dialog.setContentView(R.layout.activity_customer_care);
            dialog.setTitle("Customer Care");
            dialog.show();
            dialog.setCancelable(true);
        }
    }
}
