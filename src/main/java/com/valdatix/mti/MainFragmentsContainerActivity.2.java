package com.valdatix.mti;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.valdatix.adapters.LCMAdapter;
import com.valdatix.apptask.DownloadUpdateListener;
import com.valdatix.apptask.GetDataFromServerTask;
import com.valdatix.customlisteners.DataResponseListener;
import com.valdatix.fragments.ActivityInfo;
import com.valdatix.fragments.ConntextMenuClass;
import com.valdatix.fragments.MenuActivity;
import com.valdatix.fragments.MenuClickListener;
import com.valdatix.fragments.MenuTileFragment;
import com.valdatix.fragments.NoteAddEditFragment;
import com.valdatix.fragments.PresenterInfo;
import com.valdatix.fragments.PresenterList;
import com.valdatix.fragments.WebViewActivity;
import com.valdatix.matchmaking.MatchMakingResultFragments;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.meetingcaddiedatabase.MeetingCaddiesSQLiteQueries;
import com.valdatix.messagecenter.MessageListOnline;
import com.valdatix.models.AppData;
import com.valdatix.models.EventInfo;
import com.valdatix.models.PhotoActivityModel;
import com.valdatix.models.SponsorsModel;
import com.valdatix.photoactivity.PhtoActivityTabFragment;
import com.valdatix.photoshare.AbuseReport;
import com.valdatix.photoshare.Activities;
import com.valdatix.photoshare.Photo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.parse.Parse;
import com.parse.ParseACL;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import welnelio.Config;
import welnelio.MyInstanceIDListenerService;
import utils.ApplicationSettingClass;
import utils.CheckAppVersionUpdateTask;
import utils.CountlyAnalyticsSingleton;
import utils.DownloadPubnunKeys;
import utils.MenuInfo;
import utils.MenuNameValueSingleton;
import utils.MyFavoriteSingleClass;
import utils.NetworkCheck;
import utils.Theme;

public class MainFragmentsContainerActivity extends FragmentActivity implements DownloadUpdateListener {

    ImageView logoview;
    public Stack<Fragment> mStacks;
    public static MainFragmentsContainerActivity mActivity = null;
    View layout_menu = null;
    protected OnBackPressedListener onBackPressedListener;
    ApplicationResource AppRes=null;
    public TextView txtGroupMemberMsg = null;
    public RelativeLayout rlGroupMemberList = null;
    boolean fromMatchMakingActivity=false;
    public ArrayList<MenuInfo> MainMenuInfoObjectList=null;
    public ArrayList<MenuInfo> LeftMenuInfoObjectList=new ArrayList<MenuInfo>();
    String logopath=null;
    NavigationView rightNavigationView,leftNavigationView;
    BroadcastReceiver mRegistrationBroadcastReceiver;
    String ekey = null;
    Theme thm=null;
    final Gson g = builder.create();
    int i = 0;
    CountlyAnalyticsSingleton countlyAnalytics = null;
    MenuNameValueSingleton menuobject = null;
    ImageButton btnToMenuLanding = null;
    MyFavoriteSingleClass inc_myFavorite = null;
    ConntextMenuClass tmenu = null;
    boolean isTile = false;
    boolean isDisplayRandonSponsors = false;
    GridView view = null;
    ImageLoader imageLoader = ImageLoader.getInstance();
    boolean isNotificationInMainMenu = false;
    boolean isDownloadUpdateInMainMenu = false;
    boolean isMessageCenterInMainMenu = false;
    boolean isGlobalSearchInMainMenu = false;
    View layout_details = null;
    View layout_header = null;
    ImageButton btn_LCM = null;
    DrawerLayout drawer = null;
    boolean fromMatchMakingContainerActivity = false;
    boolean fromMatchWizard = false;
    public String chatNotiSource = null;
    public String deepLinkingKey = null;
    public String deepLinkingProfileKey = null;
    boolean AirshipPush = false;

    @SuppressLint("Range")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_landing_screen);
        DatabaseManager.initializeInstance(MainFragmentsContainerActivity.this);
        ((ApplicationClass)getApplication()).setFlagUpdateSessionCheckInData(true);
        mActivity = MainFragmentsContainerActivity.this;
        mStacks = new Stack<Fragment>();
        Bundle extras = getIntent().getExtras();



        ekey = extras.getString("eventkey");

        if(getIntent().getExtras().containsKey("AirshipPush"))
            AirshipPush = getIntent().getExtras().getBoolean("AirshipPush");

        if(writeRegistrationData.checkPreferencesClientRegister(MainFragmentsContainerActivity.this,ApplicationClass.ClientKey)) {
            DataResponseListener listenerSessionCheckIn = new DataResponseListener() {

                @Override
                public void getResponseData(String result) {

                    if(result != null){

                        try {
                            ArrayList<String> checkedInSessionList = new ArrayList<String>();
                            JSONObject jObj = new JSONObject(result);
                            if(jObj != null){
                                if(jObj.has("Result") && jObj.getJSONObject("Result") != null){
                                    if(jObj.getJSONObject("Result").has("IsSuccess") && jObj.getJSONObject("Result").getBoolean("IsSuccess")){
                                       ((ApplicationClass)getApplication()).setFlagUpdateSessionCheckInData(false);
                                        if(jObj != null){
                                            if(jObj.has("List") && jObj.getJSONArray("List") != null){ // List of Checked in Sessions

                                                if(jObj.getJSONArray("List").length() > 0){
                                                    JSONArray jArray = (JSONArray) jObj.getJSONArray("List");
                                                        for (int i = 0; i < jArray.length(); i++) {

                                                        checkedInSessionList.add(((JSONObject) jArray.get(i)).getString("ActivityKey"));

                                                    }
                                                }
                                            }

                                            try {
                                                String path = ApplicationClass.getInstance().getFilesDir()+ "/" + ekey;
                                                File f = new File(path, "CheckedIn.json");
                                                JSONObject jobj = new JSONObject();
                                                JSONArray jrray = new JSONArray();
                                                for (String val : checkedInSessionList) {
                                                    jrray.put(val);
                                                }
                                                jobj.put(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(ApplicationClass.getInstance(),ApplicationClass.ClientKey),jrray);

                                                String s = jobj.toString();
                                                FileOutputStream fos_event_menu_json = new FileOutputStream(f, false);
                                                fos_event_menu_json.write(s.getBytes());
                                                fos_event_menu_json.close();

                                            } catch (JSONException e1) {
                                                e1.printStackTrace();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            try {
                GetDataFromServerTask  sessionCheckedIn;
                sessionCheckedIn = new GetDataFromServerTask(MainFragmentsContainerActivity.this, ApplicationClass.getSessionCheckedInDataUrl + "EventKey="+ ekey +"&UserProfileKey="+writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(MainFragmentsContainerActivity.this,ApplicationClass.ClientKey), false, listenerSessionCheckIn);
                sessionCheckedIn.execute();
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }

        // Use the selected event's pubnub keys
        if(NetworkCheck.checkNetworkConnection(MainFragmentsContainerActivity.this))
        {
            if(writeRegistrationData.getPubnubPublishKey(MainFragmentsContainerActivity.this,ekey)!= null && writeRegistrationData.getPubnubPublishKey(MainFragmentsContainerActivity.this,ekey).length()!= 0 && writeRegistrationData.getPubnubSubscribeKey(MainFragmentsContainerActivity.this,ekey)!= null && writeRegistrationData.getPubnubSubscribeKey(MainFragmentsContainerActivity.this,ekey).length()!= 0){
                Config.SUB_KEY = writeRegistrationData.getPubnubSubscribeKey(MainFragmentsContainerActivity.this,ekey);
                Config.PUB_KEY = writeRegistrationData.getPubnubPublishKey(MainFragmentsContainerActivity.this,ekey);
            }else
            {
                if((ekey!=null) && (ekey.length()>0))
                {
                    try {
                        DownloadPubnunKeys dpk=new DownloadPubnunKeys(MainFragmentsContainerActivity.this, ekey);

                        dpk.execute().get();
                    }catch (Exception e){e.printStackTrace();}
                }
            }
        }else
        {
            Config.SUB_KEY = writeRegistrationData.getPubnubSubscribeKey(MainFragmentsContainerActivity.this,ekey);
            Config.PUB_KEY = writeRegistrationData.getPubnubPublishKey(MainFragmentsContainerActivity.this,ekey);

        }

        txtGroupMemberMsg = (TextView) findViewById(R.id.txtGroupMemberMsg);
        rlGroupMemberList = (RelativeLayout) findViewById(R.id.rlGroupMemberList);

        if(getIntent().getExtras().containsKey("FromMatchMakingContainerActivity"))
            fromMatchMakingContainerActivity = getIntent().getExtras().getBoolean("FromMatchMakingContainerActivity");
        if(getIntent().getExtras().containsKey("FromMatchWizard"))
            fromMatchWizard = getIntent().getExtras().getBoolean("FromMatchWizard");

        if(getIntent().getExtras().containsKey("source") && getIntent().getExtras().containsKey("eventkey")){
            ekey = null;
            if (ApplicationClass.EventKey.trim().length() > 0) {

                if (getIntent().getExtras().getString("eventkey").toLowerCase().equalsIgnoreCase(ApplicationClass.EventKey.toLowerCase()))
                {
                    chatNotiSource = getIntent().getExtras().getString("source");
                    ekey = getIntent().getExtras().getString("eventkey");
                    ((ApplicationClass) getApplication()).setCurrentEventKey(ekey);
                }else
                {
                    finish();
                }
            }
            else
            {
                ArrayList<String> EventkeyList = new ArrayList<String>();
                try {

                    EventkeyList = new ArrayList<String>();
                    EventkeyList.clear();

                    SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                    Cursor c = db.query("Event", null, null, null, null, null, null);
                    c.moveToFirst();

                    for (int index = 0; index < c.getCount(); index++) {
                        EventkeyList.add(c.getString(0).toLowerCase());
                        c.moveToNext();
                    }
                    c.close();
                    DatabaseManager.getInstance().closeDatabase();


                } catch (Exception e) {
                }


                if(getIntent().getExtras().containsKey("source")) {


                    if (EventkeyList != null && EventkeyList.size() > 0 && EventkeyList.contains(getIntent().getExtras().getString("eventkey").toLowerCase()))
                    {

                        chatNotiSource = getIntent().getExtras().getString("source");
                        ekey = getIntent().getExtras().getString("eventkey");
                        ((ApplicationClass) getApplication()).setCurrentEventKey(ekey);

                        if (ApplicationClass.ClientGroupKey.length() == 0)
                        {

                        }else
                        {
                            try {
                                SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

                                Cursor c = db.query("Event", new String[]{"CEV_ClientKEY"}, "CEV_ClientEventKEY=?", new String[]{ekey}, null, null, null);
                                c.moveToFirst();

                                for (int index = 0; index < c.getCount(); index++) {

                                    ApplicationClass.ClientKey = c.getString(0).toLowerCase();

                                    c.moveToNext();
                                }
                                c.close();
                                DatabaseManager.getInstance().closeDatabase();
                            }catch (Exception e){e.printStackTrace();}
                        }

                    }else
                    {
                        Intent mainIntent = new Intent(MainFragmentsContainerActivity.this, EventListActivity.class);
                        startActivity(mainIntent);

                    }
                }
            }

        }
        if(getIntent().getExtras().containsKey("deepLinkingKey") && getIntent().getExtras().containsKey("deepLinkingProfileKey") && getIntent().getExtras().containsKey("eventkey")){

            deepLinkingKey = getIntent().getExtras().getString("deepLinkingKey");
            deepLinkingProfileKey = getIntent().getExtras().getString("deepLinkingProfileKey");
            ekey = getIntent().getExtras().getString("eventkey");
            ((ApplicationClass) getApplication()).setCurrentEventKey(ekey);

        }

        setListener(this);

        if (TextUtils.isEmpty(ekey)) {
            AppData appData = writeRegistrationData.getAppsKey(MainFragmentsContainerActivity.this);
            if (appData != null) {
                if ((appData.getEventKey() != null)) {
                    ekey = appData.getEventKey();
                    if (TextUtils.isEmpty(ApplicationClass.ClientKey)) {
                        ApplicationClass.ClientKey = appData.getClientKey();
                    }
                }

            }
        }
        if(NetworkCheck.checkNetworkConnection(MainFragmentsContainerActivity.this)) {
            if (writeRegistrationData.checkPreferencesClientRegister(MainFragmentsContainerActivity.this, ApplicationClass.ClientKey)) {

                GetGroupsForNotificationAsyncTask getGroupsAsync = new GetGroupsForNotificationAsyncTask(MainFragmentsContainerActivity.this, ekey, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(MainFragmentsContainerActivity.this, ApplicationClass.ClientKey), false);
                getGroupsAsync.execute();
            }
        }
        if(extras.containsKey("fromMatchMakingActivity")) {
            fromMatchMakingActivity = extras.getBoolean("fromMatchMakingActivity", false);
        }

        AppRes=ApplicationResource.getInstance(MainFragmentsContainerActivity.this.getApplicationContext());
        inc_myFavorite = MyFavoriteSingleClass.getInc_myFavorite(
                MainFragmentsContainerActivity.this, ekey);
        ((ApplicationClass) getApplication()).setCurrentEventKey(ekey);

        countlyAnalytics = CountlyAnalyticsSingleton.getInstance(MainFragmentsContainerActivity.this);
        thm = Theme.getInstance(MainFragmentsContainerActivity.this,ekey);

        MenuNameValueSingleton.menu_object = null;
        menuobject = MenuNameValueSingleton.getMenu_instance(
                MainFragmentsContainerActivity.this,ekey);

        ((ApplicationClass) getApplicationContext()).setMenuposition(0);
        boolean network_no_wifi = NetworkCheck.checkNetworkConnection(getApplicationContext()
                .getApplicationContext());
        boolean network_no_wifi_Available = NetworkCheck
                .checkNetworkConnectionWithWifi(getApplicationContext()
                        .getApplicationContext());

        /***************** If network Available then Check App Version ************************/
        if (network_no_wifi && network_no_wifi_Available
                && ApplicationClass.isAppUpdate()) {
            new CheckAppVersionUpdateTask(MainFragmentsContainerActivity.this).execute();
        }
        ((ApplicationClass)getApplication()).setImageLoader(imageLoader);

        File infofile = new File(getApplicationContext().getFilesDir()
                .toString(), "/" + ekey + "/Info.json");
        EventInfo infos = null;
        try {
            infos = g.fromJson(new FileReader(infofile),
                    EventInfo.class);
        } catch (JsonSyntaxException e2) {
            e2.printStackTrace();
        } catch (JsonIOException e2) {
            e2.printStackTrace();
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        }

        if (infos != null) {

            try {
                logopath = infos.getCEV_Logo();
                ((ApplicationClass) getApplication())
                        .setEVENT_NAME(infos.getCEV_LongName());
                if (logopath == null || logopath.equals("null")) {

                } else {

                    logopath = NetworkCheck.buildImagePathforSlash("\\",
                            logopath);
                }
            } catch (Exception e) {
            }
        }
        btn_LCM = (ImageButton) findViewById(R.id.btn_LCM);
        try {

            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            Cursor c = db.query("Event",
                    new String[]{"CEV_ClientEventKEY", "CEV_Logo",
                            "CEV_LongName","DateInfo","ELO_City","ELO_Country","ELO_State","ServerDateTime", "CEV_RequireLoginFlag","CEV_StartDate","CEV_Image","CEV_ClientKEY"}, "CEV_ClientEventKEY=?",
                    new String[]{ekey}, null, null, null);
            c.moveToFirst();
            EventClass ec = new EventClass();
            for (int index = 0; index < c.getCount(); index++) {
                ec.setClienteventKey(c
                        .getString(c.getColumnIndex("CEV_ClientEventKEY")));
                ec.setCEV_LongName(c.getString(c
                        .getColumnIndex("CEV_LongName")));
                ec.setDateInfo(c.getString(c
                        .getColumnIndex("DateInfo")));
                ec.setELO_City(c.getString(c
                        .getColumnIndex("ELO_City")));
                ec.setELO_Country(c.getString(c
                        .getColumnIndex("ELO_Country")));
                ec.setELO_State(c.getString(c
                        .getColumnIndex("ELO_State")));
                ec.setServerDateTime(c.getString(c
                        .getColumnIndex("ServerDateTime")));
                ec.setCEV_StartDate(c
                        .getString(c
                                .getColumnIndex("CEV_StartDate")));
                ec.setCEV_Image(c.getString(c
                        .getColumnIndex("CEV_Image")));
                ec.setCevClientkey(c.getString(c.getColumnIndex("CEV_ClientKEY")));


                ec.setCEV_RequireLoginFlag(Boolean.parseBoolean(c.getString(c
                        .getColumnIndex("CEV_RequireLoginFlag"))));
                String Path = c.getString(c.getColumnIndex("CEV_Logo"));
                if (c.getString(c.getColumnIndex("CEV_Logo"))
                        .contains("\\")) {

                    Path = Path.replace("\\", "/");

                    ec.setCEV_Logo(Path);

                } else
                    ec.setCEV_Logo(Path);


            }
            c.close();
            ApplicationClass AppObject = (ApplicationClass) getApplication();
            AppObject.setCurrentEventKey(ekey);
            AppObject.setEc(ec);

        } catch (Exception e) {
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
        if (NetworkCheck.nullCheck(ApplicationClass.EventKey)) {
            if (network_no_wifi & network_no_wifi_Available
                    & ApplicationSettingClass.isUpdateAvailable) {

                callAutoUpdate();
            }

            long startdatetime=0;
            int days=0;
            int hours=0;
            int min=0;
            boolean isShowed=false;
            try{
                isShowed=extras.getBoolean("ISCurTainShowed");
            }catch (Exception e){}
            if(!isShowed)
            {
                if(infos!=null && infos.getCEV_StartDate()!=null)
                {
                    if(infos.getCEV_StartDate().contains("-")) {
                        int idx1=infos.getCEV_StartDate().indexOf("(");
                        if(idx1==-1)
                            idx1=infos.getCEV_StartDate().indexOf("(-");
                        int idx2=infos.getCEV_StartDate().lastIndexOf("-");
                        startdatetime =Long.valueOf(infos.getCEV_StartDate().substring(idx1+1,idx2));
                    }else if(infos.getCEV_StartDate().contains("+"))
                    {
                        int idx1=infos.getCEV_StartDate().indexOf("(");
                        int idx2=infos.getCEV_StartDate().indexOf("+");
                        startdatetime =Long.valueOf(infos.getCEV_StartDate().substring(idx1+1,idx2));
                    }

                }

                long CurrentDate = System.currentTimeMillis();

                Date ed = new Date(startdatetime);
                Calendar ETime= Calendar.getInstance();
                ETime.setTime(ed);
                ETime.set(Calendar.HOUR_OF_DAY,0);
                ETime.set(Calendar.MINUTE,0);
                ETime.set(Calendar.SECOND,0);
                ETime.set(Calendar.MILLISECOND,0);
                startdatetime = ETime.getTimeInMillis();



                if(startdatetime>CurrentDate)
                {
                    int x = (int) ((startdatetime - CurrentDate) / 1000);
                    int i1 = (x % 60);
                    x = (x / 60);
                    min = (x % 60);
                    x = (x / 60);
                    hours = (x % 24);
                    x = (x / 24);
                    days = (x);
                }
            }
            try{


                boolean   isCurtain=infos.getSettings().isDisplayCurtain();

                if((days>0  || hours>0 || min>0) && infos != null && isCurtain && !isShowed)
                {
                    CircularProgressBar.isDownload=false;
                    Intent intCur=new Intent(MainFragmentsContainerActivity.this,CurtainPageActivity.class);
                    intCur.putExtra("ekey", ekey);
                    intCur.putExtra("image", infos.getCEV_Image());
                    intCur.putExtra("WelcomeText", infos.getSettings().getCurtainWelcomeText());
                    intCur.putExtra("Description", infos.getCEV_Description());
                    intCur.putExtra("Status", infos.getSettings().getCurtainButtonStatus());
                    intCur.putExtra("ButtonLbl", infos.getSettings().getCurtainButtonLabel());


                    intCur.putExtra("ISCurTainShowed", true);
                    intCur.putExtra("EventDate", infos.getCEV_StartDate());
                    intCur.putExtra("EventName", infos.getCEV_LongName());

                    intCur.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intCur.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intCur.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intCur, 1001);
                }
            }catch(Exception ex){ex.printStackTrace();}

            /**** Creating object to Get Notification Count String ****/
            ((ApplicationClass) getApplication()).setNotificationCount(0);
            PrepareNotificationData notifyObj = new PrepareNotificationData(MainFragmentsContainerActivity.this, ekey);
            ApplicationClass.getInstance().setNotificationCount(notifyObj.getNotificationDataForEvent());

            try {
                EventClass ec = new EventClass();
                ec.setClienteventKey(ekey);
            } catch (Exception e1) {
            }


            File photosharefile = new File(getApplicationContext()
                    .getFilesDir().toString(), "/" + ekey
                    + "/photoshare.json");
            PhotoActivityModel ps = null;
            try {
                ps = g.fromJson(
                        new FileReader(photosharefile),
                        PhotoActivityModel.class);
            } catch (JsonSyntaxException e2) {
                e2.printStackTrace();
            } catch (JsonIOException e2) {
                e2.printStackTrace();
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
            }
            try{
                if (ps != null) {// Parse server intialisation with Restfull


                    if (NetworkCheck.nullCheck(ps.psinfo.getParseApplicationID())
                            && NetworkCheck.nullCheck(ps.psinfo.getParseClientKey()))
                    {

                        ParseObject.registerSubclass(Photo.class);
                        ParseObject.registerSubclass(Activities.class);
                        ParseObject.registerSubclass(AbuseReport.class);

                        String ParseServerUrl="https://api.parse.com/1/";
                        if(NetworkCheck.nullCheck(ps.psinfo.getParseAPIURL()))
                            ParseServerUrl=ps.psinfo.getParseAPIURL();
                        ApplicationClass.isParseInitialised=true;
                        Parse.initialize(new Parse.Configuration.Builder(
                                MainFragmentsContainerActivity.this)
                                .applicationId(
                                        ps.psinfo.getParseApplicationID())

                                .clientKey(ps.psinfo.getParseClientKey())
                                .server(ParseServerUrl+"/").build());
                        ParseInstallation.getCurrentInstallation()
                                .saveInBackground();

                        ParseACL defaultACL = new ParseACL();
                        defaultACL.setPublicReadAccess(true);
                        defaultACL.setPublicWriteAccess(true);

                        ParseACL.setDefaultACL(defaultACL, true);


                    }
                }
            }catch(Exception ex){
                Log.i("-------------->",ex.getMessage());
            }

            /** ***** Code of Setup Sponsers Banner ******** */
            setupSponsorsBanner();

        }
        else{
            if (ApplicationSettingClass.isUpdateAvailable) {

                callAutoUpdate();
            }

            File Sponsersfile = new File(getApplicationContext()
                    .getFilesDir().toString(), "/" + ekey
                    + "/Sponsers.json");
            if(Sponsersfile.exists()){

                SponsorsModel sp = null;
                try {
                    sp = g.fromJson(new FileReader(Sponsersfile),
                            SponsorsModel.class);
                } catch (JsonSyntaxException e2) {
                    e2.printStackTrace();
                } catch (JsonIOException e2) {
                    e2.printStackTrace();
                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                }
                if (sp != null) {
                    try {

                        isDisplayRandonSponsors = sp.getSetting().isRandomizeRotatingBanner();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

            }
            setupSponsorsBanner();

        }






        MainMenuInfoObjectList = createMenuList();



        layout_details = findViewById(R.id.layout_details);

        layout_header = findViewById(R.id.layout_header);
        logoview = (ImageView) findViewById(R.id.logoimage);
        btnToMenuLanding = (ImageButton) findViewById(R.id.btnToMenuLanding);
        if (layout_details != null) {
            btnToMenuLanding.setVisibility(View.GONE);
            layout_details.setBackgroundColor(thm.getPageBackColor());

            RelativeLayout txt_top = (RelativeLayout) findViewById(R.id.txt_top);
            txt_top.setBackgroundColor(thm.getHeaderBackColor());
            TextView txt_bottom = (TextView) findViewById(R.id.txt_bottom);
            txt_bottom.setBackgroundColor(thm.getHeaderBackColor());

            RelativeLayout lay_right = (RelativeLayout) findViewById(R.id.lay_right);


            LinearLayout lay_parent = (LinearLayout) findViewById(R.id.lay_parent);
            lay_parent.setBackgroundColor(thm.getMenuPageBackColor());
            if(Build.VERSION.SDK_INT > 15)
                lay_right.setBackground(thm.getTabletRightbackground());
            else
                lay_right.setBackgroundDrawable(thm.getTabletRightbackground());


            ApplicationClass.isTablet = true;

        } else {
            btnToMenuLanding.setVisibility(View.VISIBLE);
            ApplicationClass.isTablet = false;
            RelativeLayout ll_menu=(RelativeLayout)findViewById(R.id.ll_menu);
            ll_menu.setBackgroundColor(thm.getMenuPageBackColor());
        }


        if (!ApplicationClass.isTablet) {
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);


            drawer.setDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {

                }

                @Override
                public void onDrawerOpened(View drawerView) {

                    if (drawerView instanceof NavigationView && drawerView.getId() == R.id.nav_right_view) {
                        loadRCM();
                    }

                }

                @Override
                public void onDrawerClosed(View drawerview) {
                    if(!ApplicationClass.isTablet) {
                        // Once a drawer closes, lock both drawers closed again
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, findViewById(R.id.nav_left_view));
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, findViewById(R.id.nav_right_view));
                    }
                }

                @Override
                public void onDrawerStateChanged(int newState) {

                }
            });

            leftNavigationView = (NavigationView) findViewById(R.id.nav_left_view);

            ListView list_lcm = (ListView) leftNavigationView.findViewById(R.id.list_lcm);
            final MenuClickListener mobje = new MenuClickListener(
                    MainFragmentsContainerActivity.this, LeftMenuInfoObjectList, ekey);
            list_lcm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position,
                                        long id) {
                    drawer.closeDrawer(Gravity.START);

                    if (!LeftMenuInfoObjectList
                            .get(position).getContextMwnuType().equals("H"))
                        mobje.handleMenuClicked(
                                LeftMenuInfoObjectList
                                        .get(position).getMenuType(), position,
                                v);


                }
            });


            list_lcm.setAdapter(new LCMAdapter(LeftMenuInfoObjectList, MainFragmentsContainerActivity.this, imageLoader));
            leftNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

                @Override
                public boolean onNavigationItemSelected(MenuItem item) {

                    return true;
                }
            });


            /* Right navigation view */

            rightNavigationView = (NavigationView) findViewById(R.id.nav_right_view);
            loadRCM();
            rightNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

                @Override
                public boolean onNavigationItemSelected(MenuItem item) {

                    return true;
                }
            });

        }


        if (NetworkCheck.nullCheck(thm.getTemplateName())
                && thm.getTemplateName().equalsIgnoreCase("Menu_Tiles"))
        {
            isTile = true;
            setTile(true);
        }
        else {
            isTile = false;
            setTile(false);
        }
        if (thm.isDisplayLeftContextMenu() && LeftMenuInfoObjectList.size()>0)
        {
            btn_LCM.setVisibility(View.VISIBLE);
            if(!ApplicationClass.isTablet)
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, findViewById(R.id.nav_left_view));
        }
        else
        {
            btn_LCM.setVisibility(View.INVISIBLE);
            if(!ApplicationClass.isTablet)
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, findViewById(R.id.nav_left_view));
        }








        if (ApplicationClass.isTablet) {


            if(MainMenuInfoObjectList.size()>0)
            {
                if(fromMatchMakingActivity)
                {
                    try {
                        Fragment fragment = new MatchMakingResultFragments();
                        Bundle bund = new Bundle();
                        bund.putBoolean("FromMatchWizard", fromMatchWizard);
                        fragment.setArguments(bund);
                        pushFragments(fragment, true, false, false);
                    }catch (Exception e){e.printStackTrace();}
                }
                else {
                    final MenuClickListener mobje = new MenuClickListener(MainFragmentsContainerActivity.this, MainMenuInfoObjectList, ekey);
                    mobje.handleMenuClicked(MainMenuInfoObjectList.get(0).getMenuType(), 0, null);
                    ((ApplicationClass) getApplication())
                            .setCurrentEventKey(ekey);
                    ((ApplicationClass) getApplication()).setMenuName(MainMenuInfoObjectList
                            .get(0).getMenuName());

                    ((ApplicationClass) getApplication()).setMenuType(MainMenuInfoObjectList
                            .get(0).getMenuType());
                }
            }

            ImageButton back = (ImageButton) findViewById(R.id.back);
            back.setVisibility(View.GONE);

                if(isTile)
                {
                    pushLeftMenuFragments(new MenuTileFragment());
                }
                else
                    pushLeftMenuFragments(new MenuActivity());
            FrameLayout llMenuLayout = (FrameLayout) findViewById(R.id.llMenuLayout);
            llMenuLayout.setBackgroundColor(thm
                    .getMenuPageBackColor());

            logoview.setVisibility(View.VISIBLE);
        } else {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, findViewById(R.id.nav_right_view));

            logoview.setVisibility(View.VISIBLE);

            if(fromMatchMakingActivity && menuobject.isMenuAvailable("Connection")) {
                int pos = getMenuPositionFromType("Connection");
                if (!network_no_wifi) {
                    noNetWorkMes();
                    return;
                }
                if (!network_no_wifi_Available) {
                    noNetWorkMes();
                    return;
                }
                Fragment fragment = new MatchMakingResultFragments();
                Bundle extras1 = new Bundle();
                extras1.putString("MenuName", MainMenuInfoObjectList.get(pos).getMenuName());
                fragment.setArguments(extras);
                pushFragments(fragment, true, true, false);
            }
            else {
                if (isTile) {
                    if(fromMatchMakingContainerActivity)
                    {
                        mStacks.add(new MenuTileFragment());
                        Fragment fragment = new MatchMakingResultFragments();
                        Bundle bund = new Bundle();
                        bund.putBoolean("FromMatchWizard", fromMatchWizard);
                        fragment.setArguments(bund);
                        pushFragments(fragment, true, true, false);
                    }
                    else
                        pushFragments(new MenuTileFragment(), true, true, false);
                } else {
                    if(fromMatchMakingContainerActivity)
                    {
                        mStacks.add(new MenuActivity());
                        Fragment fragment = new MatchMakingResultFragments();
                        Bundle bund = new Bundle();
                        bund.putBoolean("FromMatchWizard", fromMatchWizard);
                        fragment.setArguments(bund);
                        pushFragments(fragment, true, true, false);
                    }
                    else
                        pushFragments(new MenuActivity(), true, true, false);
                }
            }







            FrameLayout llMenuLayout = (FrameLayout) findViewById(R.id.llMenuLayout);
            llMenuLayout.setBackgroundColor(thm.getMenuPageBackColor());
        }

        logoview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if ((!NetworkCheck.nullCheck(ApplicationClass.EventKey))) {

                    Intent i = new Intent(MainFragmentsContainerActivity.this, EventListActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                }
            }
        });
        if (logopath != null && !logopath.equals("null")) {

            try {
                setTopBanner();
            } catch (Exception e) {
            }
        }

        ImageButton back = (ImageButton) findViewById(R.id.back);
        ImageButton home = (ImageButton) findViewById(R.id.home);

        btn_LCM.setBackgroundColor(thm.getHeaderBackColor());
        btnToMenuLanding.setBackgroundColor(thm.getHeaderBackColor());
        btnToMenuLanding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isTile)
                {
                    pushFragments(new MenuTileFragment(), true,
                            true, false);
                }
                else
                {
                    pushFragments(new MenuActivity(), true,
                            true, false);
                }
            }
        });
        home.setBackgroundColor(thm.getHeaderBackColor());
        layout_header.setBackgroundColor(thm.getHeaderBackColor());
        back.setBackgroundColor(thm.getHeaderBackColor());

        TextView Title = (TextView) findViewById(R.id.Title);
        Title.setTextColor(thm.getHeaderForeColor());
        txtGroupMemberMsg.setTextColor(thm.getHeaderForeColor());
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Fragment ps = null;
                if (mStacks.size()>1) {
                    ps = mStacks.get(mStacks.size() - 1);

                }
                if (onBackPressedListener != null && ps != null && ps instanceof PhtoActivityTabFragment)
                    onBackPressedListener.doBack();
                else if (ps instanceof NoteAddEditFragment && !((ApplicationClass) getApplication()).isBackPressed())
                    ((NoteAddEditFragment) ps).canLeaveFragment();
                else
                    popFragments();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                loadRightContextMenu(arg0);
            }
        });


        if (!ApplicationClass.isTablet) {

            ImageButton btn_RCM = (ImageButton) findViewById(R.id.btn_RCM);
            btn_RCM.setBackgroundColor(thm.getHeaderBackColor());

            layout_menu = findViewById(R.id.layout_menu);

            if(fromMatchMakingContainerActivity)
            {
                layout_menu.setVisibility(View.VISIBLE);
            }
            else
                layout_menu.setVisibility(View.VISIBLE);

            layout_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    hideKeyboard();
                }
            });


            if (layout_menu != null) {
                layout_menu.setBackgroundColor(thm.getHeaderBackColor());

            }

            btn_RCM.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    loadRightContextMenu(v);
                }
            });
        }



        btn_LCM.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (ApplicationClass.isTablet) {
                    tmenu = new ConntextMenuClass(
                            MainFragmentsContainerActivity.this,ekey);
                    PopupWindow popupWindowDogs = tmenu.popupWindowDogs(
                            getLayoutInflater(), LeftMenuInfoObjectList,
                            imageLoader);
                    popupWindowDogs.showAsDropDown(v, 0, 0);
                }else{

                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, findViewById(R.id.nav_left_view));
                    drawer.openDrawer(Gravity.START);
                }
            }
        });



        RelativeLayout btn_notify = (RelativeLayout) findViewById(R.id.btn_notify);

        ImageButton img_notify = (ImageButton) findViewById(R.id.img_notify);
        img_notify.setBackgroundColor(thm.getHeaderBackColor());
        displayLoginLogout();

        img_notify.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final MenuClickListener mobje = new MenuClickListener(MainFragmentsContainerActivity.this, MainMenuInfoObjectList, ekey);
                int menupos = getMenuPositionFromType("UpdateList");
                ((ApplicationClass)getApplicationContext()).setMenuposition(menupos);
                ((ApplicationClass)getApplicationContext()).setCurrentEventKey(ekey);
                ((ApplicationClass)getApplicationContext()).setMenuName(MainMenuInfoObjectList.get(menupos).getMenuName());
                ((ApplicationClass)getApplicationContext()).setMenuType(MainMenuInfoObjectList.get(menupos).getMenuType());

                mobje.handleMenuClicked(
                        "UpdateList", menupos, null);

            }
        });

        if (isNotificationInMainMenu) {
            setupNoticationCount();
            btn_notify.setVisibility(View.VISIBLE);
        } else {
            btn_notify.setVisibility(View.GONE);
        }


        /******************* Code work with Download Update Option ********************/
        RelativeLayout btn_update = (RelativeLayout) findViewById(R.id.btn_update);

        final ImageButton img_update = (ImageButton) findViewById(R.id.img_update);
        img_update.setBackgroundColor(thm.getHeaderBackColor());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            img_update.setAlpha(.5f);
        } else {
            img_update.setAlpha(127);
        }

        img_update.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (ApplicationSettingClass.isUpdateAvailable) {
                    final MenuClickListener mobje = new MenuClickListener(MainFragmentsContainerActivity.this, MainMenuInfoObjectList, ekey);
                    mobje.handleMenuClicked(
                            "CheckUpdate", getMenuPositionFromType("CheckUpdate"), btn_update);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        img_update.setAlpha(.5f);
                    } else {
                        img_update.setAlpha(127);
                    }
                }

            }
        });

        if (isDownloadUpdateInMainMenu) {

            img_update.setVisibility(View.VISIBLE);
            RelativeLayout ll_update = (RelativeLayout) findViewById(R.id.ll_update);

            if (ApplicationSettingClass.isUpdateAvailable) {
                btn_update.setClickable(true);
                ll_update.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    img_update.setAlpha(1f);
                } else {
                    img_update.setAlpha(255);
                }
            }
            btn_update.setVisibility(View.VISIBLE);
        } else {
            btn_update.setVisibility(View.GONE);
        }

        /**************** Code for Message Center **********************/

        RelativeLayout btn_messagecenter = (RelativeLayout) findViewById(R.id.btn_messagecenter);

        final ImageButton img_messagecenter = (ImageButton) findViewById(R.id.img_messagecenter);

        /***** Message Center Config check for user is login or is in group of message allowed event *******/

        final MeetingCaddiesSQLiteQueries msh=new MeetingCaddiesSQLiteQueries();

        String ownerKey=writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(MainFragmentsContainerActivity.this,ApplicationClass.ClientKey);
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        int statusFlag = msh.get_message_center_status(db,ekey,ownerKey);
        DatabaseManager.getInstance().closeDatabase();

        if (!(writeRegistrationData
                .checkPreferencesClientRegister(MainFragmentsContainerActivity.this,ApplicationClass.ClientKey)) && !(((ApplicationClass)getApplicationContext()).isAuthenticatedWithSession(ApplicationClass.ClientKey))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                img_messagecenter.setAlpha(.5f);
            } else {
                img_messagecenter.setAlpha(127);
            }
        }
        else{
            if(statusFlag==1){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    img_messagecenter.setAlpha(1f);
                } else {
                    img_messagecenter.setAlpha(255f);
                }

            }else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    img_messagecenter.setAlpha(.5f);
                } else {
                    img_messagecenter.setAlpha(127);
                }
            }

        }
        img_messagecenter.setBackgroundColor(thm.getHeaderBackColor());
        img_messagecenter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                /***** Message Center Config check for user is login or is in group of message allowed event *******/
                SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                int statusFlag = msh.get_message_center_status(db, ekey, ownerKey);
                DatabaseManager.getInstance().closeDatabase();




                if ((writeRegistrationData
                        .checkPreferencesClientRegister(MainFragmentsContainerActivity.this, ApplicationClass.ClientKey)) || (((ApplicationClass) getApplicationContext()).isAuthenticatedWithSession(ApplicationClass.ClientKey))) {
                }

                final MenuClickListener mobje = new MenuClickListener(MainFragmentsContainerActivity.this, MainMenuInfoObjectList, ekey);
                int menupos = getMenuPositionFromType("MessageCenter");
                ((ApplicationClass)getApplicationContext()).setMenuposition(menupos);
                ((ApplicationClass)getApplicationContext()).setCurrentEventKey(ekey);
                ((ApplicationClass)getApplicationContext()).setMenuName(MainMenuInfoObjectList.get(menupos).getMenuName());
                ((ApplicationClass)getApplicationContext()).setMenuType(MainMenuInfoObjectList.get(menupos).getMenuType());
                mobje.handleMenuClicked(
                        "MessageCenter", menupos, null);
            }
        });

        if (isMessageCenterInMainMenu) {
            getMsgCountUpdate();
            btn_messagecenter.setVisibility(View.VISIBLE);
        } else {
            btn_messagecenter.setVisibility(View.GONE);
        }

        /******************* Code for Global Search ********************/
        final ImageButton img_globalsearch = (ImageButton) findViewById(R.id.img_globalsearch);
        img_globalsearch.setBackgroundColor(thm.getHeaderBackColor());
        if (isGlobalSearchInMainMenu) {
            img_globalsearch.setVisibility(View.VISIBLE);
        } else {
            img_globalsearch.setVisibility(View.GONE);
        }

        img_globalsearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final MenuClickListener mobje = new MenuClickListener(MainFragmentsContainerActivity.this, MainMenuInfoObjectList, ekey);
                mobje.handleMenuClicked(
                        "GlobalSearch", getMenuPositionFromType("GlobalSearch"), null);

            }
        });





        try {

            ImageView listTextView = (ImageView) findViewById(R.id.itemtext);
            DisplayBanner(listTextView);
        } catch (Exception ex) {

        }
        /*****************	Need of Upload Survey	**************** */
        checkNeedOfUplaodSurvey();

        if(layout_menu!=null)
        {
            if(fromMatchMakingContainerActivity)
            {
                layout_menu.setVisibility(View.GONE);
            }
            else
                layout_menu.setVisibility(View.VISIBLE);

        }

        if (AirshipPush) {

            Fragment fragment = new Notification();
            Bundle extras1 = new Bundle();
            extras1.putString("Name","Notification");
            fragment.setArguments(extras1);
            pushFragments(fragment, true,
                    true, true);
        }



        //For Deep Linking Open Respective List

        if (deepLinkingKey != null && deepLinkingProfileKey != null) {
            Bundle extrasDeeplinking = new Bundle();
            if (deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_presenter_search))) {
                Fragment fragment = new PresenterList();
                extrasDeeplinking.putInt("ListCount", -1);
                extrasDeeplinking.putString("flag", "1");
                extrasDeeplinking.putString("Name", menuobject.getMenuName("PresenterTypeList", "Presenter"));
                extrasDeeplinking.putString("deepLinkingProfileKey", deepLinkingProfileKey);
                extrasDeeplinking.putString("deepLinkingKey", deepLinkingKey);
                extrasDeeplinking.putString("DataFilterKey", "");
                fragment.setArguments(extrasDeeplinking);
                pushFragments(fragment, true, true, false);
            } else if (deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_presenter))) {
                Fragment fragment = new PresenterInfo();
                extrasDeeplinking.putString("PresenterKey", deepLinkingProfileKey);
                extrasDeeplinking.putString("deepLinkingKey", deepLinkingKey);
                fragment.setArguments(extrasDeeplinking);
                pushFragments(fragment, true, true, false);
            } else if (deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_activity))) {
                Fragment fragment = new ActivityInfo();
                extrasDeeplinking.putString("ActivityKey", deepLinkingProfileKey);
                extrasDeeplinking.putString("deepLinkingKey", deepLinkingKey);
                fragment.setArguments(extrasDeeplinking);
                pushFragments(fragment, true, true, false);
            } else if (deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_exhibitor))) {
                Fragment fragment = new ExhibitorInfo();
                extrasDeeplinking.putString("ExhibitorKey", deepLinkingProfileKey);
                extrasDeeplinking.putString("deepLinkingKey", deepLinkingKey);
                fragment.setArguments(extrasDeeplinking);
                pushFragments(fragment, true, true, false);
            } else if (deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_booth))) {
                String deepLinkingBoothMapKey = null;
                String deepLinkingBoothCoordinatesKey = null;
                try {
                    if (getIntent().getExtras().containsKey("deepLinkingBoothMapKey") && getIntent().getExtras().containsKey("deepLinkingBoothCoordinatesKey")) {
                        deepLinkingBoothMapKey = getIntent().getExtras().getString("deepLinkingBoothMapKey");
                        deepLinkingBoothCoordinatesKey = getIntent().getExtras().getString("deepLinkingBoothCoordinatesKey");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (deepLinkingBoothMapKey != null && deepLinkingBoothCoordinatesKey != null) {
                    Fragment fragment = new TouchImageViewActivity();
                    Bundle extrasDeeplinking1 = new Bundle();
                    extrasDeeplinking1.putString("MapKey", deepLinkingBoothMapKey);
                    extrasDeeplinking1.putString("CoordKey", deepLinkingBoothCoordinatesKey);
                    extrasDeeplinking1.putString("deepLinkingKey", deepLinkingKey);
                    fragment.setArguments(extrasDeeplinking1);
                    pushFragments(fragment, true, true, false);
                }
            } else if (deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_room))) {
                String deepLinkingRoomMapKey = null;
                String deepLinkingRoomCoordinatesKey = null;
                try {
                    if (getIntent().getExtras().containsKey("deepLinkingRoomMapKey") && getIntent().getExtras().containsKey("deepLinkingRoomCoordinatesKey")) {
                        deepLinkingRoomMapKey = getIntent().getExtras().getString("deepLinkingRoomMapKey");
                        deepLinkingRoomCoordinatesKey = getIntent().getExtras().getString("deepLinkingRoomCoordinatesKey");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (deepLinkingRoomMapKey != null && deepLinkingRoomCoordinatesKey != null) {
                    Fragment fragment = new TouchImageViewActivity();
                    Bundle extrasDeeplinking1 = new Bundle();
                    extrasDeeplinking1.putString("MapKey", deepLinkingRoomMapKey);
                    extrasDeeplinking1.putString("CoordKey", deepLinkingRoomCoordinatesKey);
                    extrasDeeplinking1.putString("deepLinkingKey", deepLinkingKey);
                    fragment.setArguments(extrasDeeplinking1);
                    pushFragments(fragment, true, true, false);
                }
            } else if (deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_my_schedule))) {
                Fragment fragment = new CalendarTabActivity();
                Bundle extrasDeeplinking1 = new Bundle();
                extrasDeeplinking1.putString("MenuName", menuobject.getMenuName("MyCalender", "My Calender"));
                fragment.setArguments(extrasDeeplinking1);
                new LoadPrepopulatedUserActivitiesTask(MainFragmentsContainerActivity.this, ekey, fragment).execute();

            } else if (deepLinkingKey.equalsIgnoreCase(getString(R.string.deeplinking_url))) {

                if (!TextUtils.isEmpty(deepLinkingProfileKey)) {
                    Fragment fragment = new WebViewActivity();
                    Bundle extrasDeeplinking1 = new Bundle();
                    extrasDeeplinking1.putString("url", deepLinkingProfileKey);
                    extrasDeeplinking1.putString("Name", "URL");
                    fragment.setArguments(extrasDeeplinking1);
                    pushFragments(fragment, true, true, false);
                } else {
                    showMessage(MainFragmentsContainerActivity.this, "URL not available.");
                }
            }
        }




        // Open the chat message list when started from a chat notification
        if(chatNotiSource!=null && chatNotiSource.equalsIgnoreCase("chat") && getIntent().getExtras().containsKey("groupKey") && getIntent().getExtras().containsKey("senderUserProfileKey")){

            String senderUserProfileKEy=extras.getString("senderUserProfileKey");
            String groupKey=extras.getString("groupKey");
            String title=extras.getString("title");
            String eveRegKeyNoti=extras.getString("eventRegistrationKey");
            Fragment fragment = new MessageListOnline();
            Bundle extra=new Bundle();
            extra.putString("senderUserProfileKey",senderUserProfileKEy);
            extra.putString("groupKey",groupKey);
            extras.putString("ekey", ekey);
            extra.putString("source",chatNotiSource);
            extras.putString("Name", "Chat");
            extras.putString("title",title);
            extra.putString("eventRegistrationKey",eveRegKeyNoti);
            mActivity.setFirstTimeAtMessageList(true);
            fragment.setArguments(extras);
            mActivity.pushFragments(fragment, true, true, false);
        }


        if(writeRegistrationData.isAppLevelPubnubNotificationFlag(MainFragmentsContainerActivity.this)) {
            mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // checking for type intent filter
                    if (intent.getAction().equals("RegistrationSuccess")) {
                        intent.getStringExtra("token");

                    } else if (intent.getAction().equals("RegistrationError")) {
                    }
                }
            };


            int resultCode = GooglePlayServicesUtil
                    .isGooglePlayServicesAvailable(getApplicationContext());
            if (resultCode == ConnectionResult.SUCCESS) {

                Intent itent = new Intent(MainFragmentsContainerActivity.this, MyInstanceIDListenerService.class);
                startService(itent);


            } else {
                if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                    GooglePlayServicesUtil.showErrorNotification(resultCode,
                            getApplicationContext());

                }
            }

        }

    }

}
