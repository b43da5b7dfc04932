/*
 * Shows the user's message threads for one event and manages opting in and out of chat. Threads
 * are read from the local SQLite store, sorted, and bound through SessionCustomAdapter. They are
 * reloaded on resume, after a thread is deleted, and whenever a PubNub message arrives on the
 * owner's channel. The header toggle drives opt-in: switching it on posts a grant-access request,
 * and a confirmation dialog then starts UpdatePubnubStatusAsyncTask. Its result reaches the
 * handler field, which stores the status row, rebuilds the PubNub client and restarts
 * PubnubService. Fields set in onCreateView (eKey, ownerKey, lvList, thm, obj) are read by the
 * later callbacks, so onCreateView must run first.
 */
package com.valdatix.messagecenter;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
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
import com.valdatix.meetingcaddiedatabase.MeetingCaddieSQLiteHelper;
import com.valdatix.meetingcaddiedatabase.MeetingCaddiesSQLiteQueries;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.ApplicationResource;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.EventClass;
import com.valdatix.mti.EventsDataParser;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNHeartbeatNotificationOptions;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.presence.PNSetStateResult;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import utils.MessageCenterSettingClass;
import utils.NetworkCheck;
import utils.NetworkStateReceiver;
import utils.SingletonObjects;
import utils.Theme;
import utils.UpdatePubnubStatusAsyncTask;

/**
 * Fragment to show the message center, which inflates a list of message threads
 * and on clicking/selecting a thread, opens a chat window
 *
 */
public class MessageList extends BaseFragment implements NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * Built and registered in onResume and unregistered in onPause; it reports back through
     * networkAvailable and networkUnavailable.
     */
    private NetworkStateReceiver networkStateReceiver;
    View MessageListActivityView; // to inflate and show chat window
    DisplayImageOptions options; // to create options to use universal imageloader
    /**
     * The list is replaced wholesale, never updated in place, by onResume, the delete dialog and
     * each incoming PubNub message. The click listeners index this field by row position while the
     * adapter holds the list it was given, so a new list must always be bound through a new
     * adapter.
     */
    ArrayList<MessageListPojo> msgList = new ArrayList<MessageListPojo>(); //list of
    // message threads of the message center
    String ownerName = "";
    /**
     * Member profile key of the logged-in user; it also names the PubNub channel this fragment
     * subscribes to and is sent as Channel in the grant-access request.
     */
    String ownerKey = "";
    String msg = "";
    SessionCustomAdapter adapter = null;// adapter to inflate the message threads
    /**
     * Rebuilt on each opt-in path (onCreateView, onResume, the handler's status 1 and
     * resisterToChat); it stays null if none of these built it, for example when the stored status
     * flag isn't 1.
     */
    PubNub pubnub; //object to publish, subscribe to the pubnub service

    ListView lvList = null;// list view to which all the message threads will
    // be inflated
    ToggleButton togglebuttonToOnOffMessageCenter = null;// used to opt in or
    // opt out from
    // message center
    MessageCenterSettingClass obj_message = null;//holds the message center
    // setting like heading,
    // colors etc
    String eKey = null;// eventKey of the event
    Theme thm = null;//to get and hold colors
    SingletonObjects obj = null;//used to hold the singleTon object of
    // Attendees list
    ApplicationResource AppResource = null;
    /**
     * Each SessionCustomAdapter constructor resets this to 100 and then rescales it by screen
     * density; the initials bitmaps and the circular photos both use it as width and height.
     */
    int imageSize = 100; //to define the height of the images in the list view

    /**
     * Converts a tick timestamp to a date string, or to a time string if the
     * date is today
     */
    public String convertMillisecondsToDateTime(long nanoSeconds) {
        // The input counts ten million units per second. Dividing first truncates to whole seconds
        // before converting to milliseconds, e.g. 15000000012345678 / 10000000 = 1500000001, times
        // 1000 = 1500000001000 ms.
        long milliSeconds = (nanoSeconds / (10000000L)) * 1000L;
        SimpleDateFormat formatter = new SimpleDateFormat("MMMM dd, yyyy");

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        String strValue = formatter.format(calendar.getTime());

        // Today is formatted with the same pattern, so the match is by calendar day in the default
        // time zone, not by an elapsed 24 hours.
        String currentDate = formatter.format(System.currentTimeMillis());

        if(strValue.equalsIgnoreCase(currentDate))
        {
            // Same-day values show only a 12-hour clock time with an AM/PM marker; every other day
            // keeps the long date.
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
            strValue = timeFormat.format(milliSeconds);

        }

        return strValue;

    }

    @Override
    public void onPause() {
        super.onPause();
        // Must mirror the registration in onResume; unregistering a receiver that isn't registered
        // throws IllegalArgumentException.
        getActivity().unregisterReceiver(networkStateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh receiver each time the fragment resumes, matched by the unregister in onPause.
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        getActivity().registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The toggle lives in the host activity's header, not in this fragment's view, so it is
        // looked up on the activity.
        togglebuttonToOnOffMessageCenter = (ToggleButton) getActivity().findViewById(R.id.togglebuttonToOnOffMessageCenter);
        MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Stored opt-in status for this event and user; only 1 counts as opted in. The shared
        // DatabaseManager connection is opened and closed around each query.
        int statusFlag = msh.get_message_center_status(db, eKey, ownerKey);
        DatabaseManager.getInstance().closeDatabase();

        // Registered, opted-in users get a new PubNub client subscribed to their own channel.
        // PubnubService is stopped before it is started, so a running instance is restarted rather
        // than left as it was.
        if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey) && statusFlag==1){
            PNConfiguration pnConfig = new PNConfiguration();
            pnConfig.setPublishKey(writeRegistrationData.getPubnubPublishKey(getActivity(), eKey));
            pnConfig.setHeartbeatNotificationOptions(PNHeartbeatNotificationOptions.NONE);
            pnConfig.setSubscribeKey(writeRegistrationData.getPubnubSubscribeKey(getActivity(), eKey));
            utils.PubnubOrigin.apply(pnConfig);
            pubnub = new PubNub(pnConfig);
            subscribe(ownerKey, pubnub);
            Intent intent = new Intent(getActivity(), PubnubService.class);
            getActivity().stopService(intent);
            getActivity().startService(intent);
            togglebuttonToOnOffMessageCenter.setChecked(true);
        }


        // Sets the toggle in both cases, so a checked state left from earlier is cleared when the
        // user is not opted in.
        if (writeRegistrationData.checkPreferencesClientRegister(
                getActivity(), ApplicationClass.ClientKey) && statusFlag==1) {
            togglebuttonToOnOffMessageCenter.setChecked(true);
        } else {
            togglebuttonToOnOffMessageCenter.setChecked(false);
        }

        MeetingCaddiesSQLiteQueries pbnbSh = new MeetingCaddiesSQLiteQueries();
        db = DatabaseManager.getInstance().openDatabase();
        // Reloads the stored threads for this event, scoped by the user's event registration key.
        msgList = pbnbSh.getAllMessageOfIndivisual(db,
                eKey,
                "", writeRegistrationData.getEventRegistrationKey(getActivity(), eKey));

        for (int i = 0; i < msgList.size(); i++) {
        }
        DatabaseManager.getInstance().closeDatabase();

        // Ordering comes from MessageListPojo's own compareTo; a new adapter is bound because
        // msgList now refers to a new list.
        Collections.sort(msgList);
        adapter = new SessionCustomAdapter(getActivity(), msgList);
        lvList.setAdapter(adapter);
    }

    /**
     * Compares the fully qualified class name against each running service the ActivityManager
     * reports.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent, so the inflater does not apply the root's layout params from
        // the XML.
        MessageListActivityView = inflater.inflate(
                R.layout.msg_subscriberlist_activity_layout, null);

        lvList = (ListView) MessageListActivityView
                .findViewById(R.id.list_subscriber);
        // The fragment expects arguments: with no bundle the getString call throws. eKey falls
        // back to an empty string when ekey is absent.
        Bundle bundle = getArguments();
        eKey = bundle.getString("ekey", "");
        String menuName = bundle.getString("Name");
        // The menu name passed in becomes the header label.
        mainFragmentActivity.setHeaderLabel(menuName);
        // Theme supplies the header and item colours used by the dialogs and the adapter;
        // ApplicationResource supplies localized strings with fallbacks.
        thm = Theme.getInstance(getActivity(), eKey);
        AppResource = ApplicationResource.getInstance(getActivity().getApplicationContext());

        obj_message = MessageCenterSettingClass.getMessageSetting(
                getActivity(), eKey);
        togglebuttonToOnOffMessageCenter = (ToggleButton) getActivity().findViewById(
                R.id.togglebuttonToOnOffMessageCenter);
        // The toggle is shown while this screen is active, and the menu and home buttons in the
        // same header are hidden.
        togglebuttonToOnOffMessageCenter.setVisibility(View.VISIBLE);
        ((ImageButton) getActivity().findViewById(R.id.btnToMenuLanding))
                .setVisibility(View.GONE);
        ((ImageButton) getActivity().findViewById(R.id.home))
                .setVisibility(View.GONE);

        RelativeLayout rl_btn_message = (RelativeLayout) MessageListActivityView
                .findViewById(R.id.rl_btn_message);
        // The new-message bar takes the theme header colour and the heading from the event's
        // message-center settings.
        rl_btn_message.setBackgroundColor(thm.getHeaderBackColor());
        TextView txtBtnMessage = (TextView) MessageListActivityView
                .findViewById(R.id.txtBtnMessage);
        txtBtnMessage.setText(obj_message.getUserListHeading());

        // Gets the member profile key of the logged in user from sharedPreferences

        ownerKey = writeRegistrationData
                .checkPreferencesClientRegisterGetMemberProfileKEY(
                        getActivity(), ApplicationClass.ClientKey);

        // Must run before subscribeMessageCenter or unSubscribeMessageCenter, which read the
        // attendee flag this stores in preferences rather than its return value.
        isAttendee(ownerKey); //to check whether attendee has registered for the
        // event

        MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // First of two status reads in this method. The PubNub setup below matches onResume's,
        // which runs again once the fragment resumes.
        int statusFlag = msh.get_message_center_status(db, eKey, ownerKey);
        DatabaseManager.getInstance().closeDatabase();

        if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey) && statusFlag==1){
            PNConfiguration pnConfig = new PNConfiguration();
            pnConfig.setPublishKey(writeRegistrationData.getPubnubPublishKey(getActivity(), eKey));
            pnConfig.setSubscribeKey(writeRegistrationData.getPubnubSubscribeKey(getActivity(), eKey));
            pnConfig.setHeartbeatNotificationOptions(PNHeartbeatNotificationOptions.NONE);
            utils.PubnubOrigin.apply(pnConfig);
            pubnub = new PubNub(pnConfig);
            subscribe(ownerKey, pubnub);
            Intent intent = new Intent(getActivity(), PubnubService.class);
            getActivity().stopService(intent);
            getActivity().startService(intent);
            togglebuttonToOnOffMessageCenter.setChecked(true);
        }
        /**
         * Options to show the image as Rounded Bitmap, when using Universal
         * Imageloader
         */
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(100))
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // The static holder is cleared before get_Objects. obj may come back null, and every name
        // lookup in this class guards that case with an Anonymous fallback.
        SingletonObjects.object = null;
        obj = SingletonObjects.get_Objects(getActivity(), eKey);
        if (obj != null) {
            if (obj.getAttendeeModel(ownerKey) != null)
                ownerName = obj.getAttendeeModel(ownerKey).getFirstName() + " "
                        + obj.getAttendeeModel(ownerKey).getERE_LastName(); //concats the firstname and last name of the owner
            else
                ownerName = "Anonymous";
        } else
            ownerName = "Anonymous";

        /**
         * Listener to get the list of all available users to chat on clicking
         * the new message button
         */
        rl_btn_message.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the user list needs a network connection. When offline, the user sees
                // the localized no-network title and message joined by a newline, with English
                // fallbacks.
                if (NetworkCheck.checkNetworkConnection(getActivity())) {
                    MeetingCaddieSQLiteHelper msh = new MeetingCaddieSQLiteHelper(getActivity());

                    // UserListActivity is a Fragment here; it receives the owner's name and key
                    // and the event key.
                    Fragment fragment = new UserListActivity();
                    Bundle extra = new Bundle();
                    extra.putString("YOUR_NAME", ownerName);
                    extra.putString("YOUR_KEY", ownerKey);
                    extra.putString("EventKey", eKey);
                    fragment.setArguments(extra);
                    mainFragmentActivity.pushFragments(fragment, true, true, false);

                } else {
                    showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppResource.getValue("APP.NoNetworkMessage", "No network avalible"));
                }
            }
        });


        MeetingCaddiesSQLiteQueries msh1 = new MeetingCaddiesSQLiteQueries();
        db = DatabaseManager.getInstance().openDatabase();
        // Re-reads the status after the PubNub block, so the toggle follows the stored flag and
        // not only the checked state set above.
        statusFlag = msh1.get_message_center_status(db, eKey, ownerKey);
        DatabaseManager.getInstance().closeDatabase();

        if (writeRegistrationData.checkPreferencesClientRegister(
                getActivity(), ApplicationClass.ClientKey) && statusFlag==1) {
            togglebuttonToOnOffMessageCenter.setChecked(true);
        } else {
            togglebuttonToOnOffMessageCenter.setChecked(false);
        }

        // When the user is not opted in and the event's default opt-in is false, a grant-access
        // request starts at once. On success it leads into subscribeMessageCenter, so on entry the
        // user is either asked to join or told they aren't registered.
        if (!togglebuttonToOnOffMessageCenter.isChecked()) {
            if (!writeRegistrationData.getDefaultOptIn(getActivity(), eKey)) {
                // request access for the owner's channel
                GrantAccessAsyncTask gat
                        = new GrantAccessAsyncTask(getActivity(), eKey, ownerKey);
                gat.execute();
            }
        }
        /**
         * Listener to subscribe ,unsubscribe the message center on check and
         * unchecking the Toggle button of the message center from top right of
         * the header
         */
        togglebuttonToOnOffMessageCenter
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // ToggleButton flips its checked state before onClick runs, so btnStatus
                        // is the state the user just chose.
                        ToggleButton tb = (ToggleButton) v;
                        boolean btnStatus = tb.isChecked();
                        if (btnStatus) {
                            // Switching on first needs server access to the owner's channel; the
                            // confirmation dialog follows only on an IsSuccess reply.
                            GrantAccessAsyncTask gat = new GrantAccessAsyncTask(
                                    getActivity(), eKey, ownerKey);
                            gat.execute();
                        } else {
                            // Switching off asks for confirmation; cancelling checks the toggle
                            // again.
                            unSubscribeMessageCenter(togglebuttonToOnOffMessageCenter);
                        }
                    }
                });

        lvList.setOnItemLongClickListener(new OnItemLongClickListener() {
            /**
             * Deletes the selected message thread on long click, after the
             * user confirms it in a prompt
             */
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
                boolean flag = false;
                // SessionCustomAdapter doesn't override getItemViewType, so BaseAdapter's default
                // of 0 applies to every row and the prompt opens for any long-pressed thread.
                if (adapter.getItemViewType(arg2) == 0) {

                    // Position captured by the OK listener below; it indexes msgList as it stands
                    // when OK is pressed, not when the dialog opened.
                    int pos = arg2;
                    String ReciverName;
                    if (obj != null) {
                        if (obj.getAttendeeModel(msgList.get(pos).getKey()) != null) {
                            ReciverName = obj.getAttendeeModel(msgList.get(pos).getKey())
                                    .getFirstName()
                                    + " "
                                    + obj.getAttendeeModel(msgList.get(pos).getKey())
                                    .getERE_LastName();
                        } else {
                            ReciverName = "Anonymous";
                        }
                    } else {
                        ReciverName = "Anonymous";
                    }

                    // Custom dialog layout on a transparent window background; if setting the
                    // background fails, the error is printed and the dialog still shows.
                    final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.setContentView(R.layout.dialog_box);
                    dialog.setCancelable(true);
                    Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
                    okButton.requestFocus();
                    Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
                    TextView title = (TextView) dialog.findViewById(R.id.title);
                    TextView message = (TextView) dialog.findViewById(R.id.message);
                    okButton.setTextColor(thm.getHeaderBackColor());
                    cancelButton.setTextColor(thm.getHeaderBackColor());
                    okButton.setText("Yes");
                    cancelButton.setText("No");
                    title.setText("Delete Conversation?");
                    message.setText("Are you sure, to delete your conversation with '" + ReciverName + "' ?");

                    okButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            MeetingCaddiesSQLiteQueries pbnbSh = new MeetingCaddiesSQLiteQueries();
                            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                            // Deletes the stored messages with that thread key for the event. On
                            // success the list is reloaded from the database, re-sorted and
                            // rebound; on failure a message is shown and the list is left as it
                            // was.
                            if (pbnbSh.deleteMessageThreads(db, msgList.get(pos).getKey().toString(), eKey)) {
                                msgList.clear();
                                msgList = pbnbSh.getAllMessageOfIndivisual(db, eKey, "",
                                        writeRegistrationData.getEventRegistrationKey(getActivity(), eKey));
                                Collections.sort(msgList);
                                adapter = new SessionCustomAdapter(getActivity(), msgList);
                                lvList.setAdapter(adapter);
                            } else {
                                showMessage("Unable to delete mesasage threads, try later");
                            }
                            // Closed on both outcomes, before the dialog is dismissed.
                            DatabaseManager.getInstance().closeDatabase();
                            dialog.dismiss();
                        }
                    });
                    cancelButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    });
                    if (dialog != null)
                        dialog.show();

                    // Returning true consumes the long press, so the item click listener doesn't
                    // also fire.
                    flag = true;
                }
                return flag;
            }
        });

        /**
         * Listener to open a chat window for the selected thread in message center
         */
        lvList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Clears the unread count on the in-memory item only; no database call is made
                // here.
                msgList.get(position).setNewMsg(0);
                Fragment fragment = new DemoActivity();
                Bundle extra = new Bundle();

                String ReciverName;
                if (obj != null) {
                    if (obj.getAttendeeModel(msgList.get(position).getKey()) != null) {
                        ReciverName = obj.getAttendeeModel(msgList.get(position).getKey())
                                .getFirstName()
                                + " "
                                + obj.getAttendeeModel(msgList.get(position).getKey())
                                .getERE_LastName();
                    } else {
                        ReciverName = "Anonymous";
                    }
                } else {
                    ReciverName = "Anonymous";
                }
                // The chat screen gets the partner's name and key, the owner's name and key, the
                // event key, and IS_NEW set to 0.
                extra.putString("NAME", ReciverName);
                extra.putString("KEY", msgList.get(position).getKey());
                extra.putString("YOUR_NAME", ownerName);
                extra.putString("YOUR_KEY", ownerKey);
                extra.putString("EventKey", eKey);
                extra.putInt("IS_NEW", 0);
                fragment.setArguments(extra);
                mainFragmentActivity.pushFragments(fragment, true, true, false);


            }
        });

        return MessageListActivityView;
    }

    /**
     * Posts the event key and the owner's channel to the grant-access endpoint off the UI thread
     * and shows a blocking progress dialog meanwhile. A successful reply leads into
     * subscribeMessageCenter; a reply that can't be read unchecks the toggle.
     */
    public class GrantAccessAsyncTask extends AsyncTask<String, Void, String> {

        Context c = null;
        String EventKey = "";
        String channel = "";
        JSONObject jobj = null;
        ProgressDialog pb = null;

        public GrantAccessAsyncTask(Context c, String EventKey, String channel) {
            super();
            this.c = c;
            this.EventKey = EventKey;
            this.channel = channel;
            // The progress dialog is built from c, which is the fragment's Activity at both call
            // sites.
            pb = new ProgressDialog(c, ProgressDialog.THEME_HOLO_LIGHT);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // It can't be cancelled, so the user can't dismiss it while the request is in flight;
            // onPostExecute closes it.
            pb.setCancelable(false);
            pb.setTitle("Please wait...");
            pb.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // The request body is {"EventKey": ..., "Channel": ...}. A put failure is only
            // printed, and the post still goes out.
            jobj = new JSONObject();
            try {
                jobj.put("EventKey", EventKey);
                jobj.put("Channel", channel);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String str =
                    POST(ApplicationClass.pubnubGrantAccessUrl, jobj);
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pb.cancel();
            // POST returns an empty string, never null, when the connection or the HTTP status
            // fails. A JSONObject can't be built from an empty string, and a missing IsSuccess key
            // also throws, so these cases reach the catch: the toggle is unchecked and a retry
            // toast shown. An IsSuccess of false leaves the toggle as the user set it.
            if (result != null) {
                JSONObject json;
                boolean IsSuccess;
                try {
                    json = new JSONObject(result);
                    IsSuccess = json.getBoolean("IsSuccess");
                    if (IsSuccess) {
                        subscribeMessageCenter(togglebuttonToOnOffMessageCenter);
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                    if (togglebuttonToOnOffMessageCenter != null)
                        togglebuttonToOnOffMessageCenter.setChecked(false);
                    Toast toast = Toast.makeText(getActivity(), "Please try again.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }

        // JSON post request
        public String POST(String urlStr, JSONObject ObjToPost) {
            // The result stays empty unless a response body is read.
            String result = "";
            InputStream inputStream = null;
            HttpURLConnection conn = null;
            try {

                URL url = new URL(urlStr);
                conn = (HttpURLConnection) url.openConnection();
                // DoOutput makes the connection send a request body; the Basic authorization
                // header value comes from ApplicationClass.
                conn.setDoOutput(true);
                // Set Request to DoOutput for send data
                conn.setRequestMethod("POST");// Post Method
                //chunked streaming mode, so the body is not buffered in memory
                conn.setChunkedStreamingMode(0);
                // Set Headers
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("Content-Length",
                        "" + Integer.toString(ObjToPost.toString().getBytes().length));
                conn.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
                conn.setRequestProperty("Content-Language", "en-US");
                conn.setUseCaches(false);
                // Connect
                conn.connect();
                // Send JSON OBJ
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                // The JSON text is sent as UTF-8 bytes, and the stream is closed before the
                // response is read.
                wr.write(ObjToPost.toString().getBytes("UTF-8"));
                wr.flush();
                wr.close();
                // Response
                inputStream = conn.getInputStream();
                // Read Response
                if (inputStream != null) {
                    // Reads the reply line by line in the platform's default charset and appends a
                    // carriage return after each line, including the last.
                    BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
                    String line = null;
                    StringBuffer response = new StringBuffer();

                    while ((line = rd.readLine()) != null) {
                        response.append(line);
                        response.append('\r');
                    }

                    rd.close();

                    result = response.toString();

                } else {
                    result = "Did not work!";
                }
            } catch (Exception e) {
                Log.d("InputStream", e.getLocalizedMessage());
            } finally {
                // Disconnect runs on success and failure alike.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }

    }// end of GrantAccessAsynctask

    /**
     * This is a private class used to generate or inflate the list view for the
     * message center
     *
     */
    private class SessionCustomAdapter extends BaseAdapter {
        /**
         * The adapter keeps the list it was given. MessageList binds a new adapter whenever
         * msgList is replaced.
         */
        ArrayList<MessageListPojo> objects = null;
        Context context = null;
        LayoutInflater inflater = null;

        public SessionCustomAdapter(Context context,
                                    ArrayList<MessageListPojo> arrayList) {
            objects = arrayList;
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The reset to 100 matters because getSize scales the current imageSize. Without it
            // each new adapter would compound the factor, e.g. on an XHIGH screen 100 becomes 133
            // and then 177.
            imageSize = 100;
            imageSize = getSize(context.getResources().getDisplayMetrics());
        }

        class ViewHolder {
            TextView txt_messages, AttendeesKey;
            TextView txt_time, UnreadCount;
            TextView txt_Attendees_First_last_Name;
            ImageView img_user;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            ViewHolder holder;

            // Row views are inflated once and recycled through the ViewHolder tag; the name colour
            // is set only here because it is the same for every row.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.msg_subscriberlist_items, null);
                holder = new ViewHolder();
                holder.txt_Attendees_First_last_Name = (TextView) vi
                        .findViewById(R.id.txt_Attendees_First_last_Name);

                /**
                 * To set the foreground colour of the attendee name
                 */

                holder.txt_Attendees_First_last_Name.setTextColor(thm.getItemHeaderForeColor());
                holder.txt_messages = (TextView) vi.findViewById(R.id.txt_messages);
                holder.txt_time = (TextView) vi.findViewById(R.id.txt_time);
                holder.AttendeesKey = (TextView) vi.findViewById(R.id.AttendiesrKeyTextView);
                holder.img_user = (ImageView) vi.findViewById(R.id.img_user);
                holder.UnreadCount = (TextView) vi.findViewById(R.id.UnreadMsgCount);
                vi.setTag(holder);
            } else
                holder = (ViewHolder) vi.getTag();
            // Rows for a known attendee get a name, an avatar and a formatted time; all others go
            // to the Anonymous branch. Both branches set every field, because a recycled view
            // keeps the previous row's values.
            MessageListPojo Ac = objects.get(position);

            if (obj != null && obj.getAttendeeModel(Ac.getKey()) != null) {

                holder.txt_Attendees_First_last_Name.setText(obj
                        .getAttendeeModel(Ac.getKey()).getFirstName()
                        + " "
                        + obj.getAttendeeModel(Ac.getKey()).getERE_LastName());
                String path = obj.getAttendeeModel(Ac.getKey())
                        .getERE_ProfileImage();
                // Upper-case initials, shown while or instead of loading the profile image
                final String FLFirstChar =
                        firstInitial(obj.getAttendeeModel(Ac.getKey()).getFirstName())
                                + firstInitial(obj.getAttendeeModel(Ac.getKey()).getERE_LastName());

                // Group threads use the group icon even when a profile image path exists.
                if (Ac.isGroup()) {
                    holder.img_user.setImageResource(R.drawable.group_chat);
                } else if(path != null && !path.equals("null") && !path.equals("")){

                    String Fpath = context.getApplicationContext().getFilesDir().toString();
                    String vv = "\\";
                    String m =  "/";
                    path = path.replace(vv, m);

                    imageLoader.displayImage("file://" + Fpath + "/" + path,
                            holder.img_user, new ImageLoadingListener() {

                                // The initials circle is shown while the file loads and again if
                                // loading fails, so a recycled row doesn't keep the previous row's
                                // picture during the load.
                                @Override
                                public void onLoadingStarted(String arg0, View arg1) {
                                    ImageView imageView = ((ImageView) arg1);
                                    imageView.setImageBitmap(getResizedBitmap(FLFirstChar,
                                            imageSize, imageSize, (ImageView) arg1));
                                }

                                @Override
                                public void onLoadingFailed(String arg0, View arg1,
                                                            FailReason arg2) {
                                    ((ImageView) arg1)
                                            .setImageBitmap(getResizedBitmap(FLFirstChar,
                                                    imageSize, imageSize,
                                                    (ImageView) arg1));
                                }

                                @Override
                                public void onLoadingComplete(String arg0, View arg1,
                                                              Bitmap arg2) {
                                    // A loaded bitmap is cropped to a circle of imageSize, and an
                                    // empty image URI falls back to initials. getCircularBitmap
                                    // returns null for a null or recycled bitmap, which leaves the
                                    // ImageView empty.
                                    if (TextUtils.isEmpty(arg0.toString()))
                                        ((ImageView) arg1)
                                                .setImageBitmap(getResizedBitmap(
                                                        FLFirstChar, imageSize,
                                                        imageSize, (ImageView) arg1));
                                    else
                                        ((ImageView) arg1)
                                                .setImageBitmap(getCircularBitmap(arg2, (ImageView) arg1));
                                }

                                @Override
                                public void onLoadingCancelled(String arg0, View arg1) {
                                }
                            });
                } else {
                    // With no usable path, the initials circle is drawn directly.
                    holder.img_user.setImageBitmap(getResizedBitmap(
                            FLFirstChar, imageSize, imageSize, holder.img_user));
                }

                holder.txt_messages.setText(Ac.getMsg());
                // In this branch the stored time must be a decimal long in ten-million-per-second
                // units; a non-numeric value makes parseLong throw NumberFormatException.
                holder.txt_time.setText(convertMillisecondsToDateTime(Long.parseLong(Ac.getTime())));
                holder.AttendeesKey.setText(Ac.getKey());
                // A zero count hides the badge. Because views are recycled, a non-zero count must
                // set VISIBLE again.
                if (Ac.getCount() == 0)
                    holder.UnreadCount.setVisibility(View.GONE);
                else {
                    holder.UnreadCount.setVisibility(View.VISIBLE);
                    holder.UnreadCount.setText("" + Ac.getCount());
                }
            }
            // default avatar for unknown senders
            else {
                holder.txt_Attendees_First_last_Name.setText("Anonymous");
                if (Ac.isGroup()) {
                    holder.img_user.setImageResource(R.drawable.group_chat);
                } else {
                    holder.img_user
                            .setImageResource(R.drawable.rounded_defaultperson);
                }
                holder.txt_messages.setText(Ac.getMsg());
                // Unknown senders show the raw stored time string, unformatted.
                holder.txt_time.setText(Ac.getTime());
                holder.AttendeesKey.setText(Ac.getKey());
                if (Ac.getCount() == 0)
                    holder.UnreadCount.setVisibility(View.GONE);
                else {
                    holder.UnreadCount.setVisibility(View.VISIBLE);
                    holder.UnreadCount.setText("" + Ac.getCount());
                }
            }
            return vi;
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
            // The row position doubles as the id, so ids change when the list is reloaded or
            // re-sorted.
            return position;
        }

    }

    /**
     * Draws a filled circle of side newHeight in the next colour from COLORS, with Name centred in
     * white bold text, and gives the image view WRAP_CONTENT layout params with margins. Colours
     * rotate on each call: index wraps to 0 once it reaches COLORS.length, so with three colours
     * successive avatars use 0, 1, 2, 0, and so on.
     */
    private Bitmap getResizedBitmap(String Name, int newHeight, int newWidth,
                                    ImageView AttendeesImage) {

        Bitmap resizedBitmap = Bitmap.createBitmap(newHeight, newHeight,
                Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        if (index >= COLORS.length)
            index = 0;
        paint.setColor(COLORS[index]);
        index++;
        paint.setTextAlign(Paint.Align.CENTER);
        // Style 1 is Typeface.BOLD.
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
        Canvas canvas = new Canvas(resizedBitmap);
        LinearLayout.LayoutParams imageparam = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the width can differ from the square side, and Height is always 0. Every caller in
        // this class passes imageSize twice, so both margins come out 0.
        int Width = newWidth - newHeight;
        int Height = newHeight - newHeight;
        imageparam.setMargins((Width != 0) ? Width / 2 : 0,
                (Height != 0) ? Height / 2 : 0, 0,
                (Height != 0) ? Height / 2 : 0);
        AttendeesImage.setLayoutParams(imageparam);
        paint.setAntiAlias(true);
        canvas.drawCircle(newHeight / 2.0F, newHeight / 2.0F, newHeight / 2.0F, paint);
        // SRC_IN then paints only where the circle already has pixels, so the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawPaint(paint);
        paint.setColor(Color.WHITE);
        // Text size and baseline offset are larger on API 16 and up. drawText's y is the baseline,
        // so adding yvalue to the centre lowers the text toward the middle: with a side of 100 on
        // API 16 and up, the baseline sits at 80.
        paint.setTextSize(50f);
        int yvalue = 20;
        if (Build.VERSION.SDK_INT > 15) {
            try {
                paint.setTextSize(70f);
                yvalue = 30;
            } catch (Exception e) {
            }
        }

        canvas.drawText(Name, canvas.getWidth() / 2, canvas.getHeight() / 2 + yvalue,
                paint);
        return resizedBitmap;
    }

    /**
     * Scales the photo to cover the target box while keeping its aspect ratio, then clips it to a
     * circle of diameter newHeight centred on the scaled image.
     */
    @Override
    public Bitmap getResizedBitmap(Bitmap bitmap, int newHeight, int newWidth,
                                   ImageView AttendeesImage) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Double wfactor = (double) newWidth / width;
        Double hfactor = (double) newHeight / height;

        // The larger factor makes the scaled image cover the box: a 200x100 photo going into
        // 133x133 gives factors 0.665 and 1.33, so it becomes 266x133.
        Double factor = (hfactor > wfactor) ? hfactor : wfactor;

        width = (int) (width * factor);
        height = (int) (height * factor);

        // Guards against int truncation leaving a side one pixel short of the target.
        if (width < newWidth)
            width = newWidth;
        if (height < newHeight)
            height = newHeight;


        Bitmap resizedBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(resizedBitmap);
        LinearLayout.LayoutParams imageparam = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        // Margins are half the size difference and go negative when the scaled image overflows the
        // box; for the photo above, (133 - 266) / 2 = -66 on the left and right.
        int Width = newWidth - width;
        int Height = newHeight - height;

        imageparam.setMargins((Width != 0) ? Width / 2 : 0, (Height != 0) ? Height / 2 : 0,
                (Width != 0) ? Width / 2 : 0, (Height != 0) ? Height / 2 : 0);
        AttendeesImage.setLayoutParams(imageparam);

        Rect rect = new Rect(0, 0, width, height);

        paint.setAntiAlias(true);
        Bitmap output = Bitmap.createScaledBitmap(bitmap, width, height, true);
        paint.setAntiAlias(true);

        // draw a circle and keep only the pixels of the scaled image inside it
        canvas.drawARGB(0, 0, 0, 0);
        // The circle's radius follows newHeight while its centre is the scaled image's centre, so
        // a wide photo keeps its middle: at 266x133 the circle sits at (133, 66.5) with radius
        // 66.5.
        canvas.drawCircle(width / 2.0F, height / 2.0F, newHeight / 2.0F, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(output, rect, rect, paint);

        // createScaledBitmap can return the source itself when no scaling is needed; only a
        // separate copy is recycled, so the caller's bitmap stays usable.
        if (output != bitmap) {
            output.recycle();
        }
        return resizedBitmap;
    }

    /**
     * Returns null for a null or recycled bitmap instead of drawing from it; otherwise it returns
     * the circular crop at imageSize.
     */
    public Bitmap getCircularBitmap(Bitmap bitmap, ImageView AttendeesImage) {
        Bitmap output = null;
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                output = getResizedBitmap(bitmap, imageSize, imageSize,
                        AttendeesImage);
            }
        }
        return output;
    }

    /**
     * Scales the base imageSize by screen density with integer maths. With a base of 100: LOW
     * gives 50, MEDIUM 66, HIGH 100, XHIGH 133, 480 and 560 dpi give 200, and any other density,
     * including ones between these buckets, gives 250.
     */
    int getSize(DisplayMetrics metrics) {
        int REQUIRED_SIZE = imageSize;
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                REQUIRED_SIZE = imageSize * 1 / 2;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                REQUIRED_SIZE = imageSize * 2 / 3;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                REQUIRED_SIZE = imageSize;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                REQUIRED_SIZE = imageSize * 4 / 3;
                break;
            // Raw dpi values, matched against densityDpi.
            case 480:
                REQUIRED_SIZE = imageSize * 2;
                break;
            case 560:
                REQUIRED_SIZE = imageSize * 2;
                break;
            default:
                REQUIRED_SIZE = imageSize * 5 / 2;
        }
        return REQUIRED_SIZE;
    }

    public void getPubNubHistory(final Context c, String eventKey, final String channel, PubNub pubnubObj) {
    }

    /**
     * method to subscribe to
     *
     * @param channel1 = ownerKey
     * @param pubnub   = pubnubObject
     */
    public void subscribe(String channel1, PubNub pubnub) {
        // Each call adds another listener to the given client. Every caller here builds a fresh
        // client just before calling, so each client ends up with one listener.
        pubnub.addListener(new SubscribeCallback() {
            @Override
            public void status(PubNub pubnub, PNStatus status) {
                // Once the subscribe connects, presence state is set on a fixed channel and
                // channel group; the response is ignored.
                if (status.getCategory() == PNStatusCategory.PNConnectedCategory) {
                    pubnub.setPresenceState()
                            .channels(Arrays.asList("awesomeChannel"))
                            .channelGroups(Arrays.asList("awesomeChannelGroup"))
                            .async(new PNCallback<PNSetStateResult>() {
                                @Override
                                public void onResponse(PNSetStateResult result, PNStatus status) {
                                }
                            });
                }
            }

            @Override
            public void message(PubNub pubnub, PNMessageResult message) {
                // Waits one second on the callback thread before the reload. The list is then
                // rebuilt from the database, not from the message payload.
                SystemClock.sleep(1 * 1000);

                // reload the message threads on the UI thread
                if (MessageList.this.getActivity() != null) {
                    MessageList.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MeetingCaddiesSQLiteQueries pbnbSh = new MeetingCaddiesSQLiteQueries();
                            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

                            msgList = pbnbSh.getAllMessageOfIndivisual(db, eKey,
                                    "", writeRegistrationData.getEventRegistrationKey(getActivity(), eKey));

                            for (int i = 0; i < msgList.size(); i++) {
                            }
                            DatabaseManager.getInstance().closeDatabase();

                            Collections.sort(msgList);
                            adapter = new SessionCustomAdapter(getActivity(), msgList);

                            lvList.setAdapter(adapter);
                            // Any incoming message, whatever its content, causes the whole list to
                            // be reread and bound to a new adapter.
                            adapter.notifyDataSetChanged();
                            lvList.invalidateViews();
                        }
                    });
                }
            }

            @Override
            public void presence(PubNub pubnub, PNPresenceEventResult presence) {
            }

        });
        // Subscribes only to the owner's channel, which is named by the member profile key.
        pubnub.subscribe().channels(Arrays.asList(channel1)).execute();
    }

    /**
     * to check whether attendee has registered for the event
     *
     * @param key
     * @return
     */
    public boolean isAttendee(String key) {
        // Looks the key up in the keys of the attendee map and stores the answer as a preference
        // for subscribeMessageCenter and unSubscribeMessageCenter to read. Any exception, such as
        // a null object, stores false.
        try {

            SingletonObjects.object = null;
            SingletonObjects singleObj = SingletonObjects.get_Objects(
                    getActivity(), eKey);

            if (singleObj.getValue().keySet().contains(key)) {
                writeRegistrationData.saveIsAttendee(getActivity(), true);
                return true;
            } else {
                writeRegistrationData.saveIsAttendee(getActivity(), false);
                return false;
            }

        } catch (Exception e) {
            writeRegistrationData.saveIsAttendee(getActivity(), false);
            return false;
        }
    }

    /**
     * Asks an attendee to confirm joining chat. Yes saves the default opt-in and starts the status
     * update with handler, whose onResultHandler(int) completes the switch; No, or not being an
     * attendee, unchecks the toggle.
     */
    public void subscribeMessageCenter(View view) {

        final ToggleButton tb = (ToggleButton) view;

        if (writeRegistrationData.getIsAttendee(getActivity())) {

            final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setContentView(R.layout.dialog_box);
            dialog.setCancelable(true);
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
            message.setText(R.string.chatSubscribeDialogMsg);

            okButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved at once, before UpdatePubnubStatusAsyncTask reports back.
                    writeRegistrationData.saveDefaultOptIn(getActivity(), eKey, "1");
                    SingletonObjects.object = null;
                    SingletonObjects obj1 = SingletonObjects.get_Objects(
                            getActivity(), eKey);
                    obj1.getValue();
                    try {
                        // Status 1 requests opt-in; handler receives the outcome.
                        new UpdatePubnubStatusAsyncTask(getActivity(), eKey, null, 1, handler).execute();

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
                        // Cancel undoes the switch-on the user just made and refreshes the header.
                        tb.setChecked(false);
                        mainFragmentActivity.updateHeader();
                    }
                }
            });
            if (dialog != null)
                dialog.show();
        } else {
            Toast toast = Toast.makeText(getActivity(),
                    "You are not registered for this event.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            tb.setChecked(false);
        }
    }

    /**
     * Counterpart of subscribeMessageCenter with status 0. An exception while starting the task is
     * swallowed, and the dialog still closes.
     */
    public void unSubscribeMessageCenter(View view) {
        final ToggleButton tb = (ToggleButton) view;
        if (writeRegistrationData.getIsAttendee(getActivity())) {
            final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setContentView(R.layout.dialog_box);
            dialog.setCancelable(true);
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
                    try {
                        new UpdatePubnubStatusAsyncTask(getActivity(), eKey, null, 0, handler).execute();
                    } catch (Exception e) {
                    }
                    dialog.dismiss();
                }
            });
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                        // Cancel checks the toggle again, since the user had just switched it off.
                        tb.setChecked(true);
                        mainFragmentActivity.updateHeader();
                    }
                }
            });
            if (dialog != null)
                dialog.show();
        } else {
            // A user without the attendee flag can't opt out here, and the toggle is switched back
            // on.
            Toast toast = Toast.makeText(getActivity(), "Error try again...", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            tb.setChecked(true);
        }

    }

    /**
     * Called by the receiver when connectivity returns; an opted-in user is resubscribed on the
     * existing client. If pubnub was never built, the subscribe call throws and the catch prints
     * the error.
     */
    @Override
    public void networkAvailable() {
        try {
            MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            int statusFlag = msh.get_message_center_status(db, eKey, ownerKey);
            DatabaseManager.getInstance().closeDatabase();

            if (writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey) && statusFlag==1) {
                getPubNubHistory(getActivity(), eKey, ownerKey, pubnub);
                pubnub.subscribe().channels(Arrays.asList(ownerKey)).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Losing the network changes nothing on this screen.
     */
    @Override
    public void networkUnavailable() {
    }

    // Handles the result of the opt-in status update
    UpdatePubnubAsyncTaskResultHandler handler = new UpdatePubnubAsyncTaskResultHandler() {

        // Shows the text result as a long toast.
        @Override
        public void onResultHandler(String result) {
            Toast toast = new Toast(getActivity());
            Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();


        }

        // Applies a finished status change. Status 1 checks the toggle, records opt-in on the
        // app's EventClass, and builds and subscribes a new client; status 0 unchecks the toggle
        // and records opt-out. For any value, the stored status row is replaced and PubnubService
        // restarted.
        @Override
        public void onResultHandler(int optInStatus) {

            // The application's current EventClass; its opt-in value is set and then passed to
            // EventsDataParser.parseEvent.
            EventClass EC = ((ApplicationClass) getActivity().getApplication()).getEc();

            if (optInStatus == 1) {
                togglebuttonToOnOffMessageCenter.setChecked(true);
                EC.setOpt_in("1");
                EventsDataParser edp = new EventsDataParser(getActivity());
                edp.parseEvent(EC);

                PNConfiguration pnConfig = new PNConfiguration();
                pnConfig.setPublishKey(writeRegistrationData.getPubnubPublishKey(getActivity(), eKey));
                pnConfig.setSubscribeKey(writeRegistrationData.getPubnubSubscribeKey(getActivity(), eKey));
                pnConfig.setHeartbeatNotificationOptions(PNHeartbeatNotificationOptions.NONE);
                utils.PubnubOrigin.apply(pnConfig);
                pubnub = new PubNub(pnConfig);
                subscribe(ownerKey, pubnub);

            } else if (optInStatus == 0) {
                togglebuttonToOnOffMessageCenter.setChecked(false);
                EC.setOpt_in("0");
                EventsDataParser edp = new EventsDataParser(getActivity());
                edp.parseEvent(EC);
            }


            MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

            // If a row already exists for the event and user it is deleted before the new status
            // is inserted; otherwise the status is only inserted.
            if (msh.isRecordAvailableForEventAndUserAtMessageCenter(
                    db, getActivity(), eKey, ownerKey)) {
                msh.delete_message_center_status(db, getActivity(), eKey, ownerKey);
                msh.insert_message_center_status(db, getActivity(), optInStatus, eKey, ownerKey);

            } else {

                msh.insert_message_center_status(db, getActivity(), optInStatus, eKey, ownerKey);

            }
            DatabaseManager.getInstance().closeDatabase();


            // restart the service now that the status has changed
            Intent intent = new Intent(getActivity(), PubnubService.class);
            // Stop, then start: calling startService on a running service only delivers another
            // start command, so stopping first makes it start over.
            getActivity().stopService(intent);
            getActivity().startService(intent);


            // Refreshes the host header after the toggle and service changes.
            mainFragmentActivity.updateHeader();
        }
    };

    /**
     * Opts in without a dialog or an attendee check. It saves the default opt-in, starts the
     * status update, and then applies the opt-in locally at once (EventClass, new client and
     * subscription, status row 1, service restart) without waiting for the server.
     */
    public void resisterToChat() {

        writeRegistrationData.saveDefaultOptIn(getActivity(), eKey, "1");

        SingletonObjects.object = null;
        SingletonObjects obj1 = SingletonObjects.get_Objects(
                getActivity(), eKey);
        obj1.getValue();
        try {

            // No handler is passed, so the local changes below don't depend on the task's result.
            new UpdatePubnubStatusAsyncTask(getActivity(), eKey, null, 1, null).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }

        EventClass EC = ((ApplicationClass) getActivity().getApplication()).getEc();
        EC.setOpt_in("1");
        EventsDataParser edp = new EventsDataParser(getActivity());
        edp.parseEvent(EC);

        PNConfiguration pnConfig = new PNConfiguration();
        pnConfig.setPublishKey(writeRegistrationData.getPubnubPublishKey(getActivity(), eKey));
        pnConfig.setSubscribeKey(writeRegistrationData.getPubnubSubscribeKey(getActivity(), eKey));
        pnConfig.setHeartbeatNotificationOptions(PNHeartbeatNotificationOptions.NONE);
        utils.PubnubOrigin.apply(pnConfig);
        pubnub = new PubNub(pnConfig);
        subscribe(ownerKey, pubnub);

        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
        // Same delete-then-insert as in the handler, with the status fixed at 1.
        if (msh.isRecordAvailableForEventAndUserAtMessageCenter(
                db, getActivity(), eKey, ownerKey)) {
            msh.delete_message_center_status(db, getActivity(), eKey, ownerKey);
            msh.insert_message_center_status(db, getActivity(), 1, eKey, ownerKey);

        } else {

            msh.insert_message_center_status(db, getActivity(), 1, eKey, ownerKey);

        }
        DatabaseManager.getInstance().closeDatabase();

        Intent intent = new Intent(getActivity(), PubnubService.class);
        getActivity().stopService(intent);
        getActivity().startService(intent);
    }

}
