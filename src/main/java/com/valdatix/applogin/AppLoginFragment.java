/*
 * Runs an app-level sign-in screen. onCreateView fills the fields from saved login data, and the
 * OK button posts the credentials to a validation service. A valid reply is kept in resultObj. If
 * that reply flags an expired password or a password state of 1, the login layout is replaced by a
 * change-password form; otherwise executeCodeAfterServiceCall runs at once. That method saves the
 * user and, when a different email signs in, wipes the previous user's event files, database rows
 * and preference keys. It then picks the next activity from the stored events and sponsor splash
 * files and finishes the host, which every cast here expects to be an AppLevelLoginActivity.
 */
package com.valdatix.applogin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdatix.apptask.GetDataFromServerTask;
import com.valdatix.apptask.PostDataToServerTask;
import com.valdatix.customlisteners.DataResponseListener;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.models.EventInfo;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.CustomSplashActivity;
import com.valdatix.mti.EventDownloadActivityNew;
import com.valdatix.mti.EventListActivity;
import com.valdatix.mti.MainFragmentsContainerActivity;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;
import com.valdatix.signin.UserProfileConstants;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AlertMessageDialog;
import utils.NetworkCheck;

public class AppLoginFragment extends Fragment {
	View loginView;
	Fragment fragment;
	EditText ed_username,ed_password;
	String userName,userPassword;
	RelativeLayout linearLayout1;
	/**
	 * Starts true, so the remember-me path in executeCodeAfterServiceCall is taken until the
	 * checkbox reports a change.
	 */
	boolean isChecked=true;
	Intent mainIntent;
	/**
	 * Event key read from the first Event row. It stays "" while that table is empty, and that
	 * value is still passed to setCurrentEventKey.
	 */
	String Ekey="";
	/**
	 * Holds the last valid login reply. The change-password Change and cancel handlers reuse it,
	 * so it must be assigned before setForGotpasswordData builds that form.
	 */
	JSONObject resultObj= new JSONObject();
	/**
	 * Set on each OK press before the request is sent. Both verification dialogs split this value,
	 * so they can only run after a login attempt.
	 */
	String emailAdds;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the framework attaches the returned view to the container
		// itself.
		loginView=inflater.inflate(R.layout.layout_applevel_login, container, false);
		fragment=this;
		linearLayout1=(RelativeLayout) loginView.findViewById(R.id.linearLayout1);
		Button ok=(Button) loginView.findViewById(R.id.ok);

		ed_username=(EditText) loginView.findViewById(R.id.ed_username);
		ed_password=(EditText) loginView.findViewById(R.id.ed_password);

		// Saved login data is JSON decoded by Gson into UserData. When the string is null or
		// decodes to null, both fields stay empty.
		String userdata=writeRegistrationData.getAppLoginedSavedData(getActivity());
		if(userdata!=null)
		{
			Gson gson=new GsonBuilder().create();
			UserData data=gson.fromJson(userdata, UserData.class);
			if(data!=null)
			{
				ed_username.setText(data.getUserName());
				ed_password.setText(data.getPass());
			}
		}

		CheckBox togglerem=(CheckBox)loginView.findViewById(R.id.togglerem);

		// The listener only records the new state. Nothing is saved until a login succeeds.
		togglerem.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean ischk) {
				isChecked=ischk;
			}
		});

		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: empty email, then empty password, then network. A request
				// is sent only when all three pass, and each failure shows its own toast.
				if (TextUtils.isEmpty(ed_username.getText().toString()))
					((AppLevelLoginActivity)getActivity()).showToast("Please enter Email id");
				else if (TextUtils.isEmpty(ed_password.getText().toString()))
					((AppLevelLoginActivity)getActivity()).showToast("Please enter password");
				else if (NetworkCheck.checkNetworkConnection(getActivity())) {
					try {
						JSONObject loginObject = new JSONObject();
						emailAdds = ed_username.getText().toString();
						// The typed email is sent under both EmailAddress and UserName, and
						// ApplicationKey and OldPassword are sent as empty strings.
						loginObject.put("ApplicationKey", "");
						loginObject.put("EmailAddress", ed_username.getText().toString());
						loginObject.put("UserName", ed_username.getText().toString());
						loginObject.put("Password", ed_password.getText().toString());
						loginObject.put("OldPassword", "");

						// The listener receives the raw response text and parses it as a JSON
						// object.
						new PostDataToServerTask(getActivity(), ApplicationClass.Applicaqtionvalidate, loginObject.toString(), new DataResponseListener() {
							@Override
							public void getResponseData(String result) {
								try
								{
									JSONObject ResultObject = new JSONObject(result);
									if (ResultObject.getBoolean("IsValid"))
									{
										// Captured when the reply arrives, not when the request
										// was sent. These values prefill the change-password form.
										userName=ed_username.getText().toString();
										userPassword=ed_password.getText().toString();

										resultObj = ResultObject;
										// Either flag equal to 1 routes to the change-password
										// form. If a key is missing, getInt throws and the catch
										// below only logs it.
										if (ResultObject.getInt("PasswordExpired") == 1
												|| ResultObject.getInt("PasswordState") == 1)
										{
											setForGotpasswordData();    // open change password layout
										}
										else {
											executeCodeAfterServiceCall(resultObj);
										}
									}
									else
									{
										// An invalid reply whose Status is VERIFICATION_NOT_DONE
										// (compared ignoring case) opens the resend dialog with
										// the profile key. Any other status shows the server's
										// Message as a centered toast.
										if(ResultObject.getString("Status").equalsIgnoreCase("VERIFICATION_NOT_DONE"))
										{
											showVerificationDialog(ResultObject.getString("Message"),
													ResultObject.getString("UserProfileKEY"));

										}
										else
										{
											Toast toast=Toast.makeText(getActivity(), ResultObject.getString("Message"), Toast.LENGTH_LONG);
											toast.setGravity(Gravity.CENTER, 0, 0);
											toast.show();
										}



									}
								}
								catch(JSONException e)
								{
									// A parse failure or a missing key is only logged, so the
									// screen stays as it is.
									e.printStackTrace();
								}
							}
						}).execute();
					} catch (Exception e) {
						// Covers building the request body and starting the task. A failure here
						// is only logged.
						e.printStackTrace();
					}
				} else {
					((AppLevelLoginActivity)getActivity()).showToast("No network available");
				}
			}

			});
		TextView register=(TextView) loginView.findViewById(R.id.register);
		register.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the registration fragment with the argument Profile set to GlobalProfile,
				// pushed through the host activity.
				Fragment appLevelRegisterFragment=AppLeveluserRegister.newInstance();
				Bundle bundle=new Bundle();
				bundle.putString("Profile", "GlobalProfile");
				appLevelRegisterFragment.setArguments(bundle);
				((AppLevelLoginActivity)getActivity()).pushfragments(appLevelRegisterFragment, true);
			}
		});

		TextView forgot_password_text=(TextView) loginView. findViewById(R.id.forgot_password_text);
		forgot_password_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					((AppLevelLoginActivity)getActivity()).pushfragments(new AppuserForgotPassword(), true);
			}
		});

		ImageView cancel = (ImageView) loginView. findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel icon only shows a notice dialog; the login screen stays open.
				showNoAttendeeDialog();
			}
		});

		
		return loginView;
	}
	/**
	 * Returns a sponsor splash path only when several conditions all hold: EventKey passes
	 * nullCheck, the application reports no custom sponsors map for it, Info.json parses with
	 * settings that enable event-level sponsor splash, and filesDir/EventKey/SponsorSplash has at
	 * least one entry. The path is the first name from File.list, whose order Java does not
	 * guarantee. Every other case returns null.
	 */
	public String getsponsorsPagePath(){
		String Path=null;
		EventInfo infos=null;
		if(NetworkCheck.nullCheck(ApplicationClass.EventKey)&& !((ApplicationClass)getActivity().getApplicationContext()).getCustomSponsorsmap(ApplicationClass.EventKey)){
			File infofile=new File(getActivity().getFilesDir().toString(),"/"+ApplicationClass.EventKey+"/Info.json");
			GsonBuilder builder = new GsonBuilder();
            Gson g = builder.create();
            try {
                // A parse error or a missing Info.json is logged and leaves infos null, which
                // makes the method return null.
                infos = NetworkCheck.fromJsonFile(g, infofile, EventInfo.class);
            } catch (JsonSyntaxException e1) {
            	e1.printStackTrace();
            } catch (JsonIOException e1) {
            	e1.printStackTrace();
            } catch (FileNotFoundException e1) {
            	e1.printStackTrace();
            }
			String Fpath = getActivity().getFilesDir().toString();
			String []filepath=null;
			File file = new File(Fpath+"/"+ApplicationClass.EventKey +"/"+"SponsorSplash");
			if(file.isDirectory())
				filepath = file.list();
			if(filepath!=null && filepath.length>0)
				Path=file.getAbsolutePath() + "/" + filepath[0];
			if(infos!=null&&infos.getSettings()!=null && infos.getSettings().isDisplayEventLevelSponsorSplash()&& Path!=null)
				return Path;
		}
		return null;
	}		
	/**
	 * Removes every row of the named table by joining the name into a DELETE statement. SQL errors
	 * are only logged, so the caller's later deletions still run.
	 */
	private void deleteDataForEvent(SQLiteDatabase db,String attendee_dateTime)
	{
		try
		{
	        db.execSQL("delete from "+attendee_dateTime);
		}
		catch (SQLException e1)
		{
			e1.printStackTrace();
		}
		
	}
	/**
	 * Deletes depth-first, contents before the directory, because File.delete fails on a directory
	 * that is not empty. The directory is logged only when its own delete succeeds.
	 */
	private void deleteFolder(File DirPath) {
		File[] files=DirPath.listFiles();
		for (File c : files)
		{
			if(c.isDirectory())
			{
				deleteFolder(c);
			}
			else 
			{
			    c.delete();
			    Log.i("file delete------>", ""+c);
			}
		}
		boolean folder=DirPath.delete();
		if (folder)
	    	Log.i("file delete------>", ""+DirPath);
	}

	/**
	 * Shows an information-only dialog: the cancel button is hidden, and OK just dismisses it.
	 */
	private void showNoAttendeeDialog(){
		final Dialog dialog;
		dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
		// requestWindowFeature must be called before setContentView, or Android throws.
		dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
		try {
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(true);
		Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
		okButton.setText("OK");
		okButton.requestFocus();
		Button cans = (Button) dialog.findViewById(R.id.dialog_cancel);
		cans.setVisibility(View.GONE);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);

		title.setVisibility(View.VISIBLE);
		title.setText("Authorization");
		message.setText("This requires Authorization");
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Offers to resend the verification email. Cancel dismisses the dialog; Resend calls the
	 * verification service for the given profile key.
	 */
	private void showVerificationDialog(String msg,final String appUserProfileKey)
	{
		final Dialog dialog;
		dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
		try
		{
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(true);
		Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
		okButton.setText("Resend");
		okButton.requestFocus();
		Button cans = (Button) dialog.findViewById(R.id.dialog_cancel);
		cans.setText("Cancel");
		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);

		title.setVisibility(View.VISIBLE);
		title.setText("Message");

		// mask the local part of the address with 'x' characters
		String[] emailSubString = emailAdds.split("@");
		// For example, a local part of five characters becomes xxxxx, followed by @ and the
		// domain. With no @, split returns one element, so the domain part is empty and the text
		// ends with @.
		int subLen1 = emailSubString[0].length();
		String strX = "";
		for (int i = 0; i < subLen1; i++)
			strX += "x";
		final String emailShow = strX+ "@" + (emailSubString.length > 1 ? emailSubString[1] : "");
		String msg1 = "You have not completed the email verification for your profile. Please verify your email by logging into "+ emailShow +" and confirm.  If you want to receive the verification email again, please click on Resend.";
		message.setText(msg1);
		cans.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Issues a GET to the verification URL with the profile key appended. The
				// confirmation dialog appears only when the reply has IsSuccess true; any other
				// reply, or a parse error, shows nothing.
				GetDataFromServerTask getTask = new GetDataFromServerTask(
						getActivity(),
						ApplicationClass.ApplicationUserVerificationURL + appUserProfileKey,
						true,
						new DataResponseListener() {
							@Override
							public void getResponseData(String result) {
								try {
									JSONObject jobject=new JSONObject(result);
									boolean isSuccess=jobject.getBoolean("IsSuccess");
									if(isSuccess){
										showSendMailDialog();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
				getTask.execute();
				// Dismissed right after the request starts, so the confirmation opens later as a
				// separate dialog when the reply arrives.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Confirms that the verification email was sent, with the address masked the same way as in
	 * the resend dialog. Only OK is visible.
	 */
	private void showSendMailDialog()
	{
		final Dialog dialog;
		dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
		try
		{
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		dialog.setContentView(R.layout.dialog_box);
		dialog.setCancelable(true);
		Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
		okButton.setText("Ok");
		okButton.requestFocus();
		Button cans = (Button) dialog.findViewById(R.id.dialog_cancel);
		cans.setText("Cancel");
		cans.setVisibility(View.GONE);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);

		title.setVisibility(View.VISIBLE);
		title.setText("Message");

		String[] emailSubString = emailAdds.split("@");
		int subLen1 = emailSubString[0].length();
		String strX = "";
		for (int i = 0; i < subLen1; i++){
			strX += "x";
		}
		String emailShow = strX + "@" + (emailSubString.length > 1 ? emailSubString[1] : "");
		String msg = "We have send verification email to "+emailShow+". Please check your inbox/spam folder for verification email.";
		message.setText(msg);
		cans.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Finishes a login from a validated reply: persists the user, clears the previous user's data
	 * when the email changed, then starts the next activity. It is reached from the direct login
	 * path and from both change-password exits.
	 */
	public void executeCodeAfterServiceCall(JSONObject ResultObject) {

		try
		{
			// Any missing reply key throws here, before any preference is written. The outer catch
			// then shows the failure toast.
			UserData data=new UserData(ed_username.getText().toString(),ed_password.getText().toString(),ResultObject.getString("UserProfileKEY"),ResultObject.getBoolean("GDCompleted"),ResultObject.getString("Categories"),ResultObject.getString("Company"),ResultObject.getString("EmailAddress"),ResultObject.getString("FirstName"),ResultObject.getString("LastName"),ResultObject.getString("JobTitle"),ResultObject.getString("ProfileImage"));
			// Read before any save in this method, so it still holds the email of the earlier
			// login. The comparison below ignores case.
			String preUserEmailId = writeRegistrationData.getPreviousLoginUserEmailId(getActivity());
			// a different user logged in: wipe the previous user's event data
			if (!(TextUtils.isEmpty(preUserEmailId))&& preUserEmailId!=null &&
					!(preUserEmailId.equalsIgnoreCase(ResultObject.getString("EmailAddress"))))
			{
				try
				{
					// The new email is stored first, so the same user's next login skips this
					// wipe.
					writeRegistrationData.savePreviousLoginUserEmailId(getActivity(), ResultObject.getString("EmailAddress"));
					SharedPreferences sharedPreferences = getActivity().getSharedPreferences("EventListArray",Context.MODE_PRIVATE);
					// EventKeySet names the event folders under filesDir. A null set means no
					// events were stored.
					Set<String> eventKeySet = sharedPreferences.getStringSet("EventKeySet", null);
					if(eventKeySet!=null)
					{
						for(String key : eventKeySet)
						{
							String Path=getActivity().getApplicationContext().getFilesDir().toString()+"/"+key;
							File file = new File(Path);
							try
							{
								// Only the contents of each event folder are removed; the folder
								// itself remains. removeEventDownloadAccessCode still runs for
								// each key even if deleting the files failed.
								File[] files= file.listFiles();

								if(files!=null)
								{
									for(File ff:files)
									{
										if(ff.isDirectory())
											deleteFolder(ff);
										else if(ff.isFile())
											ff.delete();
									}
								}
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
							ApplicationClass.getInstance().removeEventDownloadAccessCode(key);

						}

					}

					try
					{
						// Event is emptied directly and the other tables through
						// deleteDataForEvent, so one failing table does not stop the rest. The
						// finally block keeps each open paired with a close.
						SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
						db.execSQL("delete from Event");
						deleteDataForEvent(db,"Activity_Favorite");
						deleteDataForEvent(db,"Presenter_Favorite");
						deleteDataForEvent(db,"Exbitors_Favorite");
						deleteDataForEvent(db,"Sponsers_Favorite");
						deleteDataForEvent(db,"Agenda_Favorite");
						deleteDataForEvent(db,"Attendees_Contact");
						deleteDataForEvent(db,"User_Visited");
						deleteDataForEvent(db,"Attendees");
						deleteDataForEvent(db, "Attendee_Setting");
						deleteDataForEvent(db, "Attendee_DateTime");
					}
					catch (SQLException e1)
					{
						e1.printStackTrace();

					}
					finally {
						DatabaseManager.getInstance().closeDatabase();
					}
				}
				catch (SQLException e1)
				{
					e1.printStackTrace();
				}

				try
				{
					// Cached profile keys, event key and client mappings are cleared after the
					// file and database wipe. Any failure is only logged.
					writeRegistrationData.clearTempProfileKeys(getActivity());
					writeRegistrationData.removeEventKeyForAppLogin(getActivity());
					writeRegistrationData.clearClientMapping(getActivity());
					writeRegistrationData.clearClientMemprofileKeyForEventlist(getActivity());
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			Gson gson=new GsonBuilder().create();
			String userData=gson.toJson(data);
			// With remember-me on, the serialized UserData is stored as the remember key; with it
			// off, null is stored. The login data itself is saved in both cases.
			if(isChecked)
				writeRegistrationData.saveRememberApplicationUserKey(getActivity(), userData);
			else
				writeRegistrationData.saveRememberApplicationUserKey(getActivity(), null);
			writeRegistrationData.saveRememberAppLoginData(getActivity(), userData);
			writeRegistrationData.saveApplicationUserKey(getActivity(),ResultObject.getString("UserProfileKEY"));
			// A first login, with no stored email, records the email here. An empty stored email
			// is neither wiped nor replaced, since it fails both this test and the earlier one.
			if(preUserEmailId==null)
			{
				writeRegistrationData.savePreviousLoginUserEmailId(getActivity(), ResultObject.getString("EmailAddress"));
			}
			writeRegistrationData.setGDCompleted(getActivity(),ResultObject.getBoolean("GDCompleted"));
			// When EventKey passes nullCheck, routing depends on the Event table. No rows leads to
			// the download screen. Rows lead to the sponsor splash when getsponsorsPagePath finds
			// one, otherwise to the main container, and both carry eventkey. Without an EventKey,
			// the event list opens.
			if(NetworkCheck.nullCheck(ApplicationClass.EventKey))
			{
				SQLiteDatabase db=DatabaseManager.getInstance().openDatabase();
				int RecordCount = 0;
				try
				{
					// Only the first row's key is used. A query exception is swallowed, and
					// RecordCount is still 0 if it happened before getCount, which sends the user
					// to the download screen.
					Cursor C = db.query("Event",
							new String[] { "CEV_ClientEventKEY" }, null, null, null, null, null);
					RecordCount = C.getCount();
					C.moveToFirst();
					if(RecordCount>0)
						Ekey=C.getString(0);
					((ApplicationClass) getActivity().getApplication()).setCurrentEventKey(Ekey);
					C.close();
				}
				catch (Exception e)
				{
				}
				// Placed outside the try so the database is closed even when the query fails.
				DatabaseManager.getInstance().closeDatabase();
				if(RecordCount == 0)
				{
					mainIntent = new Intent(getActivity(), EventDownloadActivityNew.class);
				}
				else
				{
					String Path=getsponsorsPagePath();
					if(Path!=null)
					{
						mainIntent = new Intent(getActivity(),
								CustomSplashActivity.class);
						mainIntent.putExtra("eventkey", Ekey);
						mainIntent.putExtra("Path", Path);
					}
					else
					{
						mainIntent = new Intent(getActivity(), MainFragmentsContainerActivity.class);
						mainIntent.putExtra("eventkey", Ekey);
					}
				}
			}

			else
				mainIntent = new Intent(getActivity(), EventListActivity.class);
			// The host is finished after the new activity starts, so pressing back does not return
			// to this login screen.
			getActivity().startActivity(mainIntent);
			((AppLevelLoginActivity)getActivity()).finish();
        }
        catch(Exception e)
        {
            // Any failure, such as a missing reply key, shows a toast and starts no activity.
            e.printStackTrace();
            Toast.makeText(getActivity(), "Login failed. Please try again.", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Replaces every child of linearLayout1 with the change-password layout. Email and old
     * password are prefilled from the values captured at login and disabled, then
     * getEnterOldOrNewPaswword wires the handlers.
     */
    private void setForGotpasswordData()
	{
		View vv = getLayoutInflater().inflate(R.layout.member_profile_change_password, null);
		linearLayout1.removeAllViews();
		linearLayout1.addView(vv);
		TextView Title_signin = (TextView) vv.findViewById(R.id.Title_signin);
		Title_signin.setVisibility(View.GONE);
		EditText OldPsswordEditText = (EditText) vv.findViewById(R.id.old_password_edittext);
		EditText NewPsswordEditText = (EditText) vv.findViewById(R.id.new_password_edittext);
		EditText email_edittext = (EditText) vv.findViewById(R.id.email_edittext);
		TextView MailLabel = (TextView) vv.findViewById(R.id.email_textview);
		TextView view = (TextView) vv.findViewById(R.id.old_password_textview);
		TextView view1 = (TextView) vv.findViewById(R.id.new_password_textview);
		TextView view2 = (TextView) vv.findViewById(R.id.new_password_confirm_textview);
		Button button = (Button) vv.findViewById(R.id.Submit_Reset_Password);
		email_edittext.setText(userName);
		OldPsswordEditText.setText(userPassword);
		email_edittext.setEnabled(false);
		OldPsswordEditText.setEnabled(false);
		EditText NewConfirmPsswordEditText = (EditText) vv.findViewById(R.id.new_password_edittext_confirm);
		TextView TextPasswordNotMatch = (TextView) vv.findViewById(R.id.new_password_confirm_password_not_match);
		getEnterOldOrNewPaswword(OldPsswordEditText, NewPsswordEditText,
				NewConfirmPsswordEditText, TextPasswordNotMatch,
				email_edittext, MailLabel.getText().toString(), vv);
	}

    /**
     * Wires the change-password form. Cancel and a successful change both continue the login
     * through executeCodeAfterServiceCall with the stored reply; a failed change shows the server
     * message and stays on the form.
     */
    private void getEnterOldOrNewPaswword(final EditText oldPsswordEditText,
										  final EditText newPsswordEditText,
										  final EditText newConfirmPsswordEditText,
										  final TextView textPasswordNotMatch, final EditText email_edittext,
										  String UserNamelbl, final View vv)
	{

		Button Submit = (Button) vv.findViewById(R.id.Submit_Reset_Password);
		Submit.setText("Change");
		ImageView cancel_button = (ImageView) vv.findViewById(R.id.cancel_button);
		cancel_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skips the change and finishes the login with the original validation reply.
				executeCodeAfterServiceCall(resultObj);
			}
		});

		Submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String OldPassword = oldPsswordEditText.getText().toString();
				String NewPassword = newPsswordEditText.getText().toString();
				String NewPasswordConfirm = newConfirmPsswordEditText.getText().toString();
				String email = email_edittext.getText().toString();

				// The form is rejected when any of the four values fails nullCheck.
				if(!NetworkCheck.nullCheck(email)||!NetworkCheck.nullCheck(OldPassword)
						||!NetworkCheck.nullCheck(NewPassword)||!NetworkCheck.nullCheck(NewPasswordConfirm))
				{
					String OkButtonLabel = "Ok";
					AlertMessageDialog.showAlertDialoh(getActivity(), "Error", "Please enter all fields",OkButtonLabel, "");
				}
				else if (!NewPassword.equals(NewPasswordConfirm)|| !(NewPasswordConfirm.length()<= NewPassword.length()))
				{
					String OkButtonLabel = "Ok";
					AlertMessageDialog.showAlertDialoh(getActivity(), "Error", "New password does not match with Confirm password",
							OkButtonLabel, "");
				}
				else if (!OldPassword.equals("") && !NewPassword.equals("")&& !NewPasswordConfirm.equals("") &&
						NewPassword.equals(NewPasswordConfirm))
				{
					boolean networkAvailable = false;
					boolean network_no_wifi = NetworkCheck
							.checkNetworkConnection(getActivity());
					boolean network_no_wifi_Available = NetworkCheck
							.checkNetworkConnectionWithWifi(getActivity());
					// Both connectivity checks must return true; otherwise a centered no-network
					// toast is shown.
					if (network_no_wifi && network_no_wifi_Available)
					{
						networkAvailable = true;

					}
					if (networkAvailable)
					{
						JSONObject loginObject = null;
						try
						{
							// UserName comes from the value captured at login, not from the
							// disabled email field. OldPassword comes from the field prefilled
							// with the login password.
							loginObject = new JSONObject();
							loginObject.put("ApplicationKey", "");
							loginObject.put("UserName", userName);
							loginObject.put("Password", NewPassword);
							loginObject.put("OldPassword", OldPassword);
						}
						catch (JSONException e1)
						{
							e1.printStackTrace();
						}
						PostDataToServerTask postTask = new PostDataToServerTask(
								getActivity(),
								ApplicationClass.AppLevelChangePass,
								loginObject.toString(),
								new DataResponseListener()
								{
									@Override
									public void getResponseData(String result)
									{
										try {
											JSONObject resultJsonObject = new JSONObject(result);
											Log.d("Result",result);
											if (resultJsonObject.getBoolean("IsSuccess"))
											{
												// On success the login continues with resultObj, the
												// original validation reply, not this response.
												executeCodeAfterServiceCall(resultObj);
											}
											else
												Toast.makeText(getActivity(),resultJsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
										}
										catch (JSONException e)
										{
											e.printStackTrace();
										}

									}
								});
						postTask.execute();
					}

					else
					{
						Toast toast=Toast.makeText(getActivity(), "No network avalible", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}

			}

			private JSONObject getJsonObjectPasswordChange(
					String oldPassword, String newPassword, String Email) {
				JSONObject objectToReturn = new JSONObject();
				try {
					objectToReturn.put(UserProfileConstants.UserName, Email);
					objectToReturn.put("Password", newPassword.toLowerCase());
					objectToReturn.put("ClientKEY",ApplicationClass.ClientKey.toLowerCase());
					objectToReturn.put("OldPassword", oldPassword.toLowerCase());
				} catch (Exception e) {
				}
				return objectToReturn;
			}

		});

		newPsswordEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				// Hides the mismatch label as soon as the new password equals the confirmation.
				if (s.toString().equals(newConfirmPsswordEditText.getText().toString()))
				{
					textPasswordNotMatch.setVisibility(View.GONE);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		oldPsswordEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				// Any non-empty text in the old-password field also hides the mismatch label.
				if (s.toString().length()>0)
					textPasswordNotMatch.setVisibility(View.GONE);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
	}
}
