/*
 * Builds and runs the context menu for one event. makeContextList fills a single shared list of
 * labels from push tags, network state, message-center chat status, login state and pending survey
 * or quiz uploads. popupWindowDogs shows that list, or a left-menu list, in a PopupWindow with a
 * search filter. Each click goes through DogsDropdownOnItemClickListener into makeItemsCalls,
 * which picks an action by label text: it confirms in a dialog, starts a background task or
 * activity, then rebuilds the list and notifies myListAdapter. Chat toggles finish in the handler
 * callback, and results of activities started here arrive through onActivityResult.
 */
package com.valdatix.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdatix.adapters.LCMAdapter;
import com.valdatix.applogin.AppLevelLoginActivity;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.meetingcaddiedatabase.MeetingCaddiesSQLiteQueries;
import com.valdatix.memodule.MyFavoriteActivity;
import com.valdatix.messagecenter.PubnubService;
import com.valdatix.messagecenter.UpdatePubnubAsyncTaskResultHandler;
import com.valdatix.models.MenusModel;
import com.valdatix.mti.AboutUs;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.ApplicationResource;
import com.valdatix.mti.ApplicationSettings;
import com.valdatix.mti.EventClass;
import com.valdatix.mti.EventListActivity;
import com.valdatix.mti.EventsDataParser;
import com.valdatix.mti.FeedbackFormFragment;
import com.valdatix.mti.GetGroupsForNotificationAsyncTask;
import com.valdatix.mti.LoadPrepopulatedUserActivitiesTask;
import com.valdatix.mti.MainFragmentsContainerActivity;
import com.valdatix.mti.MeModuleMyProfileNew;
import com.valdatix.mti.MenuAdapter;
import com.valdatix.mti.R;
import com.valdatix.mti.SingleEventDownloadAsynTask;
import com.valdatix.mti.writeRegistrationData;
import com.valdatix.quiz.QuizConstants;
import com.valdatix.signin.SignUpSignInRegisterResetPasswordForgotPasswordActivty;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.parse.ParseUser;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.enums.PNHeartbeatNotificationOptions;
import com.twitter.TwitterSession;
import com.urbanairship.UAirship;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.auth.AccessToken;

import utils.MenuInfo;
import utils.MenuNameValueSingleton;
import utils.MessageCenterSettingClass;
import utils.MyFavoriteSingleClass;
import utils.NetworkCheck;
import utils.SingletonOnlineAttendeeClass;
import utils.Theme;
import utils.TurnOutNowSettings;
import utils.UpdatePubnubStatusAsyncTask;

/**
 * Holds the menu state for one event key. The context c is used for every dialog, toast, database
 * call and intent, and many actions cast it to Activity or MainFragmentsContainerActivity, so it
 * must be that activity rather than an application context.
 */
public class ConntextMenuClass {
    ListView lvContextMenu;
    /**
     * Created only on the opt-out path, to send one unsubscribe for the event's chat channels;
     * each opt-out replaces it with a new client.
     */
    PubNub pubnub = null;
    /**
     * Label view of the chat row whose toggle was just confirmed, so the handler can relabel that
     * row once the status update returns; makeItemsCalls clears it at the start of every click.
     */
    TextView tempTxtnameforChat = null;
    Context c = null;
    /**
     * Event key that scopes every database query, push tag check, settings lookup, channel name
     * and response file path in this class.
     */
    String ekey = null;
    /**
     * Last full-content download task, kept so that a second request while it is RUNNING shows a
     * toast instead of starting another download.
     */
    SingleEventDownloadAsynTask AllDownloadTaskUpdate=null;
    /**
     * Read by the notification dialog to choose between the turn-on and turn-off resource strings,
     * and to decide which way the OK button toggles.
     */
    boolean flag = false;
    String datetime = "";
    String dateTimesUpdated = null;
    /**
     * Label of the download entry; makeItemsCalls compares clicked labels against this field, so
     * the download action can only match after makeContextList has run and set it.
     */
    String UpdateTitle = null;
    ApplicationResource AppRes = null;
    /**
     * Row views captured by the chat OK handler, so that onActivityResult case 30 can relabel the
     * row and change its icon after sign-in.
     */
    TextView nameContextMenuListItem = null;
    ImageView MessagingImage = null;
    MenuNameValueSingleton menuobject = null;
    /**
     * Loaded in the constructor only when the MessageCenter menu is available; otherwise it stays
     * null.
     */
    MessageCenterSettingClass obj_message = null;
    /**
     * Member profile key read once at construction; it keys the message-center status rows, so a
     * later sign-in does not change it for this instance.
     */
    String loginUserKey = "";
    TurnOutNowSettings ton = null;
    Theme thm = null;
    /**
     * The single list instance that myListAdapter wraps. It is cleared and refilled in place,
     * never replaced, so notifyDataSetChanged is enough for the adapter to show a rebuilt menu.
     */
    ArrayList<String> list = new ArrayList<String>();
    MenuAdapter myListAdapter = null;
    ApplicationSettings AppSetting = null;
    /**
     * Both network flags are set by makeContextList and reused later by Sync and by the download
     * dialog, so those actions see the state from the last rebuild, not the current one.
     */
    boolean network_no_wifi_Available = false;
    boolean network_no_wifi = false;
    /**
     * makeContextList counts every Android-available module that requires auth; the Logout handler
     * resets it and stops at the first such module, so there it is 0 or 1; the tablet path of
     * logout also reads it.
     */
    int AuthModuleCount =0;
    /**
     * Callback given to UpdatePubnubStatusAsyncTask: the String overload shows a message, and the
     * int overload applies the resulting opt-in status locally.
     */
    UpdatePubnubAsyncTaskResultHandler handler = new UpdatePubnubAsyncTaskResultHandler() {
        @Override
        public void onResultHandler(String message) {
            Toast toast =  new Toast(c);
            toast.makeText(c, message, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onResultHandler(int optInStatus) {
            MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
            // Status 1 is an opt-in: the event row is marked opted in, and the message-center
            // status is replaced by delete-then-insert, so one row with value 1 remains for this
            // event and user.
            if(optInStatus==1)
            {
                EventsDataParser edp = new EventsDataParser(c);
                // The database is opened and closed around all the writes, before the service
                // restart, so PubnubService does not start while this block still holds the
                // database.
                SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                edp.updateOptInStatusOfEvent(db,ekey, "1");
                msh = new MeetingCaddiesSQLiteQueries();
                if (msh.isRecordAvailableForEventAndUserAtMessageCenter(db,c, ekey, loginUserKey)) {
                    msh.delete_message_center_status(db,c, ekey, loginUserKey);
                    msh.insert_message_center_status(db,c, 1, ekey, loginUserKey);
                } else {
                    msh.insert_message_center_status(db,c, 1, ekey, loginUserKey);
                }
                DatabaseManager.getInstance().closeDatabase();
                // Stopping before starting makes the service start again, rather than only handing
                // a new start command to an instance that is already running.
                Intent serviceIntent = new Intent(c,PubnubService.class);
                c.stopService(serviceIntent);
                c.startService(serviceIntent);
                if(tempTxtnameforChat!=null)
                {
                    // Same label and default as makeContextList, so the relabelled row still
                    // matches the chat comparison in makeItemsCalls on the next click.
                    tempTxtnameforChat.setText((obj_message.getContextMenuOptedInLabel()!=null)?obj_message.getContextMenuOptedInLabel():"Turn Off Chat");
                }
                // The list is rebuilt after the status row is written, so the chat entry reads the
                // new status from SQLite.
                makeContextList();
                if(myListAdapter!=null){
                    myListAdapter.notifyDataSetChanged();
                }
                MainFragmentsContainerActivity.mActivity.updateHeader();
            }
            else if (optInStatus==0)
            {
                // Status 0 is an opt-out. The client unsubscribes from the member's individual
                // channel and every chat group channel, each with the event key appended; for
                // example, a registration key R and groups G1 and G2 for event E give channels RE,
                // G1E and G2E.
                try{
                    String individualChannel = writeRegistrationData.getEventRegistrationKey(c, ekey);
                    ArrayList<String> channelList = new ArrayList<String>();
                    channelList.add(individualChannel + ekey);
                    List<String> groupList = null;
                    SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                    // Group keys are looked up for the current member profile key, read again here
                    // rather than taken from loginUserKey.
                    groupList = msh.get_chat_group_keys_list(db, ekey,writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(c, ApplicationClass.ClientKey));
                    DatabaseManager.getInstance().closeDatabase();
                    if (groupList != null) {
                        for (String channel : groupList) {
                            channelList.add(channel + ekey);
                        }
                    }
                    /*Pubnub initialization*/
                    PNConfiguration pnConfig = new PNConfiguration();
                    // Publish and subscribe keys are stored per event, so this client only reaches
                    // that event's keyset; heartbeat notifications are switched off for this
                    // one-shot client.
                    pnConfig.setPublishKey(writeRegistrationData.getPubnubPublishKey(c, ekey));
                    pnConfig.setSubscribeKey(writeRegistrationData.getPubnubSubscribeKey(c, ekey));
                    pnConfig.setHeartbeatNotificationOptions(PNHeartbeatNotificationOptions.NONE);
                    utils.PubnubOrigin.apply(pnConfig);
                    pubnub = new PubNub(pnConfig);
                    // Any exception in building the channel list or unsubscribing is swallowed, so
                    // the local opt-out below is still written even when the network call fails.
                    pubnub.unsubscribe().channels(channelList).execute();
                }
                catch (Exception e)
                {
                }
                // Same delete-then-insert as the opt-in path but with status 0, followed by
                // marking the event row as opted out, all before the database is closed.
                SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                MeetingCaddiesSQLiteQueries msh1 = new MeetingCaddiesSQLiteQueries();
                if (msh1.isRecordAvailableForEventAndUserAtMessageCenter(db, c, ekey, loginUserKey)) {
                    msh1.delete_message_center_status(db,c, ekey, loginUserKey);
                    msh1.insert_message_center_status(db,c, 0, ekey, loginUserKey);
                } else {
                    msh1.insert_message_center_status(db, c, 0, ekey, loginUserKey);
                }
                EventsDataParser edp = new EventsDataParser(c);
                edp.updateOptInStatusOfEvent(db,ekey,"0");
                DatabaseManager.getInstance().closeDatabase();
                Intent serviceIntent = new Intent(c, PubnubService.class);
                c.stopService(serviceIntent);
                c.startService(serviceIntent);
                if(tempTxtnameforChat!=null)
                {
                    tempTxtnameforChat.setText((obj_message.getContextMenuOptedOutLabel()!=null)?obj_message.getContextMenuOptedOutLabel():"Turn On Chat");
                }
                makeContextList();
                if(myListAdapter!=null){
                    myListAdapter.notifyDataSetChanged();
                }
                MainFragmentsContainerActivity.mActivity.updateHeader();
                // If the screen currently shown is Message Center, the user is sent back to the
                // main menu, in tile form or list form as the activity reports, since chat has
                // just been turned off.
                if(((ApplicationClass)c.getApplicationContext()).getMenuName()!=null && ((ApplicationClass)c.getApplicationContext()).getMenuName().equalsIgnoreCase("Message Center"))
                {
                    if ( ((MainFragmentsContainerActivity) c).isTile() )
                        ((MainFragmentsContainerActivity) c).pushFragments(new MenuTileFragment(), true,true,false);
                    else
                        ((MainFragmentsContainerActivity) c).pushFragments(new MenuActivity(), true,true,false);
                }
            }
        }
    };
    PopupWindow popupWindow=null;
    /**
     * Loads the theme, Turn Out Now settings, menu, message-center and app settings for ekey. The
     * TurnOutNowSettings static instance is set to null just before its getter is called for this
     * ekey.
     */
    public ConntextMenuClass(Context c,String ekey) {
        this.c = c;
        this.ekey = ekey;
        AppRes = ApplicationResource.getInstance(c);
        thm = Theme.getInstance(c, ekey);
        TurnOutNowSettings.obj_TurnOutNowSettings=null;
        ton = TurnOutNowSettings.getTurnOutNowSettings(c,ekey);
        menuobject = MenuNameValueSingleton.getMenu_instance(c, ekey);
        if (menuobject.isMenuAvailable("MessageCenter")) {
            obj_message = MessageCenterSettingClass.getMessageSetting(c, ekey);
        }
        // Reads the member profile key for ApplicationClass.ClientKey; message-center rows written
        // later use this value.
        loginUserKey = writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(c, ApplicationClass.ClientKey);
        AppSetting = ApplicationSettings.getAppSetting(c);
    }

    /**
     * Rebuilds the shared list in display order: notification toggle, chat toggle, download, My
     * Profile, My Events, My Notes, Sync Survey, Sync Quiz, About This App, Sync, Twitter Logout,
     * then Login or Logout. It also resets flag, the network fields and AuthModuleCount, and
     * returns the field itself rather than a copy.
     */
    public ArrayList<String> makeContextList() {
        list.clear();
        /*Notification code started here*/
        Set<String> tags = UAirship.shared().getPushManager().getTags();
        network_no_wifi = NetworkCheck.checkNetworkConnection(c.getApplicationContext());
        network_no_wifi_Available = NetworkCheck.checkNetworkConnectionWithWifi(c.getApplicationContext());
        // The notification entry needs both network checks to pass; when either fails, no entry is
        // added and flag keeps whatever value it had.
        if (network_no_wifi && network_no_wifi_Available) {
            if (tags != null && (tags.size() > 0)) {
                Iterator<String> it = tags.iterator();
                // tags is a Set, so at most one element equals ekey and "Notification is On" is
                // added at most once.
                while (it.hasNext()) {
                    if (it.next().equals(ekey)) {
                        list.add("Notification is On");
                        flag = false;
                    }
                }
                if (tags != null && !tags.contains(ekey)) {
                    list.add("Notification is Off");
                    // flag set to true means the next confirmed toggle turns notifications on.
                    // This method sets it to match the entry it adds, and the OK handler in
                    // makeItemsCalls flips it after a confirmed toggle.
                    flag = true;
                }
            } else {
                // A null or empty tag set means no event is tagged, so the entry reads Off and the
                // next confirmed toggle turns notifications on.
                list.add("Notification is Off");
                flag = true;
            }
        }
        /*Notification code ended here*/
        if (menuobject.isMenuAvailable("MessageCenter") && obj_message.isDisplayContextMenu()) {
            MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            // Status 1 means the user is opted in, so the entry offers to turn chat off; any other
            // value, including no stored row, offers to turn it on.
            int statusFlag = msh.get_message_center_status(db,ekey, loginUserKey);
            DatabaseManager.getInstance().closeDatabase();
            if (statusFlag == 1) {
                list.add((obj_message.getContextMenuOptedInLabel()!=null)?obj_message.getContextMenuOptedInLabel():"Turn Off Chat");
            } else {
                list.add((obj_message.getContextMenuOptedOutLabel()!=null)?obj_message.getContextMenuOptedOutLabel():"Turn On Chat");
            }
        }
        UpdateTitle="Download Full Event Content";
        list.add(UpdateTitle);
        MyFavoriteSingleClass inc_myFavorite = MyFavoriteSingleClass.getInc_myFavorite(c, ekey);
        // My Profile needs both network checks, a MyProfile menu and a signed-in user (stored
        // client registration or an authenticated session); an exception here only drops this
        // entry.
        if(network_no_wifi && network_no_wifi_Available){
            try{
                if(menuobject.isMenuAvailable("MyProfile")){
                     if (writeRegistrationData.checkPreferencesClientRegister(c, ApplicationClass.ClientKey) || ((ApplicationClass) c.getApplicationContext()).isAuthenticatedWithSession(ApplicationClass.ClientKey)) {
                         list.add("My Profile");
                    }
                    else if(!TextUtils.isEmpty(""))
                    {
                        list.add("My Profile");
                    }
                }
            }
            catch(Exception e){}
        }
        if(!NetworkCheck.nullCheck(ApplicationClass.EventKey)){
            list.add("My Events");
        }
        list.add("My Notes");
        // The sync entries need only one of the two network checks. Sync Survey depends on the
        // application flag that AsynSurveyResponseUpload sets while responses are still pending.
        if((network_no_wifi || network_no_wifi_Available)&&((ApplicationClass)c.getApplicationContext()).isSurveySyncFlag()){
            list.add("Sync Survey");
        }
        // Sync Quiz depends on the static QuizConstants flag, which AsynQuizResponseUpload keeps
        // true while any quiz response remains unsynced.
        if((network_no_wifi || network_no_wifi_Available) && QuizConstants.isSyncFrmContextMenu)
        {
            list.add("Sync Quiz");
        }
        list.add("About This App");
        // Sync is offered only to registered users whose favorites setting displays prepopulated
        // activities; clicking it starts LoadPrepopulatedUserActivitiesTask.
        if(writeRegistrationData.checkPreferencesClientRegister(c, ApplicationClass.ClientKey)){
            if(inc_myFavorite!=null&&inc_myFavorite.getFavSetting()!=null&&inc_myFavorite.getFavSetting().isDisplayPrepopulatedActivity()){
                list.add("Sync");
            }
        }

        AppSetting = ApplicationSettings.getAppSetting(c);
        // Counts Android-available modules that require auth; for example, three menus where two
        // are Android-available and need auth give 2. An exception stops the loop and keeps the
        // count reached so far.
        AuthModuleCount = 0;
        try
        {
            for(MenusModel.Menus m : menuobject.getMenu())
            {
                if (NetworkCheck.nullCheck(m.isELM_IsAndroidAvailable()+"") && m.isELM_IsAndroidAvailable() && m.isELM_IsAuthReq())
                    AuthModuleCount ++;
            }
        }
        catch (Exception e)
        {
        }
        // Twitter Logout appears only while the Twitter session holds an access token; clearing
        // the token removes the entry on the next rebuild.
        TwitterSession mSession = new TwitterSession(c);
        AccessToken mAccessToken = mSession.getAccessToken();
        if (mAccessToken != null) {
            list.add("Twitter Logout");
        }
        if (!TextUtils.isEmpty(""))
        {
            if (writeRegistrationData.getApplicationUserKey(c) != null)
            {
                list.add("Logout");
            }
        }
        else if(!TextUtils.isEmpty(ApplicationClass.EventKey))
        {
            try
            {
                // With an event key, no login entry is shown when registration is not required,
                // the event does not require login, no module needs auth and nobody is signed in.
                // Otherwise a signed-in user gets Logout and anyone else gets Login. Example:
                // registration off, login flag off, AuthModuleCount 0 and not signed in give
                // neither entry.
                if(!AppSetting.isIsRegistrationRequired()&&!((ApplicationClass) c.getApplicationContext()).getEc().isCEV_RequireLoginFlag()&&AuthModuleCount<=0&&!isUserLoggedIn())
                {
                    // Removes the first Login or Logout entry found, and stops there.
                    if(list!=null && (list.contains("Logout") || list.contains("Login"))){
                        for(int i=0; i < list.size(); i++){
                            if(list.get(i).equals("Logout") ||list.get(i).equals("Login"))
                            {
                                list.remove(i);
                                break;
                            }
                        }
                    }
                }
                else if(isUserLoggedIn())
                {
                    list.add("Logout");
                }
                else
                {
                    list.add("Login");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if(!TextUtils.isEmpty(ApplicationClass.ClientKey))
        {
            try
            {
                AppSetting = ApplicationSettings.getAppSetting(c);
                // Client-level branch with the same rules as the event branch; the application
                // settings are read again before the test.
                if(!AppSetting.isIsRegistrationRequired()&&!((ApplicationClass) c.getApplicationContext()).getEc().isCEV_RequireLoginFlag()&&AuthModuleCount<=0&&!isUserLoggedIn())
                {
                    if(list!=null && (list.contains("Logout") || list.contains("Login"))){
                        for(int i=0; i < list.size(); i++){
                            if(list.get(i).equals("Logout") ||list.get(i).equals("Login"))
                            {
                                list.remove(i);
                                break;
                            }
                        }
                    }
                }
                else if(isUserLoggedIn())
                {
                    list.add("Logout");
                }
                else
                {
                    list.add("Login");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if(!TextUtils.isEmpty(ApplicationClass.ClientGroupKey))
        {
            // Client-group branch: the registration setting is not consulted, only the event login
            // flag, the auth module count and the login state.
            if(!((ApplicationClass) c.getApplicationContext()).getEc().isCEV_RequireLoginFlag()&&AuthModuleCount<=0&&!isUserLoggedIn())
            {
                if(list!=null && (list.contains("Logout") || list.contains("Login"))){
                    for(int i=0; i < list.size(); i++){
                        if(list.get(i).equals("Logout") ||list.get(i).equals("Login"))
                        {
                            list.remove(i);
                            break;
                        }
                    }
                }
            }
            else if(isUserLoggedIn())
            {
                list.add("Logout");
            }
            else
            {
                list.add("Login");
            }
        }
        // The same instance as the field, so callers and myListAdapter all see the rebuilt
        // contents.
        return list;
    }

    /**
     * Signed in means either stored client registration preferences or an authenticated session
     * for ApplicationClass.ClientKey; either one is enough.
     */
    public boolean isUserLoggedIn(){
        if ((writeRegistrationData.checkPreferencesClientRegister(c, ApplicationClass.ClientKey) == true) || ((ApplicationClass) c.getApplicationContext()).isAuthenticatedWithSession(ApplicationClass.ClientKey) == true) {
            return true;
        }
        return false;
    }

    /**
     * Builds the left-menu popup and stores it in the popupWindow field, which the row click
     * dismisses. Rows whose context menu type is "H" are ignored and keep the popup open; other
     * rows go to MenuClickListener with their menu type and position.
     */
    public PopupWindow popupWindowDogs(LayoutInflater layoutInflater, final ArrayList<MenuInfo> leftMenuInfoObjectList, ImageLoader imageLoader) {
        popupWindow = new PopupWindow(c);
        View v = layoutInflater.inflate(R.layout.left_menu, null, false);
        final ListView list_lcm = (ListView) v.findViewById(R.id.list_lcm);
        list_lcm.setAdapter(new LCMAdapter(leftMenuInfoObjectList, c,imageLoader));
        final MenuClickListener mobje = new MenuClickListener(c, leftMenuInfoObjectList,ekey);
        list_lcm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Set on every row click, including ignored "H" rows, before the menu action runs.
                MainFragmentsContainerActivity.isLCMClicked = true;
                String abc = leftMenuInfoObjectList.get(position).getContextMwnuType();
                if (!abc.equals("H")) {
                    mobje.handleMenuClicked(leftMenuInfoObjectList.get(position).getMenuType(), position,v);
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow.setFocusable(true);
        // Fixed width of 360 dp; for example, on a density 2.0 screen dpToPx returns 720 pixels.
        popupWindow.setWidth(dpToPx(360));
        popupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(v);
        TextView txt_done = (TextView) v.findViewById(R.id.txt_done);
        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }

    /**
     * Shows the shared list through a new MenuAdapter, which becomes myListAdapter, so later
     * rebuilds can notify it. This PopupWindow is a local, separate from the field, and is passed
     * to the click listener so actions can dismiss it.
     */
    public PopupWindow popupWindowDogs(LayoutInflater inflater) {

        final PopupWindow popupWindow = new PopupWindow(c);

        View v = inflater.inflate(R.layout.search_bar_contextmenu, null, false);

        final ListView Clist = (ListView) v.findViewById(R.id.list);
        myListAdapter = new MenuAdapter(c, list,ekey);
        Clist.setAdapter(myListAdapter);//Pass this object to setAdapter of the ListView
        Clist.setOnItemClickListener(new DogsDropdownOnItemClickListener(popupWindow));
        popupWindow.setFocusable(true);
        popupWindow.setWidth(dpToPx(360));
        popupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(v);

        final EditText Search = (EditText) v.findViewById(R.id.searchbox_in_context_menu_details);
        final ImageButton ClearButton = (ImageButton) v.findViewById(R.id.clearButtion);

        // Clearing the text triggers onTextChanged with an empty query, which restores the full
        // list, and then the soft keyboard is hidden.
        ClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Search.setText("");

                InputMethodManager mgr = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        // onTextChanged makes the clear button visible on every change, even an empty one, and
        // afterTextChanged runs after it; so when an edit empties the box, the last call hides the
        // button.
        Search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (Search.getText().toString().equals("")) {
                    ClearButton.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (Search.getText().toString().equals("")) {
                    ClearButton.setVisibility(View.GONE);
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (Search.getText().toString().equals("")) {
                    ClearButton.setVisibility(View.GONE);
                }

                ClearButton.setVisibility(View.VISIBLE);
                // Keeps entries at least as long as the query whose leading characters equal it
                // ignoring case, or that contain it ignoring case. Example: "sync" keeps "Sync
                // Survey", "Sync Quiz" and "Sync". An empty query matches the empty prefix, so
                // every entry is kept.
                int textlength = Search.getText().length();
                ArrayList<String> text_sort = new ArrayList<String>();
                text_sort.clear();
                for (int i = 0; i < list.size(); i++) {
                    if (textlength <= list.get(i).length()) {
                        if (s.toString().equalsIgnoreCase((String) list.get(i).subSequence(0, textlength)) || list.get(i).toLowerCase().contains(s.toString().toLowerCase())) {
                            text_sort.add(list.get(i));
                        }
                    }
                }
                //Pass this object to setAdapter of the ListView
                Clist.setAdapter(new MenuAdapter(c, text_sort,ekey));

            }
        });
        TextView txt_done = (TextView) v.findViewById(R.id.txt_done);
        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        return popupWindow;
    }

    /**
     * Converts dp to pixels with the screen density and truncates toward zero; for example, 360 dp
     * at density 3.0 gives 1080.
     */
    public int dpToPx(float valueInDp) {
        DisplayMetrics metrics = c.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Removes the stored login data for the client. The Parse logout is wrapped so a failure there
     * is only printed and does not stop the navigation that showAlert performs afterwards.
     */
    private void userLogout(){
        if(!TextUtils.isEmpty(""))
        {
            writeRegistrationData.clearRememberAppLoginData(c);
            writeRegistrationData.clearApplicationUserKey(c);
        }
        else
        {
            if(TextUtils.isEmpty(""))
            {
                writeRegistrationData.deleteClientAuthObject(c, ApplicationClass.ClientKey);
                writeRegistrationData.deleteClientPreferences(c, ApplicationClass.ClientKey);
                writeRegistrationData.deleteClientProfileForKey(c, ApplicationClass.ClientKey);
                ((ApplicationClass)c.getApplicationContext()).setAuthenticatedSessionforClient(false);
                writeRegistrationData.deleteAppLogin(c);
            }
            ApplicationClass.isUserLogout = true;
            try
            {
                ParseUser.logOut();
            }catch(Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * Confirms logout. On Yes it calls userLogout, then chooses where to go by ID: 50000 opens app
     * login in a cleared task; 10000 and 20000 open sign-in for a result, and 20000 also finishes
     * the container; 30000 opens the event list; 40000 opens the main container; any other ID
     * exits to the home screen.
     */
    public void showAlert(String mess,PopupWindow popupWindow,final int ID) {
        final Dialog dialog = new Dialog(c,R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // getWindow can fail here, and the exception is only printed, so the dialog is still
            // shown, just without the transparent background.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setContentView(R.layout.dialog_box);

        dialog.setCancelable(true);
        final Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
        okButton.setText("Yes");
        okButton.requestFocus();
        final Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
        okButton.setTextColor(thm.getHeaderBackColor());
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText("No");
        cancelButton.setTextColor(thm.getHeaderBackColor());
        final TextView title = (TextView) dialog.findViewById(R.id.title);
        final TextView message = (TextView) dialog.findViewById(R.id.message);
        title.setVisibility(View.VISIBLE);
        title.setText("Logout");
        message.setText("Do you want to logout?");

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                userLogout();
                if(ID==50000)
                {
                    Intent ii = new Intent(c, AppLevelLoginActivity.class);
                    // NEW_TASK with CLEAR_TASK makes the login screen the only activity in its
                    // task, and the container is finished as well.
                    ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ii.putExtra("Flag","LoginView");
                    MainFragmentsContainerActivity.mActivity.startActivity(ii);
                    MainFragmentsContainerActivity.mActivity.finish();
                }
                else if(ID==10000)
                {
                    Intent ii = new Intent(c, SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
                    ii.putExtra("dialogtype", "Signin");
                    ii.putExtra("from", "");
                    ii.putExtra("reqestCode", 10000);
                    ii.putExtra("AccessCode","");
                    ii.putExtra("menuType", "");
                    // 10000 and 20000 differ in isSinglebrandedWithAuthReq and in what
                    // onActivityResult does afterwards: 10000 rebuilds the menu and 20000 opens
                    // the event list.
                    ii.putExtra("isSinglebrandedWithAuthReq",true);
                    ii.putExtra("LoginMessage", c.getApplicationContext().getString(R.string.login_msg));
                    MainFragmentsContainerActivity.mActivity.startActivityForResult(ii, 10000);
                }
                else if(ID==20000)
                {
                    Intent ii = new Intent(c, SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
                    ii.putExtra("dialogtype", "Signin");
                    ii.putExtra("from", "");
                    ii.putExtra("reqestCode", 20000);
                    ii.putExtra("AccessCode","");
                    ii.putExtra("menuType", "");
                    ii.putExtra("isSinglebrandedWithAuthReq",false);
                    ii.putExtra("LoginMessage",c.getApplicationContext().getString(R.string.login_msg));
                    MainFragmentsContainerActivity.mActivity.startActivityForResult(ii, 20000);
                    MainFragmentsContainerActivity.mActivity.finish();
                }
                else if(ID==30000)
                {
                    Intent i = new Intent(c, EventListActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    c.startActivity(i);
                    MainFragmentsContainerActivity.mActivity.finish();
                }
                else if(ID==40000)
                {
                    Intent i = new Intent(c, MainFragmentsContainerActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    c.startActivity(i);
                    MainFragmentsContainerActivity.mActivity.finish();
                }
                else
                {
                    // Any ID other than the five listed falls through to leaving the app.
                    appExit();
                }
                dialog.dismiss();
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

    /**
     * Information dialog after logout: the cancel button is hidden, and OK only closes the dialog.
     */
    public void showMessage() {
        final Dialog dialog = new Dialog(c,R.style.ThemeDialogCustom);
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
        final Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
        okButton.setTextColor(thm.getHeaderBackColor());
        cancelButton.setVisibility(View.GONE);
        final TextView title = (TextView) dialog.findViewById(R.id.title);
        final TextView message = (TextView) dialog.findViewById(R.id.message);
        title.setVisibility(View.VISIBLE);
        title.setText("Logout");
        message.setText("You have logged out successfully.");


        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Finishes the container activity and sends the user to the home screen through a launcher
     * intent in a new task.
     */
    public void appExit() {
        MainFragmentsContainerActivity.mActivity.finish();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);

    }



    /**
     * Chooses the action by comparing itemString with the labels makeContextList produces, so
     * position is not used for dispatch. v is the clicked row; some branches change its name text
     * and image directly before the list is rebuilt.
     */
    public void makeItemsCalls(View v, int position, String itemString, final PopupWindow popupWindow) {
        // Cleared first, so the chat handler only relabels a row captured by the chat action
        // currently being confirmed.
        tempTxtnameforChat = null;
        if (itemString.equals("Twitter Logout")) {
            TwitterSession mSession = new TwitterSession(c);
            // Clears the Twitter token and all WebView cookies. CookieSyncManager.createInstance
            // runs before CookieManager is used, as older Android versions require.
            mSession.resetAccessToken();
            CookieSyncManager.createInstance(c);
            CookieManager.getInstance().removeAllCookie();
            // The entry is removed by its label, so a filtered position does not matter.
            list.remove(itemString);
            myListAdapter.notifyDataSetChanged();
            Toast.makeText(c, AppRes.getValue("TWITTER.TWITTERLOGOUTMESSAGE", "Logout sucessfully"), Toast.LENGTH_SHORT).show();
        } else if (itemString.equals("Sync")) {
                // Uses the network flags from the last makeContextList call; when either is false,
                // nothing happens and no message is shown.
                if(network_no_wifi && network_no_wifi_Available){
                LoadPrepopulatedUserActivitiesTask task = new LoadPrepopulatedUserActivitiesTask(c, ekey, null);
                task.execute();
            }
        } else if (itemString.equals("Sync Survey")) {
            // Each upload task receives the popup, so it can close it once every pending response
            // has been uploaded.
            new AsynSurveyResponseUpload(c, popupWindow).execute();
        } else if(itemString.equals("Sync Quiz"))
        {
            new AsynQuizResponseUpload(c, popupWindow).execute();
        }
        else if(itemString.equals(UpdateTitle))
        {

            // Checks the network at click time; the OK handler below checks again, using the flags
            // cached by makeContextList.
            if(NetworkCheck.checkNetworkConnection(c)){

                // Only a task in RUNNING state blocks a new download; a finished or never-started
                // task lets the dialog open.
                if(AllDownloadTaskUpdate!=null && AllDownloadTaskUpdate.getStatus()== AsyncTask.Status.RUNNING) {
                    Toast toast= Toast.makeText(c,"Update In Progress...", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    final Dialog dialog = new Dialog(c,R.style.ThemeDialogCustom);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.setContentView(R.layout.dialog_box);

                    dialog.setCancelable(true);
                    final Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
                    okButton.setText(AppRes.getValue("APP.CheckUpdatesOKButtonLabel", "Yes"));
                    okButton.requestFocus();
                    final Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
                    cancelButton.setText(AppRes.getValue("APP.CheckUpdatesCancelButtonLabel", "No"));
                    okButton.setTextColor(thm.getHeaderBackColor());
                    cancelButton.setTextColor(thm.getHeaderBackColor());
                    final TextView title = (TextView) dialog.findViewById(R.id.title);
                    final TextView message = (TextView) dialog.findViewById(R.id.message);
                    title.setText(AppRes.getValue("APP.CheckUpdatesTitle", "Message"));
                    message.setText(AppRes.getValue("APP.CheckUpdatesMessage", "Do you want to download the full event content?"));

                    okButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                            EventClass EC = new EventClass();

                            try {
                                SQLiteDatabase db = DatabaseManager.getInstance()
                                        .openDatabase();
                                // Builds an EventClass from the stored row for ekey. If no row
                                // matches, or the query throws, EC keeps its defaults and is still
                                // handed to the download task.
                                String[] Col = { "CEV_ClientEventKEY", "CEV_ClientKEY", "CEV_Code", "CEV_Enddate", "CEV_EventTypeKEY", "CEV_Image",
                                        "CEV_Icon", "CEV_Logo", "CEV_LongName", "CEV_ShortName", "CEV_StartDate", "DateInfo", "ELO_City", "ELO_Country",
                                        "ELO_State", "ServerDateTime" };

                                Cursor C = db.query("Event", Col, "CEV_ClientEventKEY = ?",
                                        new String[] { ekey }, null, null, null);
                                if (C.getCount() >= 1) {
                                    C.moveToFirst();
                                    EC.setClienteventKey(C.getString(0));
                                    EC.setCevClientkey(C.getString(1));
                                    EC.setCEV_Code(C.getString(2));
                                    EC.setCEV_Enddate(C.getString(3));
                                    EC.setCEV_EventTypeKEY(C.getString(4));
                                    EC.setCEV_Image(C.getString(5));
                                    EC.setCEV_Icon(C.getString(6));
                                    EC.setCEV_Logo(C.getString(7));
                                    EC.setCEV_LongName(C.getString(8));
                                    EC.setCEV_ShortName(C.getString(9));
                                    EC.setCEV_StartDate(C.getString(10));
                                    EC.setDateInfo(C.getString(11));
                                    EC.setELO_City(C.getString(12));
                                    EC.setELO_Country(C.getString(13));
                                    EC.setELO_State(C.getString(14));
                                }
                                C.close();
                            } catch (Exception e) {
                            } finally {
                                // The finally block closes the database even when the query
                                // throws, keeping every openDatabase paired with a closeDatabase.
                                DatabaseManager.getInstance().closeDatabase();
                            }

                            // Only when both cached flags are false does it show the no-network
                            // toast; otherwise it starts a new download and keeps it in
                            // AllDownloadTaskUpdate.
                            if(!network_no_wifi && !network_no_wifi_Available){
                                Toast toast= Toast.makeText(c,AppRes.getValue("APP.NoNetworkTitle", "Alert")+"\n"+AppRes.getValue("APP.NoNetworkMessage", "No network avalible"), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }else{
                                AllDownloadTaskUpdate = new SingleEventDownloadAsynTask(c, EC,null, false, false, true);
                                AllDownloadTaskUpdate.execute(new String[] { "" });
                            }
                        }
                    });

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(dialog!=null){
                                dialog.dismiss();
                            }
                        }
                    });
                    // The dialog is shown only if the activity is not finishing, because showing a
                    // dialog on a finishing activity's window throws.
                    if(dialog!=null  && !((Activity)c).isFinishing()){
                        dialog.show();
                    }
                }
            }else{
                Toast toast = Toast.makeText(c,"No Network Available.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else if (itemString.equals("Notification is On") || itemString.equals("Notification is Off")) {
            // Label and icon of the clicked row, changed directly when the toggle is confirmed.
            final TextView noti = (TextView) v.findViewById(R.id.name);
            final ImageView notiImage = (ImageView) v.findViewById(R.id.Image);
            final Dialog dialog = new Dialog(c,R.style.ThemeDialogCustom);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setContentView(R.layout.dialog_box);

            dialog.setCancelable(true);
            final Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
            // A true flag selects the turn-on resource keys and a false one the turn-off keys;
            // both default to the same Yes, No and Message texts.
            okButton.setText((flag != false ? AppRes.getValue("APP.NotificationOnOKButtonLabel", "Yes") : AppRes.getValue("APP.NotificationOffOKButtonLabel", "Yes")));
            okButton.requestFocus();
            final Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
            cancelButton.setText((flag != false ? AppRes.getValue("APP.NotificationOnCancelButtonLabel", "No") : AppRes.getValue("APP.NotificationOffCancelButtonLabel", "No")));
            okButton.setTextColor(thm.getHeaderBackColor());
            cancelButton.setTextColor(thm.getHeaderBackColor());
            final TextView title = (TextView) dialog.findViewById(R.id.title);
            final TextView message = (TextView) dialog.findViewById(R.id.message);
            title.setText((flag != false ? AppRes.getValue("APP.NotificationOnTitle", "Message") : AppRes.getValue("APP.NotificationOffTitle", "Message")));
            message.setText((flag != false ? AppRes.getValue("APP.NotificationOnMessage", "Do you want to turn notifications on for this event?") : AppRes.getValue("APP.NotificationOffMessage", "Do you want to turn notifications off for this event?")));
            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Turning on: a registered user's device is registered through
                    // GetGroupsForNotificationAsyncTask with the member profile key; any other
                    // user's device is registered directly for the event. The getMpsn listener,
                    // when present, is told about the change.
                    if (flag) {
                            if(writeRegistrationData.checkPreferencesClientRegister(c, ApplicationClass.ClientKey)){
                                GetGroupsForNotificationAsyncTask getGroupsAsync = new GetGroupsForNotificationAsyncTask(c, ekey,writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(c, ApplicationClass.ClientKey), true);
                                getGroupsAsync.execute();
                            }else{
                                 ((ApplicationClass)c.getApplicationContext()).registerDevice(c, ekey,null);
                            }
                            if (MainFragmentsContainerActivity.mActivity.getMpsn() != null) {
                                MainFragmentsContainerActivity.mActivity.getMpsn().onContextMenuAction(true);
                            }
                            noti.setText("Notification is On");
                            // The same drawable is used for both states; only the label text shows
                            // the change.
                            notiImage.setImageDrawable(c.getResources().getDrawable(R.drawable.grey_notification));
                            flag = false;
                    } else {
                        if (MainFragmentsContainerActivity.mActivity.getMpsn() != null) {
                            MainFragmentsContainerActivity.mActivity.getMpsn().onContextMenuAction(false);
                        }
                        noti.setText("Notification is Off");
                        notiImage.setImageDrawable(c.getResources().getDrawable(R.drawable.grey_notification));
                        ((ApplicationClass) c.getApplicationContext()).unRegisterDevice(c, ekey);
                        flag = true;
                    }
                    dialog.dismiss();
                    list.clear();
                    // The rebuild sets flag and the notification label again from the current push
                    // tags, so both end up following the tags rather than the values set just
                    // above.
                    makeContextList();
                    if(myListAdapter!=null){
                        myListAdapter.notifyDataSetChanged();
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                }
            });
            if(dialog!=null  && !((Activity)c).isFinishing()){
                dialog.show();
            }
        } else if (itemString.equals("My Events")) {
            // The popup is closed before the event list opens; CLEAR_TOP with SINGLE_TOP reuses an
            // existing event list activity if there is one.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            Intent i = new Intent(c, EventListActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            c.startActivity(i);

        } else if (itemString.equals("About This App")) {
            ((MainFragmentsContainerActivity)c).pushFragments(new AboutUs(), true,true,false);
            // Phones show the menu in a side drawer and tablets in the popup, so the matching
            // container is closed after the fragment is pushed.
            if(!ApplicationClass.isTablet){
                ((MainFragmentsContainerActivity)c).getSlide_me().closeDrawer(Gravity.END);
            }else{
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
        } else if (itemString.equals("Send Feedback")) {
            ((MainFragmentsContainerActivity)c).pushFragments(new FeedbackFormFragment(), true,true,false);
            if(!ApplicationClass.isTablet){
                ((MainFragmentsContainerActivity)c).getSlide_me().closeDrawer(Gravity.END);
            }else{
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        } else if (itemString.equals("Login")) {
            // Login needs a network connection and starts sign-in for request code 50000 on c, so
            // the host activity must forward that result to onActivityResult.
            if (NetworkCheck.checkNetworkConnection(c)) {
                Intent ii = new Intent(c, SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
                ii.putExtra("dialogtype", "Signin");
                ii.putExtra("from", "c_menu");
                ii.putExtra("reqestCode",50000);
                ((Activity) c).startActivityForResult(ii, 50000);
            } else {
                Toast toast = Toast.makeText(c, "No Network Available.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else if (itemString.equals("Logout")) {
            // Only AuthModuleCount > 0 is tested below, and logout() on tablets reads the same
            // value.
            AuthModuleCount = 0;
            try
            {
                for(MenusModel.Menus m : menuobject.getMenu())
                {
                    if (NetworkCheck.nullCheck(m.isELM_IsAndroidAvailable()+""))
                        if (m.isELM_IsAndroidAvailable())
                            if (m.isELM_IsAuthReq()) {
                                // one auth-required module is enough here
                                AuthModuleCount ++;
                                break;
                            }
                }
            }
            catch (Exception e)
            {

            }

            if(!TextUtils.isEmpty(""))
            {
                showAlert("", popupWindow, 50000);
            }
            else if(!TextUtils.isEmpty(ApplicationClass.ClientGroupKey))
            {
                // Client-group case: an event that requires login confirms first with ID 30000,
                // which ends on the event list. With an auth module, logout happens directly;
                // otherwise it happens only if someone is signed in.
                if (((ApplicationClass) c.getApplicationContext()).getEc().isCEV_RequireLoginFlag())
                {
                    showAlert("", popupWindow, 30000);
                }
                else if(AuthModuleCount>0){
                    logout(popupWindow);
                }
                else
                {
                       if(isUserLoggedIn()){

                       logout(popupWindow);
                       }
                }
            }
            else if(!TextUtils.isEmpty(ApplicationClass.ClientKey) && TextUtils.isEmpty(ApplicationClass.EventKey))
            {
                // Client without an event: required registration confirms with ID 20000, an event
                // login requirement confirms with 30000, and otherwise logout is direct, subject
                // to auth modules or a signed-in user.
                if(ApplicationSettings.getAppSetting(c).isIsRegistrationRequired())
                {
                    showAlert("", popupWindow, 20000);
                }
                else if (((ApplicationClass) c.getApplicationContext()).getEc().isCEV_RequireLoginFlag())
                {
                    showAlert("", popupWindow, 30000);
                }
                else if(AuthModuleCount>0){
                    logout(popupWindow);
                }
                else{
                        if(isUserLoggedIn()){

                            logout(popupWindow);
                        }


                            }
            }
            else if(!TextUtils.isEmpty(ApplicationClass.EventKey))
            {
                // With an event key, when neither registration nor event login is required the
                // logout is immediate; otherwise the user confirms with ID 10000, which reopens
                // sign-in and rebuilds the menu afterwards.
                if (!AppSetting.isIsRegistrationRequired()&&!((ApplicationClass) c.getApplicationContext()).getEc().isCEV_RequireLoginFlag())
                {
                    logout(popupWindow);
                }
                else {
                    showAlert("", popupWindow, 10000);
                }
            }

        } else if (itemString.equals("My Profile")) {
            // My Profile needs the network. A signed-in user gets the profile fragment pushed at
            // once; anyone else has the fragment saved as the after-sign-in fragment and goes to
            // sign-in with request code 22.
            try {
                if (NetworkCheck.checkNetworkConnection(c)) {
                    Fragment fragment = new MeModuleMyProfileNew();
                    Bundle extras = new Bundle();
                    // The fragment title comes from the MyProfile menu name, with "My Profile" as
                    // the default.
                    extras.putString("Name", menuobject.getMenuName("MyProfile", "My Profile"));
                    fragment.setArguments(extras);

                    if(!ApplicationClass.isTablet){
                        ((MainFragmentsContainerActivity)c).getSlide_me().closeDrawer(Gravity.END);
                    }else{
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                    if(!TextUtils.isEmpty(""))
                    {
                        MainFragmentsContainerActivity.mActivity.pushFragments(fragment, true, true, true);
                    }
                    else if(writeRegistrationData.checkPreferencesClientRegister(c, ApplicationClass.ClientKey) || ((ApplicationClass)c.getApplicationContext()).isAuthenticatedWithSession(ApplicationClass.ClientKey))
                    {
                        MainFragmentsContainerActivity.mActivity.pushFragments(fragment, true, true, true);
                    }
                    else
                    {
                        ((ApplicationClass)c.getApplicationContext()).setAftersignInFragment(fragment);
                        Intent ii = new Intent(c, SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
                        ii.putExtra("dialogtype", "Signin");
                        ii.putExtra("from", "");
                        ii.putExtra("reqestCode", 22);
                        ii.putExtra("LoginMessage",c.getApplicationContext().getString(R.string.login_msg));
                        MainFragmentsContainerActivity.mActivity.startActivityForResult(ii, 22);
                    }
                }
                else {
                    Toast toast = Toast.makeText(c, "No Network Available.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } catch (Exception e) {
                Log.i("Exception message is--", e.getMessage());
            }
        } else if (itemString.equals("My Notes")) {
            // The static isNote flag is set before the favorites fragment is created and pushed.
            ApplicationClass.isNote = true;
            if(!ApplicationClass.isTablet){
                ((MainFragmentsContainerActivity)c).getSlide_me().closeDrawer(Gravity.END);
            }else{
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }

            try {
                    Fragment fragment = new MyFavoriteActivity();

                    Bundle extras = new Bundle();
                    // The favorites fragment is titled from the MyBriefcase menu name, with "My
                    // Favorites" as the default; any exception while pushing it is swallowed.
                    extras.putString("Name",menuobject.getMenuName("MyBriefcase", "My Favorites"));
                    fragment.setArguments(extras);
                    ((MainFragmentsContainerActivity) c).pushFragments(fragment, true,true,false);

            } catch (Exception e) {
            }
        }
       else if((itemString.equals(obj_message.getContextMenuOptedInLabel()!=null?obj_message.getContextMenuOptedInLabel():"Turn Off Chat")) || (itemString.equals(obj_message.getContextMenuOptedOutLabel()!=null?obj_message.getContextMenuOptedOutLabel():"Turn On Chat"))){
            if(!(TextUtils.isEmpty("") || writeRegistrationData.checkPreferencesClientRegister(c,ApplicationClass.ClientKey))){
                showNoAttendeeDialog();
            }else{
                // The dialog text depends on the stored message-center status: 1 asks whether to
                // turn chat off, and any other value asks whether to turn it on.
                final Dialog dialog = new Dialog(c,R.style.ThemeDialogCustom);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                try {
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.setContentView(R.layout.dialog_box);

                dialog.setCancelable(true);
                final Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
                okButton.requestFocus();
                final Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
                cancelButton.setText(R.string.chatSubscribeDialogCancelBtnLable);
                okButton.setTextColor(thm.getHeaderBackColor());
                cancelButton.setTextColor(thm.getHeaderBackColor());
                final TextView title = (TextView) dialog.findViewById(R.id.title);
                final TextView message = (TextView) dialog.findViewById(R.id.message);
                MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
                SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                int statusFlag = msh.get_message_center_status(db, ekey, loginUserKey);
                DatabaseManager.getInstance().closeDatabase();
                if (statusFlag == 1) {
                    message.setText(R.string.chatUnsubscribeDialogMsgAtContextMenu);
                    okButton.setText(R.string.chatSubscribeDialogTurnOffBtnLable);
                } else {
                    message.setText(R.string.chatSubscribeDialogMsg);
                    okButton.setText(R.string.chatSubscribeDialogOkBtnLable);
                }
                title.setText("Chat");
                okButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v1) {
                        // The row's views are saved into fields here, so the async handler and
                        // onActivityResult case 30 can update this row later.
                        MessagingImage = (ImageView) v.findViewById(R.id.Image);
                if (NetworkCheck.checkNetworkConnection(c)) {
                    TextView name = (TextView) v.findViewById(R.id.name);
                    tempTxtnameforChat = (TextView) v.findViewById(R.id.name);
                    nameContextMenuListItem = (TextView) v.findViewById(R.id.name);
                    // Registered user: an opted-in status starts an opt-out update (0). Otherwise,
                    // with no stored subscribe key for the event, GrantAccessAsyncTask runs first
                    // and then starts the opt-in; with a key, the opt-in update (1) starts
                    // directly. An unregistered user is sent to sign in with request code 30.
                    if (writeRegistrationData.checkPreferencesClientRegister(c, ApplicationClass.ClientKey)) {
                        MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
                        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                        int statusFlag = msh.get_message_center_status(db, ekey, loginUserKey);
                        DatabaseManager.getInstance().closeDatabase();
                        if(statusFlag ==1)
                        {
                            new UpdatePubnubStatusAsyncTask(c,ekey,null,0,handler).execute();
                        }
                        else
                        {
                            if (writeRegistrationData.getPubnubSubscribeKey(c, ekey).equalsIgnoreCase("")) {
                                // The member profile key is passed as the channel argument of the
                                // grant request.
                                new GrantAccessAsyncTask(c, ekey, loginUserKey, name).execute();
                            } else {
                                new UpdatePubnubStatusAsyncTask(c,ekey,null,1,handler).execute();
                            }
                        }
                    } else {
                        Intent i = new Intent(c, SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
                        i.putExtra("dialogtype", "Signin");
                        i.putExtra("from", "c_menu");
                        i.putExtra("reqestCode", 30);
                        ((Activity) c).startActivityForResult(i, 30);
                    }
                    MainFragmentsContainerActivity.mActivity.updateHeader();
                } else {
                    Toast toast = Toast.makeText(c, "No Network Available.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The list is rebuilt at once, before the async update finishes; the handler
                // rebuilds it again when the new status is known.
                list.clear();
                makeContextList();
                if(myListAdapter!=null){
                    myListAdapter.notifyDataSetChanged();
                }
            }
        });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            // Shown only while the activity is not finishing, like the other dialogs in this
            // method.
            if (dialog != null && !((Activity)c).isFinishing()) {
                dialog.show();
            }
            }
        }

    }

    /**
     * Logs out without a confirmation. It clears the client's auth object, preferences, profile
     * and session flag, swaps Logout for Login in place, then on tablets may reopen the first menu
     * item and on phones returns to the main menu and closes the drawer.
     */
    private void logout(final PopupWindow popupWindow)
    {
        if(popupWindow!=null){
            popupWindow.dismiss();
        }
        writeRegistrationData.deleteClientAuthObject(c, ApplicationClass.ClientKey);
        writeRegistrationData.deleteClientPreferences(c, ApplicationClass.ClientKey);
        writeRegistrationData.deleteClientProfileForKey(c, ApplicationClass.ClientKey);
        ((ApplicationClass)c.getApplicationContext()).setAuthenticatedSessionforClient(false);
        ApplicationClass.isUserLogout = true;
        try
        {
            ParseUser.logOut();
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        if(myListAdapter!=null){
            myListAdapter.notifyDataSetChanged();
        }
        // Swaps in place at the same index. Example: [..., "About This App", "Logout"] becomes
        // [..., "About This App", "Login"]. The Login branch is reached only when Login comes
        // before Logout in the list.
        if(c!=null && list!=null && list.contains("Logout")){
            for(int i=0; i < list.size(); i++){
                if(list.get(i).equals("Logout"))
                {
                    list.remove(i);
                    list.add(i, "Login");
                    break;
                }else if(list.get(i).equals("Login"))
                {
                    list.remove(i);
                    list.add(i, "Logout");
                    break;
                }
            }
            if(myListAdapter!=null){
                myListAdapter.notifyDataSetChanged();
            }
        }

        if (ApplicationClass.isTablet)
        {
            // The stored menu position indexes menuobject.getMenu() to read whether the current
            // screen requires auth.
            int menupos = ((ApplicationClass)c.getApplicationContext()).getMenuposition();
            // Tablets leave the current screen when it needs auth or is one of MessageCenter,
            // PhotoActivity, ExpenseReport, MyProfile, Scan or Connection, or when an auth module
            // was counted.
            if((menuobject != null && menuobject.getMenu().get(menupos).isELM_IsAuthReq()) || ((ApplicationClass)c.getApplicationContext()).getMenuType().equalsIgnoreCase("MessageCenter") || ((ApplicationClass)c.getApplicationContext()).getMenuType().equalsIgnoreCase("PhotoActivity") || ((ApplicationClass)c.getApplicationContext()).getMenuType().equalsIgnoreCase("ExpenseReport")||((ApplicationClass)c.getApplicationContext()).getMenuType().equalsIgnoreCase("MyProfile")||((ApplicationClass)c.getApplicationContext()).getMenuType().equalsIgnoreCase("Scan")||((ApplicationClass)c.getApplicationContext()).getMenuType().equalsIgnoreCase("Connection")||  (AuthModuleCount>0))
            {
                // Selects the first menu item, stores its name and type, and opens it through
                // MenuClickListener as if it had been clicked; with an empty menu list nothing
                // changes.
                if (((MainFragmentsContainerActivity) c).getMenuList().size() > 0) {
                    ((ApplicationClass) c.getApplicationContext()).setMenuposition(0);
                    ((ApplicationClass) c.getApplicationContext()).setMenuName(((MainFragmentsContainerActivity) c).getMenuList().get(0).getMenuName());
                    ((ApplicationClass) c.getApplicationContext()).setMenuType(((MainFragmentsContainerActivity) c).getMenuList().get(0).getMenuType());
                    MenuClickListener mobje = new MenuClickListener(c, ((MainFragmentsContainerActivity)c).getMenuList(), ekey);
                    mobje.handleMenuClicked(((MainFragmentsContainerActivity) c).getMenuList().get(0).getMenuType(), 0, null);
                }
            }

        }
        else
        {
            if(((MainFragmentsContainerActivity) c).isTile()){
                ((MainFragmentsContainerActivity) c).pushFragments(new MenuTileFragment(), true,true,false);
            }
            else{
                ((MainFragmentsContainerActivity) c).pushFragments(new MenuActivity(), true,true,false);
            }
            ((MainFragmentsContainerActivity) c).getSlide_me().closeDrawer(Gravity.END);

        }
    }

    /**
     * True only when the attendee key is in the online attendee map for this event; any exception
     * while loading or reading the map gives false.
     */
    public boolean isAttendee(String attendeeKey) {
        boolean isRegisteredAttendee = false;
        SingletonOnlineAttendeeClass singleObj = null;
        try {
            singleObj = SingletonOnlineAttendeeClass.get_Objects(c, ekey);
            if (singleObj.getValue().keySet().contains(attendeeKey)) {
                isRegisteredAttendee = true;
            }
        } catch (Exception e) {
        }
        return isRegisteredAttendee;
    }

    /**
     * Posts the event key and channel to the grant-access URL behind a progress dialog that cannot
     * be cancelled; only an IsSuccess of true in the reply starts the subscription. Its own c
     * field hides the outer one.
     */
    public class GrantAccessAsyncTask extends AsyncTask<String, Void, String> {
        Context c = null;
        String EventKey = "";
        String channel = "";
        JSONObject jobj = null;
        ProgressDialog pb = null;
        TextView name=null;
        public GrantAccessAsyncTask(Context c, String EventKey, String channel, TextView name) {
            this.c = c;
            this.EventKey = EventKey;
            this.channel = channel;
            this.name = name;      }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pb = new ProgressDialog(c, ProgressDialog.THEME_HOLO_LIGHT);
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
            // POST returns an empty string on any failure, which onPostExecute then fails to
            // parse.
            return POST(ApplicationClass.pubnubGrantAccessUrl, jobj);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pb != null) {
                pb.dismiss();
            }
            try {
                // An empty or non-JSON result throws JSONException, which is only printed, so no
                // subscription starts and the chat status stays unchanged.
                if (result != null) {
                    JSONObject jsonResult = new JSONObject(result);
                    if (jsonResult.getBoolean("IsSuccess")) {
                        subscribeAfterGrantAccess(name);
                    }
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }

        /**
         * Sends the JSON body with the basic auth header and reads the whole reply, appending a
         * carriage return after each line; any exception leaves result as the empty string it
         * started as.
         */
        public String POST(String ul, JSONObject loginJobj) {
            String result = "";
            URL url = null;
            HttpURLConnection conn = null;
            try {
                url = new URL(ul);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setChunkedStreamingMode(0);
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("Content-Length", "" + Integer.toString(loginJobj.toString().getBytes().length));
                conn.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
                conn.setRequestProperty("Content-Language", "en-US");
                conn.setUseCaches(false);
                conn.connect();
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.write(loginJobj.toString().getBytes("UTF-8"));
                wr.flush();
                wr.close();
                InputStream is = conn.getInputStream();
                if (is != null) {
                    BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                    StringBuffer response = new StringBuffer();
                    String line;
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
                if (conn != null) {
                    conn.disconnect();
                }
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
     * Starts the opt-in update (status 1) once access is granted; the handler then does the local
     * database and UI work.
     */
    public void subscribeAfterGrantAccess(TextView name)
    {
        new UpdatePubnubStatusAsyncTask(c,ekey,null,1,handler).execute();
    }

    /**
     * Opens sign-in with request code 22 only when the user is not already signed in; a signed-in
     * user gets no action.
     */
    public void login() {
        AppSetting = ApplicationSettings.getAppSetting(c);
        if (writeRegistrationData.checkPreferencesClientRegister(c, ApplicationClass.ClientKey) || ((ApplicationClass) c.getApplicationContext()).isAuthenticatedWithSession(ApplicationClass.ClientKey)) {
        } else {
            Intent ii = new Intent(c, SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
            ii.putExtra("dialogtype", "Signin");
            ii.putExtra("from", "");
            ii.putExtra("reqestCode", 22);
            ii.putExtra("AccessCode","");
            ii.putExtra("menuType", "");
            ii.putExtra("LoginMessage",c.getApplicationContext().getString(R.string.login_msg));
            MainFragmentsContainerActivity.mActivity.startActivityForResult(ii, 22);
        }
    }

    /**
     * The host activity must forward results here. Only requestCode selects the branch; resultCode
     * and data are not read, so every listed code runs its branch whatever the sign-in outcome.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10000:
                makeContextList();
                if(myListAdapter!=null){
                    myListAdapter.notifyDataSetChanged();
                }
                break;
            case 20000:
                Intent i2 = new Intent(c, EventListActivity.class);
                i2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                c.startActivity(i2);
                break;
            case 30000:
                Intent i3 = new Intent(c, EventListActivity.class);
                i3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                c.startActivity(i3);
                break;
            case 40000:
                makeContextList();
                if(myListAdapter!=null){
                    myListAdapter.notifyDataSetChanged();
                }
                Intent i4 = new Intent(c, MainFragmentsContainerActivity.class);
                i4.putExtra("eventkey", ekey);
                i4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                c.startActivity(i4);
                break;
            case 50000:
                makeContextList();
                // For 50000 the adapter is taken from the main activity, so the notify refreshes
                // the list shown there rather than an older popup adapter.
                myListAdapter = null;
                myListAdapter = MainFragmentsContainerActivity.mActivity.myListAdapter;
                if(myListAdapter!=null){
                    myListAdapter.notifyDataSetChanged();
                }
                break;
            // After signing in from a chat toggle, an attendee of the event is opted in locally
            // the same way the handler does it, and the saved row views are relabelled. A
            // non-attendee only sees a toast, and a user still not registered sees nothing.
            case 30:
                if (writeRegistrationData.checkPreferencesClientRegister(c, ApplicationClass.ClientKey)) {
                    if (isAttendee(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(c, ApplicationClass.ClientKey))) {
                            Toast toast = Toast.makeText(c, "Chat is On ", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        EventsDataParser edp = new EventsDataParser(c);
                        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                        edp.updateOptInStatusOfEvent(db,ekey, "1");
                        MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
                        if (msh.isRecordAvailableForEventAndUserAtMessageCenter(db,c, ekey, loginUserKey)) {
                            msh.delete_message_center_status(db,c, ekey, loginUserKey);
                            msh.insert_message_center_status(db,c, 1, ekey, loginUserKey);
                        } else {
                            msh.insert_message_center_status(db,c, 1, ekey, loginUserKey);
                        }
                        DatabaseManager.getInstance().closeDatabase();
                        Intent serviceIntent = new Intent(c,PubnubService.class);
                        c.stopService(serviceIntent);
                        c.startService(serviceIntent);
                        if(nameContextMenuListItem!=null)
                        {
                            nameContextMenuListItem.setText((obj_message.getContextMenuOptedInLabel()!=null)?obj_message.getContextMenuOptedInLabel():"Turn Off Chat");
                        }
                        if(MessagingImage!=null)
                        {
                            MessagingImage.setImageDrawable(c.getResources().getDrawable(R.drawable.grey_chat_rcm));
                        }
                    } else {
                        Toast toast = Toast.makeText(c, "You are not registered as an attendee for this event.", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
                break;
            default:
                break;
        }
    }

    public void OnResume() {

    }

    /**
     * Alert with only an OK button, shown when a chat toggle is not allowed for this user.
     */
    private void showNoAttendeeDialog() {
        final Dialog dialog = new Dialog(c,R.style.ThemeDialogCustom);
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
        final Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
        cancelButton.setVisibility(View.GONE);
        final TextView title = (TextView) dialog.findViewById(R.id.title);
        final TextView message = (TextView) dialog.findViewById(R.id.message);
        title.setVisibility(View.VISIBLE);
        title.setText("Alert");
        message.setText("You are not registered attendee for this event\nPlease contact Event Planner.\n");
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Hides the keyboard, then reads the label from the clicked adapter, so filtered lists give
     * the right item, and hands it to makeItemsCalls with the popup.
     */
    public class DogsDropdownOnItemClickListener implements AdapterView.OnItemClickListener {
        PopupWindow popupWindow = null;
        public DogsDropdownOnItemClickListener(PopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            InputMethodManager inputMethodManager = (InputMethodManager)c.getSystemService(c.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(parent.getWindowToken(),0);
            String itemString = parent.getItemAtPosition(position).toString();
            makeItemsCalls(v, position, itemString, popupWindow);
        }

    }

    /**
     * Uploads pending quiz responses from QuizResponses.json in the event folder. doInBackground
     * posts each entry whose SyncFlag is "false" and collects them with updated flags;
     * onPostExecute decides whether sync is complete and rewrites the file.
     */
    class AsynQuizResponseUpload extends AsyncTask<String, Integer, String> {
        Context context = null;
        ProgressDialog pd = null;
        ArrayList<JSONObject> SurveyResponseAfterFlagEdit = new ArrayList<JSONObject>();
        PopupWindow popupWindow =null;
        public AsynQuizResponseUpload(Context context, PopupWindow popupWindow) {
            this.context = context;
            this.popupWindow = popupWindow;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Responses live in a folder named after the event key inside the app's files
                // directory.
                String path = c.getFilesDir() + "/" + ekey;
                if (new File(path, "QuizResponses.json").exists()) {
                    StringBuilder SurveyResponseJson = NetworkCheck.getStringFromJsonFile(c, ekey, "QuizResponses");
                    JSONArray ResponseJsons = null;
                    if (SurveyResponseJson != null) {
                        try {
                            if (SurveyResponseJson.toString().length() != 0)
                                ResponseJsons = new JSONArray(SurveyResponseJson.toString());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    // An empty or unparsable file leaves ResponseJsons null; the exception this
                    // causes is caught by the outer handler, nothing is collected, and
                    // onPostExecute leaves the file untouched.
                    if (ResponseJsons.length() != 0) {
                        for (int k = 0; k < ResponseJsons.length(); k++) {
                            JSONObject ResponseObject = ResponseJsons.getJSONObject(k);
                            // Only entries whose SyncFlag is the string "false" are posted;
                            // entries already "true" are not collected.
                            if (ResponseObject.getString("SyncFlag").equals("false")) {
                                // upload
                                String result = UploadResponse(ResponseObject.toString());
                                // check the status of isSuccess after uploading
                                if (result.equals("true")) {
                                    ResponseObject.put("SyncFlag", "true");
                                    SurveyResponseAfterFlagEdit.add(ResponseObject);
                                } else {
                                    SurveyResponseAfterFlagEdit.add(ResponseObject);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * Posts one response to ApplicationClass.PostQuiz and returns the raw reply body, or
         * "false" on any exception.
         */
        public String UploadResponse(String str) {
            URL url = null;
            HttpURLConnection conn = null;
            ;
            try {
                url = new URL(ApplicationClass.PostQuiz);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setChunkedStreamingMode(0);
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("Content-Length",
                        "" + Integer.toString(str.getBytes().length));
                conn.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
                conn.setRequestProperty("Content-Language", "en-US");
                conn.setUseCaches(false);
                conn.connect();
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.write(str.getBytes());
                wr.flush();
                wr.close();
                // Get Response from the server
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
                if (conn != null) {
                    conn.disconnect();
                }
                return "false";
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (context != null) {
                // Nothing happens when no entry was collected. If any collected entry is still
                // "false", the quiz flag stays true so Sync Quiz remains in the menu. If all are
                // "true", the flag is cleared, a toast is shown and the entry is removed, then the
                // popup and drawer are closed.
                int size = SurveyResponseAfterFlagEdit.size();
                try {
                    if (size > 0) {
                        int compltetSync = 0;
                        for (int j = 0; j < SurveyResponseAfterFlagEdit.size(); j++) {
                            if (SurveyResponseAfterFlagEdit.get(j).getString("SyncFlag").equals("false")) {
                                compltetSync = 1;
                            }
                        }
                        if (compltetSync != 0)
                        {
                            QuizConstants.isSyncFrmContextMenu = true;
                        }
                        else//if all quiz responses have been uploaded successfully.
                        {
                            QuizConstants.isSyncFrmContextMenu = false;
                            Toast.makeText(c, AppRes.getValue("APP.SyncSuccessTitle", "Message") + "\n" + AppRes.getValue("APP.SyncSuccessMessage", "Sync Completed"), Toast.LENGTH_SHORT).show();

                            if (context != null && list != null && list.contains("Sync Quiz")) {

                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).equals("Sync Quiz")) {
                                        list.remove(i);
                                        break;
                                    }
                                }
                                if (myListAdapter != null) {
                                    myListAdapter.notifyDataSetChanged();
                                }
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                }
                                if (MainFragmentsContainerActivity.mActivity.getSlide_me() != null) {
                                    MainFragmentsContainerActivity.mActivity.getSlide_me().closeDrawer(Gravity.END);
                                }
                            }
                        }

                        // The file is rewritten with only the entries collected in this run.
                        // Example: three entries, one already "true" and two "false" that both
                        // upload, leave a file holding two entries, both "true".
                        // ArrayList.toString of JSONObjects produces JSON array text.
                        String path = c.getFilesDir() + "/" + ekey;
                        File f = new File(path, "QuizResponses.json");

                        FileOutputStream fos_survey_response_json =
                                new FileOutputStream(f);
                        fos_survey_response_json.write(SurveyResponseAfterFlagEdit.toString().getBytes());
                        fos_survey_response_json.close();
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Same flow as AsynQuizResponseUpload, applied to SurveyResponses.json and tracked by the
     * application's survey sync flag instead of the quiz constant.
     */
    class AsynSurveyResponseUpload extends AsyncTask<String, Integer, String> {
        Context context = null;
        ProgressDialog pd = null;
       ArrayList<JSONObject> SurveyResponseAfterFlagEdit = new ArrayList<JSONObject>();
        PopupWindow popupWindow =null;
        public AsynSurveyResponseUpload(Context context, PopupWindow popupWindow) {
            this.context = context;
            this.popupWindow = popupWindow;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String path = c.getFilesDir() + "/" + ekey;
                if (new File(path, "SurveyResponses.json").exists()) {
                    StringBuilder SurveyResponseJson = NetworkCheck.getStringFromJsonFile(c, ekey, "SurveyResponses");
                    JSONArray ResponseJsons = null;
                    if (SurveyResponseJson != null) {
                        try {
                            if (SurveyResponseJson.toString().length() != 0)
                                ResponseJsons = new JSONArray(SurveyResponseJson.toString());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    if (ResponseJsons.length() != 0) {
                        for (int k = 0; k < ResponseJsons.length(); k++) {
                            JSONObject ResponseObject = ResponseJsons.getJSONObject(k);
                            if (ResponseObject.getString("SyncFlag").equals("false")) {
                                // upload
                                String result = UploadResponse(ResponseObject.toString());
                                // check the status of isSuccess after uploading
                                if (result.equals("true")) {
                                    ResponseObject.put("SyncFlag", "true");
                                    SurveyResponseAfterFlagEdit.add(ResponseObject);
                                } else {
                                    SurveyResponseAfterFlagEdit.add(ResponseObject);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        public String UploadResponse(String str) {
            URL url = null;
            HttpURLConnection conn = null;
            ;
            try {
                // Survey responses go to the survey post path under ApplicationClass.EventsUrl;
                // the reply is read and compared exactly as in the quiz task.
                url = new URL(ApplicationClass.EventsUrl + "event/survey/post");
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setChunkedStreamingMode(0);
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("Content-Length",
                        "" + Integer.toString(str.getBytes().length));
                conn.setRequestProperty("Content-Language", "en-US");
                conn.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
                conn.setUseCaches(false);
                conn.connect();
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.write(str.getBytes());
                wr.flush();
                wr.close();
                // Get Response from the server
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
                if (conn != null) {
                    conn.disconnect();
                }
                return "false";
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(context!=null){
                int size = SurveyResponseAfterFlagEdit.size();
                try{
                    if(size > 0)
                    {
                        int compltetSync = 0;
                        for(int j=0;j < SurveyResponseAfterFlagEdit.size();j++)
                        {
                            if(SurveyResponseAfterFlagEdit.get(j).getString("SyncFlag").equals("false"))
                            {
                                compltetSync = 1;
                            }
                        }
                        // Any entry still pending sets the application flag, which keeps Sync
                        // Survey in the list on the next rebuild.
                        if(compltetSync != 0)
                        {
                            ApplicationClass cs = (ApplicationClass)c.getApplicationContext();
                            cs.setSurveySyncFlag(true);
                        }
                        else//if all survey have been upload sucessfully.
                        {
                            ApplicationClass cs = (ApplicationClass)c.getApplicationContext();
                            cs.setSurveySyncFlag(false);
                            Toast.makeText(c, AppRes.getValue("APP.SyncSuccessTitle", "Message")+"\n"+AppRes.getValue("APP.SyncSuccessMessage", "Sync Completed"), Toast.LENGTH_SHORT).show();

                            // Removes only the first Sync Survey entry, then refreshes the adapter
                            // and closes the popup and drawer.
                            if(context!=null && list!=null && list.contains("Sync Survey")){

                                for(int i=0; i < list.size(); i++){
                                    if(list.get(i).equals("Sync Survey"))
                                    {
                                        list.remove(i);
                                        break;
                                    }

                                }
                                if(myListAdapter!=null){
                                    myListAdapter.notifyDataSetChanged();
                                }
                                if(popupWindow!=null){
                                    popupWindow.dismiss();
                                }
                                if(MainFragmentsContainerActivity.mActivity.getSlide_me()!=null){
                                    MainFragmentsContainerActivity.mActivity.getSlide_me().closeDrawer(Gravity.END);
                                }
                            }
                        }
                        // As in the quiz task, the file is replaced by the collected entries only,
                        // written as the JSON array text of the list.
                        String path = c.getFilesDir() + "/" + ekey;
                        File f = new File(path, "SurveyResponses.json");

                        FileOutputStream fos_survey_response_json =
                                new FileOutputStream(f);
                        fos_survey_response_json.write(SurveyResponseAfterFlagEdit.toString().getBytes());
                        fos_survey_response_json.close();
                    }
                }catch (Exception e)
                {

                }
            }
        }
    }
}
