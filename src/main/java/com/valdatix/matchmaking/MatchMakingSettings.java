/*
 * Shows a settings step in the match-making flow with two switches for the current event: chat
 * (message center) opt-in and push notifications. The chat switch is set from a status row in the
 * local SQLite database, and the notification switch is checked only when the event key is among
 * the Urban Airship push tags. Tapping either switch opens a confirm dialog. Confirming starts an
 * async update, and Cancel or dismissing the dialog flips the switch back. For chat, the result
 * comes back through `handler`, which records it on the event object and in the database, then
 * restarts the Pubnub service.
 */
package com.valdatix.matchmaking;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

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
import com.urbanairship.UAirship;

import java.util.Iterator;
import java.util.Set;

import utils.MenuNameValueSingleton;
import utils.MessageCenterSettingClass;
import utils.NetworkCheck;
import utils.SingletonOnlineAttendeeClass;
import utils.Theme;
import utils.UpdatePubnubStatusAsyncTask;

public class MatchMakingSettings extends MatchMakingBaseFragment{

	View myProfileSettingsView;
	RelativeLayout rlOnOffNotification, rlOnOffMessageCenter;
	ToggleButton togglebuttonToOnOffNotiInMyProfile,togglebuttonToOnOffMessageCenterInMyProfile;
	/**
	 * Both keys are filled in `onCreateView` and used by every database query and by `handler`, so
	 * they must be set before any switch is tapped.
	 */
	String loginUserKey = "", ekey = "";
	MessageCenterSettingClass obj_message=null;
	String chatStr="Chat";
	/**
	 * True means notifications are currently off for this event, so the next confirm turns them
	 * on. It is set while building the view and flipped each time the notification dialog is
	 * confirmed.
	 */
	boolean notiFlag=false;
	ApplicationResource AppRes=null;
	MenuNameValueSingleton menuobject=null;
	/**
	 * Controls whether the chat row is visible. It stays false if the menu lookup throws.
	 */
	boolean displayChat=false;
	public MatchMakingContainerActivity matchMakingContainerActivity;
	TextView txt_Msg=null;
	/**
	 * Computed once in `onCreateView`. Both must be true for either switch to open its dialog.
	 */
	boolean network_no_wifi,network_no_wifi_Available;
	Theme thm = null;
	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Re-syncs both switches without touching listeners. The chat switch follows the stored
	 * status, and the notification switch follows the caller's `status`. The database is opened
	 * only for the one query and closed right after.
	 */
	public void onContextMenuAction(boolean status){


		MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		int statusFlag = msh.get_message_center_status(db,	ekey, loginUserKey);
		DatabaseManager.getInstance().closeDatabase();
		// Only a stored status of 1 means subscribed. Any other value, such as 0, leaves the chat
		// switch unchecked.
		if(statusFlag == 1)
		{
			togglebuttonToOnOffMessageCenterInMyProfile.setChecked(true);
		}
		else{
			togglebuttonToOnOffMessageCenterInMyProfile.setChecked(false);
		}
		if(status){
			togglebuttonToOnOffNotiInMyProfile.setChecked(true);
		}
		else{
			togglebuttonToOnOffNotiInMyProfile.setChecked(false);
		}

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Assumes the host activity is a `MatchMakingContainerActivity`. Any other host fails this
		// cast.
		matchMakingContainerActivity=(MatchMakingContainerActivity) getActivity();
		myProfileSettingsView = inflater.inflate(R.layout.match_making_settings, null);
		// The event key is read first because the theme, menu and message settings lookups below
		// are all keyed by it.
		ekey = ((ApplicationClass)getActivity().getApplication()).getCurrentEventKey();
		thm=Theme.getInstance(getActivity(),ekey);
		matchMakingContainerActivity.btnNext.setText("Next");
		menuobject=MenuNameValueSingleton.getMenu_instance(getActivity(),ekey);
		try{
			displayChat=menuobject.isMenuAvailable("MessageCenter");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		txt_Msg=(TextView)myProfileSettingsView.findViewById(R.id.txt_Msg);
		// The intro text comes from the container's match-making settings description.
		txt_Msg.setText(matchMakingContainerActivity.matchMakingSettings.getSettings().getSettingDescription());

		
		obj_message = MessageCenterSettingClass.getMessageSetting(getActivity(),ekey);	
		// The opt-out label replaces the default "Chat" only when it is non-null and non-empty.
		if(obj_message.getProfileOptOutLabel()!=null && obj_message.getProfileOptOutLabel().length()>0)
			chatStr=obj_message.getProfileOptOutLabel();
		// The member profile key identifies this user in the message-center status rows.
		loginUserKey = writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey);
		AppRes = ApplicationResource.getInstance(getActivity().getApplicationContext());
		rlOnOffNotification = (RelativeLayout) myProfileSettingsView.findViewById(R.id.rlOnOffNotification);
		rlOnOffMessageCenter = (RelativeLayout) myProfileSettingsView.findViewById(R.id.rlOnOffMessageCenter);
		togglebuttonToOnOffNotiInMyProfile = (ToggleButton) myProfileSettingsView
				.findViewById(R.id.togglebuttonToOnOffNotiInMyProfile);
		togglebuttonToOnOffMessageCenterInMyProfile = (ToggleButton) myProfileSettingsView
				.findViewById(R.id.togglebuttonToOnOffMessageCenterInMyProfile);

		MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		int statusFlag = msh.get_message_center_status(db,	ekey, loginUserKey);
		DatabaseManager.getInstance().closeDatabase();
		if(statusFlag == 1)
		{
			togglebuttonToOnOffMessageCenterInMyProfile.setChecked(true);
		}
		else{
			togglebuttonToOnOffMessageCenterInMyProfile.setChecked(false);
		}

		TextView txtSeparator1 = (TextView) myProfileSettingsView.findViewById(R.id.txtSeparator1);
		// The chat row and its separator are shown or hidden together.
		if (displayChat){
			rlOnOffMessageCenter.setVisibility(View.VISIBLE);
			txtSeparator1.setVisibility(View.VISIBLE);

		} else{
			rlOnOffMessageCenter.setVisibility(View.GONE);
			txtSeparator1.setVisibility(View.GONE);

		}
		
		togglebuttonToOnOffMessageCenterInMyProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// By the time `onClick` runs, the ToggleButton has already flipped itself. So
				// `isChecked` is the new state the user asked for, and every revert path sets it
				// back to `!isChecked`.
				final ToggleButton tb = (ToggleButton) v;
				final boolean isChecked=tb.isChecked();

				// Uses the network flags captured when the view was built. If they are false, a
				// no-network message is shown and the switch is reverted instead of opening a
				// dialog.
				if(network_no_wifi && network_no_wifi_Available){
				final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				try{
					dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				}
				catch(Exception e){
					e.printStackTrace();
				}
				dialog.setContentView(R.layout.dialog_box);
				dialog.setCancelable(true);
				// Dismissing the dialog with back or an outside tap reverts the switch, the same
				// as the Cancel button.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						tb.setChecked(!isChecked);
					}
				});

				Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
				okButton.requestFocus();
				Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
				cancelButton.setText(R.string.chatSubscribeDialogCancelBtnLable);
				okButton.setTextColor(thm.getHeaderBackColor());
				cancelButton.setTextColor(thm.getHeaderBackColor());
				TextView title = (TextView) dialog
						.findViewById(R.id.title);
				title.setText("Chat");
				TextView message = (TextView) dialog.findViewById(R.id.message);



				// The status is re-read at click time to choose the dialog wording. Status 1 gets
				// the turn-off text and button, and any other value gets the subscribe text.
				MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
				SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
				int statusFlag = msh.get_message_center_status(db,	ekey, loginUserKey);
				DatabaseManager.getInstance().closeDatabase();

				if(statusFlag == 1)
				{
					message.setText(R.string.chatUnsubscribeDialogMsgAtContextMenu);
					okButton.setText(R.string.chatSubscribeDialogTurnOffBtnLable);
				}else{
					message.setText(R.string.chatSubscribeDialogMsg);
					okButton.setText(R.string.chatSubscribeDialogOkBtnLable);
				}

				okButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Checked means subscribe, so the task is sent 1; unchecked sends 0. The
						// network is checked again here, and without it the switch is put back
						// without starting a task.
						if (isChecked) {
							if (NetworkCheck.checkNetworkConnection(getActivity())) {

								// 1 = subscribe
								UpdatePubnubStatusAsyncTask obj = new UpdatePubnubStatusAsyncTask(
										getActivity(), ekey, null,
										1, handler);
								obj.execute();

							}else{
								tb.setChecked(false);
							}

						} else {
							if (NetworkCheck.checkNetworkConnection(getActivity())) {

								try{
									// 0 = unsubscribe
									UpdatePubnubStatusAsyncTask obj = new UpdatePubnubStatusAsyncTask(
											getActivity(), ekey, null,
											0,
											handler);
									obj.execute();
								}catch(Exception exception ) {}

							}else{
								tb.setChecked(true);
							}
						}

						// The dialog closes whether or not a task was started.
						if (dialog != null) {
							dialog.dismiss();
						}


					}
				});

				cancelButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (isChecked) {
							tb.setChecked(false);
						}else{
							tb.setChecked(true);
						}

						if (dialog != null) {
							dialog.dismiss();

						}



					}
				});

				// The dialog is not shown once the activity is finishing, since showing a dialog
				// on a finishing activity can fail.
				if ((dialog != null) && !getActivity().isFinishing()) {
					dialog.show();

				}
				}
				else{
					showMessage(AppRes.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppRes.getValue("APP.NoNetworkMessage", "No network avalible"));

					if (isChecked) {
						tb.setChecked(false);
					}else{
						tb.setChecked(true);
					}
				}

		
			}
		});





		/* ///////////////////////////////// push Notification On off////////////////////////////////////** */

		Set<String> tags = UAirship.shared().getPushManager().getTags();
		// Both checks run once here and are reused by both click listeners for as long as this
		// view lives.
		network_no_wifi=NetworkCheck.checkNetworkConnection(getActivity().getApplicationContext());
		network_no_wifi_Available=NetworkCheck.checkNetworkConnectionWithWifi(getActivity().getApplicationContext());
		// Example with network available: tags {"A","B"} and ekey "B" leave the switch checked and
		// `notiFlag` false. With ekey "C", or with null or empty tags, the switch is unchecked and
		// `notiFlag` becomes true. Without network, the switch keeps its layout default and
		// `notiFlag` stays false.
		if(network_no_wifi && network_no_wifi_Available){
			if (tags != null && tags.size() > 0) {

				for (Iterator<String> it = tags.iterator(); it.hasNext();) {
					String tag = it.next();
					if (tag.equals(ekey)) {
						togglebuttonToOnOffNotiInMyProfile.setChecked(true);

					}
				}
				if(tags != null && !tags.contains(ekey))
				{
					togglebuttonToOnOffNotiInMyProfile.setChecked(false);
					notiFlag=true;
				}

			}
			else{

				togglebuttonToOnOffNotiInMyProfile.setChecked(false);
				notiFlag=true;
			}
		}
		else{
			showMessage(AppRes.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppRes.getValue("APP.NoNetworkMessage", "No network avalible"));
		}

		togglebuttonToOnOffNotiInMyProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final ToggleButton tbNotiOnOff = (ToggleButton) v;
				final boolean isChecked=tbNotiOnOff.isChecked();

				if(network_no_wifi && network_no_wifi_Available){
					final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);

					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					try{
						dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					}
					catch(Exception e){
						e.printStackTrace();
					}
					dialog.setContentView(R.layout.dialog_box);
					dialog.setCancelable(true);
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface d) {
							tbNotiOnOff.setChecked(!isChecked);
						}
					});

					Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
					// Button labels, title and message are all chosen by `notiFlag`, giving
					// turn-on wording when notifications are off. Each resource key is paired with
					// default text.
					okButton.setText(notiFlag?AppRes.getValue("APP.NotificationOnOKButtonLabel", "Yes"):AppRes.getValue("APP.NotificationOffOKButtonLabel", "Yes"));
					okButton.requestFocus();
					Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
					cancelButton.setText(notiFlag?AppRes.getValue("APP.NotificationOnCancelButtonLabel", "No"):AppRes.getValue("APP.NotificationOffCancelButtonLabel", "No"));
					okButton.setTextColor(thm.getHeaderBackColor());
					cancelButton.setTextColor(thm.getHeaderBackColor());
					TextView title = (TextView) dialog
							.findViewById(R.id.title);
					TextView message = (TextView) dialog
							.findViewById(R.id.message);
					title.setText(notiFlag?AppRes.getValue("APP.NotificationOnTitle", "Message"):AppRes.getValue("APP.NotificationOffTitle", "Message"));
					message.setText(notiFlag?AppRes.getValue("APP.NotificationOnMessage", "Do you want to turn notifications on for this event?"):AppRes.getValue("APP.NotificationOffMessage", "Do you want to turn notifications off for this event?"));

					okButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// The dialog closes before the work starts, so a slow call does not
							// keep it on screen.
							if (dialog != null) {
								dialog.dismiss();
							}

							// Turning on fetches notification groups for the member when the
							// client is registered, and otherwise registers the device for the
							// event. Turning off unregisters the device. Either way the switch
							// keeps the state the user flipped it to, and only `notiFlag` is
							// toggled.
							if(notiFlag)
							{
								if (writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)) {
									GetGroupsForNotificationAsyncTask getGroupsAsync =new GetGroupsForNotificationAsyncTask(getActivity(), ekey,writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey),true);
									getGroupsAsync.execute();
								}
								else{
									((ApplicationClass) getActivity().getApplicationContext()).registerDevice(	getActivity(), ekey,null);

								}

								notiFlag=false;
							}
							else{

								((ApplicationClass) getActivity().getApplicationContext()).unRegisterDevice(getActivity(), ekey);
								notiFlag=true;
							}

						}
					});

					cancelButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {



							if (dialog != null) {
								dialog.dismiss();

							}	


							// Cancel puts the switch back to its state before the tap.
							if (isChecked) {
								tbNotiOnOff.setChecked(false);
							}else{
								tbNotiOnOff.setChecked(true);
							}



						}
					});

					if ((dialog != null) && !getActivity().isFinishing()) {
						dialog.show();

					}
				}

				else{
					showMessage(AppRes.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppRes.getValue("APP.NoNetworkMessage", "No network avalible"));

					if (isChecked) {
						tbNotiOnOff.setChecked(false);
					}else{
						tbNotiOnOff.setChecked(true);
					}
				}



			}
		});

		// Hands the container this fragment's step actions, so its step navigation calls `save`
		// below.
		matchMakingContainerActivity.setStepIndicatorActionInterface(stepIndicatorActionInterface);
		return myProfileSettingsView;
	}

	//when update pubnub status
	UpdatePubnubAsyncTaskResultHandler handler = new UpdatePubnubAsyncTaskResultHandler() {

		@Override
		public void onResultHandler(int optInStatus) {

			// The task can finish after the fragment has detached. Without this check, the
			// `getActivity()` calls below would fail.
			if (getActivity() == null) {
				return;
			}
			EventClass EC = ((ApplicationClass) (getActivity()
					.getApplication())).getEc();

			// Only 1 and 0 update the event's opt-in value and re-parse the event. Any other
			// status skips this but is still stored below.
			if (optInStatus == 1) {
				EC.setOpt_in("1");
				EventsDataParser edp = new EventsDataParser(getActivity());
				edp.parseEvent(EC);

			} else if (optInStatus == 0) {
				EC.setOpt_in("0");
				EventsDataParser edp = new EventsDataParser(getActivity());
				edp.parseEvent(EC);
			}

			MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			// Deleting before inserting keeps at most one status row per event and user. The same
			// status is written whether or not a row existed.
			if (msh.isRecordAvailableForEventAndUserAtMessageCenter(db, getActivity(), ekey, loginUserKey)) {
				msh.delete_message_center_status(db,getActivity(), ekey, loginUserKey);
				msh.insert_message_center_status(db,getActivity(), optInStatus, ekey, loginUserKey);
			} else {
				msh.insert_message_center_status(db,getActivity(), optInStatus, ekey, loginUserKey);
			}
			DatabaseManager.getInstance().closeDatabase();

			// The service is stopped and then started so it runs again with the new opt-in status.
			final Intent startServiceIntent = new Intent(getActivity(), PubnubService.class); 
			getActivity().stopService(startServiceIntent);
			getActivity().startService(startServiceIntent);

		}

		@Override
		public void onResultHandler(String result) {

			Toast toast = new Toast(getActivity());
			toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Returns true when `s` is a key in the online attendee map for the current event. Any
	 * exception, such as a null map, gives false.
	 */
	public boolean isAttendee(String s){
		boolean isattendee=false;
		try{
			SingletonOnlineAttendeeClass singleObj=SingletonOnlineAttendeeClass.get_Objects(getActivity(),ekey);

			if(singleObj.getValue().keySet().contains(s))
				isattendee=true;
		}catch(Exception e){

		}

		return isattendee;

	}


	/**
	 * The switches apply their changes when each dialog is confirmed, so `save` has nothing to
	 * persist. It reports success at once and passes the back-button flag through.
	 */
	MatchMakingStepIndicatorActionInterface stepIndicatorActionInterface=new MatchMakingStepIndicatorActionInterface()
	{
		@Override
		public void save(MatchMakingAsyncTaskCompleteHandler listener, boolean isBackButtonPressed) {
			listener.taskComplete(true,isBackButtonPressed);
		}
	};


}
