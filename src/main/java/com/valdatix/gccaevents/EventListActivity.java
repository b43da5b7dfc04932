/*
 * Shows the user's events in three tabs: events stored in the local Event table, and upcoming or
 * past events fetched as JSON from the events service. The events are grouped under month headers
 * in a sticky-header RecyclerView. Each tab load turns database rows or JSON objects into
 * EventClass items and sorts them by start time and long name. It then hands
 * EventListRecyclerAdapter a mixed list of Long header times and events, and the adapter's
 * listener calls back here to download, open or delete an event. Downloads go through the static
 * AllDownloadTask, which the tab buttons, passcode controls and download entry points test before
 * acting. Depending on the event's login and access-code settings, startDownloadEvent routes a
 * download through sign-in (request 21), AccessCodeCheckDialog or an attendee check. A deep-link
 * key passed at creation opens the event if it is stored, and otherwise it is looked up on the
 * server, scrolled to and downloaded.
 */
package com.valdatix.gccaevents;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdatix.adapters.EventListRecyclerAdapter;
import com.valdatix.applogin.AppLevelLoginActivity;
import com.valdatix.applogin.UserData;
import com.valdatix.apptask.GetDataFromServerTask;
import com.valdatix.customlisteners.DataResponseListener;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.models.CheckAttendeeModel;
import com.valdatix.models.EventInfo;
import com.valdatix.models.NotificationsModel;
import com.valdatix.moduleabstract.AbstractModuleSingleton;
import com.valdatix.moduleabstract.AuthorSingletonClass;
import com.valdatix.quiz.QuizConstants;
import com.valdatix.signin.SignUpSignInRegisterResetPasswordForgotPasswordActivty;
import com.valdatix.winner.WinnerModelSingleton;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.parse.ParseUser;
import com.urbanairship.UAirship;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import ly.count.android.sdk.Countly;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

import utils.AccessCodeCheckDialog;
import utils.ApplicationSettingClass;
import utils.ClientAuth;
import utils.CountlyAnalyticsSingleton;
import utils.ExhibitorTypeCategoryIndustrialParameterCount;
import utils.ListCountSingleton;
import utils.MenuNameValueSingleton;
import utils.MessageCenterSettingClass;
import utils.MyFavoriteSingleClass;
import utils.NetworkCheck;
import utils.SingletonObjects;
import utils.TempProfileKeys;
import utils.Theme;

public class EventListActivity extends MeetingCaddieBaseActivity {

    ImageView img_search;
    TextView v_space;
    RelativeLayout rel_myEvent, rel_upcomming, rel_past;
    EditText ed_eventSearch;
    TextView ToastForDoubleTap;
    /**
     * Events of the tab last loaded; tab 1 and setuptabDataWithStatus replace it with a new list
     * on each load, and their grouping loops read it to fill each start-time bucket.
     */
    public ArrayList<EventClass> AllEventObjectList = null;
    ApplicationResource AppRes = null;
    /**
     * Set to true by getEventURL when the client's settings ask for a per-user event list; an
     * empty upcoming or past result then shows the not-registered dialog instead of a plain empty
     * list. Only getEventURL assigns it, and only ever to true.
     */
    boolean isUserEventListRegister = false;
    /**
     * Values of the first column of every Event row, rebuilt by setUpDownloadedEventList; server
     * events whose CEV_ClientEventKEY appears here are flagged as downloaded, and whether it is
     * empty decides the tab onCreate opens on.
     */
    ArrayList<String> EventkeyList = new ArrayList<String>();
    EventListRecyclerAdapter adapter = null;
    /**
     * Event last chosen for opening or downloading; onActivityResult reads it after sign-in
     * (request 21 or 22) to continue with the same event.
     */
    EventClass CurrentEvent = null;
    /**
     * True while the search box takes an event passcode for a server lookup rather than filtering
     * the shown list; it is mirrored into the adapter and suppresses the hold-to-delete hint.
     */
    boolean isSearchByProtectionCode = false;
    TextView txt_hint;
    /**
     * Deep-link state: onNewIntent sets 0 when the linked key has no local Event row and 1 when it
     * has. A value of 0 together with a non-null EventKey makes the server tab loads look for that
     * event and auto-download it. onBottomButtonClicked puts it back to 1.
     */
    int EventReturnCount = 1; //by default its show data
    /**
     * Key taken from deep-link data by onNewIntent; compared case-insensitively with
     * CEV_ClientEventKEY in server results and cleared by onBottomButtonClicked.
     */
    String EventKey = null;
    LinearLayout linear_tabs = null;
    RelativeLayout rel_code = null;
    /**
     * Static, so it outlives this activity instance and acts as the single download slot. New
     * tasks are created here only when it is null or FINISHED, and setAsyntaskNull cancels and
     * clears it.
     */
    public static SingleEventDownloadAsynTask AllDownloadTask = null;

    Button btn_cancel = null;
    /**
     * Keeps the push deep-link forward in onCreate from starting MainFragmentsContainerActivity a
     * second time for this instance.
     */
    boolean firstTime = true;
    /**
     * Position of the deep-linked event in the adapter's mixed header/event list.
     * setuptabDataWithStatus counts it and the posted scroll runnable reads it later, which is why
     * it is a field and not a local.
     */
    int cnt = 0;
    EventClass EC_ForDownload = null;
    /**
     * Set when the deep-linked key turns up in the upcoming or past response in onCreate; once
     * true, the past lookup is skipped, or its fallback tab choice and not-found dialog are
     * suppressed.
     */
    boolean isDeepLinkEventFound = false;
    /**
     * Callbacks the adapter invokes for a row's download button, open button and long press; each
     * receives the row's EventClass and the tab number it was shown on.
     */
    EventListRecyclerAdapter.OnEventListItemsActionListener listener = new EventListRecyclerAdapter.OnEventListItemsActionListener() {

        // Prepares the row's progress ring (max 100, circle width 10) and stops Countly before
        // anything else. When online with no download running, it asks for confirmation in a
        // dialog that shows the event image, long name and content size. A tap during a running
        // download does nothing visible, and offline the no-network message appears.
        public void onDownEventClicked(final EventClass ec, final int tabNumber, View view) {
            final ImageView img_indicator_download = (ImageView) view.findViewById(R.id.img_downloadEvent);
            final RateTextCircularProgressBar mRateTextCircularProgressBar = (RateTextCircularProgressBar) view.findViewById(R.id.progressBar);
            mRateTextCircularProgressBar.setMax(100);
            mRateTextCircularProgressBar.clearAnimation();
            mRateTextCircularProgressBar.getCircularProgressBar().setCircleWidth(10.0f);
            CircularProgressBar.isDownload = true;
            // Clears the cached analytics singleton and halts Countly; a failure while halting is
            // printed and does not stop the download flow.
            CountlyAnalyticsSingleton._instance = null;
            try {
                Countly.sharedInstance().halt();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (NetworkCheck.checkNetworkConnection(EventListActivity.this)) {

                // Only when the shared download slot is empty or its task has finished; otherwise
                // the tap is silently ignored.
                if ((AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED)) {
                    final Dialog dialog = new Dialog(EventListActivity.this, R.style.ThemeDialogCustom);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.confirmation_dialog_event_download_layout);
                    dialog.setCancelable(true);
                    ImageView ivDownload = (ImageView) dialog.findViewById(R.id.ivDownload);
                    ivDownload.requestFocus();

                    ImageView ivEventIcon = (ImageView) dialog.findViewById(R.id.ivEventIcon);
                    try {
                        // The image path may use backslashes, which become slashes before it is
                        // appended to ApplicationClass.EventsUrlImage; for example a\b.png loads
                        // EventsUrlImage + a/b.png. No image, or any exception while setting up
                        // the load, hides the icon.
                        if (NetworkCheck.nullCheck(ec.getCEV_Image())) {
                            ivEventIcon.setVisibility(View.VISIBLE);
                            String backslash = "\\";
                            String slash = "/";
                            String Path = ec.getCEV_Image().replace(backslash, slash);
                            Glide.with(EventListActivity.this)
                                    .load(ApplicationClass.EventsUrlImage + Path)
                                    .placeholder(R.drawable.img_download_dummy)
                                    .into(ivEventIcon);
                        } else {
                            ivEventIcon.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        ivEventIcon.setVisibility(View.GONE);
                        e.printStackTrace();
                    }

                    ImageView ivCancel = (ImageView) dialog.findViewById(R.id.ivCancel);
                    TextView title = (TextView) dialog.findViewById(R.id.title);
                    TextView txt_EventNameTitle = (TextView) dialog.findViewById(R.id.txt_EventNameTitle);
                    TextView message = (TextView) dialog.findViewById(R.id.message);
                    title.setText("You are about to download :");
                    txt_EventNameTitle.setText(ec.getCEV_LongName());
                    message.setText(ec.getContentSize());
                    ivDownload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((ApplicationClass) getApplication()).setCurrentEventKey(ec.getClienteventKey());
                            startDownloadEvent(ec, img_indicator_download, mRateTextCircularProgressBar);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                    ivCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });

                    // Skipped when the activity is finishing, since no dialog window can be added
                    // for it then.
                    if (dialog != null && !EventListActivity.this.isFinishing()) {
                        dialog.show();
                    }
                }


            } else {
                showMessage(AppRes.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppRes.getValue("APP.NoNetworkMessage", "No network avalible"));
            }

        }

        // Opens an already downloaded event. CurrentEvent is stored first so that a sign-in result
        // for request 22 can reopen the same event through onEventClicked.
        public void onOpenButtonClicked(final EventClass ec, final int tabNumber) {

            CurrentEvent = ec;
            ((ApplicationClass) getApplication()).setCurrentEventKey(ec.getClienteventKey());
            // With a client group configured, the event's own client key becomes the active
            // ApplicationClass.ClientKey, so the registration check below and later per-client
            // storage use that client.
            if (!TextUtils.isEmpty(ApplicationClass.ClientGroupKey) || !TextUtils.isEmpty("")) {
                ApplicationClass.ClientKey = ec.getCevClientkey();
            }
            if (!TextUtils.isEmpty("")) {
                ClientAuth authObj = writeRegistrationData.getClientAuthObject(EventListActivity.this, ec.getCevClientkey());
                String userDataString = writeRegistrationData.getRememberAppLoginData(EventListActivity.this);
                Gson gson = new Gson();
                UserData userData = gson.fromJson(userDataString, UserData.class);
                if (authObj == null) {
                    // its new client for the app
                    String senderName = "";
                    if (NetworkCheck.nullCheck(userData.getFirstName())) {
                        senderName = userData.getFirstName();
                        if (NetworkCheck.nullCheck(userData.getLastName())) {
                            senderName += (" " + userData.getLastName());
                        }
                    }
                    writeRegistrationData.saveRegisterData(EventListActivity.this, ApplicationClass.ClientKey, senderName, userData.getCompanyName(), userData.getEmailAdds(), "", userData.getJobTitle(), userData.getUserName(), userData.getPass(), userData.getProfileImage(), userData.getFirstName(), userData.getLastName(), "");
                    writeRegistrationData.saveClientMapping(EventListActivity.this, ApplicationClass.ClientKey.toLowerCase(), new ClientAuth(ec.getUserProfileKey(), userData.getUserName(), userData.getPass()));
                    writeRegistrationData.saveClientMappingDummy(EventListActivity.this, ApplicationClass.ClientKey.toLowerCase(), new ClientAuth(ec.getUserProfileKey(), userData.getUserName(), userData.getPass()));
                } else {
                    if (TextUtils.isEmpty(authObj.getUserprofilekey()) && !TextUtils.isEmpty(ec.getUserProfileKey())) {
                        writeRegistrationData.saveClientMappingDummy(EventListActivity.this, ApplicationClass.ClientKey.toLowerCase(), new ClientAuth(ec.getUserProfileKey(), userData.getUserName(), userData.getPass()));
                        writeRegistrationData.saveClientMemprofileKey(EventListActivity.this, ec.getUserProfileKey(), ApplicationClass.ClientKey, ec.getEventUserProfileKey());
                    }
                }
                writeRegistrationData.chkUserRegisterForEvent(EventListActivity.this, ec.getClienteventKey(), ApplicationClass.ClientKey);
            }
            // An event flagged as requiring login opens the sign-in screen with request 22 when
            // the active client has no saved registration; otherwise the event opens at once.
            if (ec.isCEV_RequireLoginFlag() && !writeRegistrationData.checkPreferencesClientRegister(EventListActivity.this, ApplicationClass.ClientKey)) {
                {
                    Intent i = new Intent(EventListActivity.this, SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
                    i.putExtra("dialogtype", "Signin");
                    i.putExtra("from", "");
                    i.putExtra("reqestCode", 22);
                    i.putExtra("AccessCode", ec.getCEV_AccessCode());
                    startActivityForResult(i, 22);
                }
            } else {
                onEventClicked(ec);
            }
        }

        // Asks whether to remove a downloaded event from the device. On Yes it unregisters the
        // device for the event, deletes the event's files, drops its stored access code and
        // deletes its Event row. Dependent tables are purged and My Events reloaded only when that
        // row existed.
        public void onItemLongClicked(final EventClass ec, final int tabNumber) {
            final Dialog dialog = new Dialog(EventListActivity.this, R.style.ThemeDialogCustom);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_box);
            dialog.setCancelable(true);
            final Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
            okButton.setText(AppRes.getValue("APP.DeleteEventOKButtonLabel", "Yes"));
            okButton.requestFocus();
            final Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
            cancel.setText(AppRes.getValue("APP.DeleteEventCancelButtonLabel", "No"));
            TextView title = (TextView) dialog.findViewById(R.id.title);
            TextView message = (TextView) dialog.findViewById(R.id.message);
            title.setText(AppRes.getValue("APP.DeleteEventTitle", "Message"));
            message.setText(AppRes.getValue("APP.DeleteEventMessage", "Do you really want to remove this event from local device?"));
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A failure to unregister is printed and the removal carries on.
                    String evtK = ec.getClienteventKey();
                    try {
                        ((ApplicationClass) getApplicationContext()).unRegisterDevice(EventListActivity.this, evtK);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Event files live under filesDir/eventKey. Subfolders are removed recursively
                    // and plain files deleted, but the key folder itself stays; any exception here
                    // is swallowed.
                    String Path = getApplicationContext().getFilesDir().toString() + "/" + evtK;
                    File f = new File(Path);
                    try {
                        File[] files = f.listFiles();
                        if (files != null) {
                            for (File ff : files) {
                                if (ff.isDirectory()) {
                                    deleteFolder(ff);
                                } else if (ff.isFile()) {
                                    ff.delete();
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                    // Forgets the access code recorded for this event, so a later download asks
                    // for it again through the verified-code check in startDownloadEvent.
                    ApplicationClass.getInstance().removeEventDownloadAccessCode(evtK);
                    // remove data from DB
                    SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                    // The deleted Event row count decides the rest: with 0 rows nothing else is
                    // purged and the list is not reloaded, though the database is still closed
                    // below.
                    int del = db.delete("Event", "CEV_ClientEventKEY = ?", new String[]{evtK});
                    if (del > 0) {

                        try {
                            // Favourite, contact, visit and attendee tables use different key
                            // column names (Event_Key, EventKey, ERE_ClientEventKEY), so each is
                            // named here. An exception stops the remaining deletes but not the
                            // reload.
                            deleteDataForEvent(db, "Activity_Favorite", "Event_Key", evtK);
                            deleteDataForEvent(db, "Presenter_Favorite", "Event_Key", evtK);
                            deleteDataForEvent(db, "Exbitors_Favorite", "Event_Key", evtK);
                            deleteDataForEvent(db, "Winners_Favorite", "EventKey", evtK);
                            deleteDataForEvent(db, "Sponsers_Favorite", "Event_Key", evtK);
                            deleteDataForEvent(db, "Agenda_Favorite", "Event_Key", evtK);


                            deleteDataForEvent(db, "Attendees_Contact", "Event_Key", evtK);
                            deleteDataForEvent(db, "User_Visited", "Event_Key", evtK);
                            deleteDataForEvent(db, "Attendees", "ERE_ClientEventKEY", evtK);
                            deleteDataForEvent(db, "Attendee_Setting", "Event_Key", evtK);
                            deleteDataForEvent(db, "Attendee_DateTime", "Event_Key", evtK);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reloads tab 1, which also rebuilds EventkeyList, so the removed event
                        // disappears from the list.
                        loadEventDataForTab(1);
                    }
                    // Paired with openDatabase above whether or not a row was deleted.
                    DatabaseManager.getInstance().closeDatabase();
                    if (dialog != null)
                        dialog.dismiss();
                }

                // Deletes every row of tableName whose ColName equals the key, which is bound as a
                // parameter rather than spliced into the SQL.
                private void deleteDataForEvent(SQLiteDatabase db, String tableName, String ColName, String EvtKey) {
                    db.delete(tableName, ColName + " = ?", new String[]{EvtKey});
                }

                // Depth-first: children go first and the directory last, because File.delete fails
                // on a directory that still has entries.
                private void deleteFolder(File DirPath) {

                    for (File c : DirPath.listFiles()) {
                        if (c.isDirectory()) {
                            deleteFolder(c);
                        } else {
                            c.delete();
                            // Each deleted file is logged; a file whose delete fails is not
                            // reported.
                            Log.i("file delete------>", c + "");
                        }
                    }
                    if (DirPath.delete()) {
                        Log.i("file delete------>", DirPath + "");
                    }
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null)
                        dialog.dismiss();
                }
            });

            if (dialog != null && !EventListActivity.this.isFinishing()) {
                dialog.show();
            }
        }
    };

    /**
     * Deep-link target and profile key read from the launching intent in onCreate and forwarded to
     * MainFragmentsContainerActivity.
     */
    public String deepLinkingKey = null;

    public String deepLinkingProfileKey = null;

    RecyclerView recyclerView = null;

    // the hold-to-delete hint is shown on the My Events tab only while the list is idle
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Acts only on tab 1 with at least one stored event outside passcode mode; elsewhere
            // the visibility set by other methods is left alone.
            if (EventkeyList.size() > 0 && adapter.getTabNumber() == 1 && !isSearchByProtectionCode) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        ToastForDoubleTap.setVisibility(View.VISIBLE);
                        break;
                    default:
                        ToastForDoubleTap.setVisibility(View.GONE);
                        break;
                }
            }
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the database manager must be initialised before
        // setUpDownloadedEventList opens it, and the adapter must exist before initUI hands it the
        // hint views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list);
        // Stores the in-event flag as false while the list shows; onEventClicked sets it to true
        // just before opening the main event screen directly.
        writeRegistrationData.saveInEvent(EventListActivity.this, false);
        DatabaseManager.initializeInstance(this);
        // allow network connection
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Created before initUI so initUI can pass txt_hint and ToastForDoubleTap to it.
        adapter = new EventListRecyclerAdapter(EventListActivity.this, listener);

        AppRes = ApplicationResource.getInstance(this);
        initUI();
        setTopBanner();
        // Stored keys are loaded now because the starting tab below depends on whether any exist.
        setUpDownloadedEventList();
        try {
            Bundle extras = getIntent().getExtras();
            // A deep link carried as ActionData opens the event at once if it is stored locally.
            // Otherwise onNewIntent leaves EventReturnCount at 0 for the server lookup below.
            if (extras != null && extras.containsKey("IsDeepLinked") && extras.containsKey("ActionData") && extras.getBoolean("IsDeepLinked", false) && extras.getString("ActionData") != null) {
                onNewIntent(extras.getString("ActionData"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(getIntent().getExtras()!=null){
            // A push deep link carrying all three keys goes straight to
            // MainFragmentsContainerActivity with the event key and the lowercased profile key.
            // Any exception while building or starting that intent is only printed.
            if(getIntent().getExtras().containsKey("deepLinkingKey")&&getIntent().getExtras().containsKey("deepLinkingProfileKey")&&getIntent().getExtras().containsKey("eventkey")){
                deepLinkingKey=getIntent().getExtras().getString("deepLinkingKey");
                deepLinkingProfileKey=getIntent().getExtras().getString("deepLinkingProfileKey");
                if(firstTime){
                    try{
                        UAirship.shared();
                        Context applicationContext = UAirship.getApplicationContext();
                        Intent intent = new Intent(applicationContext, MainFragmentsContainerActivity.class);
                        intent.putExtra("eventkey", getIntent().getExtras().getString("eventkey"));

                        intent.putExtra("deepLinkingKey",deepLinkingKey);
                        intent.putExtra("deepLinkingProfileKey", deepLinkingProfileKey.toLowerCase());

                        // Booth and room links also forward their map and coordinate keys,
                        // lowercased; the link type is matched case-insensitively against the
                        // deeplinking_booth and deeplinking_room strings.
                        if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_booth))){
                            intent.putExtra("deepLinkingBoothMapKey", getIntent().getExtras().getString("deepLinkingBoothMapKey").toLowerCase());
                            intent.putExtra("deepLinkingBoothCoordinatesKey", getIntent().getExtras().getString("deepLinkingBoothCoordinatesKey").toLowerCase());
                        }
                        if(deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_room))){
                            intent.putExtra("deepLinkingRoomMapKey", getIntent().getExtras().getString("deepLinkingRoomMapKey").toLowerCase());
                            intent.putExtra("deepLinkingRoomCoordinatesKey", getIntent().getExtras().getString("deepLinkingRoomCoordinatesKey").toLowerCase());
                        }
                        startActivity(intent);
                        firstTime=false;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }

        setEventAdapter();
        // With stored events and no unresolved deep link, the screen opens on My Events. Otherwise
        // it highlights Upcoming and fetches the upcoming list itself, and the response decides
        // whether tab 2 or tab 3 is then loaded.
        if (EventkeyList.size() > 0 && EventReturnCount == 1) {
            ToastForDoubleTap.setVisibility(View.VISIBLE);
            setTabinActiveBackground();
            rel_myEvent.setBackgroundColor(Color.parseColor("#FFFFFF"));
            loadEventDataForTab(1);
        } else {
            ToastForDoubleTap.setVisibility(View.GONE);
            setTabinActiveBackground();
            rel_upcomming.setBackgroundColor(Color.parseColor("#FFFFFF"));
            String EventURL = getEventURL("upcoming");
            if (NetworkCheck.checkNetworkConnection(EventListActivity.this)) {
                DataResponseListener responseListener = new DataResponseListener() {
                    @Override
                    public void getResponseData(String result) {
                        // A null result leaves the tabs unloaded, and no dialog is shown from
                        // here.
                        if (result != null) {
                            try {

                                JSONArray jsonarray = new JSONArray(result.toString());

                                // Deep-link lookup: the key is matched case-insensitively against
                                // CEV_ClientEventKEY in the upcoming list, then in the past list
                                // if it is absent. Found in upcoming loads tab 2 and found in past
                                // loads tab 3. The chosen tab's loader then scrolls to the event
                                // and starts its download.
                                if (EventReturnCount == 0 && EventKey != null) {
                                    int i;
                                    for (i = 0; i < jsonarray.length(); i++) {
                                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                                        if (jsonobject.getString("CEV_ClientEventKEY").equalsIgnoreCase(EventKey)) {
                                            isDeepLinkEventFound = true;
                                            break;
                                        }
                                    }
                                    if (isDeepLinkEventFound) {
                                        loadEventDataForTab(2);
                                        return;
                                    } else {
                                        // Past is requested only after upcoming lacked the key, so
                                        // a key present in both lists resolves to Upcoming.
                                        String EventURL = getEventURL("past");
                                        new GetDataFromServerTask(EventListActivity.this, EventURL, true, new DataResponseListener() {
                                            @Override
                                            public void getResponseData(String result) {
                                                if (result != null) {
                                                    try {
                                                        JSONArray jsonarraychild = new JSONArray(result.toString());
                                                        int i;
                                                        for (i = 0; i < jsonarraychild.length(); i++) {
                                                            JSONObject jsonobject = jsonarraychild.getJSONObject(i);
                                                            if (jsonobject.getString("CEV_ClientEventKEY").equalsIgnoreCase(EventKey)) {
                                                                isDeepLinkEventFound = true;
                                                                break;
                                                            }
                                                        }
                                                        if (isDeepLinkEventFound == true) {
                                                            setTabinActiveBackground();
                                                            loadEventDataForTab(3);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                // Key in neither list, or the past request failed:
                                                // falls back to Upcoming when it had events and Past
                                                // otherwise, then reports that the event does not
                                                // exist.
                                                if (isDeepLinkEventFound == false) {
                                                    if (jsonarray.length() > 0) {
                                                        loadEventDataForTab(2);
                                                    } else {
                                                        setTabinActiveBackground();
                                                        loadEventDataForTab(3);
                                                    }
                                                    showNoEventDialog("The event you trying to search does not exist.", false);
                                                }
                                            }
                                        }).execute();
                                    }
                                } else {
                                    // Normal start: Upcoming when the server returned at least one
                                    // event, otherwise Past; for example an empty array [] loads
                                    // tab 3.
                                    if (jsonarray.length() > 0) {
                                        loadEventDataForTab(2);
                                    } else {
                                        setTabinActiveBackground();
                                        loadEventDataForTab(3);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                // The upcoming request starts here; everything above runs later in its callback.
                new GetDataFromServerTask(EventListActivity.this, EventURL, false, responseListener).execute();
            } else {
                showMessage(AppRes.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppRes.getValue("APP.NoNetworkMessage", "No network avalible"));
            }
        }

        // The getting-started dialog appears on each creation until its do-not-show box is ticked.
        if(writeRegistrationData.isShowWelcomeDialog(this)){
            displayHowToStartedDialog();
        }
        setUpEventSearch();
    }

    /**
     * With showCancel false this is a single-button alert whose OK only dismisses. With true, a
     * second button dismisses, and OK also opens AppLevelLoginActivity with Flag GDView and From
     * Activity.
     */
    public void showNoEventDialog(String Message, boolean showCancel) {
        final Dialog dialog = new Dialog(this, R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setContentView(R.layout.dialog_box);

        dialog.setCancelable(true);
        final Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
        // The OK label is fixed text, unlike the dialogs that read their labels from AppRes.
        okButton.setText("Yes");
        okButton.requestFocus();
        Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
        if (showCancel) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        title.setVisibility(View.VISIBLE);
        title.setText("Alert");
        message.setText(Message);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (showCancel) {
                    Intent AppSignInt = new Intent(EventListActivity.this, AppLevelLoginActivity.class);
                    AppSignInt.putExtra("Flag", "GDView");
                    AppSignInt.putExtra("From", "Activity");
                    startActivity(AppSignInt);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        // Reloads My Events when it is the current tab, so downloads or deletions made while away
        // appear on return.
        super.onResume();
        writeRegistrationData.saveInEvent(EventListActivity.this, false);
        if(adapter != null){
            if(adapter.getTabNumber() == 1){
                loadEventDataForTab(1);
            }

        }

        if (!TextUtils.isEmpty("") && !writeRegistrationData.isGDCompleted(this))
            showNoEventDialog("Do you want to complete GD Profile?",true);
    }

    /**
     * Routes a download request by the event's settings and makes the event CurrentEvent, which
     * onActivityResult uses after sign-in. A task is created only when the shared slot is free. It
     * then starts directly, after the attendee check, after a matching verified access code, or
     * later through AccessCodeCheckDialog or the sign-in result.
     */
    public void startDownloadEvent( final EventClass ec, final ImageView img_indicator_download, final RateTextCircularProgressBar mRateTextCircularProgressBar) {
        ((ApplicationClass)getApplication()).setCurrentEventKey(ec.getClienteventKey());
        CurrentEvent = ec;
        // With a client group, the event's client becomes active and its settings are fetched
        // again. The cached AppSetting is cleared, and the Client/Settings response is written to
        // filesDir/ClientKey/AppSettings.json in the background. The settings are then reloaded in
        // the post step.
        if (!TextUtils.isEmpty(ApplicationClass.ClientGroupKey) || !TextUtils.isEmpty("")) {
            ApplicationClass.ClientKey = ec.getCevClientkey();
            ApplicationSettings.AppSetting = null;
            new ApplicationSettingAsyncTask(EventListActivity.this, new AllActivityCommonInterface() {
                @Override
                public void loadDoInBackground() {
                    try {
                        String path = getFilesDir() + "/" + ApplicationClass.ClientKey;
                        File DirFolderofJson = new File(path);

                        // mkdir creates only this last level, under filesDir.
                        if (!DirFolderofJson.exists())
                            DirFolderofJson.mkdir();

                        File EventJsonFileName = new File(DirFolderofJson, "AppSettings.json");
                        URL u = new URL(ApplicationClass.EventsUrl + "Client/Settings?ClientKey=" + ApplicationClass.ClientKey);
                        HttpURLConnection c = (HttpURLConnection) u.openConnection();
                        try {
                            c.setRequestMethod("GET");
                            c.setRequestProperty("Content-length", "0");
                            // Sends ApplicationClass.BasicAuth as the Authorization header, with
                            // 30-second connect and read timeouts.
                            c.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
                            c.setUseCaches(false);
                            c.setAllowUserInteraction(false);
                            c.setConnectTimeout(30000);
                            c.setReadTimeout(30000);
                            c.connect();
                            // Only status 200 or 201 writes the file, overwriting it (append
                            // false); any other status keeps the previous AppSettings.json. Each
                            // line read gets a trailing newline.
                            int status = c.getResponseCode();
                            switch (status) {
                                case 200:
                                case 201:
                                    BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
                                    try {
                                        StringBuilder sb = new StringBuilder();
                                        String line;
                                        while ((line = br.readLine()) != null) {
                                            sb.append(line + "\n");
                                        }

                                        FileOutputStream fos_event_menu_json = new FileOutputStream(EventJsonFileName, false);
                                        try {
                                            fos_event_menu_json.write(sb.toString().getBytes());
                                        } finally {
                                            fos_event_menu_json.close();
                                        }
                                    } finally {
                                        br.close();
                                    }
                            }
                        } finally {
                            // Disconnects in finally, so the connection is released even when
                            // reading fails; exceptions are printed and the method returns
                            // normally.
                            c.disconnect();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void loadOnPostExecute() {
                    // Reloads the client settings from the application context once the background
                    // fetch has returned.
                    ApplicationSettings.getAppSetting(EventListActivity.this.getApplicationContext());
                }
            }).execute();
        }
        if(!TextUtils.isEmpty(""))
        {
            setLoginUserData(ec);
        }
        if ((!TextUtils.isEmpty(""))) {
            if (ec.isCEV_RequireLoginFlag()) {
                if (NetworkCheck.nullCheck(ec.getUserProfileKey())&&NetworkCheck.nullCheck(ec.getEventUserProfileKey())) {
                    if (AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                        ec.setProgressBarVisibility(true);
                        AllDownloadTask = new SingleEventDownloadAsynTask(EventListActivity.this, ec, null, false, true, null, img_indicator_download, mRateTextCircularProgressBar);
                        AllDownloadTask.execute("");
                    }
                }
                else
                {
                    showNoAttendeeDialogNew();
                }
            } else {
                if (NetworkCheck.nullCheck(ec.getCEV_AccessCode())) {
                    if (AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                        ApplicationClass.DownloadEventKeyAfterSignIn = ec.getClienteventKey();
                        AllDownloadTask = new SingleEventDownloadAsynTask(EventListActivity.this, ec, null, false, true, null, img_indicator_download, mRateTextCircularProgressBar);
                    }
                    AccessCodeCheckDialog.showDialog(this, ec.getCEV_AccessCode(), AllDownloadTask, null, null, null,ec.getClienteventKey(),"EVENT");
                } else {
                    if (AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                        AllDownloadTask = new SingleEventDownloadAsynTask(EventListActivity.this, ec, null, false, true, null, img_indicator_download, mRateTextCircularProgressBar);
                        checkIsAttendeeForEventDownloadEvent(ec);
                    }
                }
            }
        } else {
            // Login-required path. A saved client auth plus a saved registration, or an
            // authenticated session for the event's client, counts as signed in.
            if (ec.isCEV_RequireLoginFlag() ) {// if event requires login
                ClientAuth client = writeRegistrationData.getClientAuthObject(this, ec.getCevClientkey());
                if ((client != null && writeRegistrationData.checkPreferencesClientRegister(EventListActivity.this, ec.getCevClientkey())) || ((ApplicationClass) getApplicationContext()).isAuthenticatedWithSession(ec.getCevClientkey()))// if user already registered
                {
                    // check for access code
                    if (NetworkCheck.nullCheck(ec.getCEV_AccessCode())) {
                        // Access-code events record their key in DownloadEventKeyAfterSignIn;
                        // onActivityResult uses it to look up the code verified for this event.
                        if ((AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED)) {
                            ApplicationClass.DownloadEventKeyAfterSignIn = ec.getClienteventKey();
                            AllDownloadTask = new SingleEventDownloadAsynTask(EventListActivity.this, ec, null, false, true, null, img_indicator_download, mRateTextCircularProgressBar);
                        }
                        // A code already verified for this event and equal to its current code,
                        // ignoring case, skips the dialog and goes to the attendee check. A
                        // changed or missing verified code opens AccessCodeCheckDialog with the
                        // task.
                        if (ApplicationClass.getInstance().getIsCheckedAccessCodeForEvent(ec.getClienteventKey()) != null && ApplicationClass.getInstance().getIsCheckedAccessCodeForEvent(ec.getClienteventKey()).equalsIgnoreCase(ec.getCEV_AccessCode())) {
                            // check the attendee for that client
                            checkIsAttendeeForEventDownloadEvent(ec);
                        } else {
                            AccessCodeCheckDialog.showDialog(this, ec.getCEV_AccessCode(), AllDownloadTask, null, null, null, ec.getClienteventKey(), "EVENT");
                        }
                    } else {
                        // No access code: the attendee check runs only when a fresh task could be
                        // created, so a tap during a running download does nothing.
                        if (AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                            AllDownloadTask = new SingleEventDownloadAsynTask(EventListActivity.this, ec, null, false, true, null, img_indicator_download, mRateTextCircularProgressBar);
                            checkIsAttendeeForEventDownloadEvent(ec);
                        }
                    }
                } else {
                    // Not signed in: the prepared task is parked in
                    // ApplicationClass.aftersignInIntent and sign-in opens with request 21.
                    // onActivityResult picks the task up again when the result code is 21 and
                    // cancels it otherwise.
                    if ((AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED)) {
                        ApplicationClass.DownloadEventKeyAfterSignIn = ec.getClienteventKey();
                        AllDownloadTask = new SingleEventDownloadAsynTask(EventListActivity.this, ec, null, false, true, null, img_indicator_download, mRateTextCircularProgressBar);
                        ApplicationClass.aftersignInIntent = AllDownloadTask;
                        Intent i = new Intent(EventListActivity.this, SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
                        i.putExtra("dialogtype", "Signin");
                        i.putExtra("from", "");
                        i.putExtra("reqestCode", 21);
                        i.putExtra("AccessCode", ec.getCEV_AccessCode());
                        startActivityForResult(i, 21);
                    }
                }
            } else {// event requires no login
                // check for access code
                if (NetworkCheck.nullCheck(ec.getCEV_AccessCode())) {
                    if ((AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED)) {
                        ApplicationClass.DownloadEventKeyAfterSignIn = ec.getClienteventKey();
                        AllDownloadTask = new SingleEventDownloadAsynTask(EventListActivity.this, ec, null, false, true, null, img_indicator_download, mRateTextCircularProgressBar);
                    }
                    // No login needed: a verified access code matching the event's starts the
                    // download at once, without the attendee check that login-required events get.
                    if (ApplicationClass.getInstance().getIsCheckedAccessCodeForEvent(ec.getClienteventKey()) != null && ApplicationClass.getInstance().getIsCheckedAccessCodeForEvent(ec.getClienteventKey()).equalsIgnoreCase(ec.getCEV_AccessCode())) {
                        AllDownloadTask.execute("");
                    } else {
                        AccessCodeCheckDialog.showDialog(this, ec.getCEV_AccessCode(), AllDownloadTask, null, null, null, ec.getClienteventKey(), "EVENT");
                    }
                } else {
                    // Neither login nor access code: the row shows progress and the download
                    // starts immediately.
                    if (AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                        ec.setProgressBarVisibility(true);
                        AllDownloadTask = new SingleEventDownloadAsynTask(EventListActivity.this, ec, null, false, true, null, img_indicator_download, mRateTextCircularProgressBar);
                        AllDownloadTask.execute("");
                    }
                }
            }
        }
    }

    /**
     * Copies the saved app login into per-client storage under the lowercased ClientKey. Username
     * and password default to empty strings when the saved JSON lacks them. Nothing is written
     * unless the event has both a user profile key and an event user profile key.
     */
    private void setLoginUserData(EventClass ec) {
        String Userdata=writeRegistrationData.getAppLoginedSavedData(this);
        String userName="";
        String userPass="";
        if(NetworkCheck.nullCheck(Userdata)){
            UserData data=new GsonBuilder().create().fromJson(Userdata, UserData.class);
            if(data!=null&&!TextUtils.isEmpty(data.getUserName()))
                userName=data.getUserName();
            if(data!=null&&!TextUtils.isEmpty(data.getPass()))
                userPass=data.getPass();
        }
        String UserProfileKey=ec.getUserProfileKey();
        String EventUserProfileKey=ec.getEventUserProfileKey();
        if(NetworkCheck.nullCheck(UserProfileKey)&&NetworkCheck.nullCheck(EventUserProfileKey)){

            writeRegistrationData.saveClientUSER_PASS(this, ApplicationClass.ClientKey.toLowerCase(), new ClientAuth(UserProfileKey, userName, userPass,EventUserProfileKey));
            writeRegistrationData.saveClientMapping(this, ApplicationClass.ClientKey.toLowerCase(), new ClientAuth(UserProfileKey, userName, userPass,EventUserProfileKey));
            writeRegistrationData.saveClientMemprofileKey(this, UserProfileKey, ApplicationClass.ClientKey, EventUserProfileKey);

            writeRegistrationData.saveClientMemprofileKey(this, UserProfileKey, ApplicationClass.ClientKey, EventUserProfileKey);
        }

    }

    /**
     * Expects AllDownloadTask to hold this event's task, not yet executed. For attendee-only
     * events the server's CheckAttendee answer decides: success starts the task, while no
     * response, a null model or success false shows showNoAttendeeDialog, whose OK discards the
     * task. Other events start at once.
     */
    public void checkIsAttendeeForEventDownloadEvent(final EventClass ec) {

        if (ec.isOnlyAttendeeCanAccess()) {
            // Uses the member profile key saved for the active client, or an empty string when
            // none is stored, so the URL then ends in &UserProfileKey= with nothing after it.
            String s1 = TextUtils.isEmpty(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(EventListActivity.this, ApplicationClass.ClientKey)) ? "" : writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(EventListActivity.this, ApplicationClass.ClientKey);
            new GetDataFromServerTask(EventListActivity.this, ApplicationClass.CheckAttendee + ec.getClienteventKey() + "&UserProfileKey=" + s1, true, new DataResponseListener() {
                @Override
                public void getResponseData(String result) {
                    if (result != null) {
                        // The reply is mapped with Gson onto CheckAttendeeModel; only its success
                        // flag is read here.
                        CheckAttendeeModel resultModel = new GsonBuilder().create().fromJson(result, CheckAttendeeModel.class);
                        if (resultModel != null) {
                            if (resultModel.isSuccess()) {
                                ec.setProgressBarVisibility(true);
                                AllDownloadTask.execute("");
                            } else {
                                showNoAttendeeDialog();
                            }
                        } else {
                            showNoAttendeeDialog();
                        }
                    } else {
                        showNoAttendeeDialog();
                    }
                }
            }).execute();
        } else {
            ec.setProgressBarVisibility(true);
            AllDownloadTask.execute("");
        }
    }

    /**
     * Cancels the shared download, interrupting its worker thread if running, and empties the slot
     * so the next request can create a new task.
     */
    public static void setAsyntaskNull() {
        if (AllDownloadTask != null) {
            AllDownloadTask.cancel(true);
            AllDownloadTask = null;
        }
    }
    /**
     * Switches the app to the chosen event and opens it. Cached per-event singletons and Countly
     * are cleared, the event and client keys are persisted, and notification counts are
     * recomputed. Then either the sponsor splash or MainFragmentsContainerActivity starts with
     * CLEAR_TOP and SINGLE_TOP. Any exception is printed and nothing opens.
     */
    public void onEventClicked(final EventClass ec) {
        writeRegistrationData.saveInEvent(EventListActivity.this, false);

        ExhibitorTypeCategoryIndustrialParameterCount._instance = null;
        try {
            if (!TextUtils.isEmpty(ApplicationClass.ClientGroupKey) || !TextUtils.isEmpty("")) {
                ApplicationClass.ClientKey = ec.getCevClientkey();
            }


            // Requests the event's update flag only while no update is already flagged.
            if (ApplicationSettingClass.isUpdateAvailable == false) {
                ApplicationSettingClass.getEventDataUpdateFlag(EventListActivity.this, ec.getClienteventKey());
            }
            /** web Services Singleton Object Destroys*/
            WinnerModelSingleton.winner_instance = null;
            MyFavoriteSingleClass.inc_myFavorite = null;
            AuthorSingletonClass.obj_author = null;
            AbstractModuleSingleton.abs_instance = null;
            Theme.ThemeObject = null;
            ActivityClassSingleton.act_instance = null;
            SingletonObjects.object = null;

            ListCountSingleton._instance = null;
            MenuNameValueSingleton.menu_object = null;
            MessageCenterSettingClass.obj_MessageSetting = null;
            QuizConstants.isSyncFrmContextMenu = false;
            // Event and client keys are saved to two stores before the current key is set on the
            // application object.
            writeRegistrationData.saveEventKey(EventListActivity.this, ec.getClienteventKey(), ec.getCevClientkey());
            writeRegistrationData.saveAppsKey(EventListActivity.this, ec.getClienteventKey(), ec.getCevClientkey());
            ((ApplicationClass) getApplication()).setCurrentEventKey(ec.getClienteventKey());
            CountlyAnalyticsSingleton._instance = null;
            try {
                Countly.sharedInstance().halt();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With a client group, any logged-in Parse user is logged out before switching events.
            if (!TextUtils.isEmpty(ApplicationClass.ClientGroupKey) || !TextUtils.isEmpty("")) {
                try {
                    if (ParseUser.getCurrentUser() != null)
                        ParseUser.logOut();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ((ApplicationClass) getApplication()).setEc(ec);
            ((ApplicationClass) getApplicationContext()).setNotificationCount(0);
            // The count was just reset to 0 and is now set from what PrepareNotificationData
            // computes for this event.
            PrepareNotificationData notifyObj = new PrepareNotificationData(this, ec.getClienteventKey());
            ApplicationClass.getInstance().setNotificationCount(notifyObj.getNotificationDataForEvent());

            Gson g = new GsonBuilder().create();

            // Reads filesDir/eventKey/Notification.json when present; a missing or malformed file
            // leaves notify null, and the prepend step below is skipped.
            File notifyfile = new File(getApplicationContext().getFilesDir().toString(), "/" + ec.getClienteventKey() + "/" + "Notification.json");
            NotificationsModel notify = null;
            try {
                if (notifyfile.exists()) {
                    FileReader notifyReader = new FileReader(notifyfile);
                    try {
                        notify = g.fromJson(notifyReader, NotificationsModel.class);
                    } finally {
                        notifyReader.close();
                    }
                }
            } catch (JsonSyntaxException e1) {
                e1.printStackTrace();
            } catch (JsonIOException e1) {
                e1.printStackTrace();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            boolean network_no_wifi = NetworkCheck.checkNetworkConnection(getApplicationContext());
            boolean network_no_wifi_Available = NetworkCheck.checkNetworkConnectionWithWifi(getApplicationContext());
            // Prepends notifications only when both network checks pass and the stored list is
            // non-empty. The task receives the formatted create date of the first stored
            // notification together with the event key, and an empty date skips it.
            if (network_no_wifi && network_no_wifi_Available && notify != null && notify.notificationList != null && notify.notificationList.size() > 0) {
                try {
                    List<NotificationsModel.Notifications> notiList = notify.notificationList;
                    if (NetworkCheck.nullCheck(notiList.get(0).getEUP_CreateDate_Formatted())) {
                        PrependNotificationAsyncTask task = new PrependNotificationAsyncTask(EventListActivity.this, notiList.get(0).getEUP_CreateDate_Formatted(), ec.getClienteventKey());
                        task.execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            NetworkCheck.UpdateBannerList(getApplicationContext(), ec.getClienteventKey());
            EventInfo infos = null;
            // Info.json is read only when getCustomSponsorsmap returns false for the event;
            // otherwise infos stays null and the splash branch below cannot be taken.
            if (!((ApplicationClass) getApplicationContext()).getCustomSponsorsmap(ec.getClienteventKey())) {
                File infofile = new File(getFilesDir().toString(), "/" + ec.getClienteventKey() + "/" + "Info.json");
                try {
                    FileReader infoReader = new FileReader(infofile);
                    try {
                        infos = g.fromJson(infoReader, EventInfo.class);
                    } finally {
                        infoReader.close();
                    }
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                } catch (JsonIOException e1) {
                    e1.printStackTrace();
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            String Path = null;

            String Fpath = getFilesDir().toString();
            String[] filepath = null;
            // The first name listed in filesDir/eventKey/SponsorSplash becomes the splash path.
            // File.list promises no order, so with several files any one may be chosen. A missing
            // or empty folder leaves Path null.
            File file = new File(Fpath + "/" + ec.getClienteventKey() + "/" + "SponsorSplash");
            if (file.isDirectory()) {
                filepath = file.list();
            }

            if (filepath != null && filepath.length > 0)
                Path = file.getAbsolutePath() + "/" + filepath[0];
            // The splash needs parsed Info.json settings with DisplayEventLevelSponsorSplash true
            // and a splash file. For example, the flag set but an empty SponsorSplash folder opens
            // the main event screen directly.
            if (infos != null && infos.getSettings() != null && (infos.getSettings().isDisplayEventLevelSponsorSplash()) && Path != null) {
                Intent i = new Intent(EventListActivity.this, CustomSplashActivity.class);
                i.putExtra("eventkey", ec.getClienteventKey());
                i.putExtra("Path", Path);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
            } else {
                // Only this direct path stores the in-event flag as true before starting the event
                // screen.
                writeRegistrationData.saveInEvent(EventListActivity.this, true);
                Intent i = new Intent(EventListActivity.this, MainFragmentsContainerActivity.class);
                i.putExtra("eventkey", ec.getClienteventKey());
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the search box. The keyboard's Done or Search action, or an action id equal to
     * KEYCODE_ENTER, runs the passcode search or the adapter filter. Returning false lets the
     * editor also apply its default handling.
     */
    public void setUpEventSearch() {
        final ImageButton clearButtion = (ImageButton) findViewById(R.id.clearButtion);

        ed_eventSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == KeyEvent.KEYCODE_ENTER) {

                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard through the focused view's window token before the search
                    // runs.
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    if (isSearchByProtectionCode) {
                        startSearchByProtectionCode();
                    } else {
                        adapter.getFilter().filter(ed_eventSearch.getText().toString());
                    }
                }
                return false;
            }
        });
        // The clear button is visible while the box holds text and hidden when it is empty;
        // onTextChanged is the only callback that shows it.
        ed_eventSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                if (ed_eventSearch.getText().toString().equals("")) {
                    clearButtion.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (ed_eventSearch.getText().toString().equals("")) {
                    clearButtion.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ed_eventSearch.getText().toString().equals("")) {
                    clearButtion.setVisibility(View.GONE);
                } else {
                    clearButtion.setVisibility(View.VISIBLE);
                }
            }
        });

        // Clearing in passcode mode reruns startSearchByProtectionCode with empty text, which
        // shows the passcode hint and an empty list without calling the server. In name search it
        // resets the filter.
        clearButtion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_hint.setVisibility(View.GONE);
                ed_eventSearch.setText("");
                hideKeyboard();
                if (!isSearchByProtectionCode) {
                    adapter.getFilter().filter("");
                } else {

                    startSearchByProtectionCode();
                }
                displayHoldToDeleteOnTab1();


            }
        });
    }
    /**
     * Shows the hold-to-delete hint on tab 1 when events are stored and passcode mode is off. It
     * never hides the hint, so callers hide it first where needed.
     */
    public void displayHoldToDeleteOnTab1(){
        if (adapter.getTabNumber() == 1) {
            if (EventkeyList.size() > 0) {
                if(!isSearchByProtectionCode){
                    ToastForDoubleTap.setVisibility(View.VISIBLE);
                    return;
                }

            }

        }
    }
    /**
     * Looks up events by passcode, only when no download is running and a network is available.
     * Offline it shows the no-network message if AppRes is ready. Empty text shows the hint and
     * clears the list instead of calling the server.
     */
    public void startSearchByProtectionCode() {
        if ((AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED)) {
            if (NetworkCheck.checkNetworkConnection(EventListActivity.this)) {
                // The typed code is URL-encoded and the client scope appended. For example, code a
                // b with ClientKey K gives EventSearchByProtectionCode + a%20b + &Clientkey=K, and
                // a client group key takes precedence over the client key.
                String URl = ApplicationClass.EventSearchByProtectionCode + Uri.encode(ed_eventSearch.getText().toString());
                if (!TextUtils.isEmpty(ApplicationClass.ClientGroupKey))
                    URl = URl + "&clientgroupkey=" + ApplicationClass.ClientGroupKey;
                else
                    URl = URl + "&Clientkey=" + ApplicationClass.ClientKey;
                if (!TextUtils.isEmpty(ed_eventSearch.getText().toString())) {
                    new GetDataFromServerTask(EventListActivity.this, URl, true, new DataResponseListener() {
                        @Override
                        public void getResponseData(String result) {
                            if (result != null) {
                                TreeSet<Long> dateSet = new TreeSet<Long>();
                                // A local list, so the field of the same name keeps the events of
                                // the last tab load.
                                ArrayList<EventClass> AllEventObjectList = new ArrayList<EventClass>();
                                try {
                                    JSONArray jsonarray = new JSONArray(result.toString());
                                    // Results reveal the list and hide the hint; an empty array
                                    // leaves their visibility as it was.
                                    if (jsonarray.length() > 0) {
                                        txt_hint.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                    }
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        JSONObject jobj = jsonarray.getJSONObject(i);
                                        // With ApplicationClass.EventKey set, only the first
                                        // result carrying that key is converted and the loop
                                        // stops; otherwise every result is converted.
                                        if (NetworkCheck.nullCheck(ApplicationClass.EventKey)) {
                                            if (jobj.getString("CEV_ClientEventKEY").equalsIgnoreCase(ApplicationClass.EventKey)) {
                                                EventClass EC = new EventClass();
                                                EC.setClienteventKey(jobj.getString("CEV_ClientEventKEY"));
                                                // Flags the event as downloaded when its key is
                                                // among the stored Event keys, so the row can offer
                                                // Open instead of Download.
                                                if (EventkeyList != null && EventkeyList.size() > 0 && EventkeyList.contains(jobj.getString("CEV_ClientEventKEY")))
                                                    EC.setDownloadedEvent(true);
                                                else
                                                    EC.setDownloadedEvent(false);
                                                EC.setCevClientkey(jobj.getString("CEV_ClientKEY"));
                                                EC.setCEV_Code(jobj.getString("CEV_Code"));
                                                EC.setCEV_Enddate(jobj.getString("CEV_Enddate"));
                                                EC.setCEV_EventTypeKEY(jobj.getString("CEV_EventTypeKEY"));
                                                EC.setCEV_Image(jobj.getString("CEV_Image"));
                                                EC.setCEV_LongName(jobj.getString("CEV_LongName"));
                                                EC.setCEV_ShortName(jobj.getString("CEV_ShortName"));
                                                EC.setCEV_StartDate(jobj.getString("CEV_StartDate"));
                                                EC.setDateInfo(jobj.getString("DateInfo"));
                                                EC.setELO_City(jobj.getString("ELO_City"));
                                                EC.setELO_Country(jobj.getString("ELO_Country"));
                                                EC.setELO_State(jobj.getString("ELO_State"));
                                                EC.setCEV_Icon(jobj.getString("CEV_Icon"));
                                                EC.setCEV_Logo(jobj.getString("CEV_Logo"));

                                                // Keywords and OnlyAttendeeCanAccess are optional,
                                                // and ContentSize defaults to 0 B and CEV_AccessCode
                                                // to an empty string when null. The other fields are
                                                // required: a missing one throws, which ends the
                                                // loop with only the events converted before it.
                                                if (!jobj.isNull("Keywords"))
                                                    EC.setKeywords(jobj.getString("Keywords"));

                                                if (!jobj.isNull("OnlyAttendeeCanAccess")) {
                                                    EC.setOnlyAttendeeCanAccess(jobj.getBoolean("OnlyAttendeeCanAccess"));
                                                }

                                                EC.setCEV_RequireLoginFlag(jobj.getBoolean("CEV_RequireLoginFlag"));
                                                if (NetworkCheck.nullCheckWithField(jobj, "ContentSize")) {
                                                    EC.setContentSize(jobj.getString("ContentSize"));
                                                } else {
                                                    EC.setContentSize("0 B");
                                                }
                                                if (NetworkCheck.nullCheckWithField(jobj, "CEV_AccessCode")) {
                                                    EC.setCEV_AccessCode(jobj.getString("CEV_AccessCode"));
                                                } else {
                                                    EC.setCEV_AccessCode("");
                                                }
                                                // The start date text carries a signed offset, and
                                                // its sign tells getDateMilliSecond which character
                                                // ends the millisecond number.
                                                if (jobj.getString("CEV_StartDate").contains("-")) {
                                                    EC.setStartDateMilliSecond(getDateMilliSecond("-", jobj.getString("CEV_StartDate"), "EEEE, MMMM dd"));
                                                } else {
                                                    EC.setStartDateMilliSecond(getDateMilliSecond("+", jobj.getString("CEV_StartDate"), "EEEE, MMMM dd"));
                                                }
                                                dateSet.add(EC.getStartDateMilliSecond());
                                                AllEventObjectList.add(EC);
                                                break;
                                            }
                                        } else {
                                            EventClass EC = new EventClass();
                                            EC.setClienteventKey(jobj.getString("CEV_ClientEventKEY"));
                                            if (EventkeyList != null && EventkeyList.size() > 0 && EventkeyList.contains(jobj.getString("CEV_ClientEventKEY")))
                                                EC.setDownloadedEvent(true);
                                            else
                                                EC.setDownloadedEvent(false);
                                            EC.setCevClientkey(jobj.getString("CEV_ClientKEY"));
                                            EC.setCEV_Code(jobj.getString("CEV_Code"));
                                            EC.setCEV_Enddate(jobj.getString("CEV_Enddate"));
                                            EC.setCEV_EventTypeKEY(jobj.getString("CEV_EventTypeKEY"));
                                            EC.setCEV_Image(jobj.getString("CEV_Image"));
                                            EC.setCEV_LongName(jobj.getString("CEV_LongName"));
                                            EC.setCEV_ShortName(jobj.getString("CEV_ShortName"));
                                            EC.setCEV_StartDate(jobj.getString("CEV_StartDate"));
                                            EC.setDateInfo(jobj.getString("DateInfo"));
                                            EC.setELO_City(jobj.getString("ELO_City"));
                                            EC.setELO_Country(jobj.getString("ELO_Country"));
                                            EC.setELO_State(jobj.getString("ELO_State"));
                                            EC.setCEV_Icon(jobj.getString("CEV_Icon"));
                                            EC.setCEV_Logo(jobj.getString("CEV_Logo"));

                                            if (!jobj.isNull("Keywords"))
                                                EC.setKeywords(jobj.getString("Keywords"));

                                            if (!jobj.isNull("OnlyAttendeeCanAccess")) {
                                                EC.setOnlyAttendeeCanAccess(jobj.getBoolean("OnlyAttendeeCanAccess"));
                                            }

                                            EC.setCEV_RequireLoginFlag(jobj.getBoolean("CEV_RequireLoginFlag"));
                                            if (NetworkCheck.nullCheckWithField(jobj, "ContentSize")) {
                                                EC.setContentSize(jobj.getString("ContentSize"));
                                            } else {
                                                EC.setContentSize("0 B");
                                            }
                                            if (NetworkCheck.nullCheckWithField(jobj, "CEV_AccessCode")) {
                                                EC.setCEV_AccessCode(jobj.getString("CEV_AccessCode"));
                                            } else {
                                                EC.setCEV_AccessCode("");
                                            }
                                            if (jobj.getString("CEV_StartDate").contains("-")) {
                                                EC.setStartDateMilliSecond(getDateMilliSecond("-", jobj.getString("CEV_StartDate"), "EEEE, MMMM dd"));
                                            } else {
                                                EC.setStartDateMilliSecond(getDateMilliSecond("+", jobj.getString("CEV_StartDate"), "EEEE, MMMM dd"));
                                            }
                                            dateSet.add(EC.getStartDateMilliSecond());
                                            AllEventObjectList.add(EC);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Newest first; equal start times are ordered by long name
                                // ignoring case. The grouping below walks this sorted list, so
                                // events sharing a start time keep this order.
                                Collections.sort(AllEventObjectList, new Comparator<EventClass>() {
                                    @Override
                                    public int compare(EventClass e1, EventClass e2) {
                                        int result = Long.valueOf(e2.getStartDateMilliSecond()).compareTo(e1.getStartDateMilliSecond()); // reverse order (-1)
                                        if (result == 0) { // Same start date, so order by event name
                                            result = e1.getCEV_LongName().toString().toLowerCase().compareTo(e2.getCEV_LongName().toString().toLowerCase());
                                        }
                                        return result;
                                    }
                                });
                                // Unlike the My Events and Past loads, this list of distinct start
                                // times is not reversed, so it is walked in ascending order.
                                ArrayList<Long> dateList = new ArrayList<Long>(dateSet);

                                ArrayList<Object> arrayList = new ArrayList<Object>();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy");
                                ArrayList<Long> longDate = new ArrayList<Long>();
                                // Builds the adapter's mixed list: a Long start time is added as a
                                // section header the first time its MMMM yyyy label appears,
                                // followed by every event with exactly that start time. For
                                // example, times t1 and t2 in one month and t3 in another give
                                // [t1, events at t1, events at t2, t3, events at t3].
                                for (long evtDate : dateList) {

                                    boolean isAdded = false;
                                    for (long d : longDate) {
                                        if (dateFormat.format(new Date(d)).equalsIgnoreCase(dateFormat.format(new Date(evtDate)))) {
                                            isAdded = true;
                                            break;
                                        }
                                    }
                                    if (!isAdded) {
                                        longDate.add(evtDate);
                                        arrayList.add(evtDate);
                                    }

                                    ArrayList<EventClass> TempList = new ArrayList<EventClass>();
                                    for (EventClass ec : AllEventObjectList) {
                                        if (ec.getStartDateMilliSecond() == evtDate) {
                                            TempList.add(ec);
                                        }
                                    }
                                    arrayList.addAll(TempList);
                                }
                                // The adapter receives the Long headers and EventClass rows
                                // together in one list.
                                adapter.setEventData(arrayList);
                            }
                        }
                    }).execute();
                } else {
                    txt_hint.setVisibility(View.VISIBLE);
                    // No code typed: the hint takes the place of results and the list is emptied.
                    txt_hint.setText(getResources().getString(R.string.txt_passcodehint));
                    ArrayList<Object> arrayList = new ArrayList<Object>();
                    adapter.setEventData(arrayList);
                }
            } else {
                if (AppRes != null)
                    showMessage(AppRes.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppRes.getValue("APP.NoNetworkMessage", "No network avalible"));
            }
        }
    }

    /**
     * Hides the soft keyboard using the search box's window token; any exception is only printed.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(ed_eventSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles deep-link data by taking the text after its last '=' as the event key; a=b=K gives
     * K, and data with no '=' is used whole. With a matching local Event row, EventReturnCount
     * becomes 1 and the event opens through onEventClicked. Without one it becomes 0, so onCreate
     * looks the key up on the server.
     */
    public void onNewIntent(String data) {
        if (data != null) {
            EventKey = data.substring(data.lastIndexOf("=") + 1);
            if (!TextUtils.isEmpty(EventKey)) {
                SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                Cursor c = db.query("Event", new String[]{"CEV_ClientEventKEY", "CEV_Logo", "CEV_LongName", "DateInfo", "ELO_City", "ELO_Country", "ELO_State", "ServerDateTime", "CEV_Image", "CEV_StartDate", "CEV_ClientKEY", "CEV_RequireLoginFlag"}, "CEV_ClientEventKEY=?", new String[]{EventKey}, null, null, null);
                c.moveToFirst();
                EventClass ec = new EventClass();
                if (c.getCount() <= 0) {
                    EventReturnCount = 0;
                } else {
                    EventReturnCount = 1;
                }
                // Each matching row is built into the same EventClass the way tab 1 builds it and
                // then opened.
                for (int i = 0; i < c.getCount(); i++) {

                    ec.setClienteventKey(c.getString(0));
                    ec.setNotificationCount(new PrepareNotificationData(EventListActivity.this, c.getString(0)).getNotificationDataForEvent());
                    ec.setCEV_LongName(c.getString(2));
                    ec.setDateInfo(c.getString(3));
                    ec.setELO_City(c.getString(4));
                    ec.setELO_Country(c.getString(5));
                    ec.setELO_State(c.getString(6));
                    ec.setServerDateTime(c.getString(7));
                    ec.setCEV_StartDate(c.getString(9));
                    ec.setDownloadedEvent(true);
                    ec.setCevClientkey(c.getString(10));
                    // The flag is stored as text: Boolean.parseBoolean gives true only for true in
                    // any letter case, and false for anything else, null included.
                    ec.setCEV_RequireLoginFlag(Boolean.parseBoolean(c.getString(11)));
                    try {
                        if (ec.getCEV_StartDate().contains("-")) {
                            ec.setStartDateMilliSecond(getDateMilliSecond("-", ec.getCEV_StartDate(), "EEEE, MMMM dd"));
                        } else {
                            ec.setStartDateMilliSecond(getDateMilliSecond("+", ec.getCEV_StartDate(), "EEEE, MMMM dd"));
                        }
                    } catch (Exception e) {

                    }
                    String Path = c.getString(1);
                    ec.setCEV_Image(c.getString(8));
                    if (c.getString(1) != null) {

                        if (c.getString(1).contains("\\")) {
                            Path = Path.replace("\\", "/");
                            ec.setCEV_Logo(Path);
                        } else {
                            ec.setCEV_Logo(Path);
                        }
                    }
                    // The logo bitmap is decoded from filesDir plus the stored path; a null path
                    // gives the name /null, which is not found, so the bitmap stays null.
                    File f = new File(getApplicationContext().getFilesDir().toString(), "/" + Path);
                    if (f.exists()) {

                        Bitmap myBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                        ec.setEventBitmap(myBitmap);

                    } else
                        ec.setEventBitmap(null);
                    c.moveToNext();
                    if (ec != null) {
                        onEventClicked(ec);
                    }
                }
                c.close();
                DatabaseManager.getInstance().closeDatabase();
            }
        }
    }


    /**
     * Rebuilds EventkeyList from the first column of every Event row, querying all columns; each
     * tab load calls it before marking server events as downloaded.
     */
    private void setUpDownloadedEventList() {
        EventkeyList.clear();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor c = db.query("Event", null, null, null,
                null, null, null);
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            EventkeyList.add(c.getString(0));
            c.moveToNext();
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Attaches the adapter with a sticky-header layout manager. Scroll listeners are cleared
     * before scrollListener is added, so repeated calls do not stack it.
     */
    private void setEventAdapter() {

        recyclerView = (RecyclerView) findViewById(R.id.recycler_list);
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(scrollListener);
        StickyHeaderLayoutManager layoutManager = new StickyHeaderLayoutManager();
        layoutManager.setHeaderPositionChangedCallback(new StickyHeaderLayoutManager.HeaderPositionChangedCallback() {
            @Override
            public void onHeaderPositionChanged(int sectionIndex, View header, StickyHeaderLayoutManager.HeaderPosition oldPosition, StickyHeaderLayoutManager.HeaderPosition newPosition) {
                // setElevation exists from API 21; the header pinned at the top gets elevation 8
                // and the others 0.
                if (Build.VERSION.SDK_INT >= 21) {
                    boolean elevated = newPosition == StickyHeaderLayoutManager.HeaderPosition.STICKY;
                    header.setElevation(elevated ? 8 : 0);
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Touching the list hides the keyboard; returning false passes the touch on, so scrolling
        // still works.
        recyclerView.setOnTouchListener(new  View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
    }

    /**
     * Resets the search state (text, keyboard, passcode mode and search controls), then fills the
     * list for tab 1 from the database or tab 2 or 3 from the server. Tabs 2 and 3 load
     * asynchronously, and their tab number is set as soon as the request starts. Any other number
     * only resets the search state.
     */
    public void loadEventDataForTab(int tabNumber) {
        adapter.setModify(false);
        ed_eventSearch.setText("");
        hideKeyboard();
        isSearchByProtectionCode = false;
        if (adapter != null)
            adapter.setSearchByProtectionCode(false);
        onCancelClicked();
        // The passcode entry row is hidden on tab 1 and shown on the server tabs.
        if (tabNumber == 1) {
            rel_code.setVisibility(View.GONE);
            v_space.setVisibility(View.GONE);
        } else {
            rel_code.setVisibility(View.VISIBLE);
            v_space.setVisibility(View.VISIBLE);
        }
        switch (tabNumber) {
            case 1:
                setUpDownloadedEventList();
                // The hint is hidden here and shown again inside the loop, so it ends up visible
                // only when at least one row exists.
                ToastForDoubleTap.setVisibility(View.GONE);
                setTabinActiveBackground();
                rel_myEvent.setBackgroundColor(Color.parseColor("#FFFFFF"));
                AllEventObjectList = new ArrayList<EventClass>();
                TreeSet<Long> dateSet = new TreeSet<Long>();
                SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                Cursor c = db.query("Event", new String[]{"CEV_ClientEventKEY", "CEV_Logo", "CEV_LongName", "DateInfo", "ELO_City", "ELO_Country", "ELO_State", "ServerDateTime", "CEV_Image", "CEV_StartDate", "CEV_ClientKEY", "CEV_RequireLoginFlag", "ContentSize"}, null, null,
                        null, null, null);
                c.moveToFirst();
                for (int i = 0; i < c.getCount(); i++) {
                    ToastForDoubleTap.setVisibility(View.VISIBLE);
                    EventClass ec = new EventClass();
                    ec.setClienteventKey(c.getString(0));
                    ec.setNotificationCount(new PrepareNotificationData(EventListActivity.this, c.getString(0)).getNotificationDataForEvent());
                    ec.setCEV_LongName(c.getString(2));
                    ec.setDateInfo(c.getString(3));
                    ec.setELO_City(c.getString(4));
                    ec.setELO_Country(c.getString(5));
                    ec.setELO_State(c.getString(6));
                    ec.setServerDateTime(c.getString(7));
                    ec.setCEV_StartDate(c.getString(9));
                    ec.setDownloadedEvent(true);
                    ec.setCevClientkey(c.getString(10));
                    ec.setCEV_RequireLoginFlag(Boolean.parseBoolean(c.getString(11)));
                    // A null ContentSize falls back to 0 B, the same default the server loads use.
                    if (c.getString(12) != null)
                        ec.setContentSize(c.getString(12));
                    else
                        ec.setContentSize("0 B");
                    // A null start date throws here and is swallowed, leaving the event's start
                    // time as EventClass holds it by default.
                    try {
                        if (ec.getCEV_StartDate().contains("-")) {
                            ec.setStartDateMilliSecond(getDateMilliSecond("-", ec.getCEV_StartDate(), "EEEE, MMMM dd"));
                        } else {
                            ec.setStartDateMilliSecond(getDateMilliSecond("+", ec.getCEV_StartDate(), "EEEE, MMMM dd"));
                        }

                    } catch (Exception e) {
                    }
                    dateSet.add(ec.getStartDateMilliSecond());
                    String Path = c.getString(1);
                    ec.setCEV_Image(c.getString(8));
                    // Backslashes in the stored logo path become slashes, e.g. a\b.png becomes
                    // a/b.png, before it is used as a file path below.
                    if (c.getString(1) != null) {

                        if (c.getString(1).contains("\\")) {
                            Path = Path.replace("\\", "/");
                            ec.setCEV_Logo(Path);
                        } else {
                            ec.setCEV_Logo(Path);
                        }
                    }
                    File f = new File(getApplicationContext().getFilesDir().toString(), "/" + Path);
                    if (f.exists()) {

                        Bitmap myBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                        ec.setEventBitmap(myBitmap);
                    } else
                        ec.setEventBitmap(null);

                    // Profile keys saved locally for the event are copied onto it, since this
                    // query does not read them; nothing is set when none are saved.
                    String strTempProfileKeys = writeRegistrationData.getTempProfileKeys(EventListActivity.this, ec.getClienteventKey());
                    {
                        Gson gson = new Gson();
                        if (strTempProfileKeys != null) {
                            TempProfileKeys obj = gson.fromJson(strTempProfileKeys, TempProfileKeys.class);
                            ec.setUserProfileKey(obj.getUserProfileKey());
                            ec.setEventUserProfileKey(obj.getEventUserProfileKey());
                        }
                    }

                    AllEventObjectList.add(ec);

                    c.moveToNext();
                }
                c.close();
                DatabaseManager.getInstance().closeDatabase();

                Collections.sort(AllEventObjectList, new Comparator<EventClass>() {
                    @Override
                    public int compare(EventClass e1, EventClass e2) {
                        int result = Long.valueOf(e2.getStartDateMilliSecond()).compareTo(e1.getStartDateMilliSecond()); // reverse order (-1)
                        if (result == 0) { // Same start date, so order by event name
                            result = e1.getCEV_LongName().toString().toLowerCase().compareTo(e2.getCEV_LongName().toString().toLowerCase());

                        }
                        return result;
                    }
                });
                // The TreeSet iterates ascending; reversing puts the newest start time first,
                // matching the event sort.
                ArrayList<Long> dateList = new ArrayList<Long>(dateSet);
                Collections.reverse(dateList);


                ArrayList<Object> arrayList = new ArrayList<Object>();
                SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy");

                ArrayList<Long> longDate = new ArrayList<Long>();


                // Same grouping as the passcode search, walked newest first. With times t3 > t2 >
                // t1, where t2 and t3 share a month label, the list is [t3, events at t3, events
                // at t2, t1, events at t1].
                for (long evtDate : dateList) {
                    boolean isAdded = false;
                    for (long d : longDate) {
                        if (dateFormat.format(new Date(d)).equalsIgnoreCase(dateFormat.format(new Date(evtDate)))) {
                            isAdded = true;
                            break;
                        }
                    }
                    if (!isAdded) {
                        longDate.add(evtDate);
                        arrayList.add(evtDate);
                    }
                    ArrayList<EventClass> TempList = new ArrayList<EventClass>();
                    for (EventClass ec : AllEventObjectList) {
                        if (ec.getStartDateMilliSecond() == evtDate) {
                            TempList.add(ec);
                        }
                    }
                    arrayList.addAll(TempList);
                }
                adapter.setEventData(arrayList);
                // The tab number is read back by onResume, the scroll listener and the cancel
                // paths to tell which tab is showing.
                adapter.setTabNumber(tabNumber);
                break;
            case 2:// upcoming
                setUpDownloadedEventList();
                ToastForDoubleTap.setVisibility(View.GONE);
                // Upcoming relies on its caller for the tab highlight, while Past sets its own
                // just below.
                setuptabDataWithStatus("upcoming");
                adapter.setTabNumber(tabNumber);
                break;
            case 3: //past
                setUpDownloadedEventList();
                ToastForDoubleTap.setVisibility(View.GONE);
                rel_past.setBackgroundColor(Color.parseColor("#FFFFFF"));
                setuptabDataWithStatus("past");
                adapter.setTabNumber(tabNumber);
                break;
        }
    }


    /**
     * set data for the tab dynamically
     *
     * @param Status
     */
    private void setuptabDataWithStatus(final String Status) {
        // With no network only the no-network message shows and the list keeps its previous
        // content; otherwise the list is filled when the request's callback returns.
        if (NetworkCheck.checkNetworkConnection(EventListActivity.this)) {
            String EventURL = getEventURL(Status);
            new GetDataFromServerTask(EventListActivity.this, EventURL, true, new DataResponseListener() {
                @Override
                public void getResponseData(String result) {
                    int lenths = 0;
                    // The response is parsed once just to count entries; null, empty or non-array
                    // text counts as 0 and takes the empty branch.
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONArray jsonobject = new JSONArray(result.toString());
                            lenths = jsonobject.length();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(result) && lenths > 0) {
                        TreeSet<Long> dateSet = new TreeSet<Long>();
                        AllEventObjectList = new ArrayList<EventClass>();
                        try {
                            JSONArray jsonarray = new JSONArray(result.toString());

                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jobj = jsonarray.getJSONObject(i);
                                // Same field mapping as the passcode search, plus the optional
                                // user and event profile keys. With ApplicationClass.EventKey set,
                                // only the first matching event is kept.
                                if (NetworkCheck.nullCheck(ApplicationClass.EventKey)) {
                                    if (jobj.getString("CEV_ClientEventKEY").equalsIgnoreCase(ApplicationClass.EventKey)) {
                                        EventClass EC = new EventClass();
                                        EC.setClienteventKey(jobj.getString("CEV_ClientEventKEY"));
                                        if (EventkeyList != null && EventkeyList.size() > 0 && EventkeyList.contains(jobj.getString("CEV_ClientEventKEY")))
                                            EC.setDownloadedEvent(true);
                                        else
                                            EC.setDownloadedEvent(false);
                                        EC.setCevClientkey(jobj.getString("CEV_ClientKEY"));
                                        EC.setCEV_Code(jobj.getString("CEV_Code"));
                                        EC.setCEV_Enddate(jobj.getString("CEV_Enddate"));
                                        EC.setCEV_EventTypeKEY(jobj.getString("CEV_EventTypeKEY"));
                                        EC.setCEV_Image(jobj.getString("CEV_Image"));
                                        EC.setCEV_LongName(jobj.getString("CEV_LongName"));
                                        EC.setCEV_ShortName(jobj.getString("CEV_ShortName"));
                                        EC.setCEV_StartDate(jobj.getString("CEV_StartDate"));
                                        EC.setDateInfo(jobj.getString("DateInfo"));
                                        EC.setELO_City(jobj.getString("ELO_City"));
                                        EC.setELO_Country(jobj.getString("ELO_Country"));
                                        EC.setELO_State(jobj.getString("ELO_State"));
                                        EC.setCEV_Icon(jobj.getString("CEV_Icon"));
                                        EC.setCEV_Logo(jobj.getString("CEV_Logo"));
                                        if(!jobj.isNull("EventUserProfileKey"))
                                        EC.setEventUserProfileKey(jobj.getString("EventUserProfileKey"));
                                        if( !jobj.isNull("UserProfileKey"))
                                        EC.setUserProfileKey(jobj.getString("UserProfileKey"));
                                        if (!jobj.isNull("Keywords"))
                                            EC.setKeywords(jobj.getString("Keywords"));

                                        if (!jobj.isNull("OnlyAttendeeCanAccess")) {
                                            EC.setOnlyAttendeeCanAccess(jobj.getBoolean("OnlyAttendeeCanAccess"));
                                        }

                                        EC.setCEV_RequireLoginFlag(jobj.getBoolean("CEV_RequireLoginFlag"));
                                        if (NetworkCheck.nullCheckWithField(jobj, "CEV_AccessCode")) {
                                            EC.setCEV_AccessCode(jobj.getString("CEV_AccessCode"));
                                        } else {
                                            EC.setCEV_AccessCode("");
                                        }
                                        if (NetworkCheck.nullCheckWithField(jobj, "ContentSize")) {
                                            EC.setContentSize(jobj.getString("ContentSize"));
                                        } else {
                                            EC.setContentSize("0 B");
                                        }
                                        if (jobj.getString("CEV_StartDate").contains("-")) {
                                            EC.setStartDateMilliSecond(getDateMilliSecond("-", jobj.getString("CEV_StartDate"), "EEEE, MMMM dd"));
                                        } else {
                                            EC.setStartDateMilliSecond(getDateMilliSecond("+", jobj.getString("CEV_StartDate"), "EEEE, MMMM dd"));
                                        }
                                        dateSet.add(EC.getStartDateMilliSecond());
                                        AllEventObjectList.add(EC);
                                        break;
                                    }
                                } else {
                                    EventClass EC = new EventClass();
                                    EC.setClienteventKey(jobj.getString("CEV_ClientEventKEY"));
                                    // Marks events already stored on the device, so their rows
                                    // show as downloaded.
                                    if (EventkeyList != null && EventkeyList.size() > 0 && EventkeyList.contains(jobj.getString("CEV_ClientEventKEY")))
                                        EC.setDownloadedEvent(true);
                                    else
                                        EC.setDownloadedEvent(false);
                                    EC.setCevClientkey(jobj.getString("CEV_ClientKEY"));
                                    EC.setCEV_Code(jobj.getString("CEV_Code"));
                                    EC.setCEV_Enddate(jobj.getString("CEV_Enddate"));
                                    EC.setCEV_EventTypeKEY(jobj.getString("CEV_EventTypeKEY"));
                                    EC.setCEV_Image(jobj.getString("CEV_Image"));
                                    EC.setCEV_LongName(jobj.getString("CEV_LongName"));
                                    EC.setCEV_ShortName(jobj.getString("CEV_ShortName"));
                                    EC.setCEV_StartDate(jobj.getString("CEV_StartDate"));
                                    EC.setDateInfo(jobj.getString("DateInfo"));
                                    EC.setELO_City(jobj.getString("ELO_City"));
                                    EC.setELO_Country(jobj.getString("ELO_Country"));
                                    EC.setELO_State(jobj.getString("ELO_State"));
                                    EC.setCEV_Icon(jobj.getString("CEV_Icon"));
                                    EC.setCEV_Logo(jobj.getString("CEV_Logo"));
                                    if(!jobj.isNull("EventUserProfileKey"))
                                    EC.setEventUserProfileKey(jobj.getString("EventUserProfileKey"));
                                    if( !jobj.isNull("UserProfileKey"))
                                    EC.setUserProfileKey(jobj.getString("UserProfileKey"));
                                    if (!jobj.isNull("Keywords"))
                                        EC.setKeywords(jobj.getString("Keywords"));
                                    if (!jobj.isNull("OnlyAttendeeCanAccess")) {
                                        EC.setOnlyAttendeeCanAccess(jobj.getBoolean("OnlyAttendeeCanAccess"));
                                    }
                                    EC.setCEV_RequireLoginFlag(jobj.getBoolean("CEV_RequireLoginFlag"));
                                    if (NetworkCheck.nullCheckWithField(jobj, "CEV_AccessCode")) {
                                        EC.setCEV_AccessCode(jobj.getString("CEV_AccessCode"));
                                    } else {
                                        EC.setCEV_AccessCode("");
                                    }
                                    if (jobj.getString("CEV_StartDate").contains("-")) {
                                        EC.setStartDateMilliSecond(getDateMilliSecond("-", jobj.getString("CEV_StartDate"), "EEEE, MMMM dd"));
                                    } else {
                                        EC.setStartDateMilliSecond(getDateMilliSecond("+", jobj.getString("CEV_StartDate"), "EEEE, MMMM dd"));
                                    }
                                    dateSet.add(EC.getStartDateMilliSecond());
                                    if (NetworkCheck.nullCheckWithField(jobj, "ContentSize")) {
                                        EC.setContentSize(jobj.getString("ContentSize"));
                                    } else {
                                        EC.setContentSize("0 B");
                                    }
                                    AllEventObjectList.add(EC);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }



                        // Upcoming sorts ascending by start time and past descending; equal times
                        // fall back to the long name ignoring case.
                        Collections.sort(AllEventObjectList, new Comparator<EventClass>() {
                            @Override
                            public int compare(EventClass e1, EventClass e2) {
                                int result;
                                if (Status.equalsIgnoreCase("upcoming"))
                                    result = Long.valueOf(e1.getStartDateMilliSecond()).compareTo(Long.valueOf(e2.getStartDateMilliSecond()));
                                else
                                    result = Long.valueOf(e2.getStartDateMilliSecond()).compareTo(e1.getStartDateMilliSecond()); // reverse order (-1)
                                if (result == 0) { // Same start date, so order by event name
                                    result = e1.getCEV_LongName().toString().toLowerCase().compareTo(e2.getCEV_LongName().toString().toLowerCase());

                                }
                                return result;
                            }
                        });
                        ArrayList<Long> dateList = new ArrayList<Long>(dateSet);
                        // The header walk follows the same direction as the sort: ascending for
                        // upcoming, reversed for past.
                        if (!Status.equalsIgnoreCase("upcoming"))
                            Collections.reverse(dateList);

                        ArrayList<Object> arrayList = new ArrayList<Object>();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy");
                        ArrayList<Long> longDate = new ArrayList<Long>();
                        for (long evtDate : dateList) {
                            boolean isAdded = false;
                            for (long d : longDate) {
                                if (dateFormat.format(new Date(d)).equalsIgnoreCase(dateFormat.format(new Date(evtDate)))) {
                                    isAdded = true;
                                    break;
                                }
                            }
                            if (!isAdded) {
                                longDate.add(evtDate);
                                arrayList.add(evtDate);
                            }
                            ArrayList<EventClass> TempList = new ArrayList<EventClass>();
                            for (EventClass ec : AllEventObjectList) {
                                if (ec.getStartDateMilliSecond() == evtDate) {
                                    TempList.add(ec);
                                }
                            }
                            arrayList.addAll(TempList);
                        }
                        adapter.setEventData(arrayList);

                        recyclerView.setAdapter(adapter);

                        // Deep link pending: cnt counts the entries, headers included, before the
                        // first event whose key matches EventKey. For example, [header, eventA,
                        // eventB] with eventB linked gives cnt 2. The list scrolls there after 200
                        // ms, and that row's download controls are used to start the download.
                        if (EventReturnCount == 0 && EventKey != null) {
                            // find the list position of the deep-linked event
                            cnt = 0;
                            EC_ForDownload = null;
                            for (Object b : arrayList)
                            {
                                if (b instanceof EventClass && ((EventClass) b).getClienteventKey().equalsIgnoreCase(EventKey))
                                {
                                    EC_ForDownload = (EventClass) b;
                                    break;
                                }

                                cnt++;
                            }


                            if(EC_ForDownload!=null){
                                try{
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            recyclerView.getLayoutManager().scrollToPosition(cnt);
                                        }
                                    }, 200);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        // The row view is looked up at child index cnt. When it is
                                        // absent, the first view in the adapter's static viewMap
                                        // whose tag is set and differs from ABC is used instead,
                                        // and with neither no download starts.
                                        View vview = recyclerView.getLayoutManager().getChildAt(cnt);
                                        if(vview == null){

                                            for (Map.Entry<Integer, View> viewEntry : EventListRecyclerAdapter.viewMap.entrySet()) {
                                                View v = viewEntry.getValue();
                                                if(v != null && v.getTag()!= null && !v.getTag().toString().equals("ABC")){
                                                    vview = v;
                                                    break;
                                                }
                                            }
                                        }
                                        if(vview != null){
                                            // The ring is prepared and Countly halted as in
                                            // onDownEventClicked, then the download goes through
                                            // the same startDownloadEvent routing without the
                                            // confirmation dialog.
                                            RateTextCircularProgressBar mRateTextCircularProgressBar = (RateTextCircularProgressBar) vview.findViewById(R.id.progressBar);
                                            mRateTextCircularProgressBar.setMax(100);
                                            mRateTextCircularProgressBar.clearAnimation();
                                            mRateTextCircularProgressBar.getCircularProgressBar().setCircleWidth(10.0f);
                                            CircularProgressBar.isDownload = true;
                                            CountlyAnalyticsSingleton._instance = null;
                                            try {
                                                Countly.sharedInstance().halt();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            startDownloadEvent(EC_ForDownload, (ImageView) vview.findViewById(R.id.img_downloadEvent), mRateTextCircularProgressBar);
                                        }

                                    }
                                });
                            }
                            return;
                        }

                    } else {

                        // No events: with a per-user event list the not-registered dialog explains
                        // it. Otherwise the list is emptied, and a timeout message appears only
                        // for a null or empty response, so an empty array just shows an empty
                        // list.
                        if (isUserEventListRegister) {
                            showNoUserRegisterDialoug(Status);
                        } else {
                            List<Object> temp = new ArrayList<Object>();
                            adapter.setEventData(temp);
                            if (TextUtils.isEmpty(result)) {
                                showMessage(AppRes.getValue("APP.ConnectionTimeOutTitle", "Alert") + "\n" + AppRes.getValue("APP.ConnectionTimeOutMessage", "Connection timeout. Please try again."));
                            }
                        }
                    }
                }
            }).execute();
        } else {
            showMessage(AppRes.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppRes.getValue("APP.NoNetworkMessage", "No network avalible"));
        }
    }

    /**
     * Leaves search mode: tabs and list become visible, passcode mode goes off, and the icon and
     * hint text return to their defaults. The text is cleared and the passcode row shown except on
     * tab 1, then the hold-to-delete hint is checked again. Any exception is only printed.
     */
    public void onCancelClicked() {
        try {
            linear_tabs.setVisibility(View.VISIBLE);
            ToastForDoubleTap.setVisibility(View.GONE);
            txt_hint.setVisibility(View.GONE);
            isSearchByProtectionCode = false;
            if (adapter != null)
                adapter.setSearchByProtectionCode(false);
            hideKeyboard();
            img_search.setImageResource(R.drawable.grey_search);
            ed_eventSearch.setCursorVisible(false);
            recyclerView.setVisibility(View.VISIBLE);
            btn_cancel.setVisibility(View.GONE);
            ed_eventSearch.setText("");
            if (adapter.getTabNumber() == 1) {
                rel_code.setVisibility(View.GONE);
                v_space.setVisibility(View.GONE);
            } else {
                rel_code.setVisibility(View.VISIBLE);
                v_space.setVisibility(View.VISIBLE);
            }
            ed_eventSearch.setHint(" Event name, city, state or keyword");
            displayHoldToDeleteOnTab1();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enters name search: passcode mode goes off, the cursor and cancel button show, and the
     * passcode row is hidden while the spacer stays visible.
     */
    public void onSearchEdittextClicked() {
        txt_hint.setVisibility(View.GONE);
        isSearchByProtectionCode = false;
        img_search.setImageResource(R.drawable.grey_search);
        if (adapter != null)
            adapter.setSearchByProtectionCode(false);
        ed_eventSearch.setCursorVisible(true);
        btn_cancel.setVisibility(View.VISIBLE);
        rel_code.setVisibility(View.GONE);
        v_space.setVisibility(View.VISIBLE);
    }

    /**
     * Enters passcode mode: tabs, list and hold-to-delete hint are hidden, and the passcode hint
     * shows. The search icon changes to the lock, and the box is emptied and focused for a code.
     */
    public void onProtectionCodeClicked() {
        linear_tabs.setVisibility(View.GONE);
        ToastForDoubleTap.setVisibility(View.GONE);
        txt_hint.setVisibility(View.VISIBLE);
        txt_hint.setText(getResources().getString(R.string.txt_passcodehint));
        isSearchByProtectionCode = true;
        if (adapter != null)
            adapter.setSearchByProtectionCode(true);
        img_search.setImageResource(R.drawable.grey_event_codelock);
        ed_eventSearch.setCursorVisible(true);
        btn_cancel.setVisibility(View.VISIBLE);
        v_space.setVisibility(View.VISIBLE);
        ed_eventSearch.setText("");
        ed_eventSearch.requestFocus();
        recyclerView.setVisibility(View.GONE);
        rel_code.setVisibility(View.GONE);
        ed_eventSearch.setHint(" Enter event passcode");
    }

    /**
     * Builds the events-service URL for a status. Without a client group it loads the client's
     * ApplicationSettings, which can switch on isUserEventListRegister, and adds the user's
     * profile key when one is stored for ClientKey. For example, status past, ClientKey K and no
     * profile key give EventsUrl + events?status=past&mode=1&Clientkey=K, and with a group key G
     * the URL ends &clientgroupkey=G instead.
     */
    private String getEventURL(String Status) {
        String eventURL = null;
        if(!TextUtils.isEmpty("")){
            if (!TextUtils.isEmpty(ApplicationClass.ClientGroupKey))
                eventURL = ApplicationClass.EventsUrl + "Application/Events?status=" + Status + "&ApplicationKey=&mode=1&clientgroupkey=" + ApplicationClass.ClientGroupKey+"&ApplicationUserProfileKey="+writeRegistrationData.getApplicationUserKey(EventListActivity.this);
            else
                eventURL = ApplicationClass.EventsUrl + "Application/Events?status=" + Status + "&ApplicationKey=&mode=1&Clientkey=" + ApplicationClass.ClientKey+"&ApplicationUserProfileKey="+writeRegistrationData.getApplicationUserKey(EventListActivity.this);

        }else{
            if (TextUtils.isEmpty(ApplicationClass.ClientGroupKey)) {
                ApplicationSettings AppSetting = ApplicationSettings.getAppSetting(EventListActivity.this);
                if (AppSetting.isUserProfilewiseEventList()) {
                    isUserEventListRegister = true;
                }

                if (!TextUtils.isEmpty(writeRegistrationData.getUserProfileKEY(EventListActivity.this, ApplicationClass.ClientKey)))
                    eventURL = ApplicationClass.EventsUrl + "events?status=" + Status + "&mode=1&Clientkey=" + ApplicationClass.ClientKey + "&UserProfileKey=" + writeRegistrationData.getUserProfileKEY(EventListActivity.this, ApplicationClass.ClientKey);
                else
                    eventURL = ApplicationClass.EventsUrl + "events?status=" + Status + "&mode=1&Clientkey=" + ApplicationClass.ClientKey;
            } else
                eventURL = ApplicationClass.EventsUrl + "events?status=" + Status + "&mode=1&clientgroupkey=" + ApplicationClass.ClientGroupKey;
        }

        return eventURL;
    }

    /**
     * Binds views and their click handlers; adapter must already exist for it to receive the hint
     * and hold-to-delete views.
     */
    private void initUI() {
        v_space = (TextView) findViewById(R.id.v_space);
        rel_myEvent = (RelativeLayout) findViewById(R.id.rel_myEvent);
        rel_upcomming = (RelativeLayout) findViewById(R.id.rel_upcomming);
        rel_past = (RelativeLayout) findViewById(R.id.rel_past);
        ed_eventSearch = (EditText) findViewById(R.id.ed_eventSearch);
        img_search = (ImageView) findViewById(R.id.img_search);
        // Tapping the box enters name search unless passcode mode is on, in which case only the
        // cursor is shown.
        ed_eventSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ed_eventSearch.setCursorVisible(true);
                if (!isSearchByProtectionCode)
                    onSearchEdittextClicked();
            }
        });
        ToastForDoubleTap = (TextView) findViewById(R.id.ToastForDoubleTap);
        txt_hint = (TextView) findViewById(R.id.txt_hint);
        if (adapter != null) {
            adapter.setTxt_hint(txt_hint);
            adapter.setToastForDoubleTap(ToastForDoubleTap);
        }
        linear_tabs = (LinearLayout) findViewById(R.id.linear_tabs);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored while a download runs. In passcode mode the current tab is reloaded,
                // replacing the search results, and in name search the filter is cleared.
                // onCancelClicked then restores the normal layout.
                if (AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                    if (isSearchByProtectionCode) {
                        if (adapter != null && adapter.getTabNumber() > 0)
                            loadEventDataForTab(adapter.getTabNumber());
                    } else {
                        if (adapter != null && adapter.getTabNumber() > 0) {
                            adapter.getFilter().filter("");
                        }
                    }
                    onCancelClicked();
                }
            }
        });
        rel_code = (RelativeLayout) findViewById(R.id.rel_code);
        rel_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Also ignored while a download runs; the keyboard is requested 200 ms after focus
                // is asked for.
                if (AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                    onProtectionCodeClicked();
                    ed_eventSearch.requestFocus();
                    ed_eventSearch.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager keyboard = (InputMethodManager)
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                            keyboard.showSoftInput(ed_eventSearch, 0);
                        }
                    }, 200);
                }
            }
        });
    }

    /**
     * Extracts the millisecond number from a date string with the number in parentheses followed
     * by a signed offset. For +, it lies between the first ( and the first +, so
     * /Date(1493596800000+0000)/ gives 1493596800000. For -, it ends at the last -, so (-5-0500)
     * still gives -5. Any parse error returns 0.
     */
    public long getDateMilliSecond(String sign, String DateJson, String StringFormat) {
        long l = 0;
        try {

            if (sign.equals("-")) {
                String s;
                int idx1 = DateJson.indexOf("(");
                if (idx1 == -1)
                    idx1 = DateJson.indexOf("(-");
                int idx2 = DateJson.lastIndexOf("-");
                s = DateJson.substring(idx1 + 1, idx2);
                l = Long.valueOf(s);
            } else {
                String s;
                int idx1 = DateJson.indexOf("(");
                int idx2 = DateJson.indexOf("+");
                s = DateJson.substring(idx1 + 1, idx2);
                l = Long.valueOf(s);
            }
        } catch (Exception e) {

        }
        return l;
    }

    /**
     * Paints all three tab buttons the inactive colour #eaeaea; callers then paint the chosen tab
     * white.
     */
    private void setTabinActiveBackground() {
        rel_myEvent.setBackgroundColor(Color.parseColor("#eaeaea"));
        rel_upcomming.setBackgroundColor(Color.parseColor("#eaeaea"));
        rel_past.setBackgroundColor(Color.parseColor("#eaeaea"));
    }

    /**
     * Handles the three tab buttons. Any tap clears passcode mode and the deep-link state
     * (EventReturnCount 1, EventKey null), so a later server load no longer scrolls to or
     * downloads the linked event. My Events works offline, while Past and Upcoming need a network.
     * While a download runs the tab stays as it is.
     */
    public void onBottomButtonClicked(View buttonView) {
        isSearchByProtectionCode = false;
        if (adapter != null)
            adapter.setSearchByProtectionCode(false);
        EventReturnCount = 1;
        EventKey = null;

        switch (buttonView.getId()) {
            case R.id.rel_myEvent:
                // show MyEvent's View
                if (AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                    setTabinActiveBackground();
                    rel_myEvent.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    loadEventDataForTab(1);
                    rel_code.setVisibility(View.GONE);
                    v_space.setVisibility(View.GONE);
                }
                break;
            case R.id.rel_past:
                if (NetworkCheck.checkNetworkConnection(EventListActivity.this)) {
                    // show Past event's View
                    if (AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                        setTabinActiveBackground();
                        rel_past.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        loadEventDataForTab(3);
                        rel_code.setVisibility(View.VISIBLE);
                        v_space.setVisibility(View.VISIBLE);
                    }
                } else showMessage(AppRes.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppRes.getValue("APP.NoNetworkMessage", "No network avalible"));
                break;
            case R.id.rel_upcomming:
                if (NetworkCheck.checkNetworkConnection(EventListActivity.this)) {
                    // show Upcoming Event's View
                    if (AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                        setTabinActiveBackground();
                        rel_upcomming.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        loadEventDataForTab(2);
                        rel_code.setVisibility(View.VISIBLE);
                        v_space.setVisibility(View.VISIBLE);
                    }
                } else {
                    showMessage(AppRes.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppRes.getValue("APP.NoNetworkMessage", "No network avalible"));
                }
                break;
        }
    }

    /**
     * Acts only when isUserEventListRegister is set: it empties the list and shows a one-button
     * notice naming the status. For example, upcoming gives You are not registered for any
     * upcoming event. Please try later.
     */
    private void showNoUserRegisterDialoug(String Status) {
        if (isUserEventListRegister) {
            List<Object> temp = new ArrayList<Object>();
            adapter.setEventData(temp);

            final Dialog dialog = new Dialog(this, R.style.ThemeDialogCustom);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setContentView(R.layout.dialog_box);

            dialog.setCancelable(true);
            final Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
            okButton.setText("OK");
            okButton.requestFocus();
            Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
            cancelButton.setVisibility(View.GONE);
            TextView title = (TextView) dialog.findViewById(R.id.title);
            TextView message = (TextView) dialog.findViewById(R.id.message);
            title.setVisibility(View.GONE);
            message.setText("You are not registered for any " + Status + " event. Please try later.");
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Alert for a failed attendee check; OK cancels and clears the pending download through
     * setAsyntaskNull, so the next request can build a new task.
     */
    private void showNoAttendeeDialog() {
        final Dialog dialog = new Dialog(EventListActivity.this, R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setContentView(R.layout.dialog_box);
        dialog.setCancelable(true);
        final Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
        okButton.setText("OK");
        okButton.requestFocus();
        Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
        cancelButton.setVisibility(View.GONE);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        title.setVisibility(View.VISIBLE);
        title.setText("Alert");
        message.setText("You are not an Attendee for this Event. You have no permission to download this event.");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAsyntaskNull();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Handles sign-in results. Request 21 resumes or discards the download parked before sign-in,
     * and request 22 opens CurrentEvent when the sign-in screen returns result true.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stores the in-event flag as false again, since this screen is showing once more.
        writeRegistrationData.saveInEvent(EventListActivity.this, false);
        switch (requestCode) {
            case 21:
                if (resultCode == 21)// case appLevelLogin is Successful.
                {
                    try {
                        // The parked task is restored into AllDownloadTask. If the result carries
                        // an access code, a verified code for DownloadEventKeyAfterSignIn that
                        // equals it leads to the attendee check, but only for a login-required
                        // CurrentEvent; otherwise the code dialog shows. Without a code the
                        // attendee check runs.
                        if (ApplicationClass.aftersignInIntent != null && ApplicationClass.aftersignInIntent instanceof SingleEventDownloadAsynTask) {
                            AllDownloadTask = (SingleEventDownloadAsynTask) ApplicationClass.aftersignInIntent;

                            if (NetworkCheck.nullCheck(data.getExtras().getString("AccessCode"))) {

                                if (ApplicationClass.getInstance().getIsCheckedAccessCodeForEvent(ApplicationClass.DownloadEventKeyAfterSignIn) != null && ApplicationClass.getInstance().getIsCheckedAccessCodeForEvent(ApplicationClass.DownloadEventKeyAfterSignIn).equalsIgnoreCase(data.getExtras().getString("AccessCode"))) {
                                    if (CurrentEvent != null && CurrentEvent.isCEV_RequireLoginFlag()) {
                                        checkIsAttendeeForEventDownloadEvent(CurrentEvent);
                                    }
                                } else {
                                    AccessCodeCheckDialog.showDialog(this, data.getExtras().getString("AccessCode"), AllDownloadTask, null, null, null, ApplicationClass.DownloadEventKeyAfterSignIn, "EVENT");
                                }
                            } else {
                                checkIsAttendeeForEventDownloadEvent(CurrentEvent);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception, such as missing extras, returns here and skips
                        // super.onActivityResult.
                        return;
                    }
                } else {
                    // Any other result code for request 21 discards the parked download.
                    if (AllDownloadTask != null) {
                        AllDownloadTask.cancel(true);
                        AllDownloadTask = null;
                    }
                }
                break;
            case 22:
                if (data != null) {
                    // Only an explicit result of true reopens the event; a missing data intent or
                    // a false result leaves the list as it is.
                    boolean resultfromsigin = data.getBooleanExtra("result", false);
                    if (resultfromsigin && CurrentEvent != null) {
                        onEventClicked(CurrentEvent);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Scales the event_banner bitmap to the screen width while keeping its aspect ratio; a
     * 1000x250 banner on a 1080-pixel-wide screen becomes 1080x270. Any failure leaves the logo
     * view unchanged.
     */
    public void setTopBanner() {

        try {

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            double screenWidth = dm.widthPixels;
            double screenHeight = dm.heightPixels;


            final Drawable bannerDrawable = getResources().getDrawable(R.drawable.event_banner);
            Bitmap bitmap = ((BitmapDrawable) bannerDrawable).getBitmap();
            double logoHeight = ((BitmapDrawable) bannerDrawable).getBitmap().getHeight();
            double logoWidth = ((BitmapDrawable) bannerDrawable).getBitmap().getWidth();
            double hMultiplier = logoHeight / logoWidth;
            double wImg = screenWidth;
            double hImg = hMultiplier * screenWidth;
            int width = (int) wImg;
            int height = (int) hImg;
            Bitmap resizedbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            Drawable resizedDrawable = new BitmapDrawable(getResources(), resizedbitmap);

            BitmapDrawable drawable = (BitmapDrawable) resizedDrawable;

            ImageView logoview = (ImageView) findViewById(R.id.logoimage);
            logoview.setImageBitmap(resizedbitmap);

        } catch (Exception e) {

        }
    }


    /**
     * Welcome dialog with three tab hints rendered from HTML; the FROM_HTML_MODE_LEGACY overload
     * is used from API 24 and the one-argument form before that. Ticking the box stores false for
     * showing it and unticking stores true, which onCreate's isShowWelcomeDialog check reads on
     * the next launch.
     */
    public void displayHowToStartedDialog(){
        final Dialog dialog = new Dialog(EventListActivity.this, R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.how_to_started_dialog_layout);
        dialog.setCancelable(true);
        ImageView ivCancel = (ImageView) dialog.findViewById(R.id.ivCancel);
        TextView txtMsgUpcoming=(TextView)dialog.findViewById(R.id.txtMsgUpcoming);
        TextView txtMsgMyEvent=(TextView)dialog.findViewById(R.id.txtMsgMyEvent);
        TextView txtMsgPast=(TextView)dialog.findViewById(R.id.txtMsgPast);
        String strUpcoming="<span>View and download events in the <b>Upcoming</b> Tab.</span>";
        String strMyEvent="<span>View downloaded events in <b>My Events</b> Tab.</span>";
        String strPast="<span>View completed events in the <b>Past</b> Tab.</span>";
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            txtMsgUpcoming.setText(Html.fromHtml(strUpcoming, Html.FROM_HTML_MODE_LEGACY));
            txtMsgMyEvent.setText(Html.fromHtml(strMyEvent, Html.FROM_HTML_MODE_LEGACY));
            txtMsgPast.setText(Html.fromHtml(strPast, Html.FROM_HTML_MODE_LEGACY));
        } else {
            txtMsgUpcoming.setText(Html.fromHtml(strUpcoming));
            txtMsgMyEvent.setText(Html.fromHtml(strMyEvent));
            txtMsgPast.setText(Html.fromHtml(strPast));
        }

        AppCompatCheckBox chkDoNotShowAgain=(AppCompatCheckBox)dialog.findViewById(R.id.chkDoNotShowAgain);
        try{
            chkDoNotShowAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        writeRegistrationData.saveShowWelcomeDialog(EventListActivity.this, false);
                    }else{
                        writeRegistrationData.saveShowWelcomeDialog(EventListActivity.this, true);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }


        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        if (dialog != null && !EventListActivity.this.isFinishing()) {
            dialog.show();
        }
    }



    /**
     * Alert for a login-required event that lacks both profile keys; unlike showNoAttendeeDialog,
     * its OK only dismisses and leaves AllDownloadTask as it is.
     */
    private void showNoAttendeeDialogNew() {
        final Dialog dialog = new Dialog(EventListActivity.this, R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setContentView(R.layout.dialog_box);
        dialog.setCancelable(true);
        final Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
        okButton.setText("OK");
        okButton.requestFocus();
        Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
        cancelButton.setVisibility(View.GONE);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        title.setVisibility(View.VISIBLE);
        title.setText("Alert");
        message.setText("You are not registered attendee for this event\nPlease contact Event Planner.\n");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
