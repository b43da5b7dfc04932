/*
 * Shows the chat conversation list for one event, with one row per individual partner and one per
 * chat group, built from a local SQLite message store and kept current through a PubNub
 * subscription. On first entry, async tasks run in a chain. GetOnlineAttendeeListTask loads
 * attendee data and checks attendance. GetChatGroupListAsyncTask syncs the group list into the
 * database. GrantChatGroupListAsyncTask then asks the server for chat permission before
 * loadPostExecuteData wires up the list and the PubNub client. The opt-in toggle opens subscribe
 * and unsubscribe dialogs; their server result comes back through handler, which saves the status,
 * rebuilds the client and restarts PubnubService. Live messages and fetched history are
 * deduplicated by MessageID and stored, then loadListOnly rebuilds the rows from the database,
 * sharing eKey, groupList, channelList, optInStatusFlagGlobal and pubnub across all these paths.
 */
package com.valdatix.messagecenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.meetingcaddiedatabase.MeetingCaddiesSQLiteQueries;
import com.valdatix.models.AttendeeOnlineModel;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.ApplicationResource;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.EventsDataParser;
import com.valdatix.mti.MainFragmentsContainerActivity;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNHeartbeatNotificationOptions;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.history.PNHistoryItemResult;
import com.pubnub.api.models.consumer.history.PNHistoryResult;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.EmojiTextView;
import com.vanniktech.emoji.ios.IosEmojiProvider;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.MessageCenterSettingClass;
import utils.NetworkCheck;
import utils.NetworkStateReceiver;
import utils.SingletonObjects;
import utils.SingletonOnlineAttendeeClass;
import utils.Theme;
import utils.UpdatePubnubStatusAsyncTask;

/**
 * Fragment that also listens for connectivity changes, so a regained network reconnects the PubNub
 * client and fetches history again for every subscribed channel.
 */
public class MessageListOnline extends BaseFragment implements
		NetworkStateReceiver.NetworkStateReceiverListener {

	/**
	 * Root view inflated in onCreateView; loadPostExecuteData looks up the header message button
	 * from it again later.
	 */
	View MessageListActivityView;
	ImageButton btnToMenuLanding;
	ImageButton ivContext;
	private NetworkStateReceiver networkStateReceiver;
	/**
	 * Read from the database by getOptInStatus and written by handler; the toggle state,
	 * subscription setup and live message handling all test it for 1.
	 */
	int optInStatusFlagGlobal = 0;// 0- Off, 1- On
	/**
	 * Backing list of SessionCustomAdapter and the long-click handler; refilled from msgList on
	 * every refresh, so both lists hold the same rows in the same sorted order.
	 */
	ArrayList<MessageListPojo> objects = new ArrayList<MessageListPojo>();

	boolean isFirstTimeAtMessageList = true;
	/**
	 * Working list built from the database by loadListOnly and GetChatGroupListAsyncTask; item
	 * clicks and goToChatFromNotification index into it.
	 */
	ArrayList<MessageListPojo> msgList = new ArrayList<MessageListPojo>();
	String ownerName = "", ownerKey = "";
	public String chatNotiSource = null;
	String msg = "";
	SessionCustomAdapter adapter = null;
	ListView lvList = null;
	ToggleButton togglebuttonToOnOffMessageCenter = null;
	ImageView img_welnelio_notification=null;
	PubNub pubnub = null;
	MessageCenterSettingClass obj_message = null;
	/**
	 * Keys of the active chat groups, loaded by GetChatGroupListAsyncTask; null until that task
	 * finishes, and every use checks for null or runs only after the group details are loaded.
	 */
	List<String> groupList = null;
	/**
	 * Group key, name and attendee count per group, used to label group rows and to add
	 * placeholder rows for groups that have no messages yet.
	 */
	ArrayList<GroupsModel> groupDetailList = new ArrayList<GroupsModel>();
	/**
	 * Channels passed to the last subscribe call, each a registration or group key with eKey
	 * appended; status and networkAvailable read this list to decide which histories to fetch.
	 */
	List<String> channelList = new ArrayList<String>();

	String eKey = null;
	Theme thm = null;
	SingletonObjects obj = null;
	ApplicationResource AppResource = null;
	SubscribeCallback subListener = null;
	/**
	 * Query helper created lazily in onCreateView, getOptInStatus or the group task; every
	 * database read and write here goes through it.
	 */
	MeetingCaddiesSQLiteQueries pbnbSh = null;

	/**
	 * Passed to each UpdatePubnubStatusAsyncTask started here; the string callback shows a message
	 * and the int callback applies the resulting opt-in status.
	 */
	UpdatePubnubAsyncTaskResultHandler handler = new UpdatePubnubAsyncTaskResultHandler() {

		@Override
		public void onResultHandler(String message) {

			new Toast(getActivity());
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onResultHandler(int optInStatus) {

			SQLiteDatabase db = null;

			// Status 1 saves the opt-in for the event, checks the toggle and replaces any existing
			// PubNub client. The old client is destroyed before the new one is built and
			// subscribed, so its connections are released first.
			if (optInStatus == 1) {
				db = DatabaseManager.getInstance().openDatabase();
				togglebuttonToOnOffMessageCenter.setChecked(true);
				optInStatusFlagGlobal=1;
				EventsDataParser edp = new EventsDataParser(getActivity());
				edp.updateOptInStatusOfEvent(db, eKey, "1");

				DatabaseManager.getInstance().closeDatabase();

				PNConfiguration pnConfig = new PNConfiguration();
				pnConfig.setPublishKey(writeRegistrationData
						.getPubnubPublishKey(getActivity(), eKey));
				pnConfig.setSubscribeKey(writeRegistrationData
						.getPubnubSubscribeKey(getActivity(), eKey));
				pnConfig.setHeartbeatNotificationOptions(
						PNHeartbeatNotificationOptions.NONE);
				if (pubnub != null) {
					pubnub.destroy();
				}
				utils.PubnubOrigin.apply(pnConfig);
				pubnub = new PubNub(pnConfig);

				subscribe(pubnub);
			}

			else if (optInStatus == 0) {
				togglebuttonToOnOffMessageCenter.setChecked(false);
				optInStatusFlagGlobal=0;
				db = DatabaseManager.getInstance().openDatabase();
				EventsDataParser edp = new EventsDataParser(getActivity());
				edp.updateOptInStatusOfEvent(db, eKey, "0");

				DatabaseManager.getInstance().closeDatabase();

			}
			// For either status the message center record is replaced, not duplicated: an existing
			// row for this event and owner is deleted before the new status is inserted.
			db = DatabaseManager.getInstance().openDatabase();

			if (pbnbSh.isRecordAvailableForEventAndUserAtMessageCenter(db,
					getActivity(), eKey, ownerKey)) {
				pbnbSh.delete_message_center_status(db, getActivity(), eKey,
						ownerKey);
				pbnbSh.insert_message_center_status(db, getActivity(),
						optInStatus, eKey, ownerKey);
			}

			else {

				pbnbSh.insert_message_center_status(db, getActivity(),
						optInStatus, eKey, ownerKey);
			}

			DatabaseManager.getInstance().closeDatabase();
			// Stopping and then starting PubnubService makes it start over under the new opt-in
			// status instead of continuing with the old one.
			Intent serviceIntent = new Intent(getActivity(),
					PubnubService.class);
			getActivity().stopService(serviceIntent);
			getActivity().startService(serviceIntent);

			mainFragmentActivity.updateHeader();

		}

	};
	SingletonOnlineAttendeeClass OnlineAttendeeObject = null;
	MainFragmentsContainerActivity mActivity = null;

	int imageSize = 80;

	/**
	 * Treats the value as a PubNub timetoken in 100-nanosecond units: dividing by 10,000,000 gives
	 * whole seconds, and multiplying by 1000 gives milliseconds. For example, 15000000001234567
	 * becomes 1500000000 seconds, then 1500000000000 ms; integer division drops the sub-second
	 * part.
	 */
	public String convertMillisecondsToDateTime(long uuiDate) {
		long longDate = uuiDate / 10000000 * 1000;

		SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM dd");
		Calendar calendar = Calendar.getInstance();

		calendar.setTimeInMillis(longDate);
		String finalDateString = dateFormat.format(calendar.getTime());
		String currentDateString = dateFormat.format(System
				.currentTimeMillis());

		// When the formatted day matches today's, only the clock time such as "03:45 PM" is shown;
		// any other day shows a label such as "Mon, Jan 05" without a year.
		if (finalDateString.equalsIgnoreCase(currentDateString)) {

			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
			String strValue = sdf.format(longDate);

			finalDateString = strValue;

		}

		return finalDateString;

	}

	/**
	 * Releases the PubNub client with the fragment so no subscription outlives it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (pubnub != null) {
			pubnub.destroy();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume; each resume creates and registers a new
		// receiver, which this call removes.
		getActivity().unregisterReceiver(networkStateReceiver);

	}

	@Override
	public void onResume() {
		super.onResume();

		mainFragmentActivity.txtGroupMemberMsg.setVisibility(View.GONE);
		// All setup below shares one try block, so an exception at any step, such as a missing
		// "Name" argument, skips the rest and is only printed.
		try {
			String title = getArguments().getString("Name");
			if (title.length() > 0) {
				mainFragmentActivity.setHeaderLabel(title);
			}

			networkStateReceiver = new NetworkStateReceiver();
			networkStateReceiver.addListener(this);
			getActivity().registerReceiver(networkStateReceiver,
					new IntentFilter(
							ConnectivityManager.CONNECTIVITY_ACTION));

			togglebuttonToOnOffMessageCenter = (ToggleButton) getActivity()
					.findViewById(R.id.togglebuttonToOnOffMessageCenter);
			img_welnelio_notification = (ImageView) getActivity()
					.findViewById(R.id.img_welnelio_notification);
			
			// The notification icon is visible only when the app-level flag is set, and its image
			// shows the per-event flag for eKey.
			if (writeRegistrationData.isAppLevelPubnubNotificationFlag(getActivity()))
			{
			img_welnelio_notification.setVisibility(View.VISIBLE);
			
			if(writeRegistrationData.isPubnubNotificationFlag(getActivity(), eKey))
				img_welnelio_notification.setImageResource(R.drawable.welnelio_on);
			else
				img_welnelio_notification.setImageResource(R.drawable.welnelio_off);
			}
			else
			{
				img_welnelio_notification.setVisibility(View.INVISIBLE);
			}
			// The toggle shows on only when the client is registered and the stored opt-in is 1;
			// otherwise it is forced off.
			if (writeRegistrationData.checkPreferencesClientRegister(
					getActivity(),
					ApplicationClass.ClientKey)&&optInStatusFlagGlobal==1) {

				togglebuttonToOnOffMessageCenter.setChecked(true);
			} else {

				togglebuttonToOnOffMessageCenter.setChecked(false);

			}
			// For a registered, opted-in user, resuming refreshes the rows without attaching a new
			// adapter, builds a fresh PubNub client, subscribes it and restarts PubnubService.
			if (writeRegistrationData.checkPreferencesClientRegister(
					getActivity(),
					ApplicationClass.ClientKey)&&optInStatusFlagGlobal==1) {

				loadListOnly(false);

				PNConfiguration pnConfig = new PNConfiguration();
				pnConfig.setPublishKey(writeRegistrationData
						.getPubnubPublishKey(getActivity(), eKey));
				pnConfig.setSubscribeKey(writeRegistrationData
						.getPubnubSubscribeKey(getActivity(), eKey));
				pnConfig.setHeartbeatNotificationOptions(
						PNHeartbeatNotificationOptions.NONE);
				if (pubnub != null) {
					pubnub.destroy();
				}
				pubnub = null;
				utils.PubnubOrigin.apply(pnConfig);
				pubnub = new PubNub(pnConfig);

				pubnub.getSubscribedChannels();

				// A failed subscribe is ignored so the service restart and toggle state below
				// still run.
				try {
					subscribe(pubnub);

				} catch (Exception e) {

				}

				Intent serviceIntent = new Intent(getActivity(),
						PubnubService.class);
				getActivity().stopService(serviceIntent);
				getActivity().startService(serviceIntent);

				togglebuttonToOnOffMessageCenter.setChecked(true);
			}

			else {

				loadListOnly(false);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the stored message center status for this event and owner into optInStatusFlagGlobal
	 * and returns it; on any exception the previous value, initially 0, is kept and returned.
	 */
	public int getOptInStatus() {

		try {

			if (pbnbSh == null) {
				pbnbSh = new MeetingCaddiesSQLiteQueries();
			}

			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

			optInStatusFlagGlobal = pbnbSh.get_message_center_status(db,
					eKey, ownerKey);

			DatabaseManager.getInstance().closeDatabase();
		} catch (Exception ex) {

		}
		return optInStatusFlagGlobal;
	}

	/**
	 * Builds the view and starts either the first-entry task chain or loadPostExecuteData. It then
	 * wires the notification icon and the opt-in toggle, and sets the header controls for this
	 * screen.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (pbnbSh == null) {
			pbnbSh = new MeetingCaddiesSQLiteQueries();
		}

		EmojiManager.install(new IosEmojiProvider());

		MessageListActivityView = inflater.inflate(
				R.layout.fragment_message_list_online, null);

		mActivity = (MainFragmentsContainerActivity) getActivity();

		lvList = (ListView) MessageListActivityView
				.findViewById(R.id.list_subscriber);

		Bundle bundle = this.getArguments();
		// Defaults to an empty event key when the "ekey" argument is absent.
		eKey = bundle.getString("ekey", "");

		// When opened with both "source" and "ekey", the event key is instead taken from the
		// "eventkey" argument, and the source is kept so the attendee task can reload its data for
		// chat notifications.
		if (bundle.containsKey("source") && bundle.containsKey("ekey")) {
			chatNotiSource = bundle.getString("source");
			eKey = bundle.getString("eventkey");
		}

		String menuName = bundle.getString("Name");
		mainFragmentActivity.setHeaderLabel(menuName);

		// Member profile key of the signed-in user; it identifies the conversation owner in
		// database queries and in the bundles passed to chat screens.
		ownerKey = writeRegistrationData
				.checkPreferencesClientRegisterGetMemberProfileKEY(
						getActivity(),
						ApplicationClass.ClientKey);

		// Loads the opt-in flag before any toggle state or subscription decision below reads it.
		getOptInStatus();

		thm = Theme.getInstance(getActivity(), eKey);

		AppResource = ApplicationResource.getInstance(getActivity()
				.getApplicationContext());

		obj_message = MessageCenterSettingClass.getMessageSetting(
				getActivity(), eKey);

		btnToMenuLanding = (ImageButton) getActivity().findViewById(
				R.id.btnToMenuLanding);
		ivContext = (ImageButton) getActivity().findViewById(R.id.home);

		togglebuttonToOnOffMessageCenter = (ToggleButton) getActivity()
				.findViewById(R.id.togglebuttonToOnOffMessageCenter);
		img_welnelio_notification = (ImageView) getActivity()
				.findViewById(R.id.img_welnelio_notification);

		RelativeLayout rl_btn_message = (RelativeLayout) MessageListActivityView
				.findViewById(R.id.rl_btn_message);
		rl_btn_message.setBackgroundColor(thm.getHeaderBackColor());

		TextView txtBtnMessage = (TextView) MessageListActivityView
				.findViewById(R.id.txtBtnMessage);
		txtBtnMessage.setText(obj_message.getUserListHeading());

		// The first visit runs the full chain (attendees, groups, permission), which ends in
		// loadPostExecuteData; later visits call it directly with the data already cached.
		if (mActivity.isFirstTimeAtMessageList()) {

			new GetOnlineAttendeeListTask(null).execute();

		} else {

			loadPostExecuteData();
		}
		if (writeRegistrationData.isAppLevelPubnubNotificationFlag(getActivity()))
		{
		// Each tap flips the per-event notification flag and swaps the icon to match.
		img_welnelio_notification.setOnClickListener(new OnClickListener() {
					
			@Override
			public void onClick(View v) {
				
				if(writeRegistrationData.isPubnubNotificationFlag(getActivity(), eKey))
				{
					writeRegistrationData.savePubnubNotificationFlag(getActivity(), false, eKey);
					img_welnelio_notification.setImageResource(R.drawable.welnelio_off);
				}
				else
				{
					writeRegistrationData.savePubnubNotificationFlag(getActivity(), true, eKey);
					img_welnelio_notification.setImageResource(R.drawable.welnelio_on);
				}
			}
		});
		}

		// ToggleButton has already changed state when onClick runs, so isChecked is the new state.
		// Turning it on goes through the server permission check before the subscribe dialog;
		// turning it off goes straight to the unsubscribe dialog.
		togglebuttonToOnOffMessageCenter
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						ToggleButton tb = (ToggleButton) v;
						boolean isChecked = tb.isChecked();

						if (isChecked) {
							new GrantChatGroupListAsyncTask(getActivity(),
									null,false).execute();
						}

						else {

							unSubscribeMessageCenter(togglebuttonToOnOffMessageCenter);
						}

					}
				});

		if (writeRegistrationData.checkPreferencesClientRegister(getActivity(),
				ApplicationClass.ClientKey)&&optInStatusFlagGlobal==1) {

			togglebuttonToOnOffMessageCenter.setChecked(true);
		}

		else {

			togglebuttonToOnOffMessageCenter.setChecked(false);
		}
		if (writeRegistrationData.isAppLevelPubnubNotificationFlag(getActivity()))
		{
		img_welnelio_notification.setVisibility(View.VISIBLE);
		}
		// This screen shows the opt-in toggle and hides the menu and home buttons in the shared
		// header.
		togglebuttonToOnOffMessageCenter.setVisibility(View.VISIBLE);
		btnToMenuLanding.setVisibility(View.GONE);
		ivContext.setVisibility(View.GONE);	

		return MessageListActivityView;
	}

	/**
	 * Alert with a single OK button that also pops this fragment, so dismissing it leaves the chat
	 * list; it is used when the user is not an attendee.
	 */
	public void showDialoug(String msg) {

		final Dialog dialog;

		dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		try {
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		} catch (Exception e) {

			e.printStackTrace();
		}
		dialog.setContentView(R.layout.dialog_box);

		dialog.setCancelable(true);

		Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
		okButton.setText("Ok");
		okButton.requestFocus();
		Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
		cancelButton.setVisibility(View.GONE);

		okButton.setTextColor(thm.getHeaderBackColor());

		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);

		title.setVisibility(View.VISIBLE);
		title.setText("Alert");

		message.setText(msg);

		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				mActivity.popFragments();

			}
		});

		dialog.show();

	}

	/**
	 * Fills the list with the adapter attached and, for opted-in users, builds and subscribes a
	 * PubNub client. It then resolves the owner's display name, wires the header button and row
	 * click handlers, and may start the default permission request.
	 */
	private void loadPostExecuteData() {

		loadListOnly(true);

		if (writeRegistrationData.checkPreferencesClientRegister(getActivity(),
				ApplicationClass.ClientKey)&&optInStatusFlagGlobal==1) {

			PNConfiguration pnConfig = new PNConfiguration();
			pnConfig.setPublishKey(writeRegistrationData
					.getPubnubPublishKey(getActivity(), eKey));
			pnConfig.setSubscribeKey(writeRegistrationData
					.getPubnubSubscribeKey(getActivity(), eKey));
			pnConfig.setHeartbeatNotificationOptions(
					PNHeartbeatNotificationOptions.NONE);
			if (pubnub != null) {
				pubnub.destroy();
			}
			pubnub = null;
			utils.PubnubOrigin.apply(pnConfig);
			pubnub = new PubNub(pnConfig);

			subscribe(pubnub);

			Intent serviceIntent = new Intent(getActivity(),
					PubnubService.class);
			getActivity().stopService(serviceIntent);

			getActivity().startService(serviceIntent);

			togglebuttonToOnOffMessageCenter.setChecked(true);

		}

		// Falls back to "Anonymous" when attendee data is not loaded or has no entry for the
		// owner.
		if (OnlineAttendeeObject == null
				|| OnlineAttendeeObject.getAttendeeModel(ownerKey) == null) {

			ownerName = "Anonymous";
		}

		else {
			ownerName = OnlineAttendeeObject.getAttendeeModel(ownerKey)
					.getERE_FirstName()
					+ " "
					+ OnlineAttendeeObject.getAttendeeModel(ownerKey)
							.getERE_LastName();
		}

		RelativeLayout rl_btn_message = (RelativeLayout) MessageListActivityView
				.findViewById(R.id.rl_btn_message);
		rl_btn_message.setBackgroundColor(thm.getHeaderBackColor());

		// Opens UserListOnline to start a new conversation, passing the owner name, owner key and
		// event key; without a network it only shows the no-network message.
		rl_btn_message.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (NetworkCheck
						.checkNetworkConnection(getActivity())) {

					Fragment fragment = new UserListOnline();
					Bundle extra = new Bundle();
					extra.putString("YOUR_NAME", ownerName);
					extra.putString("YOUR_KEY", ownerKey);
					extra.putString("EventKey", eKey);

					fragment.setArguments(extra);
					mainFragmentActivity.pushFragments(fragment, true, true,
							false);
				} else {
					showMessage(AppResource.getValue("APP.NoNetworkTitle",
							"Alert")
							+ "\n"
							+ AppResource.getValue("APP.NoNetworkMessage",
									"No network avalible"));
				}
			}
		});

		if (writeRegistrationData.checkPreferencesClientRegister(getActivity(),
				ApplicationClass.ClientKey)&&optInStatusFlagGlobal==1) {

			togglebuttonToOnOffMessageCenter.setChecked(true);
		}

		else {

			togglebuttonToOnOffMessageCenter.setChecked(false);
		}
		// When the toggle is off and no default opt-in has been saved for the event, a permission
		// request runs with isDefault true, which on success registers the user without asking.
		if (!togglebuttonToOnOffMessageCenter.isChecked()
				&& !writeRegistrationData.getDefaultOptIn(getActivity(), eKey)) {

			new GrantChatGroupListAsyncTask(MessageListOnline.this
					.getActivity(), null,true).execute();

		}

		// A long press offers to delete the conversation for the pressed row; returning true
		// consumes the press so no click follows.
		lvList.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				// SessionCustomAdapter does not override getItemViewType, so BaseAdapter's default
				// of 0 applies and every row reaches this branch.
				if (adapter.getItemViewType(arg2) == 0) {

					final int pos = arg2;
					String ReciverName = "";
					// The name comes from online attendee data when available; a group row uses
					// the matching category name; any other row is labelled "Anonymous".
					if (OnlineAttendeeObject != null
							&& OnlineAttendeeObject.getAttendeeModel(objects.get(pos).getKey()) != null) {
						ReciverName = OnlineAttendeeObject.getAttendeeModel(objects.get(pos).getKey()).getERE_FirstName()
								+ " "
								+ OnlineAttendeeObject.getAttendeeModel(objects.get(pos).getKey())
								.getERE_LastName();
					} else {
						if (objects.get(pos).isGroup()) {

							for (GroupsModel gm : groupDetailList) {
								if (gm.getClientCategoryKey().equalsIgnoreCase(objects.get(pos).getGroupKey())) {
									ReciverName = gm.getCategory();
									break;
								}
							}

						} else {
							ReciverName ="Anonymous";
						}

					}

					final Dialog dialog;
					dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					try {
						dialog.getWindow().setBackgroundDrawableResource(
								android.R.color.transparent);
					} catch (Exception e) {

						e.printStackTrace();
					}
					dialog.setContentView(R.layout.dialog_box);

					dialog.setCancelable(true);

					Button okButton = (Button) dialog
							.findViewById(R.id.dialog_ok);
					okButton.requestFocus();

					Button cancelButton = (Button) dialog
							.findViewById(R.id.dialog_cancel);
					TextView title = (TextView) dialog.findViewById(R.id.title);
					TextView message = (TextView) dialog
							.findViewById(R.id.message);
					okButton.setTextColor(thm.getHeaderBackColor());
					cancelButton.setTextColor(thm.getHeaderBackColor());
					okButton.setText("Delete");
					cancelButton.setText("Cancel");

					title.setText("Delete Conversation");
					if (objects.get(pos).isGroup()) {
						message.setText("Are you sure, you want to delete your conversation in '"
								+ ReciverName + "'?");
					} else {
						message.setText("Are you sure, you want to delete your conversation with '"
								+ ReciverName + "'?");
					}

					okButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							SQLiteDatabase db = DatabaseManager.getInstance()
									.openDatabase();

							// Group rows delete every thread for the group key, individual rows
							// every thread with the partner key, both limited to this event.
							if (objects.get(pos).isGroup()) {
								pbnbSh.deleteMessageThreadsOfGroup(db, objects
										.get(pos).getGroupKey().toString(),
										eKey);
							} else {
								pbnbSh.deleteMessageThreads(db, objects.get(pos)
										.getKey().toString(), eKey);
							}
							DatabaseManager.getInstance().closeDatabase();

							// Rebuilds the rows from the database so the deleted conversation
							// disappears; the list view's existing adapter shows the refreshed
							// objects.
							loadListOnly(false);
							dialog.dismiss();

						}
					});

					cancelButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							if (dialog != null) {
								dialog.dismiss();
							}
						}
					});

					if (dialog != null) {
						dialog.show();
					}
					return true;

				}
				return false;
			}

		});

		// A tap marks the conversation read, clears its new-message marker and opens
		// ChatOnlineFragment with the partner or group identity.
		lvList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				try {

					SQLiteDatabase db = DatabaseManager.getInstance()
							.openDatabase();

					// Group messages are marked read by group key and individual messages by
					// partner key, both scoped to the user's registration for this event.
					if (msgList.get(position).isGroup()) {
						pbnbSh.setAsReadGroupMsg(db, msgList.get(position)
								.getGroupKey(), eKey,
								writeRegistrationData
										.getEventRegistrationKey(getActivity(),
												eKey));

					} else {
						pbnbSh.setAsReadIndivisualMsg(db, msgList
								.get(position).getKey(), eKey,
								writeRegistrationData
										.getEventRegistrationKey(getActivity(),
												eKey));

					}

					DatabaseManager.getInstance().closeDatabase();
					msgList.get(position).setNewMsg(0);

					Fragment fragment = new ChatOnlineFragment();
					Bundle extra = new Bundle();
					String ReciverName = "";

					if (msgList.get(position).isGroup()) {
						ReciverName = msgList.get(position).getName();
					} else {

						if (OnlineAttendeeObject == null
								|| OnlineAttendeeObject.getAttendeeModel(msgList
										.get(position).getKey()) == null) {

							ReciverName = "Anonymous";
						}

						else {
							ReciverName = OnlineAttendeeObject.getAttendeeModel(msgList
									.get(position).getKey()).getERE_FirstName()
									+ " "
									+ OnlineAttendeeObject.getAttendeeModel(msgList
											.get(position).getKey())
											.getERE_LastName();
						}
					}

					// For groups NAME is the group row's name; for individuals it is the
					// attendee's full name or "Anonymous".
					extra.putString("NAME", ReciverName);
					extra.putString("KEY", msgList.get(position).getKey());
					// Groups pass "-1" as the registration key; individual rows pass the partner's
					// registration key from online attendee data.
					if (msgList.get(position).isGroup())
						extra.putString("EVENT_REGISTRATION_KEY", "-1");
					else
						extra.putString(
								"EVENT_REGISTRATION_KEY",
								OnlineAttendeeObject.getAttendeeModel(
										msgList.get(position).getKey())
										.getERE_EventRegistrationKey());

					extra.putString("YOUR_NAME", ownerName);
					extra.putString("YOUR_KEY", ownerKey);
					extra.putString("EventKey", eKey);
					extra.putString("GroupKey", msgList.get(position)
							.getGroupKey());

					extra.putInt("IS_NEW", 0);
					fragment.setArguments(extra);

					mainFragmentActivity.pushFragments(fragment, true, true,
							false);

				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Centred long toast built from the app resource strings, with English defaults when the keys
	 * are absent.
	 */
	public void noNetWorkMes() {
		Toast tst = Toast.makeText(
				getActivity(),
				AppResource.getValue("APP.NoNetworkTitle", "Alert") + "\n"
						+ AppResource.getValue("APP.NoNetworkMessage",
								"No network avalible"), Toast.LENGTH_LONG);
		tst.setGravity(Gravity.CENTER, 0, 0);
		tst.show();

	}

	/**
	 * Draws a filled circle holding the given initials, used as the avatar when no photo is shown.
	 * The bitmap is newHeight square, so newWidth only affects the margins.
	 */
	private Bitmap getResizedBitmap(String Name, int newHeight, int newWidth,
			ImageView AttendeesImage) {
		int width = newHeight;
		int height = newHeight;

		Bitmap resizedBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		Paint paint = new Paint();

		// Colours cycle through COLORS with a counter shared by all calls, wrapping to 0 at the
		// end, so each avatar drawn takes the next colour and a row's colour depends on drawing
		// order.
		if (index >= COLORS.length) {
			index = 0;
		}

		paint.setColor(COLORS[index]);
		index++;

		paint.setTextAlign(Align.CENTER);
		paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		// A canvas to draw circle on
		android.graphics.Canvas canvas = new android.graphics.Canvas(
				resizedBitmap);

		LinearLayout.LayoutParams imageparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// With equal width and height, as every call here passes, both differences are 0 and all
		// margins are 0.
		int dw = newWidth - width;
		int dh = newHeight - height;
		imageparam.setMargins(dw != 0 ? dw / 2 : 0,
				dh != 0 ? dh / 2 : 0, 0,
				dh != 0 ? dh / 2 : 0);
		AttendeesImage.setLayoutParams(imageparam);

		paint.setAntiAlias(true);

		// Draw circle
		canvas.drawCircle(width / 2.0f, height / 2.0f, height / 2.0f, paint);

		// SRC_IN repaints only the pixels already covered by the circle, so the fill stays inside
		// it.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawPaint(paint);

		// Draw text
		paint.setColor(Color.WHITE);

		paint.setTextSize(50);
		int cor = 20;
		// Above API 15 the text is larger, 70 instead of 50, and its baseline moves further below
		// the centre, 30 instead of 20, to keep the initials roughly centred.
		if (android.os.Build.VERSION.SDK_INT > 15) {
			try {
				paint.setTextSize(70);
				cor = 30;
			} catch (Exception e) {

			}

		}

		canvas.drawText(Name, canvas.getWidth() / 2, (canvas.getHeight() / 2)
				+ cor, paint);

		return resizedBitmap;
	}

	/**
	 * Scales the photo to cover the target box, then keeps only a circle of diameter newHeight cut
	 * from the centre. For example, a 200x100 image with a target of 80x80 has factors 0.4 and
	 * 0.8. The larger factor, 0.8, gives 160x80 and margins of -40 left and right, so a centred
	 * 80-wide circle shows.
	 */
	@Override
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth,
			ImageView AttendeesImage) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		Log.i("H-N-W", newHeight + " - " + newWidth);
		Double wFactor = (double) newWidth / width;
		Double hFactor = (double) newHeight / height;
		Double ratio = hFactor > wFactor ? hFactor : wFactor;
		width = (int) (width * ratio);
		height = (int) (height * ratio);

		// Guards against truncation by the int casts leaving the scaled size a pixel short of the
		// target.
		if (width < newWidth) {
			width = newWidth;

		}
		if (height < newHeight) {
			height = newHeight;

		}

		Bitmap resizedBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		Paint paint = new Paint();

		// A canvas to draw circle on
		android.graphics.Canvas canvas = new android.graphics.Canvas(
				resizedBitmap);

		LinearLayout.LayoutParams imageparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int dw = newWidth - width;
		int dh = newHeight - height;
		imageparam.setMargins(dw != 0 ? dw / 2 : 0,
				dh != 0 ? dh / 2 : 0, dw != 0 ? dw / 2 : 0,
				dh != 0 ? dh / 2 : 0);
		AttendeesImage.setLayoutParams(imageparam);

		// The rectangle where bitmap to be drawn
		Rect rect = new Rect(0, 0, width, height);

		paint.setAntiAlias(true);

		// Resize the bitmap
		Bitmap bitmap = Bitmap.createScaledBitmap(bm, width, height, true);

		paint.setAntiAlias(true);

		// Starts from a fully transparent canvas so the area outside the circle stays see-through.
		canvas.drawARGB(0, 0, 0, 0);

		// Draw circle
		canvas.drawCircle(width / 2.0f, height / 2.0f, newHeight / 2.0f, paint);

		// SRC_IN keeps the photo's pixels only where the circle was drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		// Recycle the scaled bitmap, only the circular result is shown
		if (bitmap != bm) {
			bitmap.recycle();
		}

		return resizedBitmap;
	}

	/**
	 * Scales the base avatar size of 80 by screen density: high density stays 80, medium gives 53
	 * (80*2/3 with integer division), low 40, xhigh 106, xxhigh and 560 dpi 160, and any other
	 * density 200.
	 */
	int getSize(DisplayMetrics metrics) {
		imageSize = 80;
		int REQUIRED_SIZE = imageSize;

		if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
			REQUIRED_SIZE = imageSize;
		}

		else if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
			REQUIRED_SIZE = imageSize * 2 / 3;
		}

		else if (metrics.densityDpi == DisplayMetrics.DENSITY_LOW) {
			REQUIRED_SIZE = imageSize * 1 / 2;
		}

		else if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
			REQUIRED_SIZE = imageSize * 4 / 3;
		}

		else {

			switch (metrics.densityDpi) {
			case (DisplayMetrics.DENSITY_XXHIGH):
			case (DisplayMetrics.DENSITY_560):
				REQUIRED_SIZE = imageSize * 2;
				break;

			default:
				REQUIRED_SIZE = imageSize * 5 / 2;
				break;
			}

		}

		return REQUIRED_SIZE;
	}

	/**
	 * Returns null for a missing or already recycled bitmap. Otherwise it crops to a circle at
	 * imageSize and keeps the result as the view's tag.
	 */
	public Bitmap getCircularBitmap(Bitmap bitmap, ImageView AttendeesImage) {
		if (bitmap == null) {
			return null;
		}
		if (bitmap != null && bitmap.isRecycled()) {
			return null;
		}

		Bitmap resizedBitmap = getResizedBitmap(bitmap, imageSize, imageSize,
				AttendeesImage);
		AttendeesImage.setTag(resizedBitmap);
		return resizedBitmap;
	}

	/**
	 * Rebuilds the conversation rows from the database: individual threads, then group threads
	 * named from groupDetailList, then placeholders for message-less groups, each with its unread
	 * count. After sorting, the rows are copied into objects. With false, the new adapter is not
	 * attached; the list view's current adapter reads the same objects list, and invalidateViews
	 * redraws it.
	 */
	public void loadListOnly(boolean isSetAdapter) {

		try {

			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

			if (db != null) {

				// "-1" is the group key of one-to-one messages, so this loads individual
				// conversations only.
				msgList = pbnbSh.getAllMessageOfIndivisual(db, eKey, "-1",
						writeRegistrationData
								.checkPreferencesClientRegisterGetMemberProfileKEY(
										getActivity(),
										ApplicationClass.ClientKey));

				ArrayList<MessageListPojo> groupMsgList = pbnbSh
						.getAllMessageOfGroups(db, eKey, "",
								writeRegistrationData
										.checkPreferencesClientRegisterGetMemberProfileKEY(
												getActivity(),
												ApplicationClass.ClientKey));

				// Removing and re-adding the same object at index jj leaves the list order
				// unchanged while the name and attendee count are copied onto it.
				for (int jj = 0; jj < groupMsgList.size(); jj++) {
					MessageListPojo mp = groupMsgList.get(jj);

					for (GroupsModel gp : groupDetailList) {

						if (mp.getGroupKey().equalsIgnoreCase(
								gp.getClientCategoryKey())) {
							mp.setName(gp.getCategory());
							mp.setAttendeeCountOfGroup(gp.getAttendeeCount());
							groupMsgList.remove(jj);
							groupMsgList.add(jj, mp);

						}
					}
				}

				msgList.addAll(groupMsgList);

				// Each active group with no stored messages gets a placeholder row with time "0",
				// count 0 and no partner key, so it can still be opened; the adapter hides its
				// time.
				for (GroupsModel gm : groupDetailList) {

					if (groupList.contains(gm.getClientCategoryKey())) {
						boolean isNotAvailableInList = true;
						for (MessageListPojo mlpObj : msgList) {
							if (mlpObj.getGroupKey().equalsIgnoreCase(
									gm.ClientCategoryKey)) {

								isNotAvailableInList = false;
							}
						}

						if (isNotAvailableInList) {
							MessageListPojo mlp = new MessageListPojo();
							mlp.setGroup(true);
							mlp.setGroupKey(gm.getClientCategoryKey());
							mlp.setName(gm.getCategory());
							mlp.setKey("");
							mlp.setTime("0");
							mlp.setAttendeeCountOfGroup(gm.getAttendeeCount());

							mlp.setCount(0);
							mlp.setNewMsg(0);

							msgList.add(mlp);

						}

					}

				}

				// Group unread counts are scoped by the user's event registration key; individual
				// counts by partner and member key only.
				for (int i = 0; i < msgList.size(); i++) {
					if (msgList.get(i).isGroup()) {
						int count = pbnbSh
								.getCountofAllNewMessageOfGroup(
										db,
										eKey,
										msgList.get(i).getGroupKey(),
										writeRegistrationData
												.checkPreferencesClientRegisterGetMemberProfileKEY(
														getActivity(),
														ApplicationClass.ClientKey),
										writeRegistrationData
												.getEventRegistrationKey(
														getActivity(), eKey));

						msgList.get(i).setCount(count);

					} else {

						int count = pbnbSh
								.getCountofAllNewMessageOfAttendee(
										db,
										eKey,
										msgList.get(i).getKey(),
										writeRegistrationData
												.checkPreferencesClientRegisterGetMemberProfileKEY(
														getActivity(),
														ApplicationClass.ClientKey));

						msgList.get(i).setCount(count);

					}
				}

				DatabaseManager.getInstance().closeDatabase();

			}

			// Uses MessageListPojo's natural ordering, so that class decides the row order.
			Collections.sort(msgList);

			// Copied, not shared, so later reassignments of msgList do not change what the adapter
			// shows until the next refresh.
			objects.clear();
			objects.addAll(msgList);

			adapter = new SessionCustomAdapter(getActivity());

			boolean network_no_wifi = NetworkCheck
					.checkNetworkConnection(getActivity());
			boolean network_no_wifi_Available = NetworkCheck
					.checkNetworkConnectionWithWifi(getActivity()
							.getApplicationContext());

			// The list is redrawn only when both connectivity checks pass; otherwise only the
			// no-network toast appears, while objects already holds the new rows for the next
			// redraw.
			if (!network_no_wifi) {
				noNetWorkMes();
			}

			else if (!network_no_wifi_Available) {
				noNetWorkMes();
			}

			else {
				try {
					if (isSetAdapter) {
						lvList.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					lvList.invalidateViews();
				} catch (Exception e) {

				}

			}

		} catch (Exception e) {

		}

	}

	/**
	 * Binds each MessageListPojo to a row: name, avatar, last message, time and unread badge, with
	 * separate branches for individual and group rows.
	 */
	private class SessionCustomAdapter extends BaseAdapter {

		Context context = null;
		LayoutInflater inflater = null;

		public SessionCustomAdapter(Context c) {
			context = c;

			inflater = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Recomputes the shared avatar size from the screen density on every adapter creation;
			// getCircularBitmap and the initials avatars both use it.
			imageSize = 80;
			imageSize = getSize(context.getResources().getDisplayMetrics());

		}

		@Override
		public int getCount() {
			return objects.size();
		}

		@Override
		public MessageListPojo getItem(int position) {
			return objects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			View vi;
			vi = convertView;

			MessageListPojo Ac = objects.get(position);

			final ViewHolder holder;

			// Recycled rows reuse their ViewHolder, so every field below is set again for each
			// position to replace the previous row's content.
			if (vi == null) {

				vi = inflater.inflate(R.layout.msg_subscriberlist_items, null);
				holder = new ViewHolder();
				holder.txt_Attendees_First_last_Name = (TextView) vi
						.findViewById(R.id.txt_Attendees_First_last_Name);
				holder.txt_Attendees_First_last_Name.setTextColor(thm.getItemHeaderForeColor());
				holder.txt_messages = (EmojiTextView) vi
						.findViewById(R.id.txt_messages);
				holder.txt_time = (TextView) vi.findViewById(R.id.txt_time);
				holder.txt_time.setVisibility(View.VISIBLE);
				holder.AttendeesKey = (TextView) vi
						.findViewById(R.id.AttendiesrKeyTextView);
				holder.img_user = (ImageView) vi.findViewById(R.id.img_user);
				holder.UnreadCount = (TextView) vi
						.findViewById(R.id.UnreadMsgCount);
				holder.attendeeCount = Ac.getAttendeeCountOfGroup();
				vi.setTag(holder);

			}

			else {
				holder = (ViewHolder) vi.getTag();
			}
			if (!Ac.isGroup()) {

				// Initials stay "AN" and the name text is left unset when neither attendee source
				// knows the key.
				String tempFLFirstChar="AN";

				if (OnlineAttendeeObject == null
						|| OnlineAttendeeObject.getAttendeeModel(Ac.getKey()) == null) {

					// SingletonObjects serves as a second source for the name when online attendee
					// data lacks the key.
					if (obj == null
							|| obj.getAttendeeModel(Ac.getKey()) == null) {

					} else {
						
						 tempFLFirstChar = firstInitial(
								obj.getAttendeeModel(Ac.getKey()).getFirstName())
								+ firstInitial(
										obj.getAttendeeModel(Ac.getKey())
												.getERE_LastName());
						holder.txt_Attendees_First_last_Name.setText(obj
								.getAttendeeModel(Ac.getKey()).getFirstName()
								+ " "
								+ obj.getAttendeeModel(Ac.getKey())
										.getERE_LastName());

					}

				}

				else {
					
					tempFLFirstChar = firstInitial(
							OnlineAttendeeObject
									.getAttendeeModel(Ac.getKey())
									.getERE_FirstName())
							+ firstInitial(
									OnlineAttendeeObject
											.getAttendeeModel(Ac.getKey())
											.getERE_LastName());

					holder.txt_Attendees_First_last_Name.setText(OnlineAttendeeObject
									.getAttendeeModel(Ac.getKey())
									.getERE_FirstName()
							+ " "
							+ OnlineAttendeeObject
									.getAttendeeModel(Ac.getKey())
									.getERE_LastName());
				}

				try {
					final String FLFirstChar = tempFLFirstChar;
					// Clears the recycled row's old image before the asynchronous load, so a
					// previous attendee's picture does not show meanwhile.
					holder.img_user.setImageBitmap(null);
					AttendeeOnlineModel.OnlineAttendeeList am = OnlineAttendeeObject
							.getAttendeeModel(Ac.getKey());

					// When a cached attendee record exists and its profile image update date
					// matches the online one, the photo is loaded from local files; otherwise it
					// is fetched from the server.
					if (obj.getAttendee(am.getERE_EventRegistrationKey()) != null
							&& am.getProfileImageUpdateDate()
									.equalsIgnoreCase(
											obj.getAttendee(
													am.getERE_EventRegistrationKey())
													.getProfileImageUpdateDate())) {

						try {

							String ListImagePath = obj.getAttendee(
									am.getERE_EventRegistrationKey())
									.getERE_ProfileImage();

							if (NetworkCheck.nullCheck(ListImagePath)) {

								String Fpath = getActivity()
										.getApplicationContext().getFilesDir()
										.toString();
								// Stored paths use backslashes; they are turned into forward
								// slashes before being joined to a URI.
								final String vv = "\\";
								final String m = "/";
								ListImagePath = ListImagePath
										.replace(vv, m);

								imageLoader.displayImage("file://" + Fpath
										+ "/" + ListImagePath, holder.img_user,
										new ImageLoadingListener() {

											@Override
											public void onLoadingStarted(
													String imageUri, View view) {

											}

											// Any load failure falls back to the coloured initials
											// avatar.
											@Override
											public void onLoadingFailed(
													String imageUri, View view,
													FailReason failReason) {

												((ImageView) view)
														.setImageBitmap(getResizedBitmap(
																FLFirstChar,
																imageSize,
																imageSize,
																((ImageView) view)));

											}

											@Override
											public void onLoadingComplete(
													String imageUri, View view,
													Bitmap loadedImage) {

												// An empty URI also gets the initials avatar; a
												// loaded image is cropped to a circle.
												if (TextUtils
														.isEmpty(imageUri)) {

													((ImageView) view)
															.setImageBitmap(getResizedBitmap(
																	FLFirstChar,
																	imageSize,
																	imageSize,
																	((ImageView) view)));

												} else {

													((ImageView) view)
															.setImageBitmap(getCircularBitmap(
																	loadedImage,
																	((ImageView) view)));

												}

											}

											@Override
											public void onLoadingCancelled(
													String imageUri, View view) {

											}
										});

							} else {
								holder.img_user.setImageBitmap(getResizedBitmap(
										FLFirstChar, imageSize, imageSize,
										holder.img_user));
							}

						} catch (Exception ex) {
							holder.img_user.setImageBitmap(getResizedBitmap(
									FLFirstChar, imageSize, imageSize,
									holder.img_user));

						}
					} else {

						try {
							String ListImagePath = am.getERE_ProfileImage();

							if (NetworkCheck.nullCheck(ListImagePath)) {

								String BaseUrl = ApplicationClass.EventsUrlImage;

								final String vv = "\\";
								final String m = "/";
								ListImagePath = ListImagePath
										.replace(vv, m);

								// Paths beginning with the client key come from the client image
								// base URL; all others use the event image base URL.
								if (ListImagePath
										.startsWith(ApplicationClass.ClientKey) == true) {
									BaseUrl = ApplicationClass.ClientUrlImage;
								}

								imageLoader.displayImage(BaseUrl + ListImagePath,
										holder.img_user,
										new ImageLoadingListener() {

											@Override
											public void onLoadingStarted(
													String imageUri, View view) {

											}

											@Override
											public void onLoadingFailed(
													String imageUri, View view,
													FailReason failReason) {

												((ImageView) view)
														.setImageBitmap(getResizedBitmap(
																FLFirstChar,
																imageSize,
																imageSize,
																((ImageView) view)));

											}

											@Override
											public void onLoadingComplete(
													String imageUri, View view,
													Bitmap loadedImage) {

												if (TextUtils
														.isEmpty(imageUri)) {
													((ImageView) view)
															.setImageBitmap(getResizedBitmap(
																	FLFirstChar,
																	imageSize,
																	imageSize,
																	((ImageView) view)));

												} else {

													((ImageView) view)
															.setImageBitmap(getCircularBitmap(
																	loadedImage,
																	((ImageView) view)));

												}

											}

											@Override
											public void onLoadingCancelled(
													String imageUri, View view) {

											}
										});

							} else {
								holder.img_user.setImageBitmap(getResizedBitmap(
										FLFirstChar, imageSize, imageSize,
										holder.img_user));
							}

						} catch (Exception ex) {
							holder.img_user.setImageBitmap(getResizedBitmap(
									FLFirstChar, imageSize, imageSize,
									holder.img_user));

						}
					}

				} catch (Exception ex) {

				}

				holder.txt_messages.setText(StringEscapeUtils.unescapeJava(Ac
						.getMsg()));

				// Time holds the PubNub timetoken as a decimal string; a value that does not parse
				// throws out of getView.
				holder.txt_time
						.setText(convertMillisecondsToDateTime(Long
								.parseLong(Ac.getTime())));
				holder.txt_time.setVisibility(View.VISIBLE);

				holder.AttendeesKey.setText(Ac.getKey());
				holder.isGroup = false;

				// The badge is hidden at zero unread messages and shows the count otherwise.
				if (Ac.getCount() == 0) {
					holder.UnreadCount.setVisibility(View.GONE);

				}

				else {
					holder.UnreadCount.setVisibility(View.VISIBLE);
					holder.UnreadCount.setText("" + Ac.getCount());
				}

			}

			else {

				// Shows the group name with its attendee count, for example "Speakers (12) ".
				holder.txt_Attendees_First_last_Name.setText(Ac.getName()
						+ " (" + Ac.getAttendeeCountOfGroup() + ")"+" ");
				holder.isGroup = true;
				holder.AttendeesKey.setText(Ac.getGroupKey());

				// Group rows always use the bundled group chat icon, cropped to a circle like the
				// photos.
				Bitmap Icon = BitmapFactory.decodeResource(getResources(),
						R.drawable.group_chat);
				Bitmap bitmapToStore = getCircularBitmap(Icon, holder.img_user);

				holder.img_user.setImageBitmap(null);
				holder.img_user.setImageBitmap(bitmapToStore);

				holder.txt_messages.setText(StringEscapeUtils.unescapeJava(Ac
						.getMsg()));

				// Placeholder group rows carry time "0" and show no time.
				if (Ac.getTime().equalsIgnoreCase("0")) {
					holder.txt_time.setVisibility(View.GONE);

				}

				else {
					holder.txt_time
							.setText(convertMillisecondsToDateTime(Long
									.parseLong(Ac.getTime())));
					holder.txt_time.setVisibility(View.VISIBLE);
				}

				if (Ac.getCount() == 0) {
					holder.UnreadCount.setVisibility(View.GONE);

				}

				else {
					holder.UnreadCount.setVisibility(View.VISIBLE);
					holder.UnreadCount.setText("" + Ac.getCount());
				}

			}

			return vi;
		}

		/**
		 * Caches the row's child views; isGroup records which kind of row last bound it.
		 */
		class ViewHolder {

			TextView txt_Attendees_First_last_Name;
			EmojiTextView txt_messages;
			TextView txt_time;
			TextView AttendeesKey;
			ImageView img_user;
			TextView UnreadCount;
			boolean isGroup;
			int attendeeCount;

		}

	}

	/**
	 * Resets the client to a single fresh listener, then subscribes to the user's own channel and
	 * each group channel for this event. Dropping all existing subscriptions first ensures a
	 * repeated call does not leave old channels subscribed.
	 */
	public void subscribe(PubNub pubnub) {
		pubnub.unsubscribeAll();
		subListener = null;

		pubnub.addListener(subListener = new SubscribeCallback() {
			@Override
			public void status(PubNub pubnub, PNStatus status) {

				// Each time the connection is established, missed history is fetched for every
				// subscribed channel before live messages continue.
				if (status.getCategory() == PNStatusCategory.PNConnectedCategory) {
					try {

						ApplicationClass appState = ApplicationClass.getInstance();
						if (appState != null) {
							try {
								for (String channel : channelList) {

									// Each channel is a key with eKey appended, and the first 36
									// characters are taken as that key. A channel whose key equals
									// the user's registration key is read as the individual inbox;
									// all others are read as group channels.
									if (channel
											.substring(0, 36)
											.equalsIgnoreCase(
													writeRegistrationData
															.getEventRegistrationKey(
																	getActivity(),
																	eKey))) {

										try {
											getPubNubHistory(getActivity(),
													eKey, channel.substring(0,
															36), pubnub, false);
										} catch (Exception ex) {
											ex.printStackTrace();
										}

									} else {

										try {
											getPubNubHistory(getActivity(),
													eKey, channel.substring(0,
															36), pubnub, true);
										} catch (Exception ex) {
											ex.printStackTrace();
										}

									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

							if (getActivity() != null) {
								getActivity().runOnUiThread(new Runnable() {

									@Override
									public void run() {

									}
								});

							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void message(PubNub pubnub, final PNMessageResult message) {

				try {

					// Live messages are ignored unless the user is opted in.
					if (optInStatusFlagGlobal == 1) {

						if (getActivity() != null && message != null) {

							try {
								// Parsing and storage run on the UI thread; the refresh posted
								// below lands later on the same queue, so it sees the stored
								// message.
								getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								

								try {
									String sender = "";
									String msgStr = "";
									JSONObject jobj = null;
									String groupKey = "-1";
									String msgID = "";
									String eveKey = "";
									String eventRegistrationKey = "";

									try {
										jobj = new JSONObject(message
												.getMessage().toString());

									} catch (JSONException e) {

										e.printStackTrace();
									}
									if (jobj != null) {

										// A message whose MessageID is already stored is skipped,
										// so the same message arriving live and through history is
										// saved once.
										if (!jobj.isNull("MessageID")) {
											msgID = jobj.getString("MessageID");

										}

										boolean isAvailable = false;
										SQLiteDatabase db = DatabaseManager
												.getInstance().openDatabase();

										if (msgID != null && msgID.length() > 0
												&& db != null) {

											isAvailable = pbnbSh
													.isMessageAvailable(db,
															msgID);

										}

										if (!isAvailable) {

											msgStr = jobj.getString("msg");
											sender = jobj.getString("sender");
											jobj.getString("name");
											eveKey = jobj.getString("eventKey");
											if (!jobj
													.isNull("eventRegistrationKey"))
												eventRegistrationKey = jobj
														.getString("eventRegistrationKey");
											// A message counts as a group message when its
											// channel's first 36 characters are a known group key;
											// otherwise groupKey stays "-1" for one-to-one.
											if (groupList != null
													&& message != null
													&& message.getChannel() != null
													&& groupList.contains(message
															.getChannel()
															.toString()
															.substring(0, 36))) {

												groupKey = message.getChannel()
														.toString()
														.substring(0, 36);
											}

											if (getActivity() != null) {

												int msgType = 1;

												// groupKey starts as "-1", so the length test always
												// passes here. Any message whose sender is the
												// current user is stored as type 0 and all others as
												// type 1.
												if (groupKey.length() > 0
														&& sender
																.equalsIgnoreCase(writeRegistrationData
																		.checkPreferencesClientRegisterGetMemberProfileKEY(
																				getActivity(),
																				ApplicationClass.ClientKey)
																		.toString())) {

													msgType = 0;

												}

												long a = 0;
												if (db != null) {
													a = pbnbSh
															.insert_message(
																	db,
																	msgStr,
																	sender,
																	String.valueOf(message
																			.getTimetoken()),
																	msgType,
																	1,
																	eveKey,
																	msgID,
																	groupKey,
																	writeRegistrationData
																			.checkPreferencesClientRegisterGetMemberProfileKEY(
																					getActivity(),
																					ApplicationClass.ClientKey),
																	eventRegistrationKey);
												}
												Log.d("recored inserted ... ",
														"" + a);

											}

										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								} finally {
									// The finally block closes the database after the insert,
									// including when reading a JSON field throws.
									DatabaseManager.getInstance()
											.closeDatabase();
								}
							}
						});
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						// Rebuilds the list after the posted insert so the new message and unread
						// counts appear.
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									loadListOnly(false);
								}
							});

						}

					}
					}
				} catch (Exception ex) {
				}

			}

			@Override
			public void presence(PubNub pubnub, PNPresenceEventResult presence) {
			}
		});

		// Channels are the user's registration key plus eKey, and each group key plus eKey. They
		// are rebuilt after the listener is attached and before the subscribe call, so the
		// connected callback reads this new list.
		String individualChannel = writeRegistrationData
				.getEventRegistrationKey(getActivity(), eKey);
		channelList = new ArrayList<String>();
		channelList.add(individualChannel + eKey);
		if (groupList != null) {
			for (String channel : groupList) {

				channelList.add(channel + eKey);
			}

		}

		try {
			// A failed subscribe is ignored; the listener stays attached.
			pubnub.subscribe().channels(channelList).execute();
		} catch (Exception e) {

		}

	}

	/**
	 * Checks whether the profile key is among the event's online attendees and saves the answer,
	 * which subscribeMessageCenter later reads; any exception saves and returns false.
	 */
	public boolean isAttendee(String attendeeKey) {

		try {
			OnlineAttendeeObject = SingletonOnlineAttendeeClass
					.get_Objects(getActivity(), eKey);
			if (OnlineAttendeeObject.getValue().keySet()
					.contains(attendeeKey)) {
				writeRegistrationData.saveIsAttendee(getActivity(), true);
				return true;
			}

			else {
				writeRegistrationData.saveIsAttendee(getActivity(), false);
				return false;
			}
		} catch (Exception ex) {
			writeRegistrationData.saveIsAttendee(getActivity(), false);
			ex.printStackTrace();
			return false;
		}

	}

	/**
	 * Asks the user to confirm joining chat when they are a saved attendee; Yes saves the default
	 * opt-in and sends status 1 to the server. Non-attendees only see a toast, and the toggle goes
	 * back off.
	 */
	public void subscribeMessageCenter(View v) {
		final ToggleButton tb = (ToggleButton) v;

		if (writeRegistrationData.getIsAttendee(getActivity())) {

			final Dialog dialog;
			dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			try {
				dialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);
			} catch (Exception e) {

				e.printStackTrace();
			}
			dialog.setContentView(R.layout.dialog_box);

			dialog.setCancelable(true);
			// The toggle is already on when this dialog shows, so cancelling or pressing No must
			// switch it back off and refresh the header.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					tb.setChecked(false);
					mainFragmentActivity.updateHeader();
				}
			});

			Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
			okButton.requestFocus();
			Button cancelButton = (Button) dialog
					.findViewById(R.id.dialog_cancel);
			TextView title = (TextView) dialog.findViewById(R.id.title);
			TextView message = (TextView) dialog.findViewById(R.id.message);
			okButton.setTextColor(thm.getHeaderBackColor());
			cancelButton.setTextColor(thm.getHeaderBackColor());
			okButton.setText("Yes");
			cancelButton.setText("No");

			title.setText("Chat");
			message.setText(R.string.chatSubscribeDialogMsg);

			okButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					writeRegistrationData.saveDefaultOptIn(getActivity(),
							eKey, "1");
					try {

						new UpdatePubnubStatusAsyncTask(getActivity(), eKey,
								null, 1, handler).execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
					dialog.dismiss();
				}
			});

			cancelButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (dialog != null) {
						dialog.dismiss();
						tb.setChecked(false);
						mainFragmentActivity.updateHeader();
					}
				}
			});

			if (dialog != null) {
				dialog.show();
			}

		} else {
			Toast toast = Toast.makeText(getActivity(),
					"You are not registered as an attendee for this event.",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			tb.setChecked(false);

		}

	}

	/**
	 * Asks the user to confirm leaving chat. Yes detaches the listener, unsubscribes all event
	 * channels and sends status 0 to the server; cancelling switches the already-off toggle back
	 * on.
	 */
	public void unSubscribeMessageCenter(View v) {
		final ToggleButton tb = (ToggleButton) v;
		final Dialog dialog;
		dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		try {
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		} catch (Exception e) {

			e.printStackTrace();
		}
		dialog.setContentView(R.layout.dialog_box);

		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				tb.setChecked(true);
				mainFragmentActivity.updateHeader();
			}
		});

		Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
		okButton.requestFocus();
		Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		okButton.setTextColor(thm.getHeaderBackColor());
		cancelButton.setTextColor(thm.getHeaderBackColor());
		okButton.setText("Yes");
		cancelButton.setText("No");

		title.setText("Chat");
		message.setText(R.string.chatUnsubscribeDialogMsgAtContextMenu);

		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				OnlineAttendeeObject.getValue();

				try {

					String individualChannel = writeRegistrationData
							.getEventRegistrationKey(getActivity(), eKey);

					// Rebuilds the same channel list subscribe uses so exactly those channels are
					// unsubscribed.
					channelList = new ArrayList<String>();

					channelList.add(individualChannel + eKey);
					if (groupList != null) {
						for (String channel : groupList) {

							channelList.add(channel + eKey);
						}

					}

					// The listener is removed before unsubscribing so no further messages are
					// stored while leaving.
					pubnub.removeListener(subListener);
					subListener = null;
					pubnub.unsubscribe().channels(channelList).execute();
					
					new UpdatePubnubStatusAsyncTask(getActivity(), eKey, null,
							0, handler).execute();
				} catch (Exception ex) {

				}

				dialog.dismiss();
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (dialog != null) {
					dialog.dismiss();
					tb.setChecked(true);
					mainFragmentActivity.updateHeader();
				}
			}
		});

		if (dialog != null) {
			dialog.show();
		}

	}

	/**
	 * Fetches messages newer than the latest stored one for one conversation and stores those not
	 * yet present, then refreshes the list on the UI thread. channelHistory is the key part
	 * without the event key, which is appended for the PubNub channel name.
	 */
	public void getPubNubHistory(Context c, final String eKey,
			final String channelHistory, final PubNub pubnubObj,
			boolean isGroupChannel) {

		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

		// Group channels look up the latest stored time by group key, and the individual channel
		// by the user's registration key.
		final String maxDateTime = pbnbSh.getMaxDateTimeForGroupChat(db, eKey,
				isGroupChannel ? channelHistory
						: writeRegistrationData.getEventRegistrationKey(
								getActivity(), eKey),
				writeRegistrationData
						.checkPreferencesClientRegisterGetMemberProfileKEY(
								getActivity(), ApplicationClass.ClientKey),
				isGroupChannel);

		DatabaseManager.getInstance().closeDatabase();

		// An empty or missing value leaves maxTime 0, which means no end bound and a full history
		// page.
		long maxTime = 0;
		if (maxDateTime != null) {
			if (maxDateTime.length() > 0) {
				maxTime = Long.parseLong(maxDateTime);
			}
		}

		// start null begins at the newest message and end stops at the stored time, so only the
		// gap since the last stored message is requested.
		pubnubObj.history().channel(channelHistory + eKey).start(null)
				.end(maxTime == 0 ? null : maxTime).includeTimetoken(true)
				.async(new PNCallback<PNHistoryResult>() {
					@Override
					public void onResponse(PNHistoryResult result,
							PNStatus status) {
						if (result != null) {

							try {

								List<PNHistoryItemResult> listPNHR = result
										.getMessages();

								if (listPNHR != null) {

									if (listPNHR.size() > 0) {
										String msgStr = "";
										String sender = "";
										String eveKey = "";
										String msgID = "";

										try {
											for (int ii = 0; ii < listPNHR
													.size(); ii++) {

												PNHistoryItemResult PNHR = listPNHR
														.get(ii);
												long timeToken = PNHR
														.getTimetoken();
												JSONObject jobj = null;

												try {
													jobj = new JSONObject(PNHR
															.getEntry()
															.toString());

												} catch (JSONException e) {

													e.printStackTrace();
												}
												// Fields are reset per item so a value from a
												// previous message never carries over when a key is
												// missing.
												msgStr = "";
												sender = "";
												eveKey = "";
												msgID = "";
												String groupKey = "-1";
												String eveRegKey = "";

												if (jobj != null) {

													if (!jobj.isNull("MessageID")) {
														msgID = jobj.getString("MessageID");

													}

													if (!jobj.isNull("msg")) {
														msgStr = jobj
																.getString("msg");
													}
													if (!jobj.isNull("sender")) {
														sender = jobj
																.getString("sender");
													}
													if (!jobj.isNull("name")) {
														jobj.getString("name");
													}
													if (!jobj.isNull("eventKey")) {
														eveKey = jobj
																.getString("eventKey");
													}

													if (!jobj.isNull("eventRegistrationKey")) {
														eveRegKey = jobj
																.getString("eventRegistrationKey");
													}

													// History on a known group channel is stored under
													// that group key; the individual channel keeps "-1".
													if (groupList != null
															&& channelHistory != null
															&& groupList.contains(channelHistory)) {

														groupKey = channelHistory;
													}

													if (getActivity() != null
															&& pbnbSh != null) {
														SQLiteDatabase db = DatabaseManager
																.getInstance()
																.openDatabase();

														if (db != null) {

															// Items without a MessageID are never stored, and
															// ones already stored are skipped.
															if (msgID != null
																	&& msgID.length() > 0
																	&& !pbnbSh
																			.isMessageAvailable(
																					db,
																					msgID)) {

																int msgType = 1;

																// Unlike live messages, history marks own messages
																// as type 0 only on group channels; one-to-one
																// history is always type 1.
																if (groupKey != null
																		&& groupKey.length() > 0
																		&& !groupKey
																				.equalsIgnoreCase("-1")
																		&& sender.equalsIgnoreCase(writeRegistrationData
																				.checkPreferencesClientRegisterGetMemberProfileKEY(
																						getActivity(),
																						ApplicationClass.ClientKey)
																				.toString())) {

																	msgType = 0;

																}
																// Stored with ownerKey as the member key and the
																// message's own registration key.
																long a = pbnbSh
																		.insert_message(
																				db,
																				msgStr,
																				sender,
																				String.valueOf(timeToken),
																				msgType,
																				1,
																				eveKey,
																				msgID,
																				groupKey,
																				ownerKey,
																				eveRegKey);
																Log.d("recored inserted ... ",
																		"" + a);

															}
															DatabaseManager
																	.getInstance()
																	.closeDatabase();
														}

													}

												}

											}
										} catch (Exception ex) {
											ex.printStackTrace();
										}
									}
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}

						// Runs whenever a result arrived, even an empty one, so the list reflects
						// any stored messages.
						if (result != null) {
							if (getActivity() != null) {
								getActivity().runOnUiThread(new Runnable() {

									@Override
									public void run() {

										// On the first chat visit for an event the list is rebuilt
										// after a one-second delay with the adapter attached, and
										// the visit is then recorded; later visits refresh at
										// once.
										if (!writeRegistrationData
												.isVeryFirstTimeInChat(
														getActivity(), eKey)) {

											try {
												final Handler handler = new Handler();

												handler.postDelayed(
														new Runnable() {
															@Override
															public void run() {
																loadListOnly(true);

																writeRegistrationData
																		.saveVeryFirstTimeInChat(
																				getActivity(),
																				eKey,
																				"1");

															}
														}, 1000);
											} catch (java.lang.OutOfMemoryError e) {

											}

										}

										else {
											loadListOnly(false);

										}

									}
								});
							}
						}

					}
				});

	}

	/**
	 * Reconnects the client and then, for an opted-in user, fetches each channel's history so
	 * messages missed while offline are stored.
	 */
	@Override
	public void networkAvailable() {

		try {
			if (pubnub != null) {
				pubnub.reconnect();
			}
		} catch (Exception ex) {

			try {
				ex.printStackTrace();
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}

		try {

			if (writeRegistrationData.checkPreferencesClientRegister(
					getActivity(), ApplicationClass.ClientKey)&&optInStatusFlagGlobal==1) {

				// Uses the same rule as the connected callback: the user's own registration key
				// marks the individual inbox, any other key a group.
				for (String channel : channelList) {

					if (channel
							.substring(0, 36)
							.equalsIgnoreCase(
									writeRegistrationData
											.getEventRegistrationKey(
													getActivity(), eKey))) {

						try {
							getPubNubHistory(getActivity(), eKey,
									channel.substring(0, 36), pubnub, false);
						} catch (Exception ex) {
							ex.printStackTrace();
						}

					} else {

						try {
							getPubNubHistory(getActivity(), eKey,
									channel.substring(0, 36), pubnub, true);
						} catch (Exception ex) {
							ex.printStackTrace();
						}

					}
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void networkUnavailable() {

	}

	/**
	 * Registers for chat without a dialog: saves the default opt-in and sends status 1 to the
	 * server, whose reply reaches handler.
	 */
	public void defaultResisterToChat() {

		writeRegistrationData.saveDefaultOptIn(getActivity(),
				eKey, "1");
		try {
			new UpdatePubnubStatusAsyncTask(getActivity(), eKey, null, 1,
					handler).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens the chat a notification points to; it needs both "groupKey" and "senderUserProfileKey"
	 * arguments and does nothing without them.
	 */
	public void goToChatFromNotification() {
		if (getArguments().containsKey("groupKey")
				&& getArguments().containsKey("senderUserProfileKey")) {

			String senderUserProfileKEy = getArguments().getString(
					"senderUserProfileKey");
			String groupKey = getArguments().getString("groupKey");
			String eveRegKeyNoti = getArguments().getString(
					"eventRegistrationKey");

			String title = "Anonymous";

			// One-to-one notifications take the title from the "title" argument; group ones use
			// the group row's name, or "Anonymous" when no row matches.
			if (groupKey.equalsIgnoreCase("-1")) {
				title = getArguments().getString("title");
			} else {
				// The loop does not stop at a match, so the last row with this group key sets the
				// title.
				for (MessageListPojo m : msgList) {
					if (m.getGroupKey().equalsIgnoreCase(groupKey)) {
						title = m.getName();
					}
				}
			}

			Fragment fragment = new ChatOnlineFragment();
			Bundle extra = new Bundle();
			extra.putString("NAME", title);
			extra.putString("KEY", senderUserProfileKEy);
			extra.putString("YOUR_NAME", ownerName);
			extra.putString("YOUR_KEY", ownerKey);
			extra.putString("EventKey", eKey);
			extra.putString("GroupKey", groupKey);
			extra.putString("EVENT_REGISTRATION_KEY", eveRegKeyNoti);

			extra.putInt("IS_NEW", 0);
			fragment.setArguments(extra);
			mainFragmentActivity.pushFragments(fragment, true, true, false);
		}
	}

	/**
	 * Sends an authorised GET and returns the body with its lines joined without separators; any
	 * other status, or an I/O error, gives an empty or partial string.
	 */
	public String readJSONFeed(String URL1) {

		StringBuilder UpdateEvetdata = new StringBuilder();

		HttpURLConnection c = null;
		try {
			URL u = new URL(URL1);
			c = (HttpURLConnection) u.openConnection();
			c.setRequestMethod("GET");
			c.setRequestProperty("Content-length", "0");
			c.setUseCaches(false);
			c.setAllowUserInteraction(false);
			c.setConnectTimeout(50000);
			c.setReadTimeout(50000);
			c.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
			c.connect();

			int status = c.getResponseCode();

			// Only 200 and 201 read the body; every other status returns an empty string.
			switch (status) {
			case 200:
			case 201:
				BufferedReader br = new BufferedReader(new InputStreamReader(
						c.getInputStream()));
				String line;
				while ((line = br.readLine()) != null) {
					UpdateEvetdata.append(line);
				}

			}

		} catch (MalformedURLException ex) {
			ex.printStackTrace();
		} catch (ProtocolException exc) {
			exc.printStackTrace();
		} catch (IOException exce) {
			exce.printStackTrace();
		} finally {
			if (c != null) {
				c.disconnect();
			}
		}

		return UpdateEvetdata.toString();
	}

	/**
	 * Downloads the event's chat groups, syncs them into the database, reloads the group data and
	 * rows, and then hands its progress dialog on to GrantChatGroupListAsyncTask.
	 */
	public class GetChatGroupListAsyncTask extends
			AsyncTask<String, Void, String> {

		ProgressDialog pb = null;
		Context c = null;

		public GetChatGroupListAsyncTask(Context c, ProgressDialog pb) {

			this.c = c;
			this.pb = pb;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// A dialog passed in from the attendee task is reused, so one spinner covers the whole
			// chain.
			if (pb == null) {
				pb = new ProgressDialog(getActivity(),
						ProgressDialog.THEME_HOLO_LIGHT);
				pb.setMessage("Loading...Please wait");
				pb.setCancelable(false);
				pb.show();
			}

		}

		@Override
		protected String doInBackground(String... urls) {

			ApplicationClass application = (ApplicationClass) ((Activity) c)
					.getApplication();
			String URL = ApplicationClass.getChatGroupListUrl + eKey
					+ "&UserProfileKey="
					+ writeRegistrationData
							.checkPreferencesClientRegisterGetMemberProfileKEY(
									getActivity(),
									ApplicationClass.ClientKey);

			String result = "";

			try {

				result = readJSONFeed(URL);

			} catch (Exception e) {

				e.printStackTrace();

			}

			return result;
		}

		/**
		 * A malformed or empty response throws JSONException, which is caught, so the permission
		 * task below still starts.
		 */
		@Override
		protected void onPostExecute(String result) {

			try {

				if (getActivity() != null) {
					JSONObject jObj = new JSONObject(result);

					if (!jObj.isNull("Categories")) {
						JSONArray jArray = jObj.getJSONArray("Categories");
						
						if (pbnbSh == null) {
							pbnbSh = new MeetingCaddiesSQLiteQueries();
						}
						
						SQLiteDatabase db = DatabaseManager.getInstance()
								.openDatabase();

						// All groups for the event and user are first marked inactive, so groups
						// missing from this response stay inactive after the upserts below.
						pbnbSh.deactive_All_chat_groups(db, getActivity(),
								eKey,
								writeRegistrationData
										.checkPreferencesClientRegisterGetMemberProfileKEY(
												getActivity(),
												ApplicationClass.ClientKey));

						for (int i = 0; i < jArray.length(); i++) {
							GroupsModel gm = new GroupsModel();
							JSONObject jObjGroup = (JSONObject) jArray.get(i);

							// Only categories with GroupChat true are stored; the others keep the
							// inactive mark.
							if (!jObjGroup.isNull("GroupChat")
									&& jObjGroup.getBoolean("GroupChat")) {

								if (!jObjGroup.isNull("Category")
										&& jObjGroup.getString("Category")
												.length() > 0) {
									gm.setCategory(jObjGroup
											.getString("Category"));
								}

								if (!jObjGroup.isNull("ClientCategoryKey")
										&& jObjGroup.getString(
												"ClientCategoryKey").length() > 0) {
									gm.setClientCategoryKey(jObjGroup
											.getString("ClientCategoryKey"));
								}

								if (!jObjGroup.isNull("IsSelected")) {
									gm.setSelected(jObjGroup
											.getBoolean("IsSelected"));
								}

								if (!jObjGroup.isNull("AttendeeCount")) {
									gm.setAttendeeCount(jObjGroup
											.getInt("AttendeeCount"));
								}

								// Existing groups are updated and new ones inserted, keyed by
								// client category key, event and member.
								if (!pbnbSh
										.is_chat_group_available(
												db,
												getActivity(),
												gm.getClientCategoryKey(),
												eKey,
												writeRegistrationData
														.checkPreferencesClientRegisterGetMemberProfileKEY(
																getActivity(),
																ApplicationClass.ClientKey))) {

									pbnbSh.insert_chat_groups(db,
											getActivity(),
											gm.getClientCategoryKey(),
											gm.getCategory(),
											gm.isSelected(),
											eKey,
											writeRegistrationData
													.checkPreferencesClientRegisterGetMemberProfileKEY(
															getActivity(),
															ApplicationClass.ClientKey),
											gm.getAttendeeCount());

								} else {
									pbnbSh.update_chat_groups(db, getActivity(),
											gm.getClientCategoryKey(),
											gm.getCategory(), gm.isSelected(),
											eKey,
											writeRegistrationData
													.checkPreferencesClientRegisterGetMemberProfileKEY(
															getActivity(),
															ApplicationClass.ClientKey),
											gm.getAttendeeCount());

								}
							}
						}

						// Reloaded from the database so groupDetailList and groupList reflect the
						// sync just made.
						groupDetailList = pbnbSh
								.get_chat_group(
										db,
										eKey,
										writeRegistrationData
												.checkPreferencesClientRegisterGetMemberProfileKEY(
														getActivity(),
														ApplicationClass.ClientKey));

						groupList = new ArrayList<String>();
						groupList = pbnbSh
								.get_chat_group_keys_list(
										db,
										eKey,
										writeRegistrationData
												.checkPreferencesClientRegisterGetMemberProfileKEY(
														getActivity(),
														ApplicationClass.ClientKey));

						// Same row building as loadListOnly, but this path always attaches the new
						// adapter when the network is available.
						try {
							msgList = pbnbSh
									.getAllMessageOfIndivisual(
											db,
											eKey,
											"-1",
											writeRegistrationData
													.checkPreferencesClientRegisterGetMemberProfileKEY(
															getActivity(),
															ApplicationClass.ClientKey));

							ArrayList<MessageListPojo> groupMsgList = pbnbSh
									.getAllMessageOfGroups(
											db,
											eKey,
											"",
											writeRegistrationData
													.checkPreferencesClientRegisterGetMemberProfileKEY(
															getActivity(),
															ApplicationClass.ClientKey));

							for (int jj = 0; jj < groupMsgList.size(); jj++) {
								MessageListPojo mp = groupMsgList.get(jj);

								for (GroupsModel gp : groupDetailList) {

									if (mp.getGroupKey().equalsIgnoreCase(
											gp.getClientCategoryKey())) {
										mp.setName(gp.getCategory());
										mp.setAttendeeCountOfGroup(gp
												.getAttendeeCount());
										groupMsgList.remove(jj);
										groupMsgList.add(jj, mp);

									}
								}
							}

							msgList.addAll(groupMsgList);

							for (GroupsModel gm : groupDetailList) {

								if (groupList.contains(gm
										.getClientCategoryKey())) {
									boolean isNotAvailableInList = true;
									for (MessageListPojo pojo : msgList) {
										if (pojo.getGroupKey().equalsIgnoreCase(
												gm.ClientCategoryKey)) {

											isNotAvailableInList = false;

										}

									}

									if (isNotAvailableInList) {
										MessageListPojo mlp = new MessageListPojo();
										mlp.setGroup(true);
										mlp.setGroupKey(gm
												.getClientCategoryKey());
										mlp.setName(gm.getCategory());
										mlp.setKey("");
										mlp.setTime("0");
										mlp.setCount(0);
										mlp.setNewMsg(0);
										mlp.setAttendeeCountOfGroup(gm
												.getAttendeeCount());

										msgList.add(mlp);

									}

								}

							}

							for (int i = 0; i < msgList.size(); i++) {
								if (msgList.get(i).isGroup()) {
									int count = pbnbSh
											.getCountofAllNewMessageOfGroup(
													db,
													eKey,
													msgList.get(i)
															.getGroupKey(),
													writeRegistrationData
															.checkPreferencesClientRegisterGetMemberProfileKEY(
																	getActivity(),
																	ApplicationClass.ClientKey),
													writeRegistrationData
															.getEventRegistrationKey(
																	getActivity(),
																	eKey));

									msgList.get(i).setCount(count);

								} else {

									int count = pbnbSh
											.getCountofAllNewMessageOfAttendee(
													db,
													eKey,
													msgList.get(i).getKey(),
													writeRegistrationData
															.checkPreferencesClientRegisterGetMemberProfileKEY(
																	getActivity(),
																	ApplicationClass.ClientKey));

									msgList.get(i).setCount(count);

								}
							}

							Collections.sort(msgList);

							objects.clear();
							objects.addAll(msgList);

							adapter = new SessionCustomAdapter(getActivity());

							boolean network_no_wifi = NetworkCheck
									.checkNetworkConnection(getActivity());
							boolean network_no_wifi_Available = NetworkCheck
									.checkNetworkConnectionWithWifi(getActivity()
											.getApplicationContext());

							// Without a network the dialog is cancelled and the method returns
							// early, so the permission task is never started.
							if (!network_no_wifi) {
								noNetWorkMes();
								DatabaseManager.getInstance().closeDatabase();
								if (pb != null) {
									pb.cancel();
								}
								return;
							}

							else if (!network_no_wifi_Available) {
								noNetWorkMes();
								DatabaseManager.getInstance().closeDatabase();
								if (pb != null) {
									pb.cancel();
								}
								return;
							}

							else {

								lvList.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								lvList.invalidateViews();
							}

						} catch (Exception ex) {

						}

						DatabaseManager.getInstance().closeDatabase();
					}
				}
			} catch (JSONException e) {

			}					
			// Passes the same dialog on with isDefault true; GrantChatGroupListAsyncTask cancels
			// it when it finishes.
			new GrantChatGroupListAsyncTask(MessageListOnline.this.getActivity(),
					pb,true).execute();

		}

	}

	
	/**
	 * Asks the server whether this user may chat at the event. On success it either registers by
	 * default or shows the subscribe dialog, then loads the screen and opens any notified chat; on
	 * failure it explains why and turns the toggle off.
	 */
	public class GrantChatGroupListAsyncTask extends
			AsyncTask<String, Void, String> {

		ProgressDialog pb = null;
		Context c = null;
		Boolean isDefault=false;

		public GrantChatGroupListAsyncTask(Context c, ProgressDialog pb,Boolean isDefault) {

			this.c = c;
			this.pb = pb;
			this.isDefault=isDefault;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (pb == null) {
				pb = new ProgressDialog(c,
						ProgressDialog.THEME_HOLO_LIGHT);
				pb.setMessage("Loading...Please wait");
				pb.setCancelable(false);
				pb.show();
			}

		}

		@Override
		protected String doInBackground(String... urls) {
			
			 // The request body carries the event key and the user's profile key.
			 JSONObject jObj = new JSONObject(); 
			
			try{
				jObj.put("EventKey", eKey);
				jObj.put("UserProfileKey", writeRegistrationData
						.checkPreferencesClientRegisterGetMemberProfileKEY(
								getActivity(),
								ApplicationClass.ClientKey));
			}catch(Exception ex){
				
			}
			 
			
			ApplicationClass application = (ApplicationClass) ((Activity) c)
					.getApplication();
			String URLleads = ApplicationClass.getGrantForChatGroupsUrl;

			HttpURLConnection conn = null;
			try {
				
				URL url = new URL(URLleads);
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setChunkedStreamingMode(0);
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestProperty("Content-Length", ""
						+ Integer.toString(jObj.toString().getBytes().length));
				conn.setRequestProperty("Content-Language", "en-US");
				conn.setUseCaches(false);
				conn.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
				
				conn.connect();
				DataOutputStream wr = new DataOutputStream(
						conn.getOutputStream());
				// The body is sent as UTF-8 bytes, while the Content-Length header counts bytes in
				// the platform default charset.
				wr.write(jObj.toString().getBytes("UTF-8"));
				wr.flush();
				wr.close();

				InputStream is = conn.getInputStream();
				BufferedReader rd = new BufferedReader(new InputStreamReader(is));

				String line;

				StringBuffer response = new StringBuffer();

				while ((line = rd.readLine()) != null) {
					response.append(line);
				}
				rd.close();
				String jsonRespString = response.toString();

				return jsonRespString;

			} catch (Exception e) {
				e.printStackTrace();
				if (conn != null) {
					conn.disconnect();
				}

				// Any network or I/O failure returns null, which onPostExecute treats as no
				// permission.
				return null;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			
			
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				if (result == null) {
					Toast toast = Toast
							.makeText(
									getActivity(),
									"You are not allowed to chat, please contact event planner.",
									Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					
					if(togglebuttonToOnOffMessageCenter!=null){
						togglebuttonToOnOffMessageCenter.setChecked(false);
					}

					return;
				}
				

				JSONObject jobj = new JSONObject(result);

				// A failed grant always turns the toggle off first, then shows either the attendee
				// dialog or a toast.
				if (!jobj.getBoolean("IsSuccess")) {
					
					if(togglebuttonToOnOffMessageCenter!=null){
						togglebuttonToOnOffMessageCenter.setChecked(false);
					}
					

					try {
						// NO_ATTENDEE shows the server's Message in a dialog whose OK leaves this
						// screen; any other status, or a missing field, gives the generic toast.
						if(jobj.getString("Status").equalsIgnoreCase("NO_ATTENDEE"))
						{
							if (jobj.getString("Message") != null) {
								showDialoug(jobj.getString("Message").toString());
								return;
							}
							
							else{
							
								showDialoug("You are not registered as an attendee for this event.");
								return;
							}
						}
						else {
							Toast toast = Toast
									.makeText(
											getActivity(),
											"You are not allowed to chat, please contact event planner.",
											Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							return;
						}

					} catch (JSONException ex) {

						Toast toast = Toast
								.makeText(
										getActivity(),
										"You are not allowed to chat, please contact event planner.",
										Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;

					}

				}
				
				else {
					
					// With isDefault the user is registered silently unless a default opt-in is
					// already saved; a manual toggle shows the confirmation dialog instead.
					if(isDefault){
						
						if (!writeRegistrationData.getDefaultOptIn(
								getActivity(),
								eKey))
						{
							defaultResisterToChat();
						}
						
					}
					
					else{ 
					subscribeMessageCenter(togglebuttonToOnOffMessageCenter);
					}

					try {

						boolean network_no_wifi = NetworkCheck
								.checkNetworkConnection(getActivity());
						boolean network_no_wifi_Available = NetworkCheck
								.checkNetworkConnectionWithWifi(getActivity()
										.getApplicationContext());

						// Without a network the screen load is skipped, while the dialog is still
						// cancelled in finally.
						if (!network_no_wifi) {
							noNetWorkMes();
							return;

						}

						else if (!network_no_wifi_Available) {
							noNetWorkMes();
							return;

						}
						
						else {
							// Marks the first visit done so later visits call loadPostExecuteData
							// directly and skip the task chain.
							mActivity.setFirstTimeAtMessageList(false);
							loadPostExecuteData();
							goToChatFromNotification();
							
						}

					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}

			} catch (JSONException je) {
				je.printStackTrace();

				if (pb != null) {
					pb.cancel();
				}
				
				if(togglebuttonToOnOffMessageCenter!=null){
					togglebuttonToOnOffMessageCenter.setChecked(false);
				}

				Toast toast = Toast
						.makeText(
								getActivity(),
								"You are not allowed to chat, please contact event planner.",
								Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}

			finally {
				// Cancels the progress dialog on every path, including the one passed in from
				// GetChatGroupListAsyncTask.
				if (pb != null) {
					pb.cancel();
				}
			}

		}

	}

	/**
	 * Posts an event key and channel to the grant URL and, on IsSuccess, registers by default or
	 * shows the subscribe dialog, as isDefault selects. It shows its own progress dialog for the
	 * request's duration.
	 */
	public class GrantAccessAsyncTask extends AsyncTask<String, Void, String> {

		Context c = null;
		String EventKey = "";
		String channel = "";
		JSONObject jobj = null;
		ProgressDialog pb = null;
		Boolean isDefault=false;

		public GrantAccessAsyncTask(Context c, String EventKey, String channel,Boolean isDefault) {

			this.c = c;
			this.EventKey = EventKey;
			this.channel = channel;
			// The dialog is built in the constructor, so the task must be created with an Activity
			// context.
			pb = new ProgressDialog(c,
					ProgressDialog.THEME_HOLO_LIGHT);
			this.isDefault=isDefault;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pb.setCancelable(false);
			pb.setTitle("Please wait...");
			pb.show();
		}

		@Override
		protected String doInBackground(String... params) {

			jobj = new JSONObject();
			try {
				jobj.put("EventKey", EventKey);
				jobj.put("Channel", channel);
			} catch (JSONException e) {

				e.printStackTrace();
			}

			return POST(ApplicationClass.getGrantForChatGroupsUrl, jobj);

		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			pb.cancel();

			// A reply without IsSuccess true leaves the toggle and screen unchanged; only a JSON
			// parse error resets the toggle and asks the user to retry.
			if (result != null) {
				try {
					JSONObject jobj = new JSONObject(result);

					if (jobj.getBoolean("IsSuccess")) {

						if(isDefault){
							defaultResisterToChat();
						}						
						
						else{
						subscribeMessageCenter(togglebuttonToOnOffMessageCenter);
						}
					}

				} catch (JSONException je) {
					je.printStackTrace();
					
					if(togglebuttonToOnOffMessageCenter!=null){
						togglebuttonToOnOffMessageCenter.setChecked(false);
					}
					
					Toast toast = Toast.makeText(getActivity(),
							"Please try again.", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				}
			}

		}

		/**
		 * Sends the JSON body as a POST and returns the response, or "Did not work!" when there is
		 * no input stream. Any exception is logged and an empty string is returned, which
		 * onPostExecute fails to parse.
		 */
		public String POST(String ul, JSONObject loginJobj) {

			String result = "";
			HttpURLConnection conn = null;
			try {

				URL url = new URL(ul);
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setChunkedStreamingMode(0);
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestProperty("Content-Length", ""
						+ Integer.toString(loginJobj.toString().getBytes().length));
				conn.setRequestProperty("Content-Language", "en-US");
				conn.setUseCaches(false);
				conn.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
				conn.connect();
				DataOutputStream wr = new DataOutputStream(
						conn.getOutputStream());
				wr.write(loginJobj.toString().getBytes("UTF-8"));
				wr.flush();
				wr.close();

				InputStream is = conn.getInputStream();
				if (is != null) {
					BufferedReader rd = new BufferedReader(
							new InputStreamReader(is));

					String line;

					StringBuffer response = new StringBuffer();

					while ((line = rd.readLine()) != null) {
						response.append(line);
						// Each response line is followed by a carriage return.
						response.append('\r');
					}
					rd.close();
					result = response.toString();

				} else {
					result = "Did not work!";
				}

				return result;
			} catch (Exception e) {
				Log.d("InputStream", e.getLocalizedMessage());
			} finally {

				if (conn != null) {
					conn.disconnect();

				}
			}
			return result;

		}

	}

	/**
	 * Loads online and cached attendee data off the UI thread, then continues to the group sync
	 * for attendees or shows the not-an-attendee dialog.
	 */
	public class GetOnlineAttendeeListTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog pd = null;

		public GetOnlineAttendeeListTask(ProgressDialog pd) {
			this.pd = pd;

		}

		@Override
		protected Void doInBackground(Void... params) {
			
			// When opened from a chat notification, the cached online attendee object is cleared
			// so get_Objects loads it again for this event.
			if(chatNotiSource!=null && chatNotiSource.equalsIgnoreCase("chat") ){
				 SingletonOnlineAttendeeClass.object=null;
			}
			
			OnlineAttendeeObject = SingletonOnlineAttendeeClass.get_Objects(getActivity(),
					eKey);
			obj = SingletonObjects.get_Objects(getActivity(), eKey);

			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (pd == null) {
				pd = new ProgressDialog(getActivity(),
						ProgressDialog.THEME_HOLO_LIGHT);
				pd.setMessage("Loading...Please wait");
				pd.setCancelable(false);
				pd.show();
			}
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);

			// For chat notifications with a client group key set, the client key is replaced by
			// the event's client key from the Event table, lower-cased; with several rows the last
			// one wins.
			if (chatNotiSource != null && chatNotiSource.equalsIgnoreCase("chat") && ApplicationClass.ClientGroupKey.length()!=0) {
				try {

					SQLiteDatabase db = DatabaseManager.getInstance()
							.openDatabase();
					Cursor c = db.query("Event", new String[] { "CEV_ClientKEY" },
							"CEV_ClientEventKEY=?", new String[] { eKey }, null,
							null, null);
					c.moveToFirst();
					for (int index = 0; index < c.getCount(); index++) {

						ApplicationClass.ClientKey = c.getString(0).toLowerCase();
						c.moveToNext();
					}

					c.close();
					DatabaseManager.getInstance().closeDatabase();
				} catch (Exception x) {

				}
			}


			// Attendees continue to the group sync using the same progress dialog; others have it
			// dismissed and get a dialog whose OK leaves the screen.
			if (isAttendee(writeRegistrationData
					.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(),
							ApplicationClass.ClientKey))) {
				new GetChatGroupListAsyncTask(getActivity(), pd).execute();

			} else {

				if (getActivity() != null) {
					if (pd != null) {
						pd.dismiss();
					}

				}

				showDialoug("You are not registered as an attendee for this event.");
			}
		}

	}

}
