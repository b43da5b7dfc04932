package com.valdatix.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valdatix.apptask.PostDataToServerTask;
import com.valdatix.customlisteners.DataResponseListener;
import com.valdatix.loginwizard.LoginWizardContainerActivity;
import com.valdatix.models.EventInfo;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.ApplicationResource;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;

import com.google.gson.Gson;

import java.io.File;

import org.json.JSONObject;

import utils.ClientAuth;
import utils.NetworkCheck;

/**
 * Sign-in with the event (client) account, started for a result by every screen that needs a
 * registered user. Every caller passes dialogtype "Signin", so only the sign-in form is shown.
 * The user name and password are checked by POSTing {UserName, Password, ClientKEY, EventKEY} to
 * event/UserProfile/Validate_V2. On IsValid the user is stored for ApplicationClass.ClientKey (the
 * key the callers check and the logout removes) and the caller gets back an intent with
 * result=true, AccessCode and menuType. As in LoginWizardContainerActivity.finishLoginWizard the
 * result code is the request code: request 21 (event download) only goes on for result code 21,
 * the other callers read only the "result" extra. Cancel returns RESULT_CANCELED. When the open
 * event's Info.json sets DisplayWizard and the wizard has not been shown for the profile yet, the
 * first-login wizard comes first and hands the caller that result.
 */
public class SignUpSignInRegisterResetPasswordForgotPasswordActivty extends Activity {

	int reqestCode = 0;
	String AccessCode = null;
	String menuType = null;
	String LoginMessage = null;
	/**
	 * Set when signing in is required to use the app, so there is no way to leave without it.
	 */
	boolean isSinglebrandedWithAuthReq = false;

	EditText edUserName, edPassword;
	CheckBox chkRemember;
	ApplicationResource AppRes = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_up_sign_in_activity);
		AppRes = ApplicationResource.getInstance(getApplicationContext());

		Bundle b = getIntent().getExtras();
		if (b != null) {
			reqestCode = b.getInt("reqestCode");
			AccessCode = b.getString("AccessCode");
			menuType = b.getString("menuType");
			LoginMessage = b.getString("LoginMessage");
			isSinglebrandedWithAuthReq = b.getBoolean("isSinglebrandedWithAuthReq", false);
		}

		TextView txtMessage = (TextView) findViewById(R.id.txtSigninMessage);
		if (NetworkCheck.nullCheck(LoginMessage)) {
			txtMessage.setText(LoginMessage);
			txtMessage.setVisibility(View.VISIBLE);
		}

		edUserName = (EditText) findViewById(R.id.edSigninUserName);
		edPassword = (EditText) findViewById(R.id.edSigninPassword);
		chkRemember = (CheckBox) findViewById(R.id.chkSigninRemember);
		// Prefills the form from the "Client" entry saved by an earlier remembered sign-in.
		writeRegistrationData.checkPreferences(this, chkRemember, edUserName, edPassword,
				ApplicationClass.ClientKey);

		Button btnCancel = (Button) findViewById(R.id.btnSigninCancel);
		if (isSinglebrandedWithAuthReq) {
			btnCancel.setVisibility(View.GONE);
		}
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		Button btnSignin = (Button) findViewById(R.id.btnSignin);
		btnSignin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signIn();
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (!isSinglebrandedWithAuthReq) {
			super.onBackPressed();
		}
	}

	private void signIn() {
		final String userName = edUserName.getText().toString().trim();
		final String password = edPassword.getText().toString();
		if (TextUtils.isEmpty(userName)) {
			showToast(getString(R.string.signin_enter_username));
		} else if (TextUtils.isEmpty(password)) {
			showToast(getString(R.string.signin_enter_password));
		} else if (NetworkCheck.checkNetworkConnection(this)) {
			try {
				// Request 21 signs in to download an event; the others are inside the open event.
				String eventKey = reqestCode == 21 ? ApplicationClass.DownloadEventKeyAfterSignIn
						: ((ApplicationClass) getApplication()).getCurrentEventKey();
				JSONObject json = new JSONObject();
				json.put(UserProfileConstants.UserName, userName);
				json.put(UserProfileConstants.Password, password);
				json.put(UserProfileConstants.ClientKEY, ApplicationClass.ClientKey);
				json.put(UserProfileConstants.EventKey, NetworkCheck.nullCheck(eventKey) ? eventKey : "");

				new PostDataToServerTask(this, ApplicationClass.MemberProfilevalidate, json.toString(),
						new DataResponseListener() {
							@Override
							public void getResponseData(String result) {
								if (result == null) {
									showToast(AppRes.getValue("APP.ConnectionTimeOutTitle", "Alert") + "\n"
											+ AppRes.getValue("APP.ConnectionTimeOutMessage",
													"Connection timeout. Please try again."));
									return;
								}
								try {
									JSONObject ResultObject = new JSONObject(result);
									if (ResultObject.getBoolean("IsValid")) {
										onSignedIn(ResultObject, userName, password);
									} else {
										showToast(ResultObject.optString("Message", getString(R.string.signin_failed)));
									}
								} catch (Exception e) {
									e.printStackTrace();
									showToast(getString(R.string.signin_failed));
								}
							}
						}).execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			showToast(AppRes.getValue("APP.NoNetworkTitle", "Alert") + "\n"
					+ AppRes.getValue("APP.NoNetworkMessage", "No network avalible"));
		}
	}

	/**
	 * Stores the signed-in user the way the rest of the app reads it: "ClientMapping" (ClientAuth,
	 * read by checkPreferencesClientRegister), "ClientProfile" (member profile key), "Schedule"
	 * (name and contact fields, read for photo sharing) and, with "Remember me", "Client" (the
	 * saved login). Then the caller gets its result.
	 */
	private void onSignedIn(JSONObject ResultObject, String userName, String password) throws Exception {
		String userProfileKey = ResultObject.getString(UserProfileConstants.UserProfileKEY);
		String clientKey = ApplicationClass.ClientKey;

		writeRegistrationData.saveClientMapping(this, clientKey, new ClientAuth(userProfileKey, userName, password));
		writeRegistrationData.saveClientMemprofileKey(this, userProfileKey, clientKey, "");
		// Also where getUserProfileKEY reads it (the wizard marks itself shown under that key).
		writeRegistrationData.saveClientMemprofileKeyForEventlist(this, userProfileKey, clientKey, "");

		String firstName = ResultObject.optString(UserProfileConstants.FirstName, "");
		String lastName = ResultObject.optString(UserProfileConstants.LastName, "");
		String senderName = (firstName + " " + lastName).trim();
		writeRegistrationData.saveRegisterData(this, clientKey, senderName,
				ResultObject.optString(UserProfileConstants.Employer, ""),
				ResultObject.optString(UserProfileConstants.Email, ""),
				ResultObject.optString(UserProfileConstants.Phone, ""),
				ResultObject.optString(UserProfileConstants.Title, ""), userName, password,
				ResultObject.optString(UserProfileConstants.Image, ""), firstName, lastName,
				ResultObject.optString(UserProfileConstants.NickName, ""));

		if (chkRemember.isChecked()) {
			writeRegistrationData.saveClient(this, userName, userProfileKey, clientKey, password);
		} else {
			writeRegistrationData.deleteClientPreferences(this, clientKey);
		}

		ApplicationClass.isUserLogout = false;
		((ApplicationClass) getApplication()).setAuthenticatedSessionforClient(true);

		Intent intentMessage = new Intent();
		intentMessage.putExtra("result", true);
		intentMessage.putExtra("AccessCode", AccessCode);
		intentMessage.putExtra("menuType", menuType);
		if (isDisplayWizard() && writeRegistrationData.isShowLoginWizard(this,
				writeRegistrationData.getUserProfileKEY(this, clientKey))) {
			// The first-login wizard takes over the caller's result (LoginWizardContainerActivity
			// reads these extras and ends with finishLoginWizard).
			Intent wizard = new Intent(this, LoginWizardContainerActivity.class);
			wizard.putExtras(intentMessage);
			wizard.putExtra("reqestCode", reqestCode);
			wizard.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(wizard);
		} else {
			setResult(reqestCode, intentMessage);
		}
		finish();
	}

	/** Whether the open event's Info.json asks for the first-login wizard (Settings.DisplayWizard). */
	private boolean isDisplayWizard() {
		try {
			File info = new File(getFilesDir(), ((ApplicationClass) getApplication()).getCurrentEventKey() + "/Info.json");
			EventInfo infos = NetworkCheck.fromJsonFile(new Gson(), info, EventInfo.class);
			return infos != null && infos.getSettings() != null && infos.getSettings().isDisplayWizard();
		} catch (Exception e) {
			return false;
		}
	}

	private void showToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
