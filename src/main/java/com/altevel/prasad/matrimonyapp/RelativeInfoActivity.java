/*
 * Collects family details (parents' names, a contact person with relation and number, sibling
 * counts) and sends them as URL-encoded GET query parameters to a remote save endpoint. onCreate
 * binds the form and navigation icons, then reads the user id from the session, closing the screen
 * if checkLogin returns true. onClick handles navigation and sends the register button to
 * AddRelative. AddRelative trims, lowercases and encodes each field, then SaveRelativeData runs
 * the request in a background task. A null result marks failure, and the form is cleared only
 * after a non-null reply.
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

public class RelativeInfoActivity extends Activity  implements View.OnClickListener   {
	Button btnRegister,btnBack;
	ImageView imgAddProfile,imgHome,imgLogout,imgSearch,imgViewProfile,imgCustCare;
	EditText txtFather,txtMother,txtContactPerson,txtRelation,txtContactNo,txtBrothers,txtSisters;
	
	
	/**
	 * Filled from the comma-separated session value in onCreate; only Userid is sent with the
	 * save.
	 */
	String UserEmail,UserMobile,Userid;
	UserSessionManager Session;
	
	private static final String registerURL = "http://backend.example/api-connect-android/relativesave.php";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relative_info);
		btnRegister = (Button)findViewById(R.id.btnRegister_RelativeDetails);
		btnBack = (Button)findViewById(R.id.btnBack_RelativeDetails);
		
		btnRegister.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		
		imgAddProfile = (ImageView)findViewById(R.id.btnAddProfile_RelativeDetails);
		imgHome = (ImageView)findViewById(R.id.btnhome_RelativeDetails);
		imgLogout = (ImageView)findViewById(R.id.btnLogout_RelativeDetails);
		imgSearch = (ImageView)findViewById(R.id.btnSearchProfile_RelativeDetails);
		imgViewProfile = (ImageView)findViewById(R.id.btnViewProfile_RelativeDetails);
		imgCustCare=(ImageView)findViewById(R.id.imgCustCare_RelativeDetails);
		
		imgAddProfile.setOnClickListener(this);
		imgHome.setOnClickListener(this);
		imgLogout.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		imgViewProfile.setOnClickListener(this);
		imgCustCare.setOnClickListener(this);
		
		
		// Bound before the login check, so these fields exist even when the screen finishes early.
		txtFather=(EditText)findViewById(R.id.txtFatherName);
		txtMother=(EditText)findViewById(R.id.txtMotherName);
		txtContactPerson=(EditText)findViewById(R.id.txtContactPerson);
		txtContactNo=(EditText)findViewById(R.id.txtContactPersonMobile);
		txtRelation=(EditText)findViewById(R.id.txtContactPersonRelation);
		txtBrothers=(EditText)findViewById(R.id.txtNoOfBrothers);
		txtSisters=(EditText)findViewById(R.id.txtNoOfSisters);
		
		Session = new UserSessionManager(getApplicationContext());
	  if(Session.checkLogin()){
			finish();
			return;
		}
		// user details from session
		HashMap<String, String> user = Session.getUserDetails();
		String UserDetails=user.get(UserSessionManager.KEY_USERNAME);
		String[]All_Session_values=UserDetails.split(",");
		Userid=All_Session_values[0].toString();
		UserEmail=All_Session_values[1].toString();
		UserMobile=All_Session_values[2].toString();
		Toast.makeText(this, "Userid="+Userid.toString(), Toast.LENGTH_SHORT).show();

	}

	/**
	 * Matches the clicked view by reference; each widget is distinct, so only one branch runs per
	 * click.
	 */
	@Override
	public void onClick(View v) {
		if(v==btnRegister)
		{
			AddRelative();
		}
		if(v==btnBack)
		{
			Intent i = new Intent(getApplicationContext(),AddProfileActivity.class);
			startActivity(i);
		}
		if(v==imgViewProfile)
	    {
	    	Intent i = new Intent(getApplicationContext(),ViewProfileActivity.class);
			startActivity(i);
	    }
		if(v==imgAddProfile)
		{
			Intent i = new Intent(getApplicationContext(),AddProfileActivity.class);
			startActivity(i);
		}
		if(v==imgHome)
	    {
	    	Intent i = new Intent(getApplicationContext(),DashboardActivity.class);
			startActivity(i);
	    }
	    // Clears the session and closes this screen without starting another one here.
	    if(v==imgLogout)
	    {
	    	Session.logoutUser();
	    	finish();
	    }
	    if(v==imgSearch)
	    {
	    	Intent i = new Intent(getApplicationContext(),SearchProfileActivity.class);
			startActivity(i);
	    }
	    if(v==imgCustCare)
	    {
	    	final Dialog dialog=new Dialog(RelativeInfoActivity.this);
			dialog.setContentView(R.layout.activity_customer_care);
			dialog.setTitle("Customer Care");
			dialog.show();
			dialog.setCancelable(true); 
	    }
		
	}

	/**
	 * Sibling counts are sent as the typed text; an empty field becomes an empty value, e.g.
	 * "no_brothers=".
	 */
	private void AddRelative() {
		
		String userid=Userid.toString();
		String father_name=txtFather.getText().toString().trim().toLowerCase();
		String mother_name=txtMother.getText().toString().trim().toLowerCase();
		String contact_person=txtContactPerson.getText().toString().trim().toLowerCase();
		String relation_with_person=txtRelation.getText().toString().trim().toLowerCase();
		String contact_person_contno=txtContactNo.getText().toString().trim().toLowerCase();
		String no_brothers=txtBrothers.getText().toString().trim().toLowerCase();
		String no_sisters=txtSisters.getText().toString().trim().toLowerCase();
		
		userid= encode(userid);
		father_name= encode(father_name);
		mother_name= encode(mother_name);
		contact_person= encode(contact_person);
		relation_with_person= encode(relation_with_person);
		contact_person_contno= encode(contact_person_contno);
		no_brothers= encode(no_brothers);
		no_sisters= encode(no_sisters);
		
		SaveRelativeData(userid,father_name,mother_name,contact_person,relation_with_person,contact_person_contno,
				no_brothers,no_sisters);
		
	}

	/**
	 * UTF-8 is a charset every Java platform must support, so the raw-value fallback is not
	 * expected to run.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private void SaveRelativeData(String userid, String father_name,
			String mother_name, String contact_person,
			String relation_with_person, String contact_person_contno,
			String no_brothers, String no_sisters) {
		// The values are already encoded by AddRelative, so they are concatenated directly and
		// appended to registerURL.
		String urlSuffix = "?userid=" + userid+"&father_name="+father_name+"&mother_name="+mother_name+"&contact_person="+contact_person+
			"&relation_with_person="+relation_with_person+"&contact_person_contno="+contact_person_contno+"&no_brothers="+no_brothers+
			"&no_sisters="+no_sisters;
		
		// Same flow as the personal screen's task, except that failure is passed as null and a
		// success clears the form.
		class RegisterUser extends AsyncTask<String, Void, String> {
			ProgressDialog loading;
			// this method will be running on UI thread
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loading = ProgressDialog.show(RelativeInfoActivity.this, "Please Wait", null, true, true);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				loading.dismiss();
				// A null result means the request threw, or the body was empty because readLine
				// hit end of stream; the form stays filled so the user can retry.
				if (result == null) {
					Toast.makeText(getApplicationContext(), "Not saved, please try again", Toast.LENGTH_LONG).show();
					return;
				}
				Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
				// Any non-null reply clears every field, whatever text the server returned.
				txtFather.setText("");
				txtMother.setText("");
				txtContactPerson.setText("");
				txtRelation.setText("");
				txtContactNo.setText("");
				txtBrothers.setText("");
				txtSisters.setText("");
			}
			// this method will be running in background thread
			@Override
			protected String doInBackground(String... params) {
				String s = params[0];
				BufferedReader bufferedReader = null;
				HttpURLConnection con = null;
				try { 
					URL url = new URL(registerURL + s);
					con = (HttpURLConnection) url.openConnection();
					bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
					
					String result = bufferedReader.readLine();
					
					return result;
				}catch(Exception e) {
					// null is the failure signal that onPostExecute checks for.
					return null; 
				} finally {
					// Releases the connection on both the success and exception paths.
					if (con != null) con.disconnect();
				}
			}
		}
		RegisterUser ru = new RegisterUser();
		// Each register click starts a new task, so repeated taps send repeated save requests.
		ru.execute(urlSuffix);
		
	
	}
}
