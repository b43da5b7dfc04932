/*
 * Holds the process-wide state of the app and sets up its services when the process starts. Static
 * fields hold the service base URLs and the endpoint strings built from them, while instance
 * fields hold session, menu, survey, banner and access-code state that screens reach through
 * getInstance(). onCreate stores the singleton, then sets up the database manager, the UAirship
 * push library and the shared ImageLoader. The register and unregister methods build a shared tag
 * set from the event key, group ids and a stored registration key, then hand it to the push
 * manager to choose which pushes this device gets.
 */
package com.valdatix.gccaevents;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.valdatix.customlisteners.DataResponseListener;
import com.valdatix.fragments.ConntextMenuClass;
import com.valdatix.fragments.Survey;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.photoshare.MemoryCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import utils.Base64;
import utils.GetAttendeeEventUserProfileKey;

/**
 * Extends MultiDexApplication so the app's classes can span more than one dex file; the manifest
 * must name this class for onCreate and getInstance() to work.
 */
public class ApplicationClass extends MultiDexApplication {

    public static final int AppMode = 1;
    public static final String ApplicationKey = "";
    public static final String ActivityNotesFileName = "ActivityNotes";
    public static final String AgendaNotesFileName = "AgendaNotes";
    public static final String WinnersNotesFileName = "WinnersNotes";
    public static final String SponsersNotesFileName = "SponsersNotes";
    public static final String ExhibitorsNotesFileName = "ExhibitorsNotes";
    public static final String ResponseFileName = "SurveyResponses";
    public static final String PresentersNotesFileName = "PresentersNotes";
    public static final String PresentationsNotesFileName = "PresentationsNotes";
    public static final String AttendeeNotesFileName = "AttendeeNotes";
    public static final String MemberScheduleFileName = "UniProMemberSchedules";
    public static final String SupplierScheduleFileName = "UniProSupplierSchedules";
    public static final String PostedPollFileName = "PostedPoll";
    public static final String ApplicationResourcesUrl = "https://data.example/DataService.svc//ApplicationResources?Culture=";
    /**
     * Assigned in onCreate, so getInstance() returns null if it is called before the Application
     * has been created.
     */
    private static ApplicationClass singleton;
    public static final boolean MenuLandingPageSelection = true;
    public static final String NoTypes = "No Type";
    public static Object aftersignInIntent = null;
    public static String DownloadEventKeyAfterSignIn = "";
    public static boolean isUserLogout = false;
    public final static int PERMISSION_REQUEST_CODE = 200;
    public static String ClientKey = "YOUR_CLIENT_KEY";

    static {
        // Runs once at class load, after the field above is set, so every later use of ClientKey
        // (for example as the AuthenticatedSessionforClient map key) sees the lowercased form.
        ClientKey = ClientKey.toLowerCase();
    }

    public static String EventKey = "";
    public static String ClientGroupKey = "";
    public static String EventsUrl = "https://dataservices.example/DataService.svc/";
    public static String EventsUrlImage = "https://documentcenter.example/Events/";
    public static String ClientUrlImage = "https://documentcenter.example/Clients/";
    public static String ApplicationImage = "https://documentcenter.example/Applications/";
    public static String ExhibitorPhotoFile = "Exhibitors";
    public static String WinnerPhotoFile = "Winners";
    public static int BookmarkTabPos = 0;
    public static boolean isNote = false;
    public static String ASSHEventKey = "a66e4156-fb86-458d-88a7-96a65acd0e5f";
    public static boolean isParseInitialised = false;
    public static ConntextMenuClass comenuObj = null;
    public static boolean isTablet = false;
    public static boolean isAppUpdate = true;
    public static boolean MidSpalshCounter = false;
    /**
     * These endpoint strings are joined once, when the class loads, using the EventsUrl value at
     * that moment; assigning a new EventsUrl later does not change any of them. Endpoints ending
     * in "=" or "?" expect the caller to append the query value, such as an event key.
     */
    public static String updateProfileSettings = EventsUrl + "Event/UserProfileVisibilityFlags/Update";
    public static String updateAppLevelProfileSettings = EventsUrl + "Application/UserProfileVisibilityFlags/Update";
    public static String getChatGroupListUrl = EventsUrl + "Event/UserProfile/Groups?EventKey=";
    public static String getGrantForChatGroupsUrl = EventsUrl + "Event/MessageCenter/ChannelListAccess_V2";
    public static String getMySessionUrl = EventsUrl + "Event/UserProfile/ActivitiesByGroup?EventKey=";
    public static String getMatchMakingSettingsUrl = EventsUrl + "Event/MatchMaking/Settings?EventKey=";
    public static String getProductUrl = EventsUrl + "Event/UserProfile/productservices?";
    public static String getInterestUrl = EventsUrl + "Event/UserProfile/interests?";
    public static String getRatingUrl = EventsUrl + "Event/UserProfile/RatingList?EventKey=";
    public static String postRatingUrl = EventsUrl + "Event/UserProfile/Rate";
    public static String getGroupMemberUrl = EventsUrl + "Event/Group/UserList?";
    public static String productUpdateUrl = EventsUrl + "Event/UserProfile/ProductService/Update";
    public static String interestUpdateUrl = EventsUrl + "Event/UserProfile/Interest/Update";
    public static String syncUrl = EventsUrl + "Event/UserProfile/Schedule/Sync";
    public static String syncOnLogInUrl = EventsUrl + "Event/UserProfile/Schedule?";
    public static String notiGroupsUrl = EventsUrl + "Event/UserProfile/Groups?EventKey=";
    public static String feedBackJsonUrl = EventsUrl + "Event/Feedback/Settings?EventKey=";
    public static String feedBackPost = EventsUrl + "Event/Feedback/Send";
    public static String pubnubKeysUrl = EventsUrl + "Event/MessageCenter/keys?ClientKey=";
    public static String pubnubKeysByEventUrl = EventsUrl + "Event/MessageCenter/PubNubKeys?EventKey=";
    public static String instagramURL = EventsUrl;
    public static String pubnubGrantAccessUrl = EventsUrl + "Event/MessageCenter/Access";
    public static String pubnubGrantChannelAccessUrl = EventsUrl + "Event/MessageCenter/ChannelListAccess";
    public static final String MemberProfileinsert = EventsUrl + "/event/UserProfile/insert";
    public static final String MemberProfilevalidate = EventsUrl + "event/UserProfile/Validate_V2";
    public static final String getSessionCheckedInDataUrl = EventsUrl + "Event/UserProfile/ActivityCheckinList?";
    public static final String Applicaqtionvalidate = EventsUrl + "Application/UserProfile/validate";
    public static final String AppLevelChangePass = EventsUrl + "Application/UserProfile/password/change";
    public static final String ApplicationUserRegisterUpdate = EventsUrl + "Application/UserProfile/insert";
    public static final String ApplicationUserImage = EventsUrl + "Application/UserProfile/UploadProfileImage";
    public static final String ApplicationUserForgotPassword = EventsUrl + "Application/UserProfile/password/forgot";
    public static final String ApplicationUserEventList = EventsUrl + "application/Events?ApplicationKey=" + "" + "&ApplicationUserProfileKey=";
    public static final String ApplicationUserGetGDProfile = EventsUrl + "Application/UserProfile?ApplicationKey=" + "" + "&ApplicationUserProfileKey=";
    public static final String ApplicationUserIsAttendee = EventsUrl + "Application/IsAttendee?ApplicationUserProfileKey=";
    public static final String ApplicationUserVerificationURL = EventsUrl + "Application/UserProfile/SendVerificationCode?ApplicationKey=" + "" + "&ApplicationUserProfileKey=";
    public static final String MemberExpenseinsert = EventsUrl + "/Event/UserProfileExpense/Insert";
    public static final String ExpencesElements = EventsUrl + "/event/ExpenseElements?ClientKey=";
    public static final String PollQuestionsGroop = EventsUrl + "/event/polls?MappingElementKey=";
    public static final String PollPost = EventsUrl + "event/poll/post";
    public static final String PollViewPost = EventsUrl + "/event/poll/Result?SurveyMappingKey=";
    public static final String ProfileImageDownloadBaseUrl = ClientUrlImage;
    public static String pubnubOnlineMembersUrl = EventsUrl + "Event/MessageCenter/Users?EventKey=";
    public static String pubnubUpdateStatusUrl = EventsUrl + "Event/MessageCenter/UpdateUser_V2";
    public static String userCredentials = "API_USER:API_PASSWORD";
    /**
     * Built once at class load as "Basic " plus the Base64 of the userCredentials bytes, ready for
     * an Authorization header; changing userCredentials afterwards leaves this value as it was.
     */
    public static String BasicAuth = "Basic " + new String(Base64.encodeBytes(userCredentials.getBytes()));
    public static String ActivityComment = EventsUrl + "Event/Activity/Comment";
    public static String ActivityLike = EventsUrl + "Event/Activity/Like";
    public static String ActivityCommentList = EventsUrl + "Event/activity/CommentList?EventKey=";
    public static String ActivityLikeList = EventsUrl + "Event/activity/LikeList?EventKey=";
    public static String ActivityCommentCount = EventsUrl + "Event/activity/commentcount?EventKey=";
    public static String ActivityLikeCount = EventsUrl + "Event/activity/Likecount?EventKey=";
    public static String ActivityRegisterUnRegister = EventsUrl + "Event/Activity/Register";
    public static String ActivityRegistrationCount = EventsUrl + "Event/Activity/ActionCount?EventKey=";
    public static String PostQuiz = EventsUrl + "Event/Quiz/Post";
    public static String QuizResult = EventsUrl + "Event/Quiz/Result?EventKey=";
    public static String CheckAttendee = EventsUrl + "Event/UserProfile/CheckAttendee?EventKey=";
    public static String EventSearchByProtectionCode = EventsUrl + "EventsByCode?ProtectionCode=";
    public static String moduleName = null;
    public boolean flagUpdateSessionCheckInData = true;
    public Fragment aftersignInFragment = null;
    public String CurrentEventKey = null, CurrentMapKey = null;
    public String headerLabelName = null;
    public String flagUserComeFrom = "";
    private boolean SurveySyncFlag = false;
    public int count = 0;
    public String EVENT_NAME = "";
    MemoryCache BannerCache = null;
    public Bitmap ProfileImage = null;
    /**
     * Three separate maps, per event, per document and per module, each keyed by the string passed
     * to its getter and setter; the getters return null for a key that was never set.
     */
    HashMap<String, String> isCheckedAccessCodeForEvent = new HashMap<>();
    HashMap<String, String> isCheckedAccessCodeForDocument = new HashMap<>();
    HashMap<String, String> isCheckedAccessCodeForModule = new HashMap<>();
    int index = 0;
    public boolean backPressed = false;
    int QuestionCounter = -1;
    int imgId = -1;
    ArrayList<Survey.SurveyJsonObject> QuestionAnswerList = new ArrayList<>();
    int menuposition = 0;
    public boolean isAuthenticatedWithSession = false;
    /**
     * Filled only through setAuthenticatedSessionforClient, which always uses the static ClientKey
     * as the key.
     */
    public HashMap<String, Boolean> AuthenticatedSessionforClient = new HashMap<String, Boolean>();
    MemoryCache MapCache = null;
    public String MenuName = null;
    String MenuType = null;
    public int calenderReturnFlag = 0;
    boolean isAppInBackGround = false;
    public EventClass ec = null;
    /**
     * Shared tag set for push targeting. registerDevice adds to it without clearing it, so tags
     * from earlier calls stay; the unregister methods clear it before they rebuild it.
     */
    HashSet<String> tags = new HashSet<String>();
    //Animation Banner
    public ArrayList<String> SponsersImagePathList = new ArrayList<String>();
    private ArrayList<String> SponsersKeyPathList = new ArrayList<String>();
    private ArrayList<String> SponsersNameList = new ArrayList<String>();
    private ArrayList<String> BannerActionValueList = new ArrayList<String>();
    private ArrayList<Integer> BannerClickActionList = new ArrayList<Integer>();
    Set<String> Tags = null;
    private boolean ValdatixFlagBanner = false;
    private boolean SSP_DisplayProfilePageOnBanner = false;
    ImageLoader imageLoader = null;
    public HashMap<String, Boolean> CustomSponsorsmap = new HashMap<>();
    private HashMap<String, String> BannerTimeHash = new HashMap<String, String>();
    ImageView uploaded_image_view=null;


    public boolean isFlagUpdateSessionCheckInData() {
        return flagUpdateSessionCheckInData;
    }

    public void setFlagUpdateSessionCheckInData(boolean flagUpdateSessionCheckInData) {
        this.flagUpdateSessionCheckInData = flagUpdateSessionCheckInData;
    }

    /**
     * Returns null, not an empty string, when no value was stored for the key, so callers can tell
     * "never checked" apart from a stored answer.
     */
    public String getIsCheckedAccessCodeForEvent(String Eventkey) {
        if (isCheckedAccessCodeForEvent.containsKey(Eventkey))
            return isCheckedAccessCodeForEvent.get(Eventkey);
        else
            return null;
    }

    /**
     * Clears only the per-event entry; the document and module maps keep their values for the same
     * key.
     */
    public void removeEventDownloadAccessCode(String Eventkey) {
        if (isCheckedAccessCodeForEvent.containsKey(Eventkey))
            isCheckedAccessCodeForEvent.remove(Eventkey);
    }

    public void setIsCheckedAccessCodeForEvent(String Eventkey, String isChecked) {
        isCheckedAccessCodeForEvent.put(Eventkey, isChecked);
    }

    public String getIsCheckedAccessCodeForDocument(String Eventkey) {
        if (isCheckedAccessCodeForDocument.containsKey(Eventkey))
            return isCheckedAccessCodeForDocument.get(Eventkey);
        else
            return null;
    }

    public void setIsCheckedAccessCodeForDocument(String Eventkey, String isChecked) {
        isCheckedAccessCodeForDocument.put(Eventkey, isChecked);
    }

    public String getIsCheckedAccessCodeForModule(String Eventkey) {
        if (isCheckedAccessCodeForModule.containsKey(Eventkey))
            return isCheckedAccessCodeForModule.get(Eventkey);
        else
            return null;
    }

    public void setIsCheckedAccessCodeForModule(String Eventkey, String isChecked) {
        isCheckedAccessCodeForModule.put(Eventkey, isChecked);
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public int getQuestionCounter() {
        return QuestionCounter;
    }

    public void setQuestionCounter(int questionCounter) {
        this.QuestionCounter = questionCounter;
    }

    public ArrayList<Survey.SurveyJsonObject> getQuestionAnswerList() {
        return QuestionAnswerList;
    }

    public void setQuestionAnswerList(ArrayList<Survey.SurveyJsonObject> questionAnswerList) {
        QuestionAnswerList = questionAnswerList;
    }

    public boolean isBackPressed() {
        return backPressed;
    }

    public void setBackPressed(boolean backPressed) {
        this.backPressed = backPressed;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getHeaderLabelName() {
        return headerLabelName;
    }

    public void setHeaderLabelName(String headerLabelName) {
        this.headerLabelName = headerLabelName;
    }

    public Fragment getAftersignInFragment() {
        return aftersignInFragment;
    }

    public void setAftersignInFragment(Fragment aftersignInFragment) {
        this.aftersignInFragment = aftersignInFragment;
    }

    public int getMenuposition() {
        return menuposition;
    }

    public void setMenuposition(int menuposition) {
        this.menuposition = menuposition;
    }

    /**
     * Unknown client keys count as not authenticated. Stored values are always primitive booleans,
     * so unboxing here never meets a null.
     */
    public boolean isAuthenticatedWithSession(String clientkey) {
        if (AuthenticatedSessionforClient.containsKey(clientkey))
            return AuthenticatedSessionforClient.get(clientkey);
        else
            return false;
    }

    /**
     * Takes no key argument and writes under the static ClientKey; when ClientKey is empty nothing
     * is stored, so a later isAuthenticatedWithSession lookup returns false.
     */
    public void setAuthenticatedSessionforClient(boolean isAuthenticatedWithSession) {
        if (!TextUtils.isEmpty(ClientKey))
            AuthenticatedSessionforClient.put(ClientKey, isAuthenticatedWithSession);
    }

    public static boolean isAppUpdate() {
        return isAppUpdate;
    }

    public static void setAppUpdate(boolean isAppUpdate) {
        ApplicationClass.isAppUpdate = isAppUpdate;
    }

    /**
     * Lazily creates the banner cache on the first call and returns that same instance on every
     * later call; the map cache below is kept separately in its own field.
     */
    public MemoryCache CeateBitmapCache() {
        if (BannerCache == null)
            BannerCache = new MemoryCache();

        return BannerCache;
    }

    public MemoryCache CeateBitmapCacheMaps() {
        if (MapCache == null)
            MapCache = new MemoryCache();

        return MapCache;
    }

    public void setEVENT_NAME(String eVENT_NAME) {
        EVENT_NAME = eVENT_NAME;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
        // Bytes per megabyte (1024 * 1024). Integer division truncates, so 52,953,088 free bytes
        // logs as 50.
        int mb = 1048576;
        Runtime runtime = Runtime.getRuntime();
        Log.i("=====================", "Free Memory:" + runtime.freeMemory() / mb);
    }

    public String getMenuName() {
        return this.MenuName;
    }

    public void setMenuName(String menuName) {
        this.MenuName = menuName;
    }

    public String getMenuType() {
        return MenuType;
    }

    public void setMenuType(String menuType) {
        MenuType = menuType;
    }

    public boolean isAppInBackGround() {
        return isAppInBackGround;
    }

    public void setAppInBackGround(boolean isAppInBackGround) {
        this.isAppInBackGround = isAppInBackGround;
    }

    public EventClass getEc() {
        return this.ec;
    }

    public void setEc(EventClass ec) {
        this.ec = ec;
    }

    public boolean isSurveySyncFlag() {
        return SurveySyncFlag;
    }

    public void setSurveySyncFlag(boolean surveySyncFlag) {
        this.SurveySyncFlag = surveySyncFlag;
    }

    public String getCurrentEventKey() {
        return this.CurrentEventKey;
    }

    public void setCurrentEventKey(String currentEventKey) {
        this.CurrentEventKey = currentEventKey;
    }

    public void setCurrentMapKey(String currentMapKey) {
        CurrentMapKey = currentMapKey;
    }

    public ArrayList<String> getBannerActionValueList() {
        return BannerActionValueList;
    }

    public void setBannerActionValueList(ArrayList<String> bannerActionValueList) {
        BannerActionValueList = bannerActionValueList;
    }

    public ArrayList<Integer> getBannerClickActionList() {
        return BannerClickActionList;
    }

    public void setBannerClickActionList(ArrayList<Integer> bannerClickActionList) {
        BannerClickActionList = bannerClickActionList;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public boolean isSSP_DisplayProfilePageOnBanner() {
        return true;
    }

    public void setSSP_DisplayProfilePageOnBanner(boolean ProfilepageBanner) {
        this.SSP_DisplayProfilePageOnBanner = ProfilepageBanner;
    }

    public boolean isValdatixFlagBanner() {
        return ValdatixFlagBanner;
    }

    public int getNotificationCount() {
        return count;
    }

    public void setNotificationCount(int cnt) {
        this.count = cnt;
    }

    /**
     * Returns false for an event key with no stored entry, the same as an explicit false.
     */
    public boolean getCustomSponsorsmap(String eventKey) {
        if (CustomSponsorsmap.containsKey(eventKey))
            return CustomSponsorsmap.get(eventKey);
        else
            return false;
    }

    public void setCustomSponsorsmap(String eventKey, boolean isDisplayedSponsor) {
        CustomSponsorsmap.put(eventKey, isDisplayedSponsor);
    }

    /**
     * The getters for the banner collections return the live objects, so changes a caller makes to
     * them are seen by every other user of this instance.
     */
    public HashMap<String, String> getBannerTimeHash() {
        return BannerTimeHash;
    }

    public void setBannerTimeHash(HashMap<String, String> bannerTimeHash) {
        this.BannerTimeHash = bannerTimeHash;
    }

    public ArrayList<String> getSponsersImagePathList() {
        return SponsersImagePathList;
    }

    public void setSponsersImagePathList(ArrayList<String> sponsersImagePathList) {
        SponsersImagePathList = sponsersImagePathList;
    }

    public ArrayList<String> getSponsersKeyPathList() {
        return SponsersKeyPathList;
    }

    public void setSponsersKeyPathList(ArrayList<String> sponsersKeyPathList) {
        SponsersKeyPathList = sponsersKeyPathList;
    }

    public ArrayList<String> getSponsersNameList() {
        return SponsersNameList;
    }

    public void setSponsersNameList(ArrayList<String> sponsersNameList) {
        SponsersNameList = sponsersNameList;
    }

    /**
     * Empties the five banner lists. The platform calls onTerminate only in emulated process
     * environments, not on production devices.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        SponsersImagePathList.clear();
        SponsersKeyPathList.clear();
        SponsersNameList.clear();
        BannerActionValueList.clear();
        BannerClickActionList.clear();
    }

    /**
     * The monitor guards only this read; the field is written without it in onCreate.
     */
    public static synchronized ApplicationClass getInstance() {
        return singleton;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The singleton is stored first, so the managers set up below can already reach the
        // instance through getInstance().
        singleton = this;
        DatabaseManager.initializeInstance(this);

        if (Build.VERSION.SDK_INT >= 24) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // takeOff starts the push library; the callback runs once it is ready and installs
            // Notifyfactory, which builds this app's notifications. Any exception here is printed
            // and startup goes on to set up the image loader.
            UAirship.takeOff(this, new Autopilot() {

                @Override
                public void onAirshipReady(UAirship airship) {
                    // UAirship is ready to use
                    airship.getPushManager().setNotificationFactory(
                            new Notifyfactory(UAirship.getApplicationContext()));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        initImageLoader(getApplicationContext());
    }

    /**
     * Sets up the single global ImageLoader. Worker threads run at NORM_PRIORITY - 2 (priority 3)
     * to favour the UI thread, only one size of each image is kept in memory, disk cache files are
     * named by the MD5 of the URL, and LIFO order loads the most recently requested image first,
     * which suits fast-scrolling lists.
     */
    public static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you may tune some of them,
        // or you can create default configuration by
        //  ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs() // Remove for release app
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Has three paths. With no client registration stored, it goes straight to registerDeviceNew.
     * With a stored registration key for the event, it adds that key, trimmed and lowercased, and
     * then registers. Otherwise it first asks the server whether the stored member profile is an
     * attendee and registers from the callback. If no member profile key is stored,
     * registerDeviceNew is not called and nothing is registered.
     */
    public void registerDevice(final Context context, final String evtKey, final ArrayList<String> groupIdList) {
        try {
            if (writeRegistrationData.checkPreferencesClientRegister(context, ClientKey)) {
                if (writeRegistrationData.getEventRegistrationKey(context, evtKey) != null && writeRegistrationData.getEventRegistrationKey(context, evtKey).trim().length() > 0) {
                    tags.add(writeRegistrationData.getEventRegistrationKey(context, evtKey).trim().toLowerCase());
                    registerDeviceNew(context, evtKey, groupIdList);
                } else {
                    String memberProfileKey = "";
                    // The ternary turns a null or empty stored profile key into "", so the length
                    // check below can skip the server call.
                    memberProfileKey = TextUtils.isEmpty(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(context, ClientKey)) ? "" : writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(context, ClientKey);
                    if (memberProfileKey.length() > 0) {
                        // Builds the request URL from CheckAttendee; for event "E1" and profile
                        // "P9" it is the CheckAttendee URL followed by "E1&UserProfileKey=P9". The
                        // callback reads the registration key again, so a key that is present by
                        // the time the response arrives is added before registering.
                        new GetAttendeeEventUserProfileKey(context, evtKey, CheckAttendee + evtKey + "&UserProfileKey=" + memberProfileKey, false, new DataResponseListener() {
                            @Override
                            public void getResponseData(String result) {
                                if (result != null && writeRegistrationData.getEventRegistrationKey(context, evtKey).trim().length() > 0) {
                                    tags.add(writeRegistrationData.getEventRegistrationKey(context, evtKey).trim().toLowerCase());
                                }
                                registerDeviceNew(context, evtKey, groupIdList);
                            }
                        }
                        ).execute();
                    }
                }
            } else {
                registerDeviceNew(context, evtKey, groupIdList);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Adds the event key itself plus one "event&group" tag per group id. For "E1" with groups
     * ["G1","G2"] the set gains "E1", "E1&G1" and "E1&G2"; a null group list adds only "E1".
     * Sound, vibration and user notifications are then turned on, and the whole set replaces the
     * device's tags.
     */
    public void registerDeviceNew(Context context, String evtKey, ArrayList<String> groupIdList) {
        try {
            tags.add(evtKey);
            if (groupIdList != null) {
                for (String groupId : groupIdList) {
                    tags.add(evtKey + "&" + groupId);
                }
            }
            PushManager ppm = UAirship.shared().getPushManager();
            ppm.setSoundEnabled(true);
            ppm.setVibrateEnabled(true);
            ppm.setUserNotificationsEnabled(true);
            ppm.setTags(tags);
            // Push channel id of this device
            String apid = ppm.getChannelId();
            Log.i("Channel ID==", apid);
        } catch (Exception e) {

        }
    }

    /**
     * Follows the same three paths as registerDevice, but it clears the shared tag set first and
     * ends in unRegisterDeviceNew instead of registerDeviceNew.
     */
    public void unRegisterDevice(final Context context, final String evtKey) {
        tags.clear();
        try {
            if (writeRegistrationData.checkPreferencesClientRegister(context, ClientKey)) {
                if (writeRegistrationData.getEventRegistrationKey(context, evtKey) != null && writeRegistrationData.getEventRegistrationKey(context, evtKey).trim().length() > 0) {
                    tags.add(writeRegistrationData.getEventRegistrationKey(context, evtKey).trim().toLowerCase());
                    unRegisterDeviceNew(context, evtKey);
                } else {
                    String memberProfileKey = "";
                    memberProfileKey = TextUtils.isEmpty(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(context, ClientKey)) ? "" : writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(context, ClientKey);
                    if (memberProfileKey.length() > 0) {
                        new GetAttendeeEventUserProfileKey(context, evtKey, CheckAttendee + evtKey + "&UserProfileKey=" + memberProfileKey, false, new DataResponseListener() {
                            @Override
                            public void getResponseData(String result) {
                                if (result != null && writeRegistrationData.getEventRegistrationKey(context, evtKey).trim().length() > 0) {
                                    tags.add(writeRegistrationData.getEventRegistrationKey(context, evtKey).trim().toLowerCase());
                                }
                                unRegisterDeviceNew(context, evtKey);
                            }
                        }
                        ).execute();
                    }
                }
            } else {
                unRegisterDeviceNew(context, evtKey);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Rebuilds the tag set from the tags the push manager currently holds and keeps only those
     * that do not contain the event key. With device tags {"E1", "E1&G1", "E2"} and key "E1", only
     * "E2" is kept. User notifications are then turned off and the filtered set replaces the
     * device's tags.
     */
    public void unRegisterDeviceNew(Context context, String evtKey) {

        tags.clear();
        PushManager ppm = UAirship.shared().getPushManager();
        try {
            Set<String> tag = ppm.getTags();
            if (tag != null && tag.size() > 0) {
                Iterator<String> it = tag.iterator();
                while (it.hasNext()) {
                    String next = it.next();
                    // A substring test, so group tags of the form "E1&G1" are dropped along with
                    // the plain event tag.
                    if (!next.contains(evtKey))
                        tags.add(next);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ppm.setUserNotificationsEnabled(false);
        ppm.setTags(tags);
        ppm.getChannelId();
    }

    /**
     * Resets the tags on logout to at most one entry: the stored registration key for the event,
     * trimmed and lowercased, when the client is registered and that key is non-empty; otherwise
     * the set is empty. User notifications are turned off before the tags are applied.
     */
    public void unRegisterDeepLinkOnLogOut(Context context, String evtKey) {
        PushManager ppm;
        try {
            tags.clear();
            if (writeRegistrationData.checkPreferencesClientRegister(context, ClientKey) && writeRegistrationData.getEventRegistrationKey(context, evtKey) != null && writeRegistrationData.getEventRegistrationKey(context, evtKey).trim().length() > 0) {
                tags.add(writeRegistrationData.getEventRegistrationKey(context, evtKey).trim().toLowerCase());
            }
            ppm = UAirship.shared().getPushManager();
            ppm.setUserNotificationsEnabled(false);
            ppm.setTags(tags);
            ppm.getChannelId();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps a reference to an ImageView so another screen can fetch the same view later through
     * getImageView.
     */
    public void setImageObject(ImageView uploaded_image_view) {
        this.uploaded_image_view = uploaded_image_view;

    }
    public ImageView getImageView(){
        return uploaded_image_view;
    }

}
