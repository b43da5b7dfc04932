/*
 * Holds process-wide state for the app as an Android Application subclass. It keeps static service
 * URLs and settings built once from overridable base addresses, plus per-instance session flags,
 * caches and banner lists reached through getInstance(). It also manages push-notification tags.
 * onCreate must run before the rest is used, because it publishes the singleton, initialises the
 * database manager, starts the Urban Airship SDK and configures the image loader. Registration
 * collects event, registration-key and group tags in one shared set and sends the whole set to the
 * push manager; the unregister paths rebuild that set without the event's tags and switch user
 * notifications off.
 */
package com.valdatix.mti;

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
 * Class:ApplicationClass
 * <p/>
 * Description: Application singleton holding shared settings, service URLs
 * and in-memory session state used across the app.
 */

public class ApplicationClass extends MultiDexApplication {
    public static final String ApplicationKey = "";
    public static final boolean MenuLandingPageSelection = true;

    /**
     * Each base address can be overridden by a JVM system property of the same name and otherwise
     * falls back to the literal default; this URL ends in Culture= so a culture code is appended
     * to it.
     */
    public static final String ApplicationResourcesUrl = System.getProperty("ApplicationResourcesUrl", "https://data.example/DataService.svc//ApplicationResources?Culture=");

    private static ApplicationClass singleton;

    public static final String SponsersNotesFileName = "SponsersNotes";
    public static final String WinnersNotesFileName = "WinnersNotes";
    public static final String PresentersNotesFileName = "PresentersNotes";
    public static final String PresentationsNotesFileName = "PresentationsNotes";
    public static final String ExhibitorsNotesFileName = "ExhibitorsNotes";
    public static final String AttendeeNotesFileName = "AttendeeNotes";
    public static final String ActivityNotesFileName = "ActivityNotes";
    public static final String AgendaNotesFileName = "AgendaNotes";
    public static final int AppMode = 1;
    public static final String MemberScheduleFileName = "UniProMemberSchedules";
    public static final String SupplierScheduleFileName = "UniProSupplierSchedules";
    public static final String PostedPollFileName = "PostedPoll";
    public static final String ResponseFileName = "SurveyResponses";
    public static Object aftersignInIntent = null;
    public static String DownloadEventKeyAfterSignIn = "";
    public static boolean isUserLogout = false;
    /**
     * Lowercased once when the class loads; any later assignment is stored exactly as given.
     */
    public static String ClientKey = "YOUR_CLIENT_KEY".toLowerCase();
    public static String EventKey = "";
    public static String ClientGroupKey = "";
    /**
     * Resolved once when the class loads, and every endpoint URL below is concatenated from this
     * value during the same static initialisation, so reassigning EventsUrl afterwards changes
     * none of them.
     */
    public static String EventsUrl = System.getProperty("EventsUrl", "https://dataservices.example/DataService.svc/");
    public static String EventsUrlImage = System.getProperty("EventsUrlImage", "https://documents.example/Events/");
    public static String ClientUrlImage = System.getProperty("ClientUrlImage", "https://documents.example/Clients/");
    public static String ApplicationImage = System.getProperty("ApplicationImage", "https://documents.example/Applications/");
    public static String ExhibitorPhotoFile = "Exhibitors";
    public static String WinnerPhotoFile = "Winners";
    public static int BookmarkTabPos = 0;
    public static boolean isNote = false;
    public static String ASSHEventKey = "a66e4156-fb86-458d-88a7-96a65acd0e5f";
    public static final int PERMISSION_REQUEST_CODE = 200;
    public static boolean isParseInitialised = false;
    public static ConntextMenuClass comenuObj = null;
    public static boolean isTablet = false;
    public static boolean isAppUpdate = true;
    public static boolean MidSpalshCounter = false;

    public static String updateProfileSettings = EventsUrl
            + "Event/UserProfileVisibilityFlags/Update";
    public static String updateAppLevelProfileSettings = EventsUrl
            + "Application/UserProfileVisibilityFlags/Update";
    /**
     * Ends in EventKey= so an event key is appended; notiGroupsUrl is built from the identical
     * string.
     */
    public static String getChatGroupListUrl = EventsUrl
            + "Event/UserProfile/Groups?EventKey=";
    public static String getGrantForChatGroupsUrl = EventsUrl
            + "Event/MessageCenter/ChannelListAccess_V2";
    public static String getMySessionUrl = EventsUrl
            + "Event/UserProfile/ActivitiesByGroup?EventKey=";
    public static String getMatchMakingSettingsUrl = EventsUrl
            + "Event/MatchMaking/Settings?EventKey=";

    public static String getProductUrl = EventsUrl
            + "Event/UserProfile/productservices?";
    public static String getInterestUrl = EventsUrl
            + "Event/UserProfile/interests?";
    public static String getRatingUrl = EventsUrl
            + "Event/UserProfile/RatingList?EventKey=";
    public static String postRatingUrl = EventsUrl + "Event/UserProfile/Rate";
    public static String getGroupMemberUrl = EventsUrl
            + "Event/Group/UserList?";
    public static String productUpdateUrl = EventsUrl
            + "Event/UserProfile/ProductService/Update";
    public static String interestUpdateUrl = EventsUrl
            + "Event/UserProfile/Interest/Update";
    public static String syncUrl = EventsUrl
            + "Event/UserProfile/Schedule/Sync";
    public static String syncOnLogInUrl = EventsUrl
            + "Event/UserProfile/Schedule?";
    public static String notiGroupsUrl = EventsUrl
            + "Event/UserProfile/Groups?EventKey=";

    public static String feedBackJsonUrl = EventsUrl
            + "Event/Feedback/Settings?EventKey=";

    public static String feedBackPost = EventsUrl + "Event/Feedback/Send";

    public static String pubnubKeysUrl = EventsUrl
            + "Event/MessageCenter/keys?ClientKey=";
    public static String pubnubKeysByEventUrl = EventsUrl
            + "Event/MessageCenter/PubNubKeys?EventKey=";
    /**
     * Same value as the base URL, with no path appended.
     */
    public static String instagramURL = EventsUrl;

    public static String pubnubGrantAccessUrl = EventsUrl
            + "Event/MessageCenter/Access";
    public static String pubnubGrantChannelAccessUrl = EventsUrl
            + "Event/MessageCenter/ChannelListAccess";

    public static final String MemberProfileinsert = EventsUrl
            + "/event/UserProfile/insert";
    public static final String MemberProfilevalidate = EventsUrl
            + "event/UserProfile/Validate_V2";
    public static final String getSessionCheckedInDataUrl = EventsUrl
            + "Event/UserProfile/ActivityCheckinList?";

    // ------------------------- Application Level login Structure

    public static final String Applicaqtionvalidate = EventsUrl
            + "Application/UserProfile/validate";
    public static final String AppLevelChangePass = EventsUrl
            + "Application/UserProfile/password/change";
    public static final String ApplicationUserRegisterUpdate = EventsUrl
            + "Application/UserProfile/insert";
    public static final String ApplicationUserImage = EventsUrl
            + "Application/UserProfile/UploadProfileImage";
    public static final String ApplicationUserForgotPassword = EventsUrl
            + "Application/UserProfile/password/forgot";
    /**
     * The ApplicationKey parameter is left empty here and the string ends with
     * ApplicationUserProfileKey=, so only a profile key needs to be appended.
     */
    public static final String ApplicationUserEventList = EventsUrl
            + "application/Events?ApplicationKey=&ApplicationUserProfileKey=";
    public static final String ApplicationUserGetGDProfile = EventsUrl
            + "Application/UserProfile?ApplicationKey=&ApplicationUserProfileKey=";
    public static final String ApplicationUserIsAttendee = EventsUrl
            + "Application/IsAttendee?ApplicationUserProfileKey=";
    public static final String ApplicationUserVerificationURL = EventsUrl
            + "Application/UserProfile/SendVerificationCode?ApplicationKey=&ApplicationUserProfileKey=";
    public static final String MemberExpenseinsert = EventsUrl
            + "/Event/UserProfileExpense/Insert";
    public static final String ExpencesElements = EventsUrl
            + "/event/ExpenseElements?ClientKey=";
    public static final String PollQuestionsGroop = EventsUrl
            + "/event/polls?MappingElementKey=";
    public static final String PollPost = EventsUrl + "event/poll/post";
    public static final String PollViewPost = EventsUrl
            + "/event/poll/Result?SurveyMappingKey=";
    // Ask a Question (QuestionAnswerFragment), beside event/question/Settings.
    public static final String QuestionList = EventsUrl
            + "event/question/List?EventKey=";
    public static final String QuestionPost = EventsUrl + "event/question/Post";
    public static final String QuestionApprove = EventsUrl + "event/question/Approve";
    /**
     * Copies ClientUrlImage as it was at class load; a later reassignment of ClientUrlImage is not
     * reflected here.
     */
    public static final String ProfileImageDownloadBaseUrl = ClientUrlImage;

    public static String pubnubOnlineMembersUrl = EventsUrl
            + "Event/MessageCenter/Users?EventKey=";
    public static String pubnubUpdateStatusUrl = EventsUrl
            + "Event/MessageCenter/UpdateUser_V2";

    public static String userCredentials = "API_USER:API_PASSWORD";
    /**
     * Built once at class load as the HTTP Basic scheme prefix followed by the Base64 form of
     * userCredentials' bytes in the platform default charset; changing userCredentials later
     * leaves this header value unchanged.
     */
    public static String BasicAuth = "Basic "
            + new String(Base64.encodeBytes(userCredentials.getBytes()));

    // ------------------------------ Activity Comments & Likes URI
    public static String ActivityComment = EventsUrl
            + "Event/Activity/Comment";
    public static String ActivityLike = EventsUrl + "Event/Activity/Like";
    public static String ActivityCommentList = EventsUrl
            + "Event/activity/CommentList?EventKey=";
    public static String ActivityLikeList = EventsUrl
            + "Event/activity/LikeList?EventKey=";
    public static String ActivityCommentCount = EventsUrl
            + "Event/activity/commentcount?EventKey=";
    public static String ActivityLikeCount = EventsUrl
            + "Event/activity/Likecount?EventKey=";
    public static String ActivityRegisterUnRegister = EventsUrl
            + "Event/Activity/Register";
    public static String ActivityRegistrationCount = EventsUrl
            + "Event/Activity/ActionCount?EventKey=";

    public static String PostQuiz = EventsUrl + "Event/Quiz/Post";
    public static String QuizResult = EventsUrl + "Event/Quiz/Result?EventKey=";
    /**
     * registerDevice and unRegisterDevice append an event key, &UserProfileKey= and the stored
     * member profile key to this prefix.
     */
    public static String CheckAttendee = EventsUrl
            + "Event/UserProfile/CheckAttendee?EventKey=";

    public static String EventSearchByProtectionCode = EventsUrl
            + "EventsByCode?ProtectionCode=";
    public static String moduleName = null;
    public static final String NoTypes = "No Type";
    public boolean flagUpdateSessionCheckInData = true;
    public Fragment aftersignInFragment = null;
    public String CurrentEventKey = null;
    public String CurrentMapKey = null;
    public String headerLabelName = null;
    public String flagUserComeFrom = "";
    public int count = 0;
    public String EVENT_NAME = "";

    public boolean isFlagUpdateSessionCheckInData() {
        return flagUpdateSessionCheckInData;
    }

    public void setFlagUpdateSessionCheckInData(
            boolean flagUpdateSessionCheckInData) {
        this.flagUpdateSessionCheckInData = flagUpdateSessionCheckInData;
    }

    /**
     * Created lazily by CeateBitmapCache and null until its first call.
     */
    MemoryCache BannerCache = null;
    public Bitmap ProfileImage = null;

    /**
     * Looks up the stored access-code state for an event key; a key that was never set, or was
     * removed, yields null.
     */
    public String getIsCheckedAccessCodeForEvent(String Eventkey) {
        return (isCheckedAccessCodeForEvent.containsKey(Eventkey)) ? isCheckedAccessCodeForEvent
                .get(Eventkey) : null;
    }

    /**
     * Forgets the event's stored access-code state so the matching getter returns null for it
     * again.
     */
    public void removeEventDownloadAccessCode(String Eventkey){
        if(isCheckedAccessCodeForEvent.containsKey(Eventkey)){
            isCheckedAccessCodeForEvent.remove(Eventkey);
        }

    }
    /**
     * Overwrites any earlier value stored for the same key.
     */
    public void setIsCheckedAccessCodeForEvent(String Eventkey,
                                               String isChecked) {
        this.isCheckedAccessCodeForEvent.put(Eventkey, isChecked);
    }

    /**
     * Same lookup as for events, but on the separate document map, keyed by the string passed in.
     */
    public String getIsCheckedAccessCodeForDocument(String Eventkey) {
        return (isCheckedAccessCodeForDocument.containsKey(Eventkey)) ? isCheckedAccessCodeForDocument
                .get(Eventkey) : null;
    }

    public void setIsCheckedAccessCodeForDocument(String Eventkey,
                                                  String isChecked) {
        this.isCheckedAccessCodeForDocument.put(Eventkey, isChecked);
    }

    /**
     * Same lookup again on the separate module map; the three maps never share entries.
     */
    public String getIsCheckedAccessCodeForModule(String Eventkey) {
        return (isCheckedAccessCodeForModule.containsKey(Eventkey)) ? isCheckedAccessCodeForModule
                .get(Eventkey) : null;
    }

    public void setIsCheckedAccessCodeForModule(String Eventkey,
                                                String isChecked) {
        this.isCheckedAccessCodeForModule.put(Eventkey, isChecked);
    }

    /**
     * Three independent maps from key to a string state; they start empty in each process and
     * nothing here saves them.
     */
    HashMap<String, String> isCheckedAccessCodeForEvent = new HashMap<String, String>();
    HashMap<String, String> isCheckedAccessCodeForDocument = new HashMap<String, String>();
    HashMap<String, String> isCheckedAccessCodeForModule = new HashMap<String, String>();

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    int index = 0;
    public boolean backPressed = false;
    /**
     * Starts at -1, the same initial value as imgId, until a caller sets a position.
     */
    int QuestionCounter = -1;
    int imgId = -1;
    /**
     * The getter hands out this list itself and the setter swaps the reference, so holders of an
     * old list stop seeing updates after a set.
     */
    ArrayList<Survey.SurveyJsonObject> QuestionAnswerList = new ArrayList<Survey.SurveyJsonObject>();

    public int getQuestionCounter() {
        return QuestionCounter;
    }

    public void setQuestionCounter(int questionCounter) {
        QuestionCounter = questionCounter;
    }

    public ArrayList<Survey.SurveyJsonObject> getQuestionAnswerList() {
        return QuestionAnswerList;
    }

    public void setQuestionAnswerList(
            ArrayList<Survey.SurveyJsonObject> questionAnswerList) {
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

    int menuposition = 0;
    /**
     * This boolean field is separate from the per-client map below; the one-argument method of the
     * same name reads only the map.
     */
    public boolean isAuthenticatedWithSession = false;
    public HashMap<String, Boolean> AuthenticatedSessionforClient = new HashMap<String, Boolean>();

    /**
     * Returns the flag stored for the given client key, or false when that key was never set.
     */
    public boolean isAuthenticatedWithSession(String clientkey) {
        if (AuthenticatedSessionforClient.containsKey(clientkey)) {
            return AuthenticatedSessionforClient.get(clientkey);
        }
        return false;
    }

    /**
     * Keys the entry by the current static ClientKey rather than by a parameter; with an empty
     * ClientKey nothing is stored, so isAuthenticatedWithSession keeps returning false for that
     * client.
     */
    public void setAuthenticatedSessionforClient(
            boolean isAuthenticatedWithSession) {
        if (!TextUtils.isEmpty(ClientKey)) {
            AuthenticatedSessionforClient.put(ClientKey,
                    isAuthenticatedWithSession);
        }
    }

    /**
     * Static flag that starts true and is shared by every caller in the process.
     */
    public static boolean isAppUpdate() {
        return isAppUpdate;
    }

    public static void setAppUpdate(boolean isAppUpdate) {
        ApplicationClass.isAppUpdate = isAppUpdate;
    }

    /**
     * Second lazily created cache, kept apart from BannerCache and created by
     * CeateBitmapCacheMaps.
     */
    MemoryCache MapCache = null;
    public String MenuName = null;
    String MenuType = null;

    public int calenderReturnFlag = 0;
    boolean isAppInBackGround = false;

    public EventClass ec = null;
    /**
     * Working set of push tags shared by all register and unregister methods; every call to
     * setTags sends the whole set, which replaces the channel's tags.
     */
    HashSet<String> tags = new HashSet<String>();
    private boolean SurveySyncFlag = false;
    public ArrayList<String> SponsersImagePathList = new ArrayList<String>();
    private ArrayList<String> SponsersKeyPathList = new ArrayList<String>();
    private ArrayList<String> SponsersNameList = new ArrayList<String>();
    private ArrayList<String> BannerActionValueList = new ArrayList<String>();
    private ArrayList<Integer> BannerClickActionList = new ArrayList<Integer>();
    Set<String> Tags = null;
    private boolean ValdatixFlagBanner = false;
    private boolean SSP_DisplayProfilePageOnBanner = false;
    /**
     * Null until setImageLoader is called; initImageLoader configures the library's shared
     * instance, not this field.
     */
    ImageLoader imageLoader = null;
    public HashMap<String, Boolean> CustomSponsorsmap = new HashMap<String, Boolean>();
    private HashMap<String, String> BannerTimeHash = new HashMap<String, String>();

    /**
     * Creates the banner cache on the first call and returns that same instance on every later
     * call; CeateBitmapCacheMaps does the same for the map cache.
     */
    public MemoryCache CeateBitmapCache() {
        if (BannerCache == null) {
            BannerCache = new MemoryCache();
        }
        return BannerCache;
    }

    public MemoryCache CeateBitmapCacheMaps() {
        if (MapCache == null) {
            MapCache = new MemoryCache();
        }
        return MapCache;
    }

    public void setEVENT_NAME(String eVENT_NAME) {
        EVENT_NAME = eVENT_NAME;
    }

    /**
     * Requests a garbage collection and logs the free heap in whole mebibytes; integer division
     * truncates, so 5,500,000 free bytes divided by 1,048,576 logs 5.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onLowMemory() {
        super.onLowMemory();
        Runtime.getRuntime().gc();
        int mb = 1024 * 1024;
        Runtime runtime = Runtime.getRuntime();
        Log.i("=====================", "Free Memory:" + runtime.freeMemory()
                / mb);
    }

    public String getMenuName() {
        return MenuName;
    }

    public void setMenuName(String menuName) {
        this.MenuName = menuName;
    }

    public String getMenuType() {
        return MenuType;
    }

    public void setMenuType(String menuType) {
        this.MenuType = menuType;
    }

    public boolean isAppInBackGround() {
        return isAppInBackGround;
    }

    public void setAppInBackGround(boolean isAppInBackGround) {
        this.isAppInBackGround = isAppInBackGround;
    }

    public EventClass getEc() {
        return ec;
    }

    public void setEc(EventClass ec) {
        this.ec = ec;
    }

    public boolean isSurveySyncFlag() {
        return SurveySyncFlag;
    }

    public void setSurveySyncFlag(boolean surveySyncFlag) {
        SurveySyncFlag = surveySyncFlag;
    }

    public String getCurrentEventKey() {
        return CurrentEventKey;
    }

    public void setCurrentEventKey(String currentEventKey) {
        CurrentEventKey = currentEventKey;
    }

    public void setCurrentMapKey(String currentMapKey) {
        this.CurrentMapKey = currentMapKey;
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
        SSP_DisplayProfilePageOnBanner = ProfilepageBanner;
    }

    public boolean isValdatixFlagBanner() {
        return ValdatixFlagBanner;
    }

    /**
     * Backed by the public count field, so direct writes to count show up here too.
     */
    public int getNotificationCount() {
        return count;
    }

    public void setNotificationCount(int cnt) {
        count = cnt;
    }

    /**
     * Event keys with no entry read as false.
     */
    public boolean getCustomSponsorsmap(String eventKey) {

        return CustomSponsorsmap.containsKey(eventKey) ? CustomSponsorsmap
                .get(eventKey) : false;
    }

    public void setCustomSponsorsmap(String eventKey, boolean isDisplayedSponsor) {
        this.CustomSponsorsmap.put(eventKey, isDisplayedSponsor);
    }

    /**
     * Returns the live map, so edits made by callers change the state stored here.
     */
    public HashMap<String, String> getBannerTimeHash() {
        return BannerTimeHash;
    }

    public void setBannerTimeHash(HashMap<String, String> bannerTimeHash) {
        BannerTimeHash = bannerTimeHash;
    }

    /**
     * Like the other list getters, this returns the stored list itself rather than a copy.
     */
    public ArrayList<String> getSponsersImagePathList() {
        return SponsersImagePathList;
    }

    public void setSponsersImagePathList(
            ArrayList<String> sponsersImagePathList) {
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
     * Empties the banner and sponsor lists; Android calls onTerminate only in emulated process
     * environments, so on real devices these lists are not cleared this way.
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
     * Returns the instance published in onCreate, which is null before onCreate runs.
     */
    public static synchronized ApplicationClass getInstance() {
        return singleton;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published before anything else is initialised, so code reached from the steps below can
        // already use getInstance().
        singleton = this;

        DatabaseManager.initializeInstance(this);

        // Allow file:// URIs to be shared on API 24+
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                // Looked up by reflection because the method is hidden from the public SDK; any
                // failure is only printed and startup continues.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //============ UrbanAirShip Initialization section =======================

        try {
            // takeOff starts the SDK, and the Autopilot callback runs once the SDK is ready,
            // installing a Notifyfactory built on the SDK's application context as the push
            // manager's notification factory.
            UAirship.takeOff(this, new Autopilot() {
                @Override
                public void onAirshipReady(UAirship uAirship) {
                    uAirship.getPushManager().setNotificationFactory(new Notifyfactory(UAirship.getApplicationContext()));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        //===================================================================
        initImageLoader(getApplicationContext());
    }

    /**
     * Thread priority is Thread.NORM_PRIORITY - 2, which is 5 - 2 = 3. LIFO ordering starts the
     * most recently queued image first, MD5 names give each URL one disk cache file name, and only
     * one decoded size per image is kept in memory. The shared ImageLoader instance must be
     * initialised this way before it displays anything.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * When the client is registered and a non-blank registration key is stored for the event, that
     * key, trimmed and lowercased, becomes a tag before registerDeviceNew runs. Otherwise, if a
     * member profile key is stored, an asynchronous attendee check is sent, for example to the
     * CheckAttendee prefix plus E1&UserProfileKey=P9, and its callback re-reads the registration
     * key. With no profile key stored, no registration happens. The tag set is never cleared here,
     * so tags from earlier calls are sent again.
     */
    public void registerDevice(final Context context, final String evtKey, final ArrayList<String> groupIdList) {
        try {

            if (writeRegistrationData.checkPreferencesClientRegister(context,
                    ApplicationClass.ClientKey)) {
                if (writeRegistrationData.getEventRegistrationKey(context,
                        evtKey) != null
                        && writeRegistrationData
                        .getEventRegistrationKey(context, evtKey)
                        .trim().length() > 0) {
                    tags.add(writeRegistrationData.getEventRegistrationKey(
                            context, evtKey).trim().toLowerCase());
                    registerDeviceNew(context, evtKey, groupIdList);
                } else {
                    String s = TextUtils
                            .isEmpty(writeRegistrationData
                                    .checkPreferencesClientRegisterGetMemberProfileKEY(
                                            context, ApplicationClass.ClientKey)) ? ""
                            : writeRegistrationData
                            .checkPreferencesClientRegisterGetMemberProfileKEY(
                                    context, ApplicationClass.ClientKey);
                    if (s.length() > 0)
                        new GetAttendeeEventUserProfileKey(context,
                                evtKey,
                                CheckAttendee
                                        + evtKey
                                        + "&UserProfileKey="
                                        + s, false,
                                new DataResponseListener() {


                                    @Override
                                    public void getResponseData(String result) {
                                        // A null result skips only the tag; registerDeviceNew
                                        // still runs after every response.
                                        if (result != null
                                                && writeRegistrationData
                                                .getEventRegistrationKey(
                                                        context,
                                                        evtKey)
                                                .trim().length() > 0) {
                                            tags.add(writeRegistrationData
                                                    .getEventRegistrationKey(
                                                            context,
                                                            evtKey)
                                                    .trim()
                                                    .toLowerCase());

                                        }
                                        registerDeviceNew(context, evtKey, groupIdList);
                                    }
                                })
                                .execute();
                }
            } else {
                // Clients with no stored registration go straight to tagging by event key and
                // groups.
                registerDeviceNew(context, evtKey, groupIdList);
            }

        } catch (Exception e) {

        }

    }

    /**
     * Adds the event key and one event-and-group tag per group id, so evtKey E1 with groups 7 and
     * 9 adds E1, E1&7 and E1&9. It then enables sound, vibration and user notifications and sends
     * the whole accumulated set to the push channel. A null group list adds only the event key.
     */
    public void registerDeviceNew(final Context context, final String evtKey, final ArrayList<String> groupIdList) {
        try {
            tags.add(evtKey);
            if (groupIdList != null)
                for (String str : groupIdList) {
                    tags.add(evtKey + "&" + str);
                }

            PushManager pushManager = UAirship.shared().getPushManager();
            pushManager.setSoundEnabled(true);
            pushManager.setVibrateEnabled(true);
            pushManager.setUserNotificationsEnabled(true);
            pushManager.setTags(tags);

            // Read back only for the log line.
            String channelId = pushManager.getChannelId();
            Log.i("Channel ID==", channelId);

        } catch (Exception e) {
        }
    }

    /**
     * Repeats registerDevice's lookup of the registration key, starting from an emptied tag set,
     * and reaches unRegisterDeviceNew on each path; with no stored member profile key, nothing is
     * sent.
     */
    public void unRegisterDevice(final Context context, final String evtKey) {
        tags.clear();
        try {
            if (writeRegistrationData.checkPreferencesClientRegister(context,
                    ApplicationClass.ClientKey)) {
                if (writeRegistrationData.getEventRegistrationKey(context,
                        evtKey) != null
                        && writeRegistrationData
                        .getEventRegistrationKey(context, evtKey)
                        .trim().length() > 0) {
                    tags.add(writeRegistrationData.getEventRegistrationKey(
                            context, evtKey).trim().toLowerCase());
                    unRegisterDeviceNew(context, evtKey);
                } else {
                    String s = TextUtils
                            .isEmpty(writeRegistrationData
                                    .checkPreferencesClientRegisterGetMemberProfileKEY(
                                            context, ApplicationClass.ClientKey)) ? ""
                            : writeRegistrationData
                            .checkPreferencesClientRegisterGetMemberProfileKEY(
                                    context, ApplicationClass.ClientKey);
                    if (s.length() > 0)
                        new GetAttendeeEventUserProfileKey(context, evtKey,
                                CheckAttendee + evtKey + "&UserProfileKey="
                                        + s, false, new DataResponseListener() {


                            @Override
                            public void getResponseData(String result) {
                                if (result != null
                                        && writeRegistrationData
                                        .getEventRegistrationKey(
                                                context, evtKey)
                                        .trim().length() > 0) {
                                    tags.add(writeRegistrationData
                                            .getEventRegistrationKey(context,
                                                    evtKey).trim()
                                            .toLowerCase());
                                }
                                unRegisterDeviceNew(
                                        context, evtKey);
                            }
                        }).execute();
                }
            } else {
                unRegisterDeviceNew(context, evtKey);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds the tag set from the channel's current tags, keeping only those that do not contain
     * evtKey as a substring, then turns user notifications off and sends that set. With channel
     * tags E1, E1&7 and E2 and evtKey E1, only E2 remains; a tag E10 would also be dropped, since
     * it contains E1. The set is emptied first, so tags a caller added beforehand are not kept.
     */
    public void unRegisterDeviceNew(Context context, String evtKey) {
        tags.clear();
        PushManager pushManager = UAirship.shared().getPushManager();
        try {
            Set<String> tag = pushManager.getTags();
            // A null or empty tag set from the push manager leaves the rebuilt set empty, so all
            // tags are removed.
            if (tag != null && tag.size() > 0) {
                Iterator<String> itr = tag.iterator();
                while (itr.hasNext()) {
                    String next = itr.next();
                    if (!next.contains(evtKey)) {
                        tags.add(next);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // User notifications are disabled even when other events' tags remain.
        pushManager.setUserNotificationsEnabled(false);
        pushManager.setTags(tags);
        pushManager.getChannelId();
    }

    /**
     * Replaces the channel's tags with at most the one stored registration key for the event,
     * trimmed and lowercased, and disables user notifications; when no key is stored the set sent
     * is empty and every tag is removed.
     */
    public void unRegisterDeepLinkOnLogOut(Context context, String evtKey) {
        try {
            tags.clear();
            if (writeRegistrationData.checkPreferencesClientRegister(context,
                    ApplicationClass.ClientKey)) {
                if (writeRegistrationData.getEventRegistrationKey(context,
                        evtKey) != null
                        && writeRegistrationData
                        .getEventRegistrationKey(context, evtKey)
                        .trim().length() > 0) {
                    tags.add(writeRegistrationData.getEventRegistrationKey(
                            context, evtKey).trim().toLowerCase());
                }
            }
            PushManager pushManager = UAirship.shared().getPushManager();
            pushManager.setUserNotificationsEnabled(false);
            pushManager.setTags(tags);
            pushManager.getChannelId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds a view passed to setImageObject so other code can reach it through getImageView; the
     * reference stays until it is replaced.
     */
    ImageView uploaded_image_view = null;

    public void setImageObject(ImageView uploaded_image_view) {
        this.uploaded_image_view = uploaded_image_view;
    }

    public ImageView getImageView() {
        return uploaded_image_view;

    }

}
