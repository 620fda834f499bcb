/*
 * Collects a user's personal details and sends them as URL-encoded GET query parameters to a
 * remote save endpoint. onCreate builds the form, fills the two spinners and sets up the
 * birth-date picker. It then reads the user id from the session, closing the screen at once if
 * checkLogin returns true. A single onClick handles every button and icon: it starts other screens
 * for navigation and sends the register button to AddPersonal. AddPersonal trims, lowercases and
 * encodes each field, then SavePersonalData runs the request in a background task and shows the
 * server's first reply line as a toast.
 */
package com.altevel.prasad.matrimonyapp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PersonalProfileActivity extends Activity  implements View.OnClickListener  {
	Button btnRegister,btnBack;
	ImageView imgAddProfile,imgHome,imgLogout,imgSearch,imgViewProfile,imgCustCare;
	Spinner ddlMaritalState,ddlgender;
	EditText txtFullname,txtBirthPlace,txtmobileno,txtEmailId,txtAddress,txtBirthDate;
	
	/**
	 * Filled in onCreate from the first three comma-separated parts of the session value; only
	 * Userid is sent with the save.
	 */
	String UserEmail,UserMobile,Userid;
	UserSessionManager Session;
	private DatePickerDialog fromDatePickerDialog;
	/**
	 * Formats the picked birth date as day-month-year with dashes, e.g. 5 March 1990 becomes
	 * 05-03-1990.
	 */
	private SimpleDateFormat dateFormatter;
	
	private static final String registerURL = "http://backend.example/api-connect-android/personalsave.php";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_profile);
		
		btnRegister = (Button)findViewById(R.id.btnRegister_PersonalDetails);
		btnBack = (Button)findViewById(R.id.btnBack_PersonalDetails);
		
		btnRegister.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		
		imgAddProfile = (ImageView)findViewById(R.id.btnAddProfile_PersonalDetails);
		imgHome = (ImageView)findViewById(R.id.btnhome_PersonalDetails);
		imgLogout = (ImageView)findViewById(R.id.btnLogout_PersonalDetails);
		imgSearch = (ImageView)findViewById(R.id.btnSearchProfile_PersonalDetails);
		imgViewProfile = (ImageView)findViewById(R.id.btnViewProfile_PersonalDetails);
		imgCustCare=(ImageView)findViewById(R.id.imgCustCare_PersonalDetails);
		
		imgAddProfile.setOnClickListener(this);
		imgHome.setOnClickListener(this);
		imgLogout.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		imgViewProfile.setOnClickListener(this);
		imgCustCare.setOnClickListener(this);
		
		ddlMaritalState  = (Spinner)findViewById(R.id.ddlMaritalStatus);
		ddlgender = (Spinner)findViewById(R.id.ddlGender);
		  List<String> maritalStatus = new ArrayList<String>();
		  List<String> gender = new ArrayList<String>();
		  
		  // Index 0 of each list is a prompt; AddPersonal sends whatever text is selected,
		  // lowercased, e.g. "never-married".
		  maritalStatus.add("Select Marital Status");
		  maritalStatus.add("Never-Married");
		  maritalStatus.add("Divorcee");
		  maritalStatus.add("Widowed");
		  maritalStatus.add("Married");
		  maritalStatus.add("Other");

		  gender.add("Select Gender");
		  gender.add("Male");
		  gender.add("Female");
		  
		  
		  ArrayAdapter<String> DataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, maritalStatus);
		  ArrayAdapter<String> GenderAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, gender);
		  
		  DataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		  GenderAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		  
		  ddlMaritalState.setAdapter(DataAdapter);
		  ddlgender.setAdapter(GenderAdapter);
		  
		  // Must be looked up before setDateTimeField, which registers a click listener on this
		  // field and builds the picker around it.
		  txtBirthDate = (EditText)findViewById(R.id.txtBirthDate);
		  
		  dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		  setDateTimeField();
		  Session = new UserSessionManager(getApplicationContext());
		  // When checkLogin returns true the activity closes and returns before session values are
		  // read or the remaining text fields are bound.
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
		    
			// Bound only after the login check; AddPersonal reads these fields, so it depends on
			// onCreate having reached this point.
			txtFullname=(EditText)findViewById(R.id.txtProfile_FullName);
			txtBirthPlace=(EditText)findViewById(R.id.txtBirthPlace);
			txtmobileno=(EditText)findViewById(R.id.txtMobile_PersonalProfile);
			txtEmailId=(EditText)findViewById(R.id.txtEmailId_personalProfile);
			txtAddress=(EditText)findViewById(R.id.txtAddress);
	}

	/**
	 * Matches the clicked view by reference against each stored widget; the checks are separate
	 * ifs, but each widget is a distinct object, so only one branch runs per click.
	 */
	@Override
	public void onClick(View v) {
		if(v==txtBirthDate){
			fromDatePickerDialog.show();
		}
		if(v==btnRegister)
		{
			AddPersonal();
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
	    // Clears the session through the manager and closes this screen without starting another
	    // one here.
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
	    	// Shows a static layout in a dialog that the back button can dismiss.
	    	final Dialog dialog=new Dialog(PersonalProfileActivity.this);
			dialog.setContentView(R.layout.activity_customer_care);
			dialog.setTitle("Customer Care");
			dialog.show();
			dialog.setCancelable(true);  
	    }
	}

	/**
	 * Makes a tap on the birth date field open a date picker that starts on today's date; the
	 * chosen date is written back into the field through dateFormatter.
	 */
	private void setDateTimeField() {
	    txtBirthDate.setOnClickListener(this);
	 
	    Calendar newCalendar = Calendar.getInstance();
	    fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
	 
	        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	            Calendar newDate = Calendar.getInstance();
	            // monthOfYear is zero-based, just as Calendar.set expects, so no adjustment is
	            // needed; year 1990, month 2, day 5 formats as 05-03-1990.
	            newDate.set(year, monthOfYear, dayOfMonth);
	            txtBirthDate.setText(dateFormatter.format(newDate.getTime()));
	        }
	 
	    },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
	    txtBirthDate.setTextColor(Color.parseColor("#D95454"));
	 }
	/**
	 * Each field is trimmed and lowercased, including the email and the spinner texts, then
	 * URL-encoded. This lets spaces and reserved characters survive as query values, e.g. "Anna
	 * Maria" becomes "anna+maria".
	 */
	private void AddPersonal() {
		
		String userid=Userid.toString();
		String fullname=txtFullname.getText().toString().trim().toLowerCase();
		String birthdate=txtBirthDate.getText().toString().trim().toLowerCase();
		String birthplace=txtBirthPlace.getText().toString().trim().toLowerCase();
		String marital_status=ddlMaritalState.getSelectedItem().toString().trim().toLowerCase();
		String gender=ddlgender.getSelectedItem().toString().trim().toLowerCase();
		String mobileno=txtmobileno.getText().toString().trim().toLowerCase();
		String emailid=txtEmailId.getText().toString().trim().toLowerCase();
		String address=txtAddress.getText().toString().trim().toLowerCase();
		
		userid= encode(userid);
		fullname= encode(fullname);
		birthdate= encode(birthdate);
		birthplace= encode(birthplace);
		marital_status= encode(marital_status);
		gender= encode(gender);
		mobileno= encode(mobileno);
		emailid= encode(emailid);
		address= encode(address);
		
		SavePersonalData(userid,fullname,birthdate,birthplace,marital_status,gender,
				mobileno,emailid,address);
		
	}

	/**
	 * UTF-8 is a charset every Java platform must support, so the fallback to the raw value is not
	 * expected to run.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private void SavePersonalData(String userid, String fullname, String birthdate, String birthplace,String marital_status,String gender,
			String mobileno,String emailid,String address) {
		// The values arrive already encoded, so they are joined as-is; the suffix is appended to
		// registerURL in the background task.
		String urlSuffix = "?userid=" + userid+"&fullname="+fullname+"&birthdate="+birthdate+"&birthplace="+birthplace+
			"&marital_status="+marital_status+"&gender="+gender+"&mobileno="+mobileno+"&emailid="+emailid+"&address="+address;
		// Shows a progress dialog on the UI thread, runs the request on a background thread, then
		// dismisses the dialog and shows the reply.
		class RegisterUser extends AsyncTask<String, Void, String> {
			ProgressDialog loading;
			// this method will be running on UI thread
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loading = ProgressDialog.show(PersonalProfileActivity.this, "Please Wait", null, true, true);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// loading is always set, because onPreExecute runs before doInBackground and
				// onPostExecute.
				loading.dismiss();
				// Shows the server's first response line, or the fixed failure text when the
				// request threw.
				Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
			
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
					
					// Only the first line of the response body becomes the result.
					String result = bufferedReader.readLine();
					
					return result;
				}catch(Exception e) {
					// Any exception becomes this fixed message, shown as-is by onPostExecute. This
					// includes HTTP error statuses, for which getInputStream throws.
					return "Not saved, please try again";
				} finally {
					// Runs on both the success and failure paths, so the connection is released
					// after the line is read.
					if (con != null) con.disconnect();
				}
			}
		}
		RegisterUser ru = new RegisterUser();
		// Each register click starts a new task, so repeated taps send repeated save requests.
		ru.execute(urlSuffix);
		
	}
}
