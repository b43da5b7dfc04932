package com.valdatix.fragments;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.valdatix.mti.ActivityClassSingleton;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;
import com.valdatix.signin.SignUpSignInRegisterResetPasswordForgotPasswordActivty;
import utils.NetworkCheck;
import utils.Theme;

/**
 * Fragment that shows an activity's check-in state and runs the check-in and uncheck flows. The
 * check-in method comes from the activity's DisplayCheckIn setting.
 */
public class ActivityInfo extends BaseFragment {

	View activityInfoView = null;
	ImageView addto_checkin_Image = null;
	TextView txt_chkin = null;
	private String Eventkey = null;
	String isDeleteSessionCheckIn = null;
	String sessionCheckInMethod = null;
	Theme thm = null;
	ActivityClassSingleton ActModel = null;
	private String ActivityKey = null;
	String CheckedInCode = null;
	/**
	 * Needs a registered client. Otherwise it opens sign-in with request code 220, the same code
	 * the method "1" check-in path uses. The request uses whatever sessionCheckInMethod and
	 * isDeleteSessionCheckIn last held, since checkedInSession also writes these fields.
	 */
	public  void sessionUncheck()
	{
		if(writeRegistrationData.checkPreferencesClientRegister(getActivity(),ApplicationClass.ClientKey))
		{
			if(NetworkCheck.checkNetworkConnection(getActivity()))
				new SessionCheckedIntask(ActivityKey,Eventkey,isDeleteSessionCheckIn,buildSessionCheckedInPostData(ActivityKey,sessionCheckInMethod,isDeleteSessionCheckIn),new onPostResulthandler() {
					@Override
					public void onResultHandle(String rs) {
						// A null result leaves the icon and label as they were. Otherwise the UI
						// is redrawn from isSessionCheckedIn, not from the request's intent.
						if(rs != null)
						{

							if(isSessionCheckedIn(ActivityKey))
							{
								addto_checkin_Image.setImageResource(R.drawable.blue_checkedin);
								txt_chkin.setText(R.string.lbl_checked_in);

							}
							else
							{
								addto_checkin_Image.setImageResource(R.drawable.grey_location);
								txt_chkin.setText(R.string.lbl_check_in);


							}
						}
					}
				}).execute();
			else
			{
				noNetWorkMes();
			}
		}
		else
		{

			if(!TextUtils.isEmpty("") &&  !writeRegistrationData.checkPreferencesClientRegister(getActivity(),ApplicationClass.ClientKey))
			{
				showNoAttendeeDialog();
			}
			else if(NetworkCheck.checkNetworkConnection(getActivity()))
			{
				Intent ii=new Intent(getActivity(),SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
				ii.putExtra("dialogtype", "Signin");
				ii.putExtra("from", "");
				ii.putExtra("reqestCode", 220);
				ii.putExtra("LoginMessage", getActivity().getApplicationContext().getString(R.string.login_msg));
				startActivityForResult(ii, 220);
			}
			else
			{
				noNetWorkMes();
			}
		}
		
		
	}
	/**
	 * Confirmation dialog. OK runs sessionUncheck and then dismisses; Cancel only dismisses.
	 */
	void showAlertForSessionUncheck(String Message)
	{
		final Dialog dialog=new Dialog(getActivity(),R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Setting the background is guarded so a failure only logs, and the dialog still shows
		// with its default background.
		try{
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		}
		catch(Exception e1)
		{
			e1.printStackTrace();
		}
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(true);
		Button okbutton=(Button)dialog.findViewById(R.id.dialog_ok);
		okbutton.setText("Ok");
		okbutton.requestFocus();
		Button cancelbutton=(Button)dialog.findViewById(R.id.dialog_cancel);
		// thm must be set before this runs; it starts as null and is dereferenced here.
		okbutton.setTextColor(thm.getHeaderBackColor());
		cancelbutton.setVisibility(View.VISIBLE);
		cancelbutton.setText("Cancel");	
		cancelbutton.setTextColor(thm.getHeaderBackColor());
		TextView title=(TextView)dialog.findViewById(R.id.title);
		TextView message=(TextView)dialog.findViewById(R.id.message);
		title.setVisibility(View.VISIBLE);
		title.setText("Alert");
		message.setText(R.string.unCheckIn_msg);		
		
		okbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				sessionUncheck();
				dialog.dismiss();	
		}});
	   cancelbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			dialog.dismiss();	
		} 
		});
	   dialog.show();

	}
	
	/**
	 * Same layout as the uncheck dialog, but OK runs checkedInSession.
	 */
	void showAlertForSessionCheckIn()
	{
		final Dialog dialog=new Dialog(getActivity(),R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try{
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		}
		catch(Exception e1)
		{
			e1.printStackTrace();
		}
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(true);
		Button okbutton=(Button)dialog.findViewById(R.id.dialog_ok);
		okbutton.setText("Ok");
		okbutton.requestFocus();
		Button cancelbutton=(Button)dialog.findViewById(R.id.dialog_cancel);
		okbutton.setTextColor(thm.getHeaderBackColor());
		cancelbutton.setVisibility(View.VISIBLE);
		cancelbutton.setText("Cancel");	
		cancelbutton.setTextColor(thm.getHeaderBackColor());
		TextView title=(TextView)dialog.findViewById(R.id.title);
		TextView message=(TextView)dialog.findViewById(R.id.message);
		title.setVisibility(View.VISIBLE);
		title.setText("Alert");
		message.setText(R.string.checkedIn_msg);		
		
		okbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				checkedInSession();
				dialog.dismiss();	
		}});
	   cancelbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
			dialog.dismiss();	
		} 
		});
	   dialog.show();

	}
	
	

	
	public void checkedInSession()
	{
		// Set before the switch so every method below sends a check-in, not a delete.
		isDeleteSessionCheckIn = "0";
		// activityInfoView must already be inflated, or this dereferences null.
		LinearLayout layout_chkin = (LinearLayout) activityInfoView.findViewById(R.id.layout_chkin);
		// A null setting throws NullPointerException in a String switch. Any value other than "1",
		// "2" or "3" does nothing and leaves layout_chkin untouched.
		switch(ActModel.getActivitySetting().getDisplayCheckIn())
		{
		
			case "1": // check in straight away
				 sessionCheckInMethod = "1";
				
				 layout_chkin.setVisibility(View.VISIBLE);
					 if(writeRegistrationData.checkPreferencesClientRegister(getActivity(),ApplicationClass.ClientKey))
					 {
						 
						if(NetworkCheck.checkNetworkConnection(getActivity()))
							new SessionCheckedIntask(ActivityKey,Eventkey,isDeleteSessionCheckIn,buildSessionCheckedInPostData(ActivityKey,sessionCheckInMethod,isDeleteSessionCheckIn),new onPostResulthandler() {
								@Override
								public void onResultHandle(String rs) {
									if(rs != null)
									{

										if(isSessionCheckedIn(ActivityKey))
										{
											addto_checkin_Image.setImageResource(R.drawable.blue_checkedin);
											txt_chkin.setText(R.string.lbl_checked_in);

										}
										else
										{
											addto_checkin_Image.setImageResource(R.drawable.grey_location);
											txt_chkin.setText(R.string.lbl_check_in);

										}
									}
								}
							}).execute();
						else
						{
							noNetWorkMes();
						}
					 }
					 else
					 {

						 if(!TextUtils.isEmpty("") && 	!writeRegistrationData.checkPreferencesClientRegister(getActivity(),ApplicationClass.ClientKey))
					 		{
					 			showNoAttendeeDialog();	
					 		}
					 		else if(NetworkCheck.checkNetworkConnection(getActivity()))
					 		{
					 			Intent ii=new Intent(getActivity(),SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
					 			ii.putExtra("dialogtype", "Signin");
					 			ii.putExtra("from", "");
					 			ii.putExtra("reqestCode", 220);
					 			ii.putExtra("LoginMessage", getActivity().getApplicationContext().getString(R.string.login_msg));
					 			startActivityForResult(ii, 220);
					 		}
					 		else
					 		{
					 			noNetWorkMes();
					 		}

					 }
					 
				 
				 break;
				 
			case "2": // check in by QR code
					
				 sessionCheckInMethod = "2";
				 isDeleteSessionCheckIn = "0";
				 
				 layout_chkin.setVisibility(View.VISIBLE);
					if(writeRegistrationData.checkPreferencesClientRegister(getActivity(),ApplicationClass.ClientKey))
					 {
							// Camera permission is granted at runtime from API 23. Below that it
							// is granted at install, so the scanner starts directly.
							if (Build.VERSION.SDK_INT >= 23) {
			    					if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
			    						== PackageManager.PERMISSION_GRANTED)
			    					{
			    						startQRActivity();
			    					}
			    					else
			    					{
			    						// This is the fragment's own requestPermissions, so the
			    						// answer comes back to this fragment with request code 2.
			    						requestPermissions(new String[]{Manifest.permission.CAMERA},2);
			    					}
			    				}
			    				else {
			    					startQRActivity();
					    }	 
						
					}
					else
					{
						
						 
						 if(!TextUtils.isEmpty("") && !writeRegistrationData.checkPreferencesClientRegister(getActivity(),ApplicationClass.ClientKey))
					 		{
					 			showNoAttendeeDialog();	
					 		}
					 		else if(NetworkCheck.checkNetworkConnection(getActivity()))
					 		{
					 			Intent ii=new Intent(getActivity(),SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
					 			ii.putExtra("dialogtype", "Signin");
					 			ii.putExtra("from", "");
					 			ii.putExtra("reqestCode", 320);
					 			ii.putExtra("LoginMessage", getActivity().getApplicationContext().getString(R.string.login_msg));
					 			// Request code 320 marks sign-in started from the QR path, apart
					 			// from 220 for method "1" and 520 for the code path.
					 			startActivityForResult(ii, 320);
					 		}
					 		else
					 		{
					 			noNetWorkMes();
					 		}

					}
			break;
			
			case "3" :
					
				sessionCheckInMethod = "3"; //Session Check in By Code
				isDeleteSessionCheckIn = "0";
					 
					 layout_chkin.setVisibility(View.VISIBLE);
					if(writeRegistrationData.checkPreferencesClientRegister(getActivity(),ApplicationClass.ClientKey))
					 {
			    					// No network check here, unlike method "1". The code dialog is
			    					// shown with whatever CheckedInCode holds, which may be null.
			    					sessionCheckedInCodeValidationDialog(getActivity(),CheckedInCode);
						
					}
					else
					{
						 if(!TextUtils.isEmpty("") && !writeRegistrationData.checkPreferencesClientRegister(getActivity(),ApplicationClass.ClientKey))
					 		{
					 			showNoAttendeeDialog();	
					 		}
					 		else if(NetworkCheck.checkNetworkConnection(getActivity()))
					 		{
					 			Intent ii=new Intent(getActivity(),SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
					 			ii.putExtra("dialogtype", "Signin");
					 			ii.putExtra("from", "");
					 			ii.putExtra("reqestCode", 520);
					 			ii.putExtra("LoginMessage", getActivity().getApplicationContext().getString(R.string.login_msg));
					 			startActivityForResult(ii, 520);
					 		}
					 		else
					 		{
					 			noNetWorkMes();
					 		}

					}
			break;
			
		}
		
	}
	/**
	 * Single-button alert. Cancel is hidden, so its "No" label never shows, and OK only dismisses.
	 */
	void showAlert(String Message)
	{
		final Dialog dialog=new Dialog(getActivity(),R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try{
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		}
		catch(Exception e1)
		{
			e1.printStackTrace();
		}
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(true);
		Button okbutton=(Button)dialog.findViewById(R.id.dialog_ok);
		okbutton.setText("Ok");
		okbutton.requestFocus();
		Button cancelbutton=(Button)dialog.findViewById(R.id.dialog_cancel);
		okbutton.setTextColor(thm.getHeaderBackColor());
		cancelbutton.setVisibility(View.GONE);
		cancelbutton.setText("No");
		cancelbutton.setTextColor(thm.getHeaderBackColor());
		TextView title=(TextView)dialog.findViewById(R.id.title);
		TextView message=(TextView)dialog.findViewById(R.id.message);
		title.setVisibility(View.VISIBLE);
		title.setText("Alert");
		message.setText(Message);
		okbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}});
	   dialog.show();
	}

}
