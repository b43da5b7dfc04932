/*
 * Lists events in three tabs: downloaded ones from the local SQLite Event table (tab 1) and
 * upcoming (2) or past (3) ones fetched as JSON, with text or passcode search, download, open and
 * delete. Each list becomes EventClass objects dated by getDateMilliSecond, sorted, and flattened
 * into month-header longs followed by events for the adapter. The static AllDownloadTask is one
 * shared download slot that most actions check first, and startDownloadEvent routes it through an
 * access code, sign-in, an attendee check or a direct start. Deep-link extras either open a
 * downloaded event or find, scroll to and download it from the server lists.
 */
package com.valdatix.mti;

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

    // App-level login client key; empty, which keeps the app-level login flows below inactive.
    private static final String APP_LOGIN_CLIENT_KEY = "";

    /**
     * The three tab buttons. setTabinActiveBackground paints all of them #eaeaea, and the caller
     * then paints the chosen one #FFFFFF, so a tab is shown as active only when both steps run in
     * that order.
     */
    RelativeLayout rel_myEvent, rel_upcomming, rel_past;
    /**
     * Events of the tab being shown, rebuilt from scratch on every load of tab 1, 2 or 3.
     * startSearchByProtectionCode builds a local list with the same name and leaves this field
     * untouched.
     */
    public ArrayList<EventClass> AllEventObjectList = null;
    /**
     * The one download slot shared by every instance of this screen, because it is static. Almost
     * every action first checks that it is null or FINISHED, so a second download, a tab switch or
     * a passcode search is refused while one runs. setAsyntaskNull and a failed sign-in cancel it
     * and clear it.
     */
    public static SingleEventDownloadAsynTask AllDownloadTask = null;
    ApplicationResource AppRes = null;
    /**
     * Set to true in getEventURL when the application settings ask for a per-user event list. When
     * a server list comes back empty, this picks the "not registered" dialog over an empty list
     * with a timeout message.
     */
    boolean isUserEventListRegister = false;
    /**
     * Event keys of every downloaded event, taken from column 0 of the Event table by
     * setUpDownloadedEventList. Server rows whose key is in this list are marked as downloaded,
     * and a non-empty list together with EventReturnCount 1 makes onCreate start on My Events.
     */
    ArrayList<String> EventkeyList = new ArrayList<String>();
    EventListRecyclerAdapter adapter = null;
    /**
     * The event for which a download or an open was last started. onActivityResult reads it after
     * the sign-in screen returns, to run the attendee check (request 21) or to open the event
     * (request 22).
     */
    EventClass CurrentEvent = null;
    EditText ed_eventSearch;
    ImageView img_search;
    TextView txt_hint;
    /**
     * True while the search box takes an event passcode instead of filter text. The editor action
     * and the clear button send the text to startSearchByProtectionCode when it is true, and to
     * the adapter's filter when it is false.
     */
    boolean isSearchByProtectionCode = false;
    /**
     * The hint row for downloaded events. It is shown only on tab 1, only when at least one event
     * is downloaded and only outside passcode mode, and the scroll listener hides it while the
     * list moves.
     */
    TextView ToastForDoubleTap;
    /**
     * 1 means there is no pending deep link, or the deep-linked event was found locally.
     * onNewIntent sets 0 when the key has no row in the Event table. With EventKey non-null, 0
     * makes onCreate and setuptabDataWithStatus look for the event on the server and start its
     * download.
     */
    int EventReturnCount = 1;
    /**
     * Event key parsed from deep-link data by onNewIntent. onBottomButtonClicked sets it back to
     * null, together with EventReturnCount 1, so a manual tab change never triggers the automatic
     * deep-link download.
     */
    String EventKey = null;
    LinearLayout linear_tabs = null;
    RelativeLayout rel_code = null;
    TextView v_space = null;
    Button btn_cancel = null;
    /**
     * Makes sure the push deep link is forwarded to MainFragmentsContainerActivity at most once
     * per instance. It only becomes false after startActivity has succeeded.
     */
    boolean firstTime = true;
    /**
     * Adapter position of the deep-linked event. setuptabDataWithStatus counts both month headers
     * and events that come before it, and scrolls to that position.
     */
    int cnt = 0;
    /**
     * The deep-linked event found in a freshly loaded server list. A posted runnable then starts
     * its download.
     */
    EventClass EC_ForDownload = null;
    /**
     * Set to true once the deep-link key appears in the upcoming or past response. onCreate uses
     * it to choose the tab and to decide whether to show the "does not exist" alert.
     */
    boolean isDeepLinkEventFound = false;

    /**
     * Opens the event named in the deep-link data if it is already downloaded.
     */
    public void onNewIntent(String data) {
        // Null data does nothing and leaves EventReturnCount at its default of 1.
        if (data != null) {
            // Keeps the text after the last '='. For "x?eventkey=ABC" the key is "ABC". Data
            // without '=' gives lastIndexOf -1, so the whole string becomes the key.
            EventKey = data.substring(data.lastIndexOf("=") + 1);

            if (!TextUtils.isEmpty(EventKey)) {

                // Every openDatabase here is paired with the closeDatabase after the cursor is
                // closed. A new early return between the two would leave the database open.
                SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                // The getString indexes below rely on this exact column order: 0 key, 1 logo, 2
                // long name, 3 DateInfo, 4 city, 5 country, 6 state, 7 ServerDateTime, 8 image, 9
                // start date, 10 client key, 11 login flag. A column added in the middle shifts
                // all of them.
                Cursor c = db.query("Event", new String[]{"CEV_ClientEventKEY", "CEV_Logo", "CEV_LongName", "DateInfo", "ELO_City", "ELO_Country", "ELO_State", "ServerDateTime", "CEV_Image", "CEV_StartDate", "CEV_ClientKEY", "CEV_RequireLoginFlag"}, "CEV_ClientEventKEY=?", new String[]{EventKey}, null, null, null);
                c.moveToFirst();
                EventClass ec = new EventClass();
                // onCreate reads this result: 0 sends it to the upcoming and past server lists to
                // find and download the event, and 1 lets it start on My Events.
                if (c.getCount() <= 0) {
                    EventReturnCount = 0;
                } else {
                    EventReturnCount = 1;
                }
                // For each matching row the single ec object declared above is filled again and
                // opened through onEventClicked. With one matching row, the event opens exactly
                // once.
                for (int index = 0; index < c.getCount(); index++) {
                    ec.setClienteventKey(c.getString(0));

                    // Counts the stored notifications for this event key so the event carries its
                    // badge number before it is opened.
                    PrepareNotificationData notifyObj = new PrepareNotificationData(EventListActivity.this, c.getString(0));
                    int NotificationCount = notifyObj.getNotificationDataForEvent();
                    ec.setNotificationCount(NotificationCount);

                    ec.setCEV_LongName(c.getString(2));
                    ec.setDateInfo(c.getString(3));
                    ec.setELO_City(c.getString(4));
                    ec.setELO_Country(c.getString(5));
                    ec.setELO_State(c.getString(6));
                    ec.setServerDateTime(c.getString(7));
                    ec.setCEV_StartDate(c.getString(9));
                    ec.setDownloadedEvent(true);
                    ec.setCevClientkey(c.getString(10));
                    // The login flag is stored as text. Boolean.parseBoolean returns true only for
                    // "true" in any letter case, so "1" or null becomes false.
                    ec.setCEV_RequireLoginFlag(Boolean.parseBoolean(c.getString(11)));


                    // getDateMilliSecond is chosen by whether the date text holds a '-' anywhere.
                    // Any failure is swallowed and leaves the start milliseconds at their default.
                    try {
                        if (ec.getCEV_StartDate().contains("-")) {
                            ec.setStartDateMilliSecond(getDateMilliSecond("-", ec.getCEV_StartDate(), "EEEE, MMMM dd"));
                        } else {
                            ec.setStartDateMilliSecond(getDateMilliSecond("+", ec.getCEV_StartDate(), "EEEE, MMMM dd"));
                        }
                    } catch (Exception e) {

                    }

                    // The logo path is read once here and reused for the file lookup below, even
                    // when column 1 is null.
                    String Path = c.getString(1);

                    ec.setCEV_Image(c.getString(8));                            //Set CEV_Image

                    // Backslashes become forward slashes so the stored logo path resolves as a
                    // relative path under the app's files directory. For example, "a\\b.png"
                    // becomes "a/b.png".
                    if (c.getString(1) != null) {
                        if (c.getString(1).contains("\\")) {
                            Path = Path.replace("\\", "/");
                            ec.setCEV_Logo(Path);
                        } else {
                            ec.setCEV_Logo(Path);
                        }
                    }

                    // The logo is looked for under the private files directory. The bitmap is
                    // decoded only when the file exists, otherwise it is set to null for the
                    // adapter.
                    File f = new File(getApplicationContext().getFilesDir().toString(), "/" + Path);

                    if (f.exists()) {
                        Bitmap myBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                        ec.setEventBitmap(myBitmap);
                    } else {
                        ec.setEventBitmap(null);
                    }
                    // The cursor moves on before onEventClicked runs, so the next pass of the loop
                    // reads the next row.
                    c.moveToNext();

                    if (ec != null)
                        onEventClicked(ec);

                }
                // The cursor is closed before the database, matching the open order above.
                c.close();
                DatabaseManager.getInstance().closeDatabase();
            }
        }

    }

    public String deepLinkingKey = null;
    public String deepLinkingProfileKey = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initUI and setTopBanner look up their views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list);




        // This flag is set to false each time control comes back to this screen (create, resume,
        // activity result, event click) and to true only in onEventClicked, just before
        // MainFragmentsContainerActivity is launched.
        writeRegistrationData.saveInEvent(EventListActivity.this, false);

        // Initialize Database Manager
        DatabaseManager.initializeInstance(this);

        // Lifts all StrictMode thread checks for this thread, so the SQLite and file reads done
        // directly in UI callbacks here do not trigger StrictMode penalties.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The adapter is created before initUI because initUI hands it the txt_hint and
        // ToastForDoubleTap views, and skips that step when the adapter is still null.
        adapter = new EventListRecyclerAdapter(this, listener);
        // Gives localized strings through getValue(key, default). Each message in this class
        // passes an English fallback.
        AppRes = ApplicationResource.getInstance(this);

        initUI();
        setTopBanner();




        // EventkeyList must be filled before the deep link is handled and before the start tab is
        // chosen, since both read it.
        setUpDownloadedEventList();

        try {


            // A deep link arrives as "IsDeepLinked" plus "ActionData". onNewIntent either opens
            // the downloaded event at once or sets EventReturnCount to 0 for the server search
            // below.
            Bundle extras = getIntent().getExtras();
            if (extras != null && extras.containsKey("IsDeepLinked") && extras.containsKey("ActionData"))
                if (extras.getBoolean("IsDeepLinked", false)) {
                    if (extras.getString("ActionData") != null)
                        onNewIntent(extras.getString("ActionData"));
                }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // A push deep link needs all three extras: deepLinkingKey, deepLinkingProfileKey and
        // eventkey. It is forwarded to the event container straight away, and the list below is
        // still set up behind it.
        if (getIntent().getExtras() != null) {

            if (getIntent().getExtras().containsKey("deepLinkingKey") && getIntent().getExtras().containsKey("deepLinkingProfileKey") && getIntent().getExtras().containsKey("eventkey")) {

                deepLinkingKey = getIntent().getExtras().getString("deepLinkingKey");
                deepLinkingProfileKey = getIntent().getExtras().getString("deepLinkingProfileKey");

                if (firstTime) {
                    try {
                        UAirship airship = UAirship.shared();
                        // The intent is built on the UAirship application context rather than on
                        // this activity.
                        Context mApplicationContext = airship.getApplicationContext();

                        Intent intentMoveToEventDetail = new Intent(mApplicationContext, MainFragmentsContainerActivity.class);
                        intentMoveToEventDetail.putExtra("eventkey", getIntent().getExtras().getString("eventkey"));

                        intentMoveToEventDetail.putExtra("deepLinkingKey", deepLinkingKey);
                        intentMoveToEventDetail.putExtra("deepLinkingProfileKey", deepLinkingProfileKey.toLowerCase());

                        // Booth and room links also forward their map and coordinate keys,
                        // lower-cased like the profile key. Any exception while reading them
                        // cancels the whole forward, and firstTime stays true.
                        if (deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_booth))) {
                            intentMoveToEventDetail.putExtra("deepLinkingBoothMapKey", getIntent().getExtras().getString("deepLinkingBoothMapKey").toLowerCase());
                            intentMoveToEventDetail.putExtra("deepLinkingBoothCoordinatesKey", getIntent().getExtras().getString("deepLinkingBoothCoordinatesKey").toLowerCase());
                        }
                        if (deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_room))) {
                            intentMoveToEventDetail.putExtra("deepLinkingRoomMapKey", getIntent().getExtras().getString("deepLinkingRoomMapKey").toLowerCase());
                            intentMoveToEventDetail.putExtra("deepLinkingRoomCoordinatesKey", getIntent().getExtras().getString("deepLinkingRoomCoordinatesKey").toLowerCase());
                        }
                        startActivity(intentMoveToEventDetail);
                        firstTime = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }


        // The RecyclerView gets its layout manager and adapter before any tab loads data into the
        // adapter.
        setEventAdapter();
        // My Events is the start tab when something is downloaded and there is no unresolved deep
        // link. Otherwise the upcoming list is fetched to choose between Upcoming and Past, or to
        // find the deep-linked event.
        if (EventkeyList.size() > 0 && EventReturnCount == 1) {

            ToastForDoubleTap.setVisibility(View.VISIBLE);
            setTabinActiveBackground();
            rel_myEvent.setBackgroundColor(Color.parseColor("#FFFFFF"));
            loadEventDataForTab(1);

        } else {


            ToastForDoubleTap.setVisibility(View.GONE);
            setTabinActiveBackground();
            rel_upcomming.setBackgroundColor(Color.parseColor("#FFFFFF"));

            // This request only decides which tab to show. loadEventDataForTab(2) or (3) fetches
            // its own list again to fill the adapter.
            String EventURL = getEventURL("upcoming");
            if (NetworkCheck.checkNetworkConnection(EventListActivity.this)) {
                DataResponseListener o = new DataResponseListener() {
                    @Override
                    public void getResponseData(String result) {
                        if (result != null) {
                            try {
                                JSONArray jsonarray = new JSONArray(result.toString());
                                // The deep-linked event was not found locally, so the key is
                                // looked for in the upcoming array, ignoring letter case.
                                if (EventReturnCount == 0 && EventKey != null) {
                                    for (int count = 0; count < jsonarray.length(); count++) {
                                        if (jsonarray.getJSONObject(count).getString("CEV_ClientEventKEY").equalsIgnoreCase(EventKey)) {
                                            isDeepLinkEventFound = true;
                                            break;
                                        }
                                    }

                                    if (isDeepLinkEventFound)
                                        loadEventDataForTab(2);
                                    else {
                                        // The key is not among the upcoming events, so the past
                                        // list is searched next with a second request.
                                        String EventURL = getEventURL("past");
                                        GetDataFromServerTask obj = new GetDataFromServerTask(EventListActivity.this, EventURL, true, new DataResponseListener() {
                                            @Override
                                            public void getResponseData(String result) {
                                                if (result != null) {
                                                    try {
                                                        JSONArray jsonarraychild = new JSONArray(result.toString());
                                                        for (int count = 0; count < jsonarraychild.length(); count++) {
                                                            if (jsonarraychild.getJSONObject(count).getString("CEV_ClientEventKEY").equalsIgnoreCase(EventKey)) {
                                                                isDeepLinkEventFound = true;
                                                                break;
                                                            }
                                                        }

                                                        if (isDeepLinkEventFound) {
                                                            setTabinActiveBackground();
                                                            loadEventDataForTab(3);
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                // The key is in neither list. The screen falls back
                                                // to Upcoming when it has events, otherwise to Past,
                                                // and then shows the "does not exist" alert.
                                                if (!isDeepLinkEventFound) {
                                                    if (jsonarray.length() > 0)
                                                        loadEventDataForTab(2);
                                                    else {
                                                        setTabinActiveBackground();
                                                        loadEventDataForTab(3);
                                                    }
                                                    showNoEventDialog("The event you trying to search does not exist.", false);
                                                }
                                            }
                                        });
                                        obj.execute();
                                    }
                                } else {
                                    // Normal start without a pending deep link: Upcoming when the
                                    // server returned at least one event, otherwise Past.
                                    if (jsonarray.length() > 0)
                                        loadEventDataForTab(2);
                                    else {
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
                GetDataFromServerTask obj = new GetDataFromServerTask(EventListActivity.this, EventURL, false, o);
                obj.execute();  //execute asyncTask
            } else {
                // Offline, the screen only shows a message. The tab is painted as Upcoming but no
                // list is loaded.
                showMessage(AppRes.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppRes.getValue("APP.NoNetworkMessage", "No network avalible"));
            }


        }

        // The how-to dialog appears until its "do not show again" box is ticked.
        if (writeRegistrationData.isShowWelcomeDialog(EventListActivity.this)) {
            displayHowToStartedDialog();
        }
        // Search listeners are attached last. Loading a tab clears the search text, and a watcher
        // attached earlier would react to that.
        setUpEventSearch();
    }

    /**
     * showCancel also decides what OK does. With showCancel true, OK opens AppLevelLoginActivity
     * with Flag "GDView"; otherwise OK only closes the dialog.
     */
    public void showNoEventDialog(String Message, final boolean showCancel) {
        final Dialog dialog = new Dialog(EventListActivity.this, R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            // The transparent window background lets the custom dialog_box layout draw its own
            // shape. A failure here is logged, and the dialog is still shown.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setContentView(R.layout.dialog_box);
        dialog.setCancelable(true);

        Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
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
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Coming back from another screen refreshes My Events, so downloads finished or events deleted
     * elsewhere show up. Other tabs are not refetched.
     */
    @Override
    protected void onResume() {
        super.onResume();
        writeRegistrationData.saveInEvent(EventListActivity.this, false);

        if (adapter != null && adapter.getTabNumber() == 1)
            loadEventDataForTab(1);


        // Asks about the GD profile only when an app-level login key is set and the profile is not
        // yet marked complete.
        if (!TextUtils.isEmpty(APP_LOGIN_CLIENT_KEY) && !writeRegistrationData.isGDCompleted(EventListActivity.this)) {
            showNoEventDialog("Do you want to complete GD Profile?", true);
        }

    }


    /**
     * Chooses how a download starts: when a client group or app login key is set, the event's
     * client settings are refreshed; then the login flag, access code and attendee rules decide
     * between a dialog, the sign-in screen (request 21) and a direct AllDownloadTask.execute. A
     * new task is created only when the shared slot is empty or FINISHED.
     */
    public void startDownloadEvent(final EventClass ec, final ImageView img_indicator_download, final RateTextCircularProgressBar mRateTextCircularProgressBar) {

        ((ApplicationClass) EventListActivity.this.getApplication()).setCurrentEventKey(ec.getClienteventKey());
        CurrentEvent = ec;
        // With a client group or app-login key, the current client becomes the event's client and
        // the cached settings are dropped. The settings fetch runs in the background and is not
        // waited for by the download steps below.
        if (!TextUtils.isEmpty(ApplicationClass.ClientGroupKey) || !TextUtils.isEmpty(APP_LOGIN_CLIENT_KEY)) {
            ApplicationClass.ClientKey = ec.getCevClientkey();
            ApplicationSettings.AppSetting = null;

            new AllActivityCommonTask(EventListActivity.this, new AllActivityCommonInterface() {

                @Override
                public void loadDoInBackground() {
                    File DirFolderofJson;
                    try {
                        // Settings are stored per client under files/<ClientKey>. If that
                        // directory cannot be prepared, the background step returns without
                        // fetching.
                        String Path = getFilesDir() + "/" + ApplicationClass.ClientKey;
                        DirFolderofJson = new File(Path);

                        if (!DirFolderofJson.exists())
                            DirFolderofJson.mkdir();
                    } catch (Exception e) {
                        return;
                    }
                    try {
                        File EventJsonFileName = new File(DirFolderofJson, "AppSettings.json");
                        // A GET with the shared Authorization header and 30-second connect and
                        // read timeouts. Failures are only printed.
                        String AppURL = ApplicationClass.EventsUrl + "Client/Settings?ClientKey=" + ApplicationClass.ClientKey;
                        URL u = new URL(AppURL);
                        HttpURLConnection c = (HttpURLConnection) u.openConnection();
                        try {
                        c.setRequestMethod("GET");
                        c.setRequestProperty("Content-length", "0");
                        c.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
                        c.setUseCaches(false);
                        c.setAllowUserInteraction(false);
                        c.setConnectTimeout(30000);
                        c.setReadTimeout(30000);
                        c.connect();
                        int status = c.getResponseCode();
                        // Only 200 and 201 write the file. Any other status leaves the previous
                        // AppSettings.json in place for getAppSetting to read.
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
                                // append is false, so each successful fetch replaces the whole
                                // file with the new body, one line feed after each line read.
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
                            // The connection is released in finally, also when reading or writing
                            // fails.
                            c.disconnect();
                        }
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception ex) {
                        }
                    }
                }

                @Override
                public void loadOnPostExecute() {
                    // Reloads the settings from the file that was just written, once the
                    // background step has finished.
                    ApplicationSettings.getAppSetting(getApplicationContext());

                }
            }).execute();
        }


        if (!TextUtils.isEmpty(APP_LOGIN_CLIENT_KEY)) {

            // Saves the remembered app-login credentials under this event's client before the
            // login checks below read them.
            setLoginUserData(ec);

        }

        if (!TextUtils.isEmpty(APP_LOGIN_CLIENT_KEY)) {

            if (ec.isCEV_RequireLoginFlag()) {
                // When either profile key fails NetworkCheck.nullCheck, the user is told they are
                // not a registered attendee and no task is created. Otherwise the download starts
                // directly.
                if (!NetworkCheck.nullCheck(ec.getUserProfileKey()) || !NetworkCheck.nullCheck(ec.getEventUserProfileKey())) {
                    showNoAttendeeDialogNew();
                } else {
                    if (AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                        ec.setProgressBarVisibility(true);
                        AllDownloadTask = new SingleEventDownloadAsynTask(EventListActivity.this, ec, null, false, true, null, img_indicator_download, mRateTextCircularProgressBar);
                        AllDownloadTask.execute("");
                    }
                }


            } else {
                // An event with an access code always goes through AccessCodeCheckDialog. It
                // receives whatever AllDownloadTask holds at that moment, a new task when the slot
                // was free.
                if (NetworkCheck.nullCheck(ec.getCEV_AccessCode())) {
                    if (AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {

                        ApplicationClass.DownloadEventKeyAfterSignIn = ec.getClienteventKey();
                        AllDownloadTask = new SingleEventDownloadAsynTask(EventListActivity.this, ec, null, false, true, null, img_indicator_download, mRateTextCircularProgressBar);
                    }
                    AccessCodeCheckDialog.showDialog(EventListActivity.this, ec.getCEV_AccessCode(), AllDownloadTask, null, null, null, ec.getClienteventKey(), "EVENT");
                } else {
                    // Without an access code, the attendee check decides whether the new task
                    // runs.
                    if (AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                        AllDownloadTask = new SingleEventDownloadAsynTask(EventListActivity.this, ec, null, false, true, null, img_indicator_download, mRateTextCircularProgressBar);
                        checkIsAttendeeForEventDownloadEvent(ec);
                    }
                }
            }


        } else {
            if (ec.isCEV_RequireLoginFlag()) {

                // The stored credentials of the event's client, read to check whether the user has
                // already signed in to it.
                ClientAuth clientAuthObj = writeRegistrationData.getClientAuthObject(EventListActivity.this, ec.getCevClientkey());
                // User is already signed in for this client
                if ((clientAuthObj != null && writeRegistrationData.checkPreferencesClientRegister(EventListActivity.this, ec.getCevClientkey())) || ((ApplicationClass) this.getApplicationContext()).isAuthenticatedWithSession(ec.getCevClientkey())) {

                    if (NetworkCheck.nullCheck(ec.getCEV_AccessCode())) {
                        if (AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                            ApplicationClass.DownloadEventKeyAfterSignIn = ec.getClienteventKey();
                            AllDownloadTask = new SingleEventDownloadAsynTask(EventListActivity.this, ec, null, false, true, null, img_indicator_download, mRateTextCircularProgressBar);
                        }

                        // The code recorded for this event already matches its access code
                        // (ignoring letter case), so the dialog is skipped and only the attendee
                        // check remains.
                        if (ApplicationClass.getInstance().getIsCheckedAccessCodeForEvent(ec.getClienteventKey()) != null && ApplicationClass.getInstance().getIsCheckedAccessCodeForEvent(ec.getClienteventKey()).equalsIgnoreCase(ec.getCEV_AccessCode())) {
                            checkIsAttendeeForEventDownloadEvent(ec);
                        } else {
                            AccessCodeCheckDialog.showDialog(EventListActivity.this, ec.getCEV_AccessCode(), AllDownloadTask, null, null, null, ec.getClienteventKey(), "EVENT");
                        }
                    } else {
                        if (AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                            AllDownloadTask = new SingleEventDownloadAsynTask(EventListActivity.this, ec, null, false, true, null, img_indicator_download, mRateTextCircularProgressBar);
                            checkIsAttendeeForEventDownloadEvent(ec);
                        }
                    }
                } else {
                    // Not signed in: the prepared task is parked in
                    // ApplicationClass.aftersignInIntent and the sign-in screen opens with request
                    // code 21. onActivityResult takes the task back from there.
                    if (AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {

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
            } else {

                // No login needed: an access code is asked for unless it was already accepted for
                // this event. Note that this path starts the download without an attendee check.
                if (NetworkCheck.nullCheck(ec.getCEV_AccessCode())) {
                    if (AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {

                        ApplicationClass.DownloadEventKeyAfterSignIn = ec.getClienteventKey();
                        AllDownloadTask = new SingleEventDownloadAsynTask(EventListActivity.this, ec, null, false, true, null, img_indicator_download, mRateTextCircularProgressBar);
                    }
                    if (ApplicationClass.getInstance().getIsCheckedAccessCodeForEvent(ec.getClienteventKey()) != null && ApplicationClass.getInstance().getIsCheckedAccessCodeForEvent(ec.getClienteventKey()).equalsIgnoreCase(ec.getCEV_AccessCode()))
                        AllDownloadTask.execute("");
                    else {
                        AccessCodeCheckDialog.showDialog(EventListActivity.this, ec.getCEV_AccessCode(), AllDownloadTask, null, null, null, ec.getClienteventKey(),"EVENT");
                    }
                } else {
                    // Neither login nor access code: the download starts at once, with the row's
                    // progress bar shown.
                    if (AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                        ec.setProgressBarVisibility(true);
                        AllDownloadTask = new SingleEventDownloadAsynTask(EventListActivity.this, ec, null, false, true, null, img_indicator_download, mRateTextCircularProgressBar);
                        AllDownloadTask.execute("");
                    }
                }
            }

        }
    }

    private void setLoginUserData(EventClass ec) {
        // The saved app-login data is JSON for UserData. Missing data or blank fields leave the
        // user name and password as empty strings.
        String Userdata = writeRegistrationData.getAppLoginedSavedData(EventListActivity.this);

        String userName, userPass;
        userName = "";
        userPass = "";
        if (NetworkCheck.nullCheck(Userdata)) {
            UserData data = new GsonBuilder().create().fromJson(Userdata, UserData.class);
            if (data != null && !TextUtils.isEmpty(data.getUserName()))
                userName = data.getUserName();
            if (data != null && !TextUtils.isEmpty(data.getPass()))
                userPass = data.getPass();
        }
        String UserProfileKey = ec.getUserProfileKey();
        String EventUserProfileKey = ec.getEventUserProfileKey();
        // Mappings are written only when both profile keys pass nullCheck. They are stored under
        // the lower-cased client key.
        if (NetworkCheck.nullCheck(UserProfileKey) && NetworkCheck.nullCheck(EventUserProfileKey)) {
            writeRegistrationData.saveClientUSER_PASS(EventListActivity.this, ApplicationClass.ClientKey.toLowerCase(), new ClientAuth(UserProfileKey, userName, userPass, EventUserProfileKey));
            writeRegistrationData.saveClientMapping(EventListActivity.this, ApplicationClass.ClientKey.toLowerCase(), new ClientAuth(UserProfileKey, userName, userPass, EventUserProfileKey));
            writeRegistrationData.saveClientMemprofileKey(EventListActivity.this, UserProfileKey, ApplicationClass.ClientKey, EventUserProfileKey);
            writeRegistrationData.saveClientMemprofileKey(EventListActivity.this, UserProfileKey, ApplicationClass.ClientKey, EventUserProfileKey);
        }
    }


    /**
     * Precondition: the caller has already put a new, not yet run task in AllDownloadTask. Events
     * open to everyone run it at once. For attendee-only events the server is asked first, and a
     * null reply, an unparsable reply or success false shows showNoAttendeeDialog instead.
     */
    public void checkIsAttendeeForEventDownloadEvent(EventClass ec) {
        if (ec.isOnlyAttendeeCanAccess()) {

            // Passes an empty string rather than null when no member profile key is stored, so the
            // query gets "UserProfileKey=" with no value.
            String s1 = TextUtils.isEmpty(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(EventListActivity.this, ApplicationClass.ClientKey)) == true ? "" : writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(EventListActivity.this, ApplicationClass.ClientKey);
            GetDataFromServerTask obj = new GetDataFromServerTask(EventListActivity.this, ApplicationClass.CheckAttendee + ec.getClienteventKey() + "&UserProfileKey=" + s1, true, new DataResponseListener() {
                @Override
                public void getResponseData(String result) {
                    if (result != null) {
                        CheckAttendeeModel resultModel = new GsonBuilder().create().fromJson(result, CheckAttendeeModel.class);
                        if (resultModel != null) {
                            if (resultModel.isSuccess()) {
                                ec.setProgressBarVisibility(true);
                                // An AsyncTask can run only once, and a second execute throws.
                                // That is why every caller creates a fresh task when the old one
                                // is FINISHED.
                                AllDownloadTask.execute("");
                            } else
                                showNoAttendeeDialog();
                        } else
                            showNoAttendeeDialog();
                    } else
                        showNoAttendeeDialog();
                }
            });
            obj.execute();
        } else {
            ec.setProgressBarVisibility(true);
            // The progress bar is turned on before the task runs, so the row shows progress from
            // the start.
            AllDownloadTask.execute("");
        }

    }

    /**
     * cancel(true) also interrupts the task's worker thread. Clearing the field then frees the
     * shared slot that the guards test.
     */
    public static void setAsyntaskNull() {
        if (AllDownloadTask != null) {
            AllDownloadTask.cancel(true);
            AllDownloadTask = null;
        }
    }

    /**
     * Switches the app to this event: resets the per-event static state and analytics, stores the
     * event and client keys, refreshes notifications and banners, then opens the sponsor splash or
     * the main container. Any exception stops the switch and is only logged.
     */
    public void onEventClicked(EventClass ec) {
        writeRegistrationData.saveInEvent(EventListActivity.this, false);
        // These static singletons are set to null before switching, so data cached for the
        // previous event is not reused for this one.
        ExhibitorTypeCategoryIndustrialParameterCount._instance = null;
        try {
            // With a client group or app-login key, the client key follows the event, because
            // events of several clients can appear in one list.
            if (!TextUtils.isEmpty(ApplicationClass.ClientGroupKey) || !TextUtils.isEmpty(APP_LOGIN_CLIENT_KEY)) {
                ApplicationClass.ClientKey = ec.getCevClientkey();
            }

            // Checks for content updates only while no update is already flagged.
            if (!ApplicationSettingClass.isUpdateAvailable) {
                ApplicationSettingClass.getEventDataUpdateFlag(EventListActivity.this, ec.getClienteventKey());
            }

            if (WinnerModelSingleton.winner_instance != null) {
                WinnerModelSingleton.winner_instance = null;
            }
            if (MyFavoriteSingleClass.inc_myFavorite != null) {
                MyFavoriteSingleClass.inc_myFavorite = null;
            }
            if (AuthorSingletonClass.obj_author != null) {
                AuthorSingletonClass.obj_author = null;
            }
            if (AbstractModuleSingleton.abs_instance != null) {
                AbstractModuleSingleton.abs_instance = null;
            }
            if (Theme.ThemeObject != null) {
                Theme.ThemeObject = null;
            }
            if (ActivityClassSingleton.act_instance != null) {
                ActivityClassSingleton.act_instance = null;
            }
            if (SingletonObjects.object != null) {
                SingletonObjects.object = null;
            }
            if (ListCountSingleton._instance != null) {
                ListCountSingleton._instance = null;
            }
            if (MenuNameValueSingleton.menu_object != null) {
                MenuNameValueSingleton.menu_object = null;
            }

            if (MessageCenterSettingClass.obj_MessageSetting != null) {
                MessageCenterSettingClass.obj_MessageSetting = null;
            }
            QuizConstants.isSyncFrmContextMenu = false;
            // The event and client keys are saved before the singletons or screens that are opened
            // next read them.
            writeRegistrationData.saveEventKey(EventListActivity.this, ec.getClienteventKey(), ec.getCevClientkey());
            writeRegistrationData.saveAppsKey(EventListActivity.this, ec.getClienteventKey(), ec.getCevClientkey());
            ((ApplicationClass) EventListActivity.this.getApplication()).setCurrentEventKey(ec.getClienteventKey());

            // Countly analytics is halted and its singleton cleared, so tracking is restarted for
            // the new event. A failure to halt is only logged.
            CountlyAnalyticsSingleton._instance = null;
            try {
                Countly.sharedInstance().halt();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Signs out the current Parse user when the client can change with the event, so no
            // session from the previous client stays active.
            if (!TextUtils.isEmpty(ApplicationClass.ClientGroupKey) || !TextUtils.isEmpty(APP_LOGIN_CLIENT_KEY)) {
                try {
                    if (ParseUser.getCurrentUser() != null)
                        ParseUser.logOut();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ((ApplicationClass) getApplication()).setEc(ec);
            ((ApplicationClass) getApplicationContext()).setNotificationCount(0);

            PrepareNotificationData notifyObj = new PrepareNotificationData(EventListActivity.this, ec.getClienteventKey());
            int NotificationCount = notifyObj.getNotificationDataForEvent();
            ApplicationClass.getInstance().setNotificationCount(NotificationCount);

            Gson g = new GsonBuilder().create();
            // Notifications for an event are kept in files/<eventKey>/Notification.json. A missing
            // or unreadable file leaves notify null, so no prepend request is made.
            File notifyfile = new File(getApplicationContext().getFilesDir().toString(), "/" + ec.getClienteventKey() + "/Notification.json");
            NotificationsModel notify = null;

            try {
                if (notifyfile.exists()) {
                    notify = NetworkCheck.fromJsonFile(g, notifyfile, NotificationsModel.class);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (JsonIOException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            boolean network_no_wifi = NetworkCheck.checkNetworkConnection(getApplicationContext());        //For Network is Available or not
            boolean network_no_wifi_Available = NetworkCheck.checkNetworkConnectionWithWifi(getApplicationContext());        //If Wifi Available for Prepend Notification
            // New notifications are fetched only when both network checks pass, the second one
            // requiring WiFi.
            if (network_no_wifi && network_no_wifi_Available) {
                if (notify != null && notify.notificationList != null && notify.notificationList.size() > 0) {
                    try {
                        ArrayList<NotificationsModel.Notifications> notiList = notify.notificationList;

                        // The create date of the first stored notification is passed to
                        // PrependNotificationAsyncTask. It runs only when that date passes
                        // nullCheck.
                        if (NetworkCheck.nullCheck(notiList.get(0).getEUP_CreateDate_Formatted())) {
                            PrependNotificationAsyncTask task = new PrependNotificationAsyncTask(EventListActivity.this, notiList.get(0).getEUP_CreateDate_Formatted(), ec.getClienteventKey());
                            task.execute();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Refreshes the banner list for the event being opened.
            NetworkCheck.UpdateBannerList(getApplicationContext(), ec.getClienteventKey());

            EventInfo infos = null;

            // Info.json is read only when no custom sponsor map is set for the event. Otherwise
            // infos stays null, and the splash below is never shown.
            if (!((ApplicationClass) getApplicationContext()).getCustomSponsorsmap(ec.getClienteventKey())) {
                File infofile = new File(EventListActivity.this.getFilesDir().toString(), "/" + ec.getClienteventKey() + "/Info.json");

                try {
                    infos = NetworkCheck.fromJsonFile(g, infofile, EventInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JsonIOException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            String Fpath = EventListActivity.this.getFilesDir().toString();
            // Uses the first file listed in files/<eventKey>/SponsorSplash. File.list gives no
            // guaranteed order, so which file is picked is not fixed when there are several.
            File file = new File(Fpath + "/" + ec.getClienteventKey() + "/SponsorSplash");
            String filepath[] = null;
            if (file.isDirectory()) {
                filepath = file.list();
            }

            String Path = null;
            if (filepath != null && filepath.length > 0) {
                Path = file.getAbsolutePath() + "/" + filepath[0];
            }

            // The splash opens only when the settings enable an event-level sponsor splash and a
            // splash file exists. In every other case the event opens directly in
            // MainFragmentsContainerActivity.
            if (infos != null && infos.getSettings() != null && infos.getSettings().isDisplayEventLevelSponsorSplash() && Path != null) {
                Intent i = new Intent(EventListActivity.this, CustomSplashActivity.class);
                i.putExtra("eventkey", ec.getClienteventKey());
                i.putExtra("Path", Path);
                // CLEAR_TOP with SINGLE_TOP reuses a running instance of the target screen instead
                // of stacking a second one.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);

            } else {
                // Marks the app as inside an event before the container starts. The flag is set
                // back to false when this screen gets control again.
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

    RecyclerView recyclerView = null;

    public void setUpEventSearch() {

        // The clear button is shown only while the search box holds text. The watcher below keeps
        // it in step with the text.
        ImageButton clearButtion = (ImageButton) findViewById(R.id.clearButtion);

        ed_eventSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, search and enter end the input. The text is sent to the server passcode
                // search or to the adapter's local filter. Returning false lets the editor do its
                // default handling as well.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (isSearchByProtectionCode)
                        startSearchByProtectionCode();
                    else
                        adapter.getFilter().filter(ed_eventSearch.getText().toString());

                }
                return false;
            }
        });

        ed_eventSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // All three callbacks hide the clear button for an empty box, but only
                // onTextChanged shows it again. For "a" the button is shown; after deleting back
                // to "" it is hidden.
                if (ed_eventSearch.getText().toString().equals(""))
                    clearButtion.setVisibility(View.GONE);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                if (ed_eventSearch.getText().toString().equals(""))
                    clearButtion.setVisibility(View.GONE);

            }


            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if (ed_eventSearch.getText().toString().equals("")) {
                    clearButtion.setVisibility(View.GONE);
                } else {
                    clearButtion.setVisibility(View.VISIBLE);
                }

            }
        });
        // Clearing the text resets the local filter to show everything. In passcode mode it
        // instead runs the passcode search with empty text, which shows the hint and an empty list
        // without asking the server.
        clearButtion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_hint.setVisibility(View.GONE);
                ed_eventSearch.setText("");
                hideKeyboard();
                if (!isSearchByProtectionCode)
                    adapter.getFilter().filter("");
                else
                    startSearchByProtectionCode();

                // Brings back the tab-1 hint once the search has been cleared.
                displayHoldToDeleteOnTab1();
            }
        });


    }

    public void displayHoldToDeleteOnTab1() {
        // The hint is shown only on tab 1, only with at least one downloaded event and only
        // outside passcode mode. In every other case its visibility is left unchanged.
        if (adapter.getTabNumber() == 1 && EventkeyList.size() > 0 && !isSearchByProtectionCode)
            ToastForDoubleTap.setVisibility(View.VISIBLE);
    }

    public void startSearchByProtectionCode() {
        // Refused while a download runs, so the list cannot be replaced under a row that is
        // showing progress.
        if (AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {

            if (NetworkCheck.checkNetworkConnection(EventListActivity.this)) {
                // The passcode is URI-encoded, then the client group key is added when present,
                // otherwise the client key. For the passcode "A B" the query carries "A%20B".
                String URl = ApplicationClass.EventSearchByProtectionCode + Uri.encode(ed_eventSearch.getText().toString());
                if (!TextUtils.isEmpty(ApplicationClass.ClientGroupKey)) {
                    URl += "&clientgroupkey=" + ApplicationClass.ClientGroupKey;
                } else {
                    URl += "&Clientkey=" + ApplicationClass.ClientKey;
                }

                // Empty input sends no request. The hint and an empty list are shown instead.
                if (!TextUtils.isEmpty(ed_eventSearch.getText().toString())) {
                    GetDataFromServerTask obj = new GetDataFromServerTask(EventListActivity.this, URl, true, new DataResponseListener() {
                        @Override
                        public void getResponseData(String result) {
                            if (result != null) {
                                TreeSet<Long> dateSet = new TreeSet<Long>();
                                ArrayList<EventClass> AllEventObjectList = new ArrayList<>();
                                try {
                                    JSONArray jsonarray = new JSONArray(result.toString());

                                    // A result with at least one event hides the hint and shows
                                    // the list. With no events the list is left as it was before
                                    // the search.
                                    if (jsonarray.length() > 0) {
                                        txt_hint.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                    }

                                    for (int count = 0; count < jsonarray.length(); count++) {
                                        JSONObject jobj = jsonarray.getJSONObject(count);

                                        // When ApplicationClass.EventKey is set, the list is
                                        // limited to that one event. Rows that do not match are
                                        // skipped, and the loop stops at the first match.
                                        if (NetworkCheck.nullCheck(ApplicationClass.EventKey)) {
                                            if (jobj.getString("CEV_ClientEventKEY").equalsIgnoreCase(ApplicationClass.EventKey)) {
                                                EventClass EC = new EventClass();
                                                EC.setClienteventKey(jobj.getString("CEV_ClientEventKEY"));
                                                // An event counts as downloaded when its key is in
                                                // EventkeyList, which comes from the local Event
                                                // table.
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
                                                if (!jobj.isNull("OnlyAttendeeCanAccess"))
                                                    EC.setOnlyAttendeeCanAccess(jobj.getBoolean("OnlyAttendeeCanAccess"));

                                                EC.setCEV_RequireLoginFlag(jobj.getBoolean("CEV_RequireLoginFlag"));

                                                // A missing ContentSize is shown as "0 B" in the
                                                // download dialog.
                                                if (NetworkCheck.nullCheckWithField(jobj, "ContentSize"))
                                                    EC.setContentSize(jobj.getString("ContentSize"));
                                                else
                                                    EC.setContentSize("0 B");

                                                // A missing access code becomes an empty string, so
                                                // callers can pass it to nullCheck without a null
                                                // test.
                                                if (NetworkCheck.nullCheckWithField(jobj, "CEV_AccessCode"))
                                                    EC.setCEV_AccessCode(jobj.getString("CEV_AccessCode"));
                                                else
                                                    EC.setCEV_AccessCode("");

                                                // The parse sign is chosen from whether the date
                                                // text holds a '-' anywhere. The start milliseconds
                                                // both sort the event and key its month group.
                                                if (jobj.getString("CEV_StartDate").contains("-")) {
                                                    EC.setStartDateMilliSecond(getDateMilliSecond("-", jobj.getString("CEV_StartDate"), "EEEE, MMMM dd"));
                                                } else {
                                                    EC.setStartDateMilliSecond(getDateMilliSecond("+", jobj.getString("CEV_StartDate"), "EEEE, MMMM dd"));
                                                }
                                                dateSet.add(EC.getStartDateMilliSecond());
                                                AllEventObjectList.add(EC);

                                                break;
                                            } else {
                                                continue;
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
                                            if (!jobj.isNull("OnlyAttendeeCanAccess"))
                                                EC.setOnlyAttendeeCanAccess(jobj.getBoolean("OnlyAttendeeCanAccess"));

                                            EC.setCEV_RequireLoginFlag(jobj.getBoolean("CEV_RequireLoginFlag"));


                                            if (NetworkCheck.nullCheckWithField(jobj, "CEV_AccessCode"))
                                                EC.setCEV_AccessCode(jobj.getString("CEV_AccessCode"));
                                            else
                                                EC.setCEV_AccessCode("");

                                            if (jobj.getString("CEV_StartDate").contains("-")) {
                                                EC.setStartDateMilliSecond(getDateMilliSecond("-", jobj.getString("CEV_StartDate"), "EEEE, MMMM dd"));
                                            } else {
                                                EC.setStartDateMilliSecond(getDateMilliSecond("+", jobj.getString("CEV_StartDate"), "EEEE, MMMM dd"));
                                            }

                                            dateSet.add(EC.getStartDateMilliSecond());
                                            if (NetworkCheck.nullCheckWithField(jobj, "ContentSize"))
                                                EC.setContentSize(jobj.getString("ContentSize"));
                                            else
                                                EC.setContentSize("0 B");

                                            AllEventObjectList.add(EC);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Newest start first, ties broken by long name ignoring letter
                                // case. Grouping below walks the dates in dateList order, so this
                                // sort only decides the order of events that share the exact same
                                // start milliseconds.
                                Collections.sort(AllEventObjectList, new Comparator<EventClass>() {
                                    @Override
                                    public int compare(EventClass o1, EventClass o2) {
                                        int result = Long.valueOf(o2.getStartDateMilliSecond()).compareTo(Long.valueOf(o1.getStartDateMilliSecond()));
                                        if (result == 0)
                                            result = o1.getCEV_LongName().toString().toLowerCase().compareTo(o2.getCEV_LongName().toString().toLowerCase());
                                        return result;
                                    }
                                });

                                // TreeSet keeps distinct start times in ascending order. The list
                                // is not reversed here, so month groups run from oldest to newest.
                                ArrayList<Long> dateList = new ArrayList<Long>(dateSet);

                                ArrayList<Object> arrayList = new ArrayList<Object>();
                                // Month names and boundaries come from the device's default locale
                                // and time zone.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy");
                                ArrayList<Long> longDate = new ArrayList<>();
                                // For each distinct start time, a Long header is added the first
                                // time its month appears, then every event with exactly that start
                                // time. For Mar 3, Mar 10 and Apr 1 this gives [Mar-3 header,
                                // Mar-3 events, Mar-10 events, Apr-1 header, Apr-1 events].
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
                                    ArrayList<EventClass> TempList = new ArrayList<>();
                                    for (EventClass ec : AllEventObjectList) {
                                        if (ec.getStartDateMilliSecond() == evtDate) {
                                            TempList.add(ec);
                                        }
                                    }
                                    arrayList.addAll(TempList);
                                }
                                // The adapter receives the mixed list: a Long marks a month header
                                // and an EventClass an event row.
                                adapter.setEventData(arrayList);
                            }

                        }
                    });
                    obj.execute();
                } else {
                    txt_hint.setVisibility(View.VISIBLE);
                    txt_hint.setText(getResources().getString(R.string.txt_passcodehint));
                    ArrayList<Object> arrayList = new ArrayList<Object>();
                    adapter.setEventData(arrayList);
                }
            } else {
                // Offline with a free download slot, only a message is shown and the current list
                // stays.
                if (AppRes != null)
                    showMessage(AppRes.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppRes.getValue("APP.NoNetworkMessage", "No network avalible"));


            }
        }
    }

    public void hideKeyboard() {
        // Any failure, such as a missing input service, is logged instead of thrown, so callers
        // can hide the keyboard at any time.
        try {
            InputMethodManager inputManager = (InputMethodManager) EventListActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(ed_eventSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setUpDownloadedEventList() {
        // Cleared first so that rebuilding does not duplicate keys.
        EventkeyList.clear();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Selects every column of every row. Column 0 is taken as the event key, so this depends
        // on the key being the Event table's first column.
        Cursor c = db.query("Event", null, null, null, null, null, null);
        c.moveToFirst();
        for (int index = 0; index < c.getCount(); index++) {
            EventkeyList.add(c.getString(0));
            c.moveToNext();
        }
        c.close();
        DatabaseManager.getInstance().closeDatabase();


    }

    /**
     * On tab 1 with downloaded events, outside passcode mode, the hint is hidden while the list
     * scrolls and shown again once scrolling stops.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (EventkeyList.size() > 0 && adapter.getTabNumber() == 1 && !isSearchByProtectionCode) {
                switch (newState) {
                    // 0 is RecyclerView.SCROLL_STATE_IDLE. Dragging and settling both hide the
                    // hint.
                    case 0:
                        ToastForDoubleTap.setVisibility(View.VISIBLE);
                        break;
                    default:
                        ToastForDoubleTap.setVisibility(View.GONE);
                }
            }

            super.onScrollStateChanged(recyclerView, newState);
        }

    };

    private void setEventAdapter() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_list);
        // Removing earlier listeners first keeps repeated calls from stacking copies of the scroll
        // listener.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(scrollListener);

        // StickyHeaderLayoutManager keeps the current month header pinned at the top while its
        // events scroll.
        StickyHeaderLayoutManager layoutManager = new StickyHeaderLayoutManager();
        layoutManager.setHeaderPositionChangedCallback(new StickyHeaderLayoutManager.HeaderPositionChangedCallback() {
            @Override
            public void onHeaderPositionChanged(int sectionIndex, View header, StickyHeaderLayoutManager.HeaderPosition oldPosition, StickyHeaderLayoutManager.HeaderPosition newPosition) {
                // raise the header while it is stuck on top, lower it otherwise
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    header.setElevation(newPosition == StickyHeaderLayoutManager.HeaderPosition.STICKY ? 8 : 0);
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        //To hide keyboard on touch event outside edittext views
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list closes the keyboard. Returning false leaves scrolling and
                // clicks to the RecyclerView.
                hideKeyboard();
                return false;
            }
        });

    }

    /**
     * Adapter callbacks for the download button, the open button and a long press on a row.
     */
    EventListRecyclerAdapter.OnEventListItemsActionListener listener = new EventListRecyclerAdapter.OnEventListItemsActionListener() {
        @Override
        public void onDownEventClicked(final EventClass ec, final int tabNumber, final View view) {

            // The download icon and progress bar of the tapped row are passed along, so
            // startDownloadEvent and the task can update this exact row.
            final ImageView img_indicator_download = (ImageView) view.findViewById(R.id.img_downloadEvent);
            final RateTextCircularProgressBar mRateTextCircularProgressBar = (RateTextCircularProgressBar) view.findViewById(R.id.progressBar);
            mRateTextCircularProgressBar.setMax(100);
            mRateTextCircularProgressBar.clearAnimation();
            mRateTextCircularProgressBar.getCircularProgressBar().setCircleWidth(10);

            // A static flag for the progress bar class, set before any download can start.
            CircularProgressBar.isDownload = true;

            //Halt Countly first
            CountlyAnalyticsSingleton._instance = null;
            try {
                Countly.sharedInstance().halt();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Offline shows a message. With a download already running, the tap does nothing and
            // shows no message.
            if (NetworkCheck.checkNetworkConnection(EventListActivity.this)) {
                if (AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                    final Dialog dialog = new Dialog(EventListActivity.this, R.style.ThemeDialogCustom);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.confirmation_dialog_event_download_layout);
                    dialog.setCancelable(true);

                    final ImageView ivDownload = (ImageView) dialog.findViewById(R.id.ivDownload);
                    ivDownload.requestFocus();

                    final ImageView ivEventIcon = (ImageView) dialog.findViewById(R.id.ivEventIcon);

                    try {
                        // The event image loads from EventsUrlImage plus the stored path with
                        // backslashes turned into slashes. No image or a loading error hides the
                        // icon.
                        if (NetworkCheck.nullCheck(ec.getCEV_Image())) {
                            ivEventIcon.setVisibility(View.VISIBLE);
                            String v = "\\";
                            String m = "/";
                            String Path = ec.getCEV_Image().replace(v, m);
                            Glide.with(EventListActivity.this).load(ApplicationClass.EventsUrlImage + Path).placeholder(R.drawable.img_download_dummy).into(ivEventIcon);
                        } else {
                            ivEventIcon.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        ivEventIcon.setVisibility(View.GONE);
                        e.printStackTrace();
                    }

                    final ImageView ivCancel = (ImageView) dialog.findViewById(R.id.ivCancel);
                    TextView title = (TextView) dialog.findViewById(R.id.title);
                    TextView txt_EventNameTitle = (TextView) dialog.findViewById(R.id.txt_EventNameTitle);
                    TextView message = (TextView) dialog.findViewById(R.id.message);

                    title.setText("You are about to download :");
                    txt_EventNameTitle.setText(ec.getCEV_LongName());
                    // Shows the server's ContentSize text, "0 B" when it was missing.
                    message.setText(ec.getContentSize());

                    ivDownload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((ApplicationClass) EventListActivity.this.getApplication()).setCurrentEventKey(ec.getClienteventKey());
                            // startDownloadEvent runs before the dialog closes, and the row's
                            // views captured above go with it.
                            startDownloadEvent(ec, img_indicator_download, mRateTextCircularProgressBar);
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    });

                    ivCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    });

                    // isFinishing prevents showing a dialog on a screen that is closing, which
                    // Android would reject with an exception.
                    if (dialog != null && !isFinishing())
                        dialog.show();
                }

            } else
                showMessage(AppRes.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppRes.getValue("APP.NoNetworkMessage", "No network avalible"));


        }

        @Override
        public void onOpenButtonClicked(EventClass ec, int tabNumber) {
            // Stored so that a sign-in result with request code 22 can open this event afterwards.
            CurrentEvent = ec;

            (((ApplicationClass) EventListActivity.this.getApplication())).setCurrentEventKey(ec.getClienteventKey());

            if (!TextUtils.isEmpty(ApplicationClass.ClientGroupKey) || !TextUtils.isEmpty(APP_LOGIN_CLIENT_KEY)) {
                ApplicationClass.ClientKey = ec.getCevClientkey();
            }

            // With an app-level login, the remembered app-user details are copied into the
            // registration and mapping data of this event's client before the login check below
            // reads them.
            if (!TextUtils.isEmpty(APP_LOGIN_CLIENT_KEY)) {
                ClientAuth authObj = writeRegistrationData.getClientAuthObject(EventListActivity.this, ec.getCevClientkey());
                String userData = writeRegistrationData.getRememberAppLoginData(EventListActivity.this);

                Gson gson = new Gson();
                UserData userDataObj = gson.fromJson(userData, UserData.class);
                // No stored auth for this client: a display name is built from the remembered
                // names. "Ana" and "Lee" give "Ana Lee", a first name alone stays as it is, and no
                // first name gives "".
                if (authObj == null) {

                    String senderName = "";
                    if (NetworkCheck.nullCheck(userDataObj.getFirstName())) {
                        senderName = userDataObj.getFirstName();
                        if (NetworkCheck.nullCheck(userDataObj.getLastName()))
                            senderName = senderName + " " + userDataObj.getLastName();
                    }

                    writeRegistrationData.saveRegisterData(EventListActivity.this, ApplicationClass.ClientKey, senderName, userDataObj.getCompanyName(), userDataObj.getEmailAdds(), "", userDataObj.getJobTitle(), userDataObj.getUserName(), userDataObj.getPass(), userDataObj.getProfileImage(), userDataObj.getFirstName(), userDataObj.getLastName(), "");

                    writeRegistrationData.saveClientMapping(EventListActivity.this, ApplicationClass.ClientKey.toLowerCase(), new ClientAuth(ec.getUserProfileKey(), userDataObj.getUserName(), userDataObj.getPass()));

                    writeRegistrationData.saveClientMappingDummy(EventListActivity.this, ApplicationClass.ClientKey.toLowerCase(), new ClientAuth(ec.getUserProfileKey(), userDataObj.getUserName(), userDataObj.getPass()));
                } else if (TextUtils.isEmpty(authObj.getUserprofilekey()) && !TextUtils.isEmpty(ec.getUserProfileKey())) {
                    writeRegistrationData.saveClientMappingDummy(EventListActivity.this, ApplicationClass.ClientKey.toLowerCase(), new ClientAuth(ec.getUserProfileKey(), userDataObj.getUserName(), userDataObj.getPass()));
                    writeRegistrationData.saveClientMemprofileKey(EventListActivity.this, ec.getUserProfileKey(), ApplicationClass.ClientKey, ec.getEventUserProfileKey());
                }
                writeRegistrationData.chkUserRegisterForEvent(EventListActivity.this, ec.getClienteventKey(), ApplicationClass.ClientKey);

            }


            // An event that needs login, with no registration stored for its client, opens the
            // sign-in screen with request code 22. Otherwise the event opens at once.
            if (ec.isCEV_RequireLoginFlag() && !writeRegistrationData.checkPreferencesClientRegister(EventListActivity.this, ApplicationClass.ClientKey)) {
                Intent i = new Intent(EventListActivity.this, SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
                i.putExtra("dialogtype", "Signin");
                i.putExtra("from", "");
                i.putExtra("reqestCode", 22);
                i.putExtra("AccessCode", ec.getCEV_AccessCode());
                startActivityForResult(i, 22);

            } else {
                onEventClicked(ec);
            }
        }

        @Override
        public void onItemLongClicked(final EventClass ec, int tabNumber) {
            // Confirms removal of a downloaded event, with labels from AppRes and English
            // fallbacks.
            final Dialog dialog = new Dialog(EventListActivity.this, R.style.ThemeDialogCustom);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_box);
            dialog.setCancelable(true);

            Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
            okButton.setText(AppRes.getValue("APP.DeleteEventOKButtonLabel", "Yes"));
            okButton.requestFocus();
            Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
            cancelButton.setText(AppRes.getValue("APP.DeleteEventCancelButtonLabel", "No"));

            TextView title = (TextView) dialog.findViewById(R.id.title);
            TextView message = (TextView) dialog.findViewById(R.id.message);
            title.setText(AppRes.getValue("APP.DeleteEventTitle", "Message"));
            message.setText(AppRes.getValue("APP.DeleteEventMessage", "Do you really want to remove this event from local device?"));
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unregisters the device for this event first. A failure is logged, and the
                    // local removal still goes ahead.
                    String evtK = ec.getClienteventKey();

                    // Unregister the event from this device
                    try {
                        ((ApplicationClass) getApplicationContext()).unRegisterDevice(EventListActivity.this, evtK);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Deletes everything inside files/<eventKey>: subfolders through deleteFolder,
                    // files directly. Any error stops the file removal without stopping the
                    // database cleanup.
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
                    // Drops the access code recorded for this event, which startDownloadEvent
                    // compares against before skipping the dialog.
                    ApplicationClass.getInstance().removeEventDownloadAccessCode(evtK);
                    SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                    // Related rows are removed only when an Event row was actually deleted. Most
                    // tables link by Event_Key, but Winners_Favorite uses EventKey and Attendees
                    // uses ERE_ClientEventKEY.
                    int del = db.delete("Event", "CEV_ClientEventKEY = ?", new String[]{evtK});
                    if (del > 0) {
                        try {
                            //Delete Activity Favorite
                            deleteDataForEvent(db, "Activity_Favorite", "Event_Key", evtK);

                            //Delete Presenter Favorite List
                            deleteDataForEvent(db, "Presenter_Favorite", "Event_Key", evtK);

                            //Delete Exhibitor or Booth Favorite List
                            deleteDataForEvent(db, "Exbitors_Favorite", "Event_Key", evtK);

                            //Delete Winner Favorite List
                            deleteDataForEvent(db, "Winners_Favorite", "EventKey", evtK);

                            //Delete Sponsor Favorite List
                            deleteDataForEvent(db, "Sponsers_Favorite", "Event_Key", evtK);

                            //Delete Agenda Favorite List
                            deleteDataForEvent(db, "Agenda_Favorite", "Event_Key", evtK);

                            //Delete Attendees Contact
                            deleteDataForEvent(db, "Attendees_Contact", "Event_Key", evtK);

                            //Delete User Visited List
                            deleteDataForEvent(db, "User_Visited", "Event_Key", evtK);

                            //Delete Attendee List
                            deleteDataForEvent(db, "Attendees", "ERE_ClientEventKEY", evtK);

                            //Delete Attendee Settings Table
                            deleteDataForEvent(db, "Attendee_Setting", "Event_Key", evtK);

                            //Delete Attendee DateTime Table
                            deleteDataForEvent(db, "Attendee_DateTime", "Event_Key", evtK);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Rebuilds My Events so the removed event disappears from the list.
                        loadEventDataForTab(1);
                    }
                    DatabaseManager.getInstance().closeDatabase();

                    if (dialog != null)
                        dialog.dismiss();

                }

                private void deleteDataForEvent(SQLiteDatabase db, String tableName, String ColName, String EvtKey) {
                    // The key is passed as a bound argument. Only the table and column names,
                    // fixed in the calls above, are put into the clause text.
                    db.delete(tableName, ColName + " = ?", new String[]{EvtKey});
                }


                // Deletes depth first: files, then subfolders, then the folder itself once it is
                // empty. Each success is logged.
                private void deleteFolder(File DirPath) {
                    for (File c : DirPath.listFiles()) {
                        if (c.isDirectory())
                            deleteFolder(c);
                        else {
                            c.delete();
                            Log.i("file delete------>", c + "");
                        }
                    }
                    if (DirPath.delete())
                        Log.i("file delete------>", DirPath + "");
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null)
                        dialog.dismiss();
                }
            });
            if (dialog != null && !isFinishing())
                dialog.show();


        }
    };

    public void loadEventDataForTab(int tabNumber) {
        // Every load first resets the search state: text, keyboard, passcode mode and cancel UI. A
        // new list never opens filtered or still in passcode mode.
        adapter.setModify(false);
        ed_eventSearch.setText("");
        hideKeyboard();
        isSearchByProtectionCode = false;
        if (adapter != null)
            adapter.setSearchByProtectionCode(false);
        // onCancelClicked still sees the previous tab number, so the passcode row is set again
        // just below for the tab being loaded.
        onCancelClicked();
        // The passcode entry is hidden on My Events, because passcode search looks up server
        // events.
        if (tabNumber == 1) {
            rel_code.setVisibility(View.GONE);
            v_space.setVisibility(View.GONE);
        } else {
            rel_code.setVisibility(View.VISIBLE);
            v_space.setVisibility(View.VISIBLE);
        }

        switch (tabNumber) {
            case 1:
                // Each case refreshes EventkeyList, so the downloaded marks and the long-press
                // rules reflect the current table.
                setUpDownloadedEventList();
                ToastForDoubleTap.setVisibility(View.GONE);
                setTabinActiveBackground();
                rel_myEvent.setBackgroundColor(Color.parseColor("#FFFFFF"));

                AllEventObjectList = new ArrayList<EventClass>();
                TreeSet<Long> dateSet = new TreeSet<Long>();

                SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

                // Same column order as in onNewIntent, with ContentSize added as index 12.
                Cursor c = db.query("Event", new String[]{"CEV_ClientEventKEY", "CEV_Logo", "CEV_LongName", "DateInfo", "ELO_City", "ELO_Country", "ELO_State", "ServerDateTime", "CEV_Image", "CEV_StartDate", "CEV_ClientKEY", "CEV_RequireLoginFlag", "ContentSize"}, null, null, null, null, null);
                c.moveToFirst();
                for (int index = 0; index < c.getCount(); index++) {

                    // The hint appears as soon as at least one downloaded event exists.
                    ToastForDoubleTap.setVisibility(View.VISIBLE);

                    EventClass ec = new EventClass();
                    ec.setClienteventKey(c.getString(0));

                    PrepareNotificationData notifyObj = new PrepareNotificationData(EventListActivity.this, c.getString(0));
                    int NotificationCount = notifyObj.getNotificationDataForEvent();
                    ec.setNotificationCount(NotificationCount);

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
                    if (c.getString(12) != null)
                        ec.setContentSize(c.getString(12));
                    else
                        ec.setContentSize("0 B");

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

                    ec.setCEV_Image(c.getString(8));                            //Set CEV_Image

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
                    } else {
                        ec.setEventBitmap(null);
                    }

                    // Stored temporary profile keys for this event, when present, are put on the
                    // event for the app-level login flows.
                    String strTempProfileKeys = writeRegistrationData.getTempProfileKeys(this, ec.getClienteventKey());
                    Gson gson = new Gson();
                    if (strTempProfileKeys != null) {
                        TempProfileKeys obj = gson.fromJson(strTempProfileKeys, TempProfileKeys.class);
                        ec.setUserProfileKey(obj.getUserProfileKey());
                        ec.setEventUserProfileKey(obj.getEventUserProfileKey());
                    }
                    AllEventObjectList.add(ec);
                    c.moveToNext();
                }
                c.close();
                DatabaseManager.getInstance().closeDatabase();

                Collections.sort(AllEventObjectList, new Comparator<EventClass>() {
                    @Override
                    public int compare(EventClass o1, EventClass o2) {
                        int result = Long.valueOf(o2.getStartDateMilliSecond()).compareTo(Long.valueOf(o1.getStartDateMilliSecond()));
                        if (result == 0)
                            result = o1.getCEV_LongName().toString().toLowerCase().compareTo(o2.getCEV_LongName().toString().toLowerCase());
                        return result;
                    }
                });
                ArrayList<Long> dateList = new ArrayList<Long>(dateSet);
                // Reversed so month groups run from newest to oldest, matching the descending
                // sort. For Jan and Mar events, the Mar group comes first.
                Collections.reverse(dateList);
                ArrayList<Object> arrayList = new ArrayList<Object>();
                SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy");
                ArrayList<Long> longDate = new ArrayList<>();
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
                    ArrayList<EventClass> TempList = new ArrayList<>();
                    for (EventClass ec : AllEventObjectList) {
                        if (ec.getStartDateMilliSecond() == evtDate) {
                            TempList.add(ec);
                        }
                    }
                    arrayList.addAll(TempList);
                }
                adapter.setEventData(arrayList);


                // The tab number is set after the data, and later actions read it to decide on
                // reloads and hint visibility.
                adapter.setTabNumber(1);
                break;
            case 2:
                setUpDownloadedEventList();
                ToastForDoubleTap.setVisibility(View.GONE);
                // The background of tab 2 is painted by the callers. Tab 3 paints rel_past here as
                // well.
                setuptabDataWithStatus("upcoming");

                adapter.setTabNumber(2);
                break;
            case 3:
                setUpDownloadedEventList();
                ToastForDoubleTap.setVisibility(View.GONE);
                rel_past.setBackgroundColor(Color.parseColor("#FFFFFF"));
                setuptabDataWithStatus("past");
                adapter.setTabNumber(3);
                break;
        }

    }

    /**
     * Fetches the upcoming or past list for the given status, builds month-grouped rows and, when
     * a deep link is pending, scrolls to the matching event and starts its download. Offline shows
     * a message and leaves the adapter unchanged.
     */
    private void setuptabDataWithStatus(final String Status) {
        if (NetworkCheck.checkNetworkConnection(EventListActivity.this)) {

            String EventURL = getEventURL(Status);
            GetDataFromServerTask obj = new GetDataFromServerTask(EventListActivity.this, EventURL, true, new DataResponseListener() {
                @Override
                public void getResponseData(String result) {

                    // The array length is checked first: an empty, unparsable or zero-length
                    // response goes to the empty-list branch below.
                    int lenths = 0;

                    if (!TextUtils.isEmpty(result)) {
                        JSONArray jsonArrays = null;
                        try {
                            jsonArrays = new JSONArray(result.toString());
                            lenths = jsonArrays.length();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!TextUtils.isEmpty(result) && lenths > 0) {

                        TreeSet<Long> dateSet = new TreeSet<Long>();
                        AllEventObjectList = new ArrayList<EventClass>();
                        try {
                            JSONArray jsonarray = new JSONArray(result.toString());

                            for (int count = 0; count < jsonarray.length(); count++) {
                                JSONObject jobj = jsonarray.getJSONObject(count);

                                // As in passcode search, a set ApplicationClass.EventKey limits
                                // the list to the single event with that key.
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

                                        // Profile keys come from the server here, and the
                                        // app-level login checks in startDownloadEvent read them.
                                        if (!jobj.isNull("EventUserProfileKey")) {
                                            EC.setEventUserProfileKey(jobj.getString("EventUserProfileKey"));
                                        }
                                        if (!jobj.isNull("UserProfileKey")) {
                                            EC.setUserProfileKey(jobj.getString("UserProfileKey"));
                                        }
                                        if (!jobj.isNull("Keywords"))
                                            EC.setKeywords(jobj.getString("Keywords"));

                                        if (!jobj.isNull("OnlyAttendeeCanAccess"))
                                            EC.setOnlyAttendeeCanAccess(jobj.getBoolean("OnlyAttendeeCanAccess"));
                                        EC.setCEV_RequireLoginFlag(jobj.getBoolean("CEV_RequireLoginFlag"));
                                        if (NetworkCheck.nullCheckWithField(jobj, "CEV_AccessCode"))
                                            EC.setCEV_AccessCode(jobj.getString("CEV_AccessCode"));
                                        else
                                            EC.setCEV_AccessCode("");

                                        if (NetworkCheck.nullCheckWithField(jobj, "ContentSize"))
                                            EC.setContentSize(jobj.getString("ContentSize"));
                                        else
                                            EC.setContentSize("0 B");

                                        if (jobj.getString("CEV_StartDate").contains("-")) {
                                            EC.setStartDateMilliSecond(getDateMilliSecond("-", jobj.getString("CEV_StartDate"), "EEEE, MMMM dd"));
                                        } else {
                                            EC.setStartDateMilliSecond(getDateMilliSecond("+", jobj.getString("CEV_StartDate"), "EEEE, MMMM dd"));
                                        }
                                        dateSet.add(EC.getStartDateMilliSecond());
                                        AllEventObjectList.add(EC);

                                        break;
                                    } else {
                                        continue;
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

                                    if (!jobj.isNull("EventUserProfileKey")) {
                                        EC.setEventUserProfileKey(jobj.getString("EventUserProfileKey"));
                                    }
                                    if (!jobj.isNull("UserProfileKey")) {
                                        EC.setUserProfileKey(jobj.getString("UserProfileKey"));
                                    }
                                    if (!jobj.isNull("Keywords"))
                                        EC.setKeywords(jobj.getString("Keywords"));

                                    if (!jobj.isNull("OnlyAttendeeCanAccess"))
                                        EC.setOnlyAttendeeCanAccess(jobj.getBoolean("OnlyAttendeeCanAccess"));
                                    EC.setCEV_RequireLoginFlag(jobj.getBoolean("CEV_RequireLoginFlag"));
                                    if (NetworkCheck.nullCheckWithField(jobj, "CEV_AccessCode"))
                                        EC.setCEV_AccessCode(jobj.getString("CEV_AccessCode"));
                                    else
                                        EC.setCEV_AccessCode("");

                                    if (jobj.getString("CEV_StartDate").contains("-")) {
                                        EC.setStartDateMilliSecond(getDateMilliSecond("-", jobj.getString("CEV_StartDate"), "EEEE, MMMM dd"));
                                    } else {
                                        EC.setStartDateMilliSecond(getDateMilliSecond("+", jobj.getString("CEV_StartDate"), "EEEE, MMMM dd"));
                                    }

                                    dateSet.add(EC.getStartDateMilliSecond());

                                    if (NetworkCheck.nullCheckWithField(jobj, "ContentSize"))
                                        EC.setContentSize(jobj.getString("ContentSize"));
                                    else
                                        EC.setContentSize("0 B");

                                    AllEventObjectList.add(EC);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Upcoming is sorted soonest first and past newest first. Events with
                        // equal start times are ordered by long name, ignoring letter case.
                        Collections.sort(AllEventObjectList, new Comparator<EventClass>() {
                            @Override
                            public int compare(EventClass o1, EventClass o2) {
                                int result;
                                if (Status.equalsIgnoreCase("upcoming"))
                                    result = Long.valueOf(o1.getStartDateMilliSecond()).compareTo(Long.valueOf(o2.getStartDateMilliSecond()));
                                else
                                    result = Long.valueOf(o2.getStartDateMilliSecond()).compareTo(Long.valueOf(o1.getStartDateMilliSecond()));
                                if (result == 0)
                                    result = o1.getCEV_LongName().toString().toLowerCase().compareTo(o2.getCEV_LongName().toString().toLowerCase());
                                return result;
                            }
                        });

                        ArrayList<Long> dateList = new ArrayList<Long>(dateSet);
                        // The month order follows the sort: ascending for upcoming, reversed for
                        // past.
                        if (!Status.equalsIgnoreCase("upcoming"))
                            Collections.reverse(dateList);
                        ArrayList<Object> arrayList = new ArrayList<Object>();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy");

                        ArrayList<Long> longDate = new ArrayList<>();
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

                            ArrayList<EventClass> TempList = new ArrayList<>();
                            for (EventClass ec : AllEventObjectList) {
                                if (ec.getStartDateMilliSecond() == evtDate) {
                                    TempList.add(ec);
                                }
                            }
                            arrayList.addAll(TempList);
                        }

                        adapter.setEventData(arrayList);
                        // Setting the adapter again rebinds the list to the new data before the
                        // deep-link scroll below.
                        recyclerView.setAdapter(adapter);

                        // A deep link that was not found locally but is in this list is downloaded
                        // automatically.
                        if (EventReturnCount == 0 && EventKey != null) {

                            cnt = 0;
                            EC_ForDownload = null;
                            // cnt counts every entry before the match, headers included. For
                            // [header, A, B] with B deep-linked, cnt is 2.
                            for (Object obj : arrayList) {

                                if (obj instanceof EventClass) {
                                    if (((EventClass) obj).getClienteventKey().equalsIgnoreCase(EventKey)) {
                                        EC_ForDownload = (EventClass) obj;
                                        break;
                                    } else {
                                        cnt++;
                                        continue;
                                    }
                                } else
                                    cnt++;
                            }

                            if (EC_ForDownload != null) {
                                try {
                                    final int finalCnt = cnt;
                                    // The scroll waits 200 ms so that the rebound list has laid
                                    // out its rows.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            recyclerView.getLayoutManager().scrollToPosition(finalCnt);
                                        }
                                    }, 200);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // getChildAt indexes the row views attached right now, not adapter
                                // positions. When no view is found there, the first view in the
                                // adapter's viewMap with a non-null tag other than "ABC" is used.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        View vview = recyclerView.getLayoutManager().getChildAt(cnt);
                                        if (vview == null) {
                                            for (Map.Entry<Integer, View> viewEntry : EventListRecyclerAdapter.viewMap.entrySet()) {
                                                View v = viewEntry.getValue();
                                                if (v != null) {
                                                    if (v.getTag() != null) {
                                                        if (!v.getTag().toString().equals("ABC")) {
                                                            vview = v;
                                                            break;
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                        if (vview != null) {
                                            final RateTextCircularProgressBar mRateTextCircularProgressBar = (RateTextCircularProgressBar) vview.findViewById(R.id.progressBar);
                                            mRateTextCircularProgressBar.setMax(100);
                                            mRateTextCircularProgressBar.clearAnimation();
                                            mRateTextCircularProgressBar.getCircularProgressBar().setCircleWidth(10);

                                            CircularProgressBar.isDownload = true;

                                            //Halt Countly first
                                            CountlyAnalyticsSingleton._instance = null;
                                            try {
                                                Countly.sharedInstance().halt();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // Starts the download with this row's own icon and
                                            // progress bar, the same path as a tap on its download
                                            // button.
                                            startDownloadEvent(EC_ForDownload, (ImageView) vview.findViewById(R.id.img_downloadEvent), mRateTextCircularProgressBar);
                                        }
                                    }
                                });
                            }
                        }

                    } else {
                        // For per-user lists, an empty result shows the "not registered" dialog.
                        // Otherwise the list is cleared, and the timeout message appears only when
                        // there was no response body at all.
                        if (isUserEventListRegister) {
                            showNoUserRegisterDialoug(Status);
                        } else {
                            List<Object> temp = new ArrayList<>();
                            adapter.setEventData(temp);
                            if (TextUtils.isEmpty(result))
                                showMessage(AppRes.getValue("APP.ConnectionTimeOutTitle", "Alert") + "\n" + AppRes.getValue("APP.ConnectionTimeOutMessage", "Connection timeout. Please try again."));
                        }
                    }
                }
            });
            obj.execute();  //execute asyncTask
        } else {
            showMessage(AppRes.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppRes.getValue("APP.NoNetworkMessage", "No network avalible"));
        }
    }

    /**
     * Leaves search mode: the tabs come back, the hint hides, the passcode mode is turned off, the
     * text is cleared and the passcode row follows the current tab. Exceptions are only logged.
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
            // Puts back the placeholder for text search, replacing the passcode placeholder.
            ed_eventSearch.setHint(" Event name, city, state or keyword");
            displayHoldToDeleteOnTab1();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enters text search mode: shows the cancel button, hides the passcode row and keeps the tabs
     * visible.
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
     * Enters passcode mode: hides the tabs and the list until a search returns events, and shows
     * the passcode hint and placeholder.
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
     * Builds the events URL for a status such as "upcoming" or "past". Without a group key, with
     * ClientKey "K1" and no stored profile key, the result is EventsUrl +
     * "events?status=past&mode=1&Clientkey=K1".
     */
    private String getEventURL(String Status) {
        String type = "";
        type = Status;
        String eventURL = "";
        // The app-level login form targets Application/Events and always carries the stored
        // application user key, scoped by the group key when present, otherwise by the client key.
        if (!TextUtils.isEmpty(APP_LOGIN_CLIENT_KEY)) {

            if (!TextUtils.isEmpty(ApplicationClass.ClientGroupKey)) {
                eventURL += ApplicationClass.EventsUrl + "Application/Events?status=" + type + "&ApplicationKey=" + "" + "&mode=1" + "&clientgroupkey=" + ApplicationClass.ClientGroupKey + "&ApplicationUserProfileKey=" + writeRegistrationData.getApplicationUserKey(EventListActivity.this);
            } else {

                eventURL += ApplicationClass.EventsUrl + "Application/Events?status=" + type + "&ApplicationKey=" + "" + "&mode=1" + "&Clientkey=" + ApplicationClass.ClientKey + "&ApplicationUserProfileKey=" + writeRegistrationData.getApplicationUserKey(EventListActivity.this);
            }
        } else {

            if (TextUtils.isEmpty(ApplicationClass.ClientGroupKey)) {
                // A client without a group key reads its settings here, and that can turn on the
                // per-user list behaviour.
                ApplicationSettings AppSetting = ApplicationSettings.getAppSetting(this);
                if (AppSetting.isUserProfilewiseEventList())
                    isUserEventListRegister = true;

                // Adds UserProfileKey when one is stored for the client, so the server can return
                // that user's events.
                if (!TextUtils.isEmpty(writeRegistrationData.getUserProfileKEY(this, ApplicationClass.ClientKey))) {
                    eventURL = ApplicationClass.EventsUrl + "events?status=" + type + "&mode=1&Clientkey=" + ApplicationClass.ClientKey + "&UserProfileKey=" + writeRegistrationData.getUserProfileKEY(this, ApplicationClass.ClientKey);
                } else {
                    eventURL = ApplicationClass.EventsUrl + "events?status=" + type + "&mode=1&Clientkey=" + ApplicationClass.ClientKey;
                }
            } else {
                eventURL = ApplicationClass.EventsUrl + "events?status=" + type + "&mode=1&clientgroupkey=" + ApplicationClass.ClientGroupKey;
            }
        }

        return eventURL;
    }


    /**
     * Unlike showNoAttendeeDialog, OK here only closes the dialog and leaves AllDownloadTask as it
     * is.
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

        Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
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


    private void initUI() {
        v_space = (TextView) findViewById(R.id.v_space);
        rel_myEvent = (RelativeLayout) findViewById(R.id.rel_myEvent);
        rel_upcomming = (RelativeLayout) findViewById(R.id.rel_upcomming);
        rel_past = (RelativeLayout) findViewById(R.id.rel_past);
        ed_eventSearch = (EditText) findViewById(R.id.ed_eventSearch);
        img_search = (ImageView) findViewById(R.id.img_search);
        // A tap in the box shows the cursor. Outside passcode mode it also switches the layout to
        // text search.
        ed_eventSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ed_eventSearch.setCursorVisible(true);
                if (!isSearchByProtectionCode)
                    onSearchEdittextClicked();
            }
        });
        ToastForDoubleTap = (TextView) findViewById(R.id.ToastForDoubleTap);
        txt_hint = (TextView) findViewById(R.id.txt_hint);
        // The adapter always exists here, because onCreate creates it before initUI.
        if (adapter != null) {
            adapter.setTxt_hint(txt_hint);
            adapter.setToastForDoubleTap(ToastForDoubleTap);
        }
        linear_tabs = (LinearLayout) findViewById(R.id.linear_tabs);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);

        // Cancel is ignored while a download runs. In passcode mode the current tab is reloaded to
        // replace the search results; otherwise the filter is cleared. Both then reset the search
        // UI.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                    if (isSearchByProtectionCode) {
                        if (adapter != null && adapter.getTabNumber() > 0)
                            loadEventDataForTab(adapter.getTabNumber());
                    } else {
                        if (adapter != null && adapter.getTabNumber() > 0)
                            adapter.getFilter().filter("");
                    }
                    onCancelClicked();
                }

            }
        });

        rel_code = (RelativeLayout) findViewById(R.id.rel_code);
        // The passcode row is also blocked while a download runs. After switching mode, the
        // keyboard is opened with a 200 ms delay so the focus has moved to the box.
        rel_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                    onProtectionCodeClicked();

                    ed_eventSearch.requestFocus();
                    ed_eventSearch.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            InputMethodManager keyboard = (InputMethodManager) getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            keyboard.showSoftInput(ed_eventSearch, 0);
                        }
                    }, 200);
                }

            }
        });

    }

    /**
     * Reads the milliseconds between "(" and the offset sign and ignores the offset itself.
     * "/Date(1500000000000-0500)/" gives 1500000000000 through the "-" branch, and
     * "/Date(1500000000000+0100)/" gives the same through "+". Any failure returns 0, for example
     * a text with no "+" sent to the "+" branch.
     */
    public long getDateMilliSecond(String sign, String DateJson, String StringFormat) {
        long l = 0L;
        try {
            if (sign.equals("-")) {
                int idx1 = DateJson.indexOf("(");

                if (idx1 == -1)
                    idx1 = DateJson.indexOf("(-");

                // The last '-' is used, so a negative value such as "(-100-0500)" still yields
                // -100.
                int idx2 = DateJson.lastIndexOf("-");
                String s = DateJson.substring(idx1 + 1, idx2);
                l = Long.valueOf(s);
            } else {
                int idx1 = DateJson.indexOf("(");
                int idx2 = DateJson.indexOf("+");
                String s = DateJson.substring(idx1 + 1, idx2);
                l = Long.valueOf(s);
            }
        } catch (Exception e) {

        }

        return l;
    }

    /**
     * Resets all three tabs to the inactive grey. Callers then paint the chosen tab white.
     */
    private void setTabinActiveBackground() {
        rel_myEvent.setBackgroundColor(Color.parseColor("#eaeaea"));
        rel_upcomming.setBackgroundColor(Color.parseColor("#eaeaea"));
        rel_past.setBackgroundColor(Color.parseColor("#eaeaea"));
    }

    public void onBottomButtonClicked(View buttonView) {
        // A manual tab change leaves passcode mode and drops any pending deep link, so later loads
        // never start an automatic download.
        isSearchByProtectionCode = false;
        if (adapter != null)
            adapter.setSearchByProtectionCode(false);
        EventReturnCount = 1;
        EventKey = null;
        switch (buttonView.getId()) {
            // My Events is read locally and needs no network. Past and Upcoming check the network
            // first, and all three wait until no download is running.
            case R.id.rel_myEvent:
                if (AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                    setTabinActiveBackground();
                    rel_myEvent.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    loadEventDataForTab(1);

                    rel_code.setVisibility(View.GONE);
                    v_space.setVisibility(View.GONE);
                }
                break;
            case R.id.rel_past:
                if (NetworkCheck.checkNetworkConnection(this)) {
                    if (AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                        setTabinActiveBackground();
                        rel_past.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        loadEventDataForTab(3);

                        rel_code.setVisibility(View.VISIBLE);
                        v_space.setVisibility(View.VISIBLE);
                    }
                } else
                    showMessage(AppRes.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppRes.getValue("APP.NoNetworkMessage", "No network avalible"));
                break;
            case R.id.rel_upcomming:
                if (NetworkCheck.checkNetworkConnection(this)) {
                    if (AllDownloadTask == null || AllDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                        setTabinActiveBackground();
                        rel_upcomming.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        loadEventDataForTab(2);

                        rel_code.setVisibility(View.VISIBLE);
                        v_space.setVisibility(View.VISIBLE);
                    }
                } else
                    showMessage(AppRes.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppRes.getValue("APP.NoNetworkMessage", "No network avalible"));
                break;
        }

    }

    private void showNoUserRegisterDialoug(String Status) {
        // Repeats the caller's check, so only per-user lists clear the adapter and show this
        // notice. The status word is placed into the message, for example "any past event".
        if (isUserEventListRegister) {
            List<Object> temp = new ArrayList<>();
            adapter.setEventData(temp);

            final Dialog dialog = new Dialog(EventListActivity.this, R.style.ThemeDialogCustom);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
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
     * Shown when the attendee check fails. OK also cancels and clears the prepared task, which
     * frees the download slot.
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

        Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        writeRegistrationData.saveInEvent(EventListActivity.this, false);
        // Each request code handles its own sign-in result. The in-event flag is reset to false
        // first, as on every return to this screen.
        switch (requestCode) {
            case 21:
                // Result code 21 means sign-in succeeded. The task parked before sign-in is taken
                // back. With an access code already accepted, only the attendee check remains, and
                // only for events that need login; otherwise the code dialog is shown. Without a
                // code, the attendee check runs directly.
                if (resultCode == 21) {
                    try {
                        if (ApplicationClass.aftersignInIntent != null && ApplicationClass.aftersignInIntent instanceof SingleEventDownloadAsynTask) {
                            AllDownloadTask = (SingleEventDownloadAsynTask) ApplicationClass.aftersignInIntent;

                            if (NetworkCheck.nullCheck(data.getExtras().getString("AccessCode"))) {
                                if (ApplicationClass.getInstance().getIsCheckedAccessCodeForEvent(ApplicationClass.DownloadEventKeyAfterSignIn) != null && ApplicationClass.getInstance().getIsCheckedAccessCodeForEvent(ApplicationClass.DownloadEventKeyAfterSignIn).equalsIgnoreCase(data.getExtras().getString("AccessCode"))) {
                                    if (CurrentEvent != null && CurrentEvent.isCEV_RequireLoginFlag())
                                        checkIsAttendeeForEventDownloadEvent(CurrentEvent);
                                } else {
                                    AccessCodeCheckDialog.showDialog(EventListActivity.this, data.getExtras().getString("AccessCode"), AllDownloadTask, null, null, null, ApplicationClass.DownloadEventKeyAfterSignIn, "EVENT");
                                }
                            } else
                                checkIsAttendeeForEventDownloadEvent(CurrentEvent);
                        }
                    } catch (Exception e) {
                        return;
                    }
                } else {
                    // A cancelled or failed sign-in cancels the parked download and frees the
                    // slot.
                    if (AllDownloadTask != null) {
                        AllDownloadTask.cancel(true);
                        AllDownloadTask = null;
                    }
                }
                break;
            case 22:
                // Request 22 opens CurrentEvent only when the sign-in screen reports result true.
                if (data != null) {

                    boolean resultfromsigin = data.getBooleanExtra("result", false);
                    if (resultfromsigin && CurrentEvent != null) {
                        onEventClicked(CurrentEvent);
                    }
                }

                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Scales the banner to the screen width and keeps its aspect ratio. A 600×200 image on a
     * 1080-pixel-wide screen becomes 1080×360. Any failure leaves the logo view unchanged.
     */
    public void setTopBanner() {

        try {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            double screenWidth = dm.widthPixels;
            double screenHeight = dm.heightPixels;
            Drawable d1 = getResources().getDrawable(R.drawable.event_banner);
            Bitmap bitmap = ((BitmapDrawable) d1).getBitmap();
            BitmapDrawable bd = (BitmapDrawable) d1;
            double logoHeight = bd.getBitmap().getHeight();
            double logoWidth = bd.getBitmap().getWidth();
            double hMultiplier = logoHeight / logoWidth;

            double timgWidth = screenWidth;
            double timgHeight = hMultiplier * screenWidth;

            int width = (int) timgWidth;
            int height = (int) timgHeight;
            Bitmap resizedbitmap = null;
            resizedbitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

            final Drawable d = new BitmapDrawable(getResources(), resizedbitmap);
            BitmapDrawable drawable = (BitmapDrawable) d;
            ImageView logoview = (ImageView) findViewById(R.id.logoimage);

            logoview.setImageBitmap(resizedbitmap);
        } catch (Exception e) {

        }

    }


    /**
     * The welcome dialog renders its three lines as HTML. API 24 and above use
     * FROM_HTML_MODE_LEGACY, and older versions use the one-argument fromHtml.
     */
    public void displayHowToStartedDialog() {
        final Dialog dialog = new Dialog(EventListActivity.this, R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.how_to_started_dialog_layout);
        dialog.setCancelable(true);

        final ImageView ivCancel = (ImageView) dialog.findViewById(R.id.ivCancel);
        TextView txtMsgUpcoming = (TextView) dialog.findViewById(R.id.txtMsgUpcoming);
        TextView txtMsgMyEvent = (TextView) dialog.findViewById(R.id.txtMsgMyEvent);
        TextView txtMsgPast = (TextView) dialog.findViewById(R.id.txtMsgPast);

        String strUpcoming = "<span>View and download events in the <b>Upcoming</b> Tab.</span>";
        String strMyEvent = "<span>View downloaded events in <b>My Events</b> Tab.</span>";
        String strPast = "<span>View completed events in the <b>Past</b> Tab.</span>";

        if (android.os.Build.VERSION.SDK_INT >= 24) {
            txtMsgUpcoming.setText(Html.fromHtml(strUpcoming, Html.FROM_HTML_MODE_LEGACY));
            txtMsgMyEvent.setText(Html.fromHtml(strMyEvent, Html.FROM_HTML_MODE_LEGACY));
            txtMsgPast.setText(Html.fromHtml(strPast, Html.FROM_HTML_MODE_LEGACY));
        } else {
            txtMsgUpcoming.setText(Html.fromHtml(strUpcoming));
            txtMsgMyEvent.setText(Html.fromHtml(strMyEvent));
            txtMsgPast.setText(Html.fromHtml(strPast));
        }

        AppCompatCheckBox chkDoNotShowAgain = (AppCompatCheckBox) dialog.findViewById(R.id.chkDoNotShowAgain);


        try {
            // Ticking the box stores false so onCreate stops showing the dialog, and unticking
            // stores true again.
            chkDoNotShowAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        writeRegistrationData.saveShowWelcomeDialog(EventListActivity.this, false);
                    } else {
                        writeRegistrationData.saveShowWelcomeDialog(EventListActivity.this, true);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        if (dialog != null && !isFinishing())
            dialog.show();
    }


}
