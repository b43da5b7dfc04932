/*
 * Shows and edits one user's per-event sharing, chat and push-notification settings as a step of a
 * login wizard whose container activity supplies the profile JSON and title views. onCreateView
 * reads that profile and fills the share toggles through loadBottomSettingPannel. That method also
 * seeds the json request body, and onCreateView registers loginWizardInterface so that the
 * container's save call posts this body with AsynForUpdateProfileSettings. The chat and
 * notification toggles act at once rather than on save: each click opens a confirm dialog. For
 * chat, OK starts UpdatePubnubStatusAsyncTask, whose results return through handler to update the
 * local message-center table and restart PubnubService; for notifications, OK registers or
 * unregisters the device for push. Toggle views, ekey, loginUserKey and json are shared fields, so
 * onCreateView must run before any listener, callback or save touches them.
 */
package com.valdatix.loginwizard;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valdatix.matchmaking.PostResultHandeler;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.meetingcaddiedatabase.MeetingCaddiesSQLiteQueries;
import com.valdatix.messagecenter.PubnubService;
import com.valdatix.messagecenter.UpdatePubnubAsyncTaskResultHandler;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.ApplicationResource;
import com.valdatix.mti.EventClass;
import com.valdatix.mti.EventsDataParser;
import com.valdatix.mti.GetGroupsForNotificationAsyncTask;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;
import com.valdatix.signin.UserProfileConstants;
import com.urbanairship.UAirship;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ClientAuth;
import utils.MessageCenterSettingClass;
import utils.NetworkCheck;
import utils.SingletonOnlineAttendeeClass;
import utils.Theme;
import utils.UpdatePubnubStatusAsyncTask;

public class LoginWizardSettingFragment extends LoginWizardBaseFragament{
	
	/**
	 * Read from the fragment arguments; when true, onCreateView shows the container's title as
	 * "Settings" and relabels its next button "Finish".
	 */
	boolean fromLoginWizard=false;
	/**
	 * Both keys are filled in onCreateView, from stored registration preferences and from the
	 * application's current event, and every database query and task in this class passes them on.
	 */
	String loginUserKey="",ekey="";
	MessageCenterSettingClass obj_message=null;
	String chatStr="Chat";
	 /**
	  * True means the notification dialog offers to turn push on. onCreateView sets it when the
	  * push tags lack ekey, and each confirmed OK in the notification dialog flips it.
	  */
	 boolean notiFlag=false;
	 ApplicationResource AppRes=null;
	 /**
	  * Captured once in onCreateView. The chat and notification click handlers require both to be
	  * true and test these stored values, not a fresh network check.
	  */
	 boolean network_no_wifi;
	 boolean network_no_wifi_Available;
	 boolean displayChat=false;
	Button btnSaveSetting;
	Theme thm=null;
	ToggleButton togglebuttonDisplayInAttendeeListAtMyProfile,togglebuttonToOnOffNotiInMyProfile,
	togglebuttonToOnOffMessageCenterInMyProfile,togglebuttonToOnOffEmploymentInfoAtMyProfile;
	ToggleButton togglebuttonToOnOffShowPhoneAtMyProfile,togglebuttonShowEmailAtMyProfile,togglebuttonToOnOffShowAddressAtMyProfile;
	LinearLayout llSettingBottom;
	RelativeLayout rlOnOffMessageCenter;
	View myProfileSettingsView;
	JSONObject Profile=null;
	/**
	 * Request body for save. loadBottomSettingPannel fills its keys from the profile, and each
	 * share-toggle click overwrites its own key, so the body always reflects the toggles as last
	 * set.
	 */
	JSONObject json= new JSONObject();;
	/**
	 * Counts share-toggle clicks since the last onCreateView, which resets it to zero.
	 */
	int countChange	= 0 ;
	RelativeLayout rlOnOffNotification;
		
	@Override
	public void onDetach() {
		super.onDetach();
		// Undoes setMpsn(this) from onCreateView so the container stops holding a fragment that is
		// no longer attached.
		loginWizardContainerActivity.setMpsn(null);
		
	}


	/**
	 * Resyncs both switches from outside state: the chat switch from the stored message-center
	 * status (1 checks it, any other value unchecks it) and the notification switch from the
	 * caller's flag.
	 */
	public void onContextMenuAction(boolean status){
		
		MeetingCaddiesSQLiteQueries msh=new MeetingCaddiesSQLiteQueries();
		SQLiteDatabase db=DatabaseManager.getInstance().openDatabase();
		int statusFlag=msh.get_message_center_status(db, ekey,loginUserKey);
		DatabaseManager.getInstance().closeDatabase();
		if (statusFlag==1)
		{
			togglebuttonToOnOffMessageCenterInMyProfile.setChecked(true);
		} 
		else 
		{
			togglebuttonToOnOffMessageCenterInMyProfile.setChecked(false);
		}
		
		if (status) 
		{
			togglebuttonToOnOffNotiInMyProfile.setChecked(true);
		} 
		else 
		{
			togglebuttonToOnOffNotiInMyProfile.setChecked(false);
		}
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		countChange	= 0 ; 
		// Inflated without a parent; the returned view becomes the fragment's root and the source
		// for every findViewById below.
		myProfileSettingsView = inflater.inflate(R.layout.me_module_my_profile_setting, null);
		btnSaveSetting=(Button)myProfileSettingsView.findViewById(R.id.btnSaveSetting);
		// Saving goes through loginWizardInterface, registered at the end of this method, so the
		// layout's own save button stays hidden.
		btnSaveSetting.setVisibility(View.GONE);
		fromLoginWizard=getArguments().getBoolean("FromLoginWizard", false);
		displayChat = getArguments().getBoolean("displayChat");
		Profile=loginWizardContainerActivity.getProfile();
		// Lets the container call back into this fragment, for example through
		// onContextMenuAction, until onDetach clears it.
		loginWizardContainerActivity.setMpsn(this);
		obj_message=MessageCenterSettingClass.getMessageSetting(getActivity(),ekey);
		
		if (obj_message.getProfileOptOutLabel()!=null && obj_message.getProfileOptOutLabel().length()>0) 
		{
			chatStr=obj_message.getProfileOptOutLabel();
		}
		if (fromLoginWizard) {
			loginWizardContainerActivity.txtLoginWizardTitle.setVisibility(View.VISIBLE);
			loginWizardContainerActivity.btnNext.setText("Finish");
			loginWizardContainerActivity.txtLoginWizardTitle.setText("Settings");
		}
		
		// loginUserKey and ekey must be set before Theme, loadBottomSettingPannel and the database
		// reads below, all of which use them.
		loginUserKey=writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey);
		ekey=((ApplicationClass)getActivity().getApplication()).getCurrentEventKey();
		thm = Theme.getInstance(getActivity(), ekey);
		
		btnSaveSetting.setBackgroundColor(thm.getHeaderBackColor());
		
		AppRes = ApplicationResource.getInstance(getActivity().getApplicationContext());

		llSettingBottom = (LinearLayout) myProfileSettingsView.findViewById(R.id.llSettingBottom);
		llSettingBottom.setVisibility(View.VISIBLE);
		try {
			
		LinearLayout	llSetting	= (LinearLayout) myProfileSettingsView.findViewById(R.id.llSetting);
			// The settings block is shown only while writeRegistrationData reports the user is in
			// an event.
			if (writeRegistrationData.isInEvent(getActivity())) {
				llSetting.setVisibility(View.VISIBLE);
			} else {
				llSetting.setVisibility(View.GONE);
			}
		
		} catch (Exception e) {
		}
		try {
			
			// Any runtime exception from the panel setup, for example from a null Profile, stops
			// the rest of that setup but is swallowed here, so the chat and notification switches
			// are still wired.
			loadBottomSettingPannel();
		} catch (Exception e) {
		}
		
		rlOnOffNotification = (RelativeLayout) myProfileSettingsView.findViewById(R.id.rlOnOffNotification);
		rlOnOffMessageCenter = (RelativeLayout) myProfileSettingsView.findViewById(R.id.rlOnOffMessageCenter);
		
		
		togglebuttonToOnOffNotiInMyProfile=(ToggleButton)myProfileSettingsView.findViewById(R.id.togglebuttonToOnOffNotiInMyProfile);
		togglebuttonToOnOffMessageCenterInMyProfile=(ToggleButton)myProfileSettingsView.findViewById(R.id.togglebuttonToOnOffMessageCenterInMyProfile);
		
		
		// The chat switch starts from the locally stored message-center status: 1 means on,
		// anything else means off.
		MeetingCaddiesSQLiteQueries msh=new MeetingCaddiesSQLiteQueries();
		SQLiteDatabase db=DatabaseManager.getInstance().openDatabase();
		int statusFlag=msh.get_message_center_status(db, ekey,loginUserKey);
		DatabaseManager.getInstance().closeDatabase();

		if (statusFlag==1) 
		{
			togglebuttonToOnOffMessageCenterInMyProfile.setChecked(true);
		}
		else
		{
			togglebuttonToOnOffMessageCenterInMyProfile.setChecked(false);
		}
		


		TextView txtSeparator1 = (TextView) myProfileSettingsView.findViewById(R.id.txtSeparator1);

		
		// The chat row and its separator appear only when the displayChat argument is true.
		if (displayChat) {

			rlOnOffMessageCenter.setVisibility(View.VISIBLE);
			txtSeparator1.setVisibility(View.VISIBLE);
			
		} else {
			rlOnOffMessageCenter.setVisibility(View.GONE);
			txtSeparator1.setVisibility(View.GONE);
			
		}
		
		// Chat opt-in is sent to the server as soon as the user confirms; it does not wait for the
		// wizard's save.
		togglebuttonToOnOffMessageCenterInMyProfile.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final ToggleButton tb=(ToggleButton)v;
				// A ToggleButton flips its checked state before onClick runs, so isChecked is the
				// state the user is asking for, and each way of backing out restores !isChecked.
				final boolean isChecked=tb.isChecked();
				// Tests the flags stored at view creation; if they are not both true, the click is
				// undone and a no-network message is shown.
				if (network_no_wifi && network_no_wifi_Available) {
					final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					try {
						dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					dialog.setContentView(R.layout.dialog_box);
					dialog.setCancelable(true);
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface d) {
							// Dismissing by back or outside touch counts as a refusal and puts the
							// switch back.
							tb.setChecked(!isChecked);
						}
					});
					Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
					okButton.requestFocus();
					Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
					cancelButton.setText(R.string.chatSubscribeDialogCancelBtnLable);
					okButton.setTextColor(thm.getHeaderBackColor());
					cancelButton.setTextColor(thm.getHeaderBackColor());
					TextView title = (TextView) dialog.findViewById(R.id.title);
					TextView message = (TextView) dialog.findViewById(R.id.message);

					// The dialog wording follows the stored status rather than the switch: with a
					// status of 1 it asks to turn chat off, otherwise it asks to subscribe.
					MeetingCaddiesSQLiteQueries msh=new MeetingCaddiesSQLiteQueries();
					SQLiteDatabase db=DatabaseManager.getInstance().openDatabase();
					int statusFlag=msh.get_message_center_status(db, ekey,loginUserKey);
					DatabaseManager.getInstance().closeDatabase();
					if(statusFlag == 1){
						message.setText(R.string.chatUnsubscribeDialogMsgAtContextMenu);
						okButton.setText(R.string.chatSubscribeDialogTurnOffBtnLable);

					}else{
						message.setText(R.string.chatSubscribeDialogMsg);
						okButton.setText(R.string.chatSubscribeDialogOkBtnLable);
					}

					title.setText("Chat");
					okButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// OK sends status 1 when the user turned the switch on and 0 when they
							// turned it off. The result comes back through handler, which rewrites
							// the local status. If the network dropped since the click, the switch
							// is reverted instead.
							if (isChecked) 
							{
								if (NetworkCheck.checkNetworkConnection(getActivity())) 
								{
									UpdatePubnubStatusAsyncTask asyTak=new UpdatePubnubStatusAsyncTask(getActivity(), ekey,null, 1, handler);
									asyTak.execute();
								} 
								else 
								{
									tb.setChecked(false);
								}
							} 
							else 
							{
								if (NetworkCheck.checkNetworkConnection(getActivity())) 
								{
									try 
									{
										UpdatePubnubStatusAsyncTask asyTak=new UpdatePubnubStatusAsyncTask(getActivity(), ekey,null, 0, handler);
										asyTak.execute();
									} 
									catch (Exception e) {
									}
								} 
								else 
								{
									tb.setChecked(true);
								}
							}
							if (dialog != null)
								dialog.dismiss();
						}
					});
					// Cancel puts the switch back to its state before the click.
					cancelButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (isChecked) 
							{
								tb.setChecked(false);
							} 
							else 
							{
								tb.setChecked(true);
							}

							if (dialog != null)
								dialog.dismiss();
						}
					});
					// Showing a dialog for a finishing activity would fail, so it is skipped then.
					if (dialog != null && !getActivity().isFinishing())
						dialog.show();
				} else {
					showMessage(AppRes.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppRes.getValue("APP.NoNetworkMessage", "No network avalible"));
					if (isChecked) {
						tb.setChecked(false);
					} else {
						tb.setChecked(true);
					}
				}
			}
		});
		
		

		// Push is treated as on for this event when the push tags contain ekey. Example: tags
		// {"x", ekey} checks the switch and leaves notiFlag false; empty or null tags uncheck it
		// and set notiFlag.
		Set<String> tags=UAirship.shared().getPushManager().getTags();
		network_no_wifi = NetworkCheck.checkNetworkConnection(getActivity().getApplicationContext());
		network_no_wifi_Available = NetworkCheck.checkNetworkConnectionWithWifi(getActivity().getApplicationContext());
		// Without network the notification switch keeps its layout default and notiFlag is left
		// unchanged.
		if(network_no_wifi && network_no_wifi_Available){
			if (tags!=null && tags.size()>0 ) 
			{
				for (String string : tags) 
				{
					if (string.equals(ekey)) 
					{
						togglebuttonToOnOffNotiInMyProfile.setChecked(true);
					}
				}

				if (tags!=null) 
				{
					// Runs after the loop and makes the final decision: a missing ekey unchecks
					// the switch and marks notifications as off.
					if (!tags.contains(ekey)) 
					{
						togglebuttonToOnOffNotiInMyProfile.setChecked(false);
						notiFlag=true;
					}
				}
			}
			else
			{
				togglebuttonToOnOffNotiInMyProfile.setChecked(false);
				notiFlag=true;
			}
		}else{
			showMessage(AppRes.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppRes.getValue("APP.NoNetworkMessage", "No network avalible"));
		}


		// Turning push on or off also happens at once on confirmation, independent of the wizard's
		// save.
		togglebuttonToOnOffNotiInMyProfile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				final ToggleButton tb=(ToggleButton)v;
				final boolean isChecked=tb.isChecked();
				if (network_no_wifi && network_no_wifi_Available) {
					final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					try {
						dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					dialog.setContentView(R.layout.dialog_box);
					dialog.setCancelable(true);
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface d) {
							tb.setChecked(!isChecked);
						}
					});
					Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
					// notiFlag selects the On or Off resource keys for every dialog text; each key
					// falls back to the default shown when the resource is missing.
					okButton.setText(notiFlag? AppRes.getValue("APP.NotificationOnOKButtonLabel", "Yes"): AppRes.getValue("APP.NotificationOffOKButtonLabel", "Yes"));
					okButton.requestFocus();
					Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
					cancelButton.setText(notiFlag? AppRes.getValue("APP.NotificationOnCancelButtonLabel", "No"):AppRes.getValue("APP.NotificationOffCancelButtonLabel", "No"));
					okButton.setTextColor(thm.getHeaderBackColor());
					cancelButton.setTextColor(thm.getHeaderBackColor());
					TextView title = (TextView) dialog.findViewById(R.id.title);
					TextView message = (TextView) dialog.findViewById(R.id.message);
					title.setText(notiFlag?AppRes.getValue("APP.NotificationOnTitle", "Message"):AppRes.getValue("APP.NotificationOffTitle", "Message"));
					message.setText(notiFlag ? AppRes.getValue("APP.NotificationOnMessage", "Do you want to turn notifications on for this event?")
							:AppRes.getValue("APP.NotificationOffMessage", "Do you want to turn notifications off for this event?"));

					okButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							if (dialog != null)
								dialog.dismiss();

							// When notifications are off, a registered client loads notification
							// groups via GetGroupsForNotificationAsyncTask; otherwise the device
							// is registered directly. Either way notiFlag is then cleared so the
							// next dialog offers turning off.
							if(notiFlag){

								if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey))
								{

									GetGroupsForNotificationAsyncTask getGroupsAsync=new GetGroupsForNotificationAsyncTask(getActivity(), ekey, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey), true);
									getGroupsAsync.execute();
								}
								else
								{
									((ApplicationClass)getActivity().getApplicationContext()).registerDevice(getActivity(),ekey, null);
								}
								notiFlag=false;
							}
							else
							{
								((ApplicationClass)getActivity().getApplicationContext()).unRegisterDevice(getActivity(), ekey);
								notiFlag=true;
							}
						}
					});
					// Cancel restores the switch to its state before the click; notiFlag stays as
					// it was.
					cancelButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							if (dialog != null)
								dialog.dismiss();
							if (isChecked) {

								tb.setChecked(false);
							} else {
								tb.setChecked(true);
							}
						}
					});
					if (dialog != null && !getActivity().isFinishing())
						dialog.show();

				} else {
					showMessage(AppRes.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppRes.getValue("APP.NoNetworkMessage", "No network avalible"));
					if (isChecked) {
						tb.setChecked(false);
					} else {
						tb.setChecked(true);
					}
				}
			}
		});
		
		

		// Hands the container the save implementation that posts json.
		loginWizardContainerActivity.setLoginWizardInterface(loginWizardInterface);
		return myProfileSettingsView;
	}
	
	/**
	 * Callbacks from UpdatePubnubStatusAsyncTask. Both reach into getActivity(); the opt-in
	 * callback returns early if the fragment is no longer attached when the task finishes.
	 */
	UpdatePubnubAsyncTaskResultHandler handler=new UpdatePubnubAsyncTaskResultHandler() 
	{
		// Shows the server's message, then rereads the stored message-center status to check or
		// uncheck the chat switch; any exception, for example from a released view, is ignored.
		@Override
		public void onResultHandler(String result)
		{
			Toast to=new Toast(getActivity());
			Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
			try
			{
				MeetingCaddiesSQLiteQueries msh=new MeetingCaddiesSQLiteQueries();
				SQLiteDatabase db=DatabaseManager.getInstance().openDatabase();
				int statusFlag=msh.get_message_center_status(db, ekey,loginUserKey);
				DatabaseManager.getInstance().closeDatabase();
				if (statusFlag==1) 
				{
					togglebuttonToOnOffMessageCenterInMyProfile.setChecked(true);
				} 
				else 
				{
					togglebuttonToOnOffMessageCenterInMyProfile.setChecked(false);
				}
				
			} 
			catch (Exception e) 
			{
			}
		}
		

		@Override
		public void onResultHandler(int optInStatus) 
		{
			if (getActivity()==null)
				return;
			EventClass EC=((ApplicationClass)getActivity().getApplication()).getEc();
			// The event's opt_in is set to "1" or "0" and re-parsed via EventsDataParser; any
			// other status skips that step but is still written to the table below.
			if (optInStatus==1) 
			{
				EC.setOpt_in("1");
				EventsDataParser  edp=new EventsDataParser(getActivity());
				edp.parseEvent(EC);
			}
			else if (optInStatus==0) 
			{
				EC.setOpt_in("0");
				EventsDataParser  edp=new EventsDataParser(getActivity());
				edp.parseEvent(EC);
			}
			
			
			MeetingCaddiesSQLiteQueries msh=new MeetingCaddiesSQLiteQueries();
			SQLiteDatabase db=DatabaseManager.getInstance().openDatabase();
			// Deletes an existing row for this event and user before inserting, so the new status
			// replaces the old one rather than adding a second row.
			if (msh.isRecordAvailableForEventAndUserAtMessageCenter(db, getActivity(), ekey, loginUserKey)) 
			{
				msh.delete_message_center_status(db, getActivity(), ekey,loginUserKey);
				
				msh.insert_message_center_status(db, getActivity(), optInStatus, ekey, loginUserKey);  
			} 
			else 
			{
				msh.insert_message_center_status(db, getActivity(), optInStatus, ekey, loginUserKey);  
			}
			DatabaseManager.getInstance().closeDatabase();   
			// restart the chat service so it picks up the new opt-in status
			Intent serviceIntent=new Intent(getActivity(), PubnubService.class);  
			getActivity().stopService(serviceIntent);
			getActivity().startService(serviceIntent);
		}
	};
	
	LoginWizardInterface loginWizardInterface= new LoginWizardInterface() {

		@Override
		public void save(final LoginWizardTaskCompleteHandler listener, final boolean isBackPress) {
			boolean network_no_wifi = NetworkCheck.checkNetworkConnection(getActivity());
			boolean network_no_wifi_Available = NetworkCheck.checkNetworkConnectionWithWifi(getActivity());

			// Unlike the switch handlers, this makes a fresh check and needs only one of the two
			// checks to pass.
			if (network_no_wifi || network_no_wifi_Available) {
				AsynForUpdateProfileSettings task = new AsynForUpdateProfileSettings(getActivity(), new ProgressDialog(getActivity()	,ProgressDialog.THEME_HOLO_LIGHT), new PostResultHandeler() {
					
					@Override
					public void handleResult(boolean result) {
						listener.taskComplete(result,isBackPress);
					}

					@Override
					public void handleResult(String result) {
					}
				});
			  task.execute(json);

			} else {
				// With no network the listener is never called, so the container gets no
				// completion for this save.
				showMessage(AppRes.getValue("APP.NoNetworkMessage", "No network avalible"));				
			}
		}
	};
	/**
	 * Reads column 0 of every row in the Event table and compares it with eKey ignoring case, for
	 * example "ABC" matches a stored "abc". Any exception, including a null eKey, yields false.
	 */
	private boolean isEventDownloaded(String eKey) {
		ArrayList<String> EventkeyList = new ArrayList<String>();

		boolean flag = false;
		try
		{
			EventkeyList.clear();
			Cursor c = DatabaseManager.getInstance().openDatabase().query("Event", null, null,null, null, null, null);
			c.moveToFirst();
			for (int index = 0; index < c.getCount(); index++) {
				EventkeyList.add(c.getString(0).toLowerCase());
				c.moveToNext();
			}
			c.close();
			DatabaseManager.getInstance().closeDatabase();

			flag = EventkeyList.contains(eKey.toLowerCase());	
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return flag;
	}
	/**
	 * Fills the share switches and json from Profile. Every key is set even if the user never
	 * touches a switch, so save always sends the full set. Each flag has its own try block, so a
	 * missing profile key leaves only that switch at its default and that key absent from json.
	 */
	public void loadBottomSettingPannel()
	{
		try
		{
			// EventKey is added only when nullCheck accepts the application's current event key;
			// ClientKEY and UserProfileKEY are always added.
			if (NetworkCheck.nullCheck(ApplicationClass.getInstance().getCurrentEventKey())) 
			{
				json.put(UserProfileConstants.EventKey, ekey);
			}
			json.put(UserProfileConstants.ClientKEY, ApplicationClass.ClientKey.toLowerCase());
			json.put(UserProfileConstants.UserProfileKEY,writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));

		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}

					
		togglebuttonDisplayInAttendeeListAtMyProfile=(ToggleButton)myProfileSettingsView.findViewById(R.id.togglebuttonDisplayInAttendeeListAtMyProfile);
		togglebuttonToOnOffEmploymentInfoAtMyProfile=(ToggleButton)myProfileSettingsView.findViewById(R.id.togglebuttonToOnOffEmploymentInfoAtMyProfile);
		togglebuttonToOnOffShowPhoneAtMyProfile=(ToggleButton)myProfileSettingsView.findViewById(R.id.togglebuttonToOnOffShowPhoneAtMyProfile);
		togglebuttonShowEmailAtMyProfile=(ToggleButton)myProfileSettingsView.findViewById(R.id.togglebuttonShowEmailAtMyProfile);
		togglebuttonToOnOffShowAddressAtMyProfile=(ToggleButton)myProfileSettingsView.findViewById(R.id.togglebuttonToOnOffShowAddressAtMyProfile);
		
		try
		{
			// Uses the first entry whose EventKey equals ekey ignoring case. With no match the
			// user is not an attendee, the attendee-list row is hidden and the flag is sent as
			// false.
			JSONArray eventUserProfileArray=Profile.getJSONArray("EventUserProfiles");
			boolean displayInAttendee=false;
			boolean isAttendeeOfEvent =false;
			for (int i = 0; i < eventUserProfileArray.length(); i++)
			{
				
				JSONObject jObj=eventUserProfileArray.getJSONObject(i);
				if (ekey.equalsIgnoreCase(jObj.getString("EventKey")))
				{
					isAttendeeOfEvent = true;
					displayInAttendee=jObj.getBoolean("DisplayInAttendeeList");
					break;
				}
			}
			try {
				TextView txtSeparator21 =(TextView)myProfileSettingsView.findViewById(R.id.txtSeparator21);
				RelativeLayout rlDisplayInAttendeeList 	= (RelativeLayout)myProfileSettingsView.findViewById(R.id.rlDisplayInAttendeeList);
				// The attendee-list row is shown only when the user is in an event and the profile
				// lists this event.
				if (writeRegistrationData.isInEvent(getActivity())) 
				{
					if (isAttendeeOfEvent)
					{
						rlDisplayInAttendeeList.setVisibility(View.VISIBLE);
						txtSeparator21.setVisibility(View.VISIBLE);
					} 
					else 
					{
						rlDisplayInAttendeeList.setVisibility(View.GONE);
						txtSeparator21.setVisibility(View.GONE);
					}
				}
				else 
				{
					rlDisplayInAttendeeList.setVisibility(View.GONE);
					txtSeparator21.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
			if (displayInAttendee) {
				togglebuttonDisplayInAttendeeListAtMyProfile.setChecked(true);
				json.put(UserProfileConstants.DisplayInAttendeeList, true);
			} else {
				togglebuttonDisplayInAttendeeListAtMyProfile.setChecked(false);
				json.put(UserProfileConstants.DisplayInAttendeeList, false);

			}
		}
		catch (JSONException e1) 
		{
			e1.printStackTrace();
		}
		
		try {
			
			// Values above zero count as shared. Turning employer info on also writes
			// ShareDisplayPhone 0, but the phone block below runs next and replaces it. Example:
			// employer 1 and phone 1 leave phone at 1 in json.
			int value = Profile.getInt(UserProfileConstants.ShareDisplayEmployerInfo);
			if(value > 0){
				
				togglebuttonToOnOffEmploymentInfoAtMyProfile.setChecked(true);
				json.put(UserProfileConstants.ShareDisplayEmployerInfo, 1);
				json.put(UserProfileConstants.ShareDisplayPhone, 0);
			}else{
				togglebuttonToOnOffEmploymentInfoAtMyProfile.setChecked(false);
				json.put(UserProfileConstants.ShareDisplayEmployerInfo, 0);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			
			int value = Profile.getInt(UserProfileConstants.ShareDisplayPhone);
			if(value > 0){
				
				togglebuttonToOnOffShowPhoneAtMyProfile.setChecked(true);
				json.put(UserProfileConstants.ShareDisplayPhone, 1);
			}else{
				togglebuttonToOnOffShowPhoneAtMyProfile.setChecked(false);
				json.put(UserProfileConstants.ShareDisplayPhone, 0);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			
			int value = Profile.getInt(UserProfileConstants.ShareDisplayEmail);
			if(value > 0){
				
				togglebuttonShowEmailAtMyProfile.setChecked(true);
				json.put(UserProfileConstants.ShareDisplayEmail, 1);
			}else{
				togglebuttonShowEmailAtMyProfile.setChecked(false);
				json.put(UserProfileConstants.ShareDisplayEmail, 0);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			
			int value = Profile.getInt(UserProfileConstants.ShareDisplayAddress);
			if(value > 0){
				togglebuttonToOnOffShowAddressAtMyProfile.setChecked(true);
				json.put(UserProfileConstants.ShareDisplayAddress, 1);
			}else{
				togglebuttonToOnOffShowAddressAtMyProfile.setChecked(false);
				json.put(UserProfileConstants.ShareDisplayAddress, 0);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
						
		// These listeners change only json and countChange. Nothing reaches the server until the
		// wizard calls save.
		togglebuttonDisplayInAttendeeListAtMyProfile.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final ToggleButton tb=(ToggleButton)v;
				final boolean isChecked=tb.isChecked();
				
				try {
					countChange++;
					if (isChecked) {
						json.put(UserProfileConstants.DisplayInAttendeeList, true);
					} else {
						json.put(UserProfileConstants.DisplayInAttendeeList, false);	
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
				}
		});
		
		
		togglebuttonToOnOffShowPhoneAtMyProfile.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			final ToggleButton tb=(ToggleButton)v;
			final boolean isChecked=tb.isChecked();
			
			try {
				countChange++;
				if(isChecked){
					json.put(UserProfileConstants.ShareDisplayPhone,1);
				}else{
					json.put(UserProfileConstants.ShareDisplayPhone,0);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
	});
		
		
		togglebuttonToOnOffEmploymentInfoAtMyProfile.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final ToggleButton tb=(ToggleButton)v;
				final boolean isChecked=tb.isChecked();
				
				try {
					countChange++;
					if(isChecked){
						json.put(UserProfileConstants.ShareDisplayEmployerInfo,1);
					}else{
						json.put(UserProfileConstants.ShareDisplayEmployerInfo,0);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		
		togglebuttonShowEmailAtMyProfile.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final ToggleButton tb=(ToggleButton)v;
				final boolean isChecked=tb.isChecked();
				
				try {
					countChange++;
					if(isChecked){
						json.put(UserProfileConstants.ShareDisplayEmail,1);
					}
					else{
						json.put(UserProfileConstants.ShareDisplayEmail,0);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		 togglebuttonToOnOffShowAddressAtMyProfile.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final ToggleButton tb=(ToggleButton)v;
				final boolean isChecked=tb.isChecked();
				
				try {
					countChange++;
					if(isChecked){
						json.put(UserProfileConstants.ShareDisplayAddress,1);
					}
					else{
						json.put(UserProfileConstants.ShareDisplayAddress,0);

					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	

/**
 * Posts the settings JSON to ApplicationClass.updateProfileSettings. The caller's ProgressDialog
 * is shown while it runs, and the server's IsSuccess value is passed to the listener.
 */
class AsynForUpdateProfileSettings extends AsyncTask<JSONObject, Integer, String> {
	Context context = null;
	ProgressDialog pd = null;
	JSONObject ValueJson = null;
	String user = "";
	PostResultHandeler listener = null;

	public AsynForUpdateProfileSettings(Context context, ProgressDialog pd, PostResultHandeler listener) {
		this.context = context;
		this.pd = pd;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Not cancellable, so the dialog stays up until onPostExecute dismisses it.
		pd.setCancelable(false);
		pd.setMessage("Saving");
		pd.show();
	}

	@Override
	protected String doInBackground(JSONObject... params) {
		String s = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(ApplicationClass.updateProfileSettings);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setChunkedStreamingMode(0);
			conn.setRequestProperty("Content-Type", "application/json");
			// The length is computed from the body text, which is then written as UTF-8.
			conn.setRequestProperty("Content-Length", "" + Integer.toString(params[0].toString().getBytes().length));
			conn.setRequestProperty("Content-Language", "en-US");
			conn.setUseCaches(false);
			conn.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
			conn.connect();
			DataOutputStream wr = new DataOutputStream(conn.getOutputStream());

			wr.write(params[0].toString().getBytes("UTF-8"));
			wr.flush();
			wr.close();
			StringBuilder sb = new StringBuilder();
			int status = conn.getResponseCode();
			// Only 200 and 201 read the body. Any other status leaves the text empty, which fails
			// to parse and reports false.
			switch (status) {
			case 200:
			case 201:
				BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String line;
				while ((line = br.readLine()) != null) {
					// Lines are joined with '\r'; the JSON parser treats it as whitespace between
					// tokens.
					sb.append(line).append('\r');
				}
				break;
			}
			s = sb.toString();
		} catch (Exception e) {
			// On any exception s stays null, which onPostExecute reports as false.
			e.printStackTrace();
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		return s;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (context != null && pd != null)
			pd.dismiss();
		// The listener gets true only when the body parses and IsSuccess is true. A null result,
		// an empty result or a body that cannot be parsed reports false to the listener.
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result.toString());
				boolean isSuccess = jsonObject.getBoolean("IsSuccess");
				if (isSuccess) {

					listener.handleResult(true);
				} else {
					listener.handleResult(false);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				listener.handleResult(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			listener.handleResult(false);
		}
	}
}

/**
 * Downloads the user's profile for the client and, for an authorised user, replaces Profile with
 * the first returned profile and rebuilds the share panel.
 */
public class JsonSettingsAndProfileDownloadTask extends AsyncTask<String, Void, String> {

	ProgressDialog pd = null;

	/**
	 * The constructor stores only from, so Type keeps this value and doInBackground always takes
	 * the profile branch.
	 */
	String Type = "EditModeProfile";
	String from = null;

	public JsonSettingsAndProfileDownloadTask(final String type, String from) {

		this.from = from;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Built here and dismissed in onPostExecute only if it is showing.
		pd = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
		pd.setCancelable(true);
		pd.setMessage("Please wait...");
	}

	@Override
	protected String doInBackground(String... params) {

		String jsonRespStringResult = null;
		if (Type.equals("EditModeProfile")) {
			HttpURLConnection c = null;
			BufferedReader br = null;
			try {
				// The client key is lower-cased and the profile key comes from the stored
				// registration preferences.
				String httpUrl = ApplicationClass.EventsUrl + "Event/UserProfile?" + "ClientKey=" + ApplicationClass.ClientKey.toLowerCase() + "&UserProfileKEY="
						+ writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey);
				URL u = new URL(httpUrl);
				c = (HttpURLConnection) u.openConnection();
				c.setRequestMethod("GET");
				c.setRequestProperty("Content-length", "0");
				c.setUseCaches(false);
				c.setAllowUserInteraction(false);
				c.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
				c.connect();
				StringBuilder sb = new StringBuilder();
				int status = c.getResponseCode();
				switch (status) {
				case 200:
				case 201:
					br = new BufferedReader(new InputStreamReader(c.getInputStream()));
					String line;
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					break;
				}
				// A status other than 200 or 201 yields an empty string; an exception leaves the
				// result null.
				jsonRespStringResult = sb.toString();
			} catch (Exception e) {
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (Exception e) {
					}
				}
				if (c != null)
					c.disconnect();
			}
		}

		return jsonRespStringResult;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (pd.isShowing()) {
			pd.dismiss();
		}
		// Results that nullCheck rejects lead to the timeout message rather than a profile reload.
		if (NetworkCheck.nullCheck(result)) {
			if (Type.equals("EditModeProfile")) {
				ClientAuth client = null;
				try {
					client = writeRegistrationData.getClientAuthObject(getActivity(), ApplicationClass.ClientKey);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// only reload the profile for a registered or authenticated user
					if(client!=null || writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey) 
							|| ((ApplicationClass)UAirship.getApplicationContext()).isAuthenticatedWithSession(ApplicationClass.ClientKey)){
					
					// The response must contain a Profiles array with at least one entry and a
					// Settings object. If either is missing, the exception is swallowed and the
					// panel is not rebuilt.
					JSONObject MemberJsonObject = new JSONObject(result);
					JSONArray MemberJsonArray = MemberJsonObject.getJSONArray("Profiles");
					Profile = MemberJsonArray.getJSONObject(0);
					JSONObject SettingsJsonObject = MemberJsonObject.getJSONObject("Settings");
					// Reapplies the new profile to the switches and rewrites json's keys from it.
					loadBottomSettingPannel();
					}
		
				} catch (Exception e) {
				}
			}
		} else {
			showMessage(AppRes.getValue("APP.ConnectionTimeOutTitle", "Alert") + "\n" + AppRes.getValue("APP.ConnectionTimeOutMessage", "Connection timeout. Please try again."));
		}
	}

	/**
	 * Builds a white rectangle with a grey stroke 2 pixels wide; both gradient colours are the
	 * same, so the fill is solid. Returns null if building fails.
	 */
	public GradientDrawable getGradientStaticColorWithRound() {
		GradientDrawable drawable = null;
		try {
			drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF") });
			drawable.setShape(GradientDrawable.RECTANGLE);
			drawable.setStroke(2, Color.parseColor("#666666"));
		} catch (Exception e) {
			drawable = null;
		}
		return drawable;
	}
}
/**
 * True only when attendeeKey is a key in the online-attendee map for ekey; any exception, such as
 * a missing map, gives false.
 */
public boolean isAttendee(String attendeeKey)
{
	boolean flag=false;
	try 
	{
		SingletonOnlineAttendeeClass obj=SingletonOnlineAttendeeClass.get_Objects(getActivity(), ekey);
		Map<?, ?> value=obj.getValue();
		Set<?> set=value.keySet();
		if (set.contains(attendeeKey)) 
		{
			flag=true;
		}
	} 
	catch (Exception e) 
	{
	}
	return flag;
}
/**
 * Shows a single-button alert telling the user they are not a registered attendee; the cancel
 * button is hidden and OK just dismisses it.
 */
private void showNoAttendeeDialog()
{
	final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	try
	{
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
	dialog.setContentView(R.layout.dialog_box);
	dialog.setCancelable(true);
	Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
	okButton.setText("OK");
	okButton.requestFocus();
	Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
	cancelButton.setVisibility(View.GONE);
	TextView title = (TextView) dialog.findViewById(R.id.title);
	TextView message = (TextView) dialog.findViewById(R.id.message);
	title.setVisibility(View.VISIBLE);
	title.setText("Alert");
	message.setText("You are not registered attendee for this event" + "\n" + "Please contact Event Planner." + "\n");
	okButton.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) 
		{
			dialog.dismiss();
		}
	});
	dialog.show();
}
}
