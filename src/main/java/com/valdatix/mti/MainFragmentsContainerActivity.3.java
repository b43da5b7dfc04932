package com.valdatix.mti;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import com.valdatix.apptask.DownloadUpdateListener;
import com.valdatix.fragments.ConntextMenuClass;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.meetingcaddiedatabase.MeetingCaddiesSQLiteQueries;
import com.valdatix.models.SponsorsModel;
import com.valdatix.quiz.QuizConstants;
import com.valdatix.signin.SignUpSignInRegisterResetPasswordForgotPasswordActivty;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.parse.ParseUser;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;

import ly.count.android.sdk.Countly;

import org.json.JSONArray;
import welnelio.FCMRegistrationIntentService;
import utils.CountlyAnalyticsSingleton;
import utils.MenuNameValueSingleton;
import utils.NetworkCheck;
import utils.Theme;

public class MainFragmentsContainerActivity extends FragmentActivity implements DownloadUpdateListener {

    Theme thm = null;
    /**
     * Static reference used to start the sign-in screen for a result from inside click listeners.
     */
    public static MainFragmentsContainerActivity mActivity = null;

    DrawerLayout drawer = null;

    public MenuAdapter myListAdapter = null;

    /**
     * Current event key. It names the per-event folder holding QuizResponses.json,
     * SurveyResponses.json and Sponsers.json, and scopes the message-center queries.
     */
    String ekey = null;

    final Gson g = builder.create();
    int i = 0;
    HashMap<String, String> timeIntervalHash = new HashMap<String, String>();
    CountlyAnalyticsSingleton countlyAnalytics = null;
    MenuNameValueSingleton menuobject = null;
    ConntextMenuClass tmenu = null;
    boolean isDisplayRandonSponsors = false;
    NavigationView rightNavigationView;

    /**
     * Registration is attempted only when Play Services reports SUCCESS. Otherwise a notification
     * is shown for user-recoverable errors and nothing is started. register must not be null:
     * "register" sends isReg true, and any other value sends false.
     */
    private void StartRegistrationService(String register) {
        int resp = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(getApplicationContext());
        if (resp != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil
                    .isUserRecoverableError(resp)) {
                GooglePlayServicesUtil.showErrorNotification(resp,
                        getApplicationContext());
            }
        } else {
            Intent appInt = new Intent(this, FCMRegistrationIntentService.class);
            if (register.equals("register")) {
                appInt.putExtra("isReg", true);
            } else {
                appInt.putExtra("isReg", false);
            }
            startService(appInt);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Countly start and stop are gated on the same app-key check, so they stay paired.
            // Exceptions are caught so an analytics failure cannot abort onStart or onStop.
            if (countlyAnalytics != null) {
                if (countlyAnalytics.getAppKey() != null) {
                    Countly.sharedInstance().onStart(this);
                }
            }
            // Crash reporting is enabled on every start, even when no app key is set.
            Countly.sharedInstance().enableCrashReporting();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (countlyAnalytics != null) {
                if (countlyAnalytics.getAppKey() != null) {
                    Countly.sharedInstance().onStop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ImageButton img_login_logout;
    ApplicationSettings AppSetting = null;
    int AuthModuleCount = 0;

    /**
     * The button is dimmed to half alpha when logged out and fully opaque when logged in. Logged
     * in means either stored client registration or an authenticated session for
     * ApplicationClass.ClientKey. The click handler repeats the same test.
     */
    public void displayLoginLogout() {

        AppSetting = ApplicationSettings.getAppSetting(this);
        img_login_logout = (ImageButton) findViewById(R.id.img_login_logout);
        img_login_logout.setVisibility(View.GONE);
        img_login_logout.setBackgroundColor(thm.getHeaderBackColor());
        img_login_logout.setImageResource(R.drawable.btn_login);
        // View.setAlpha(float) exists from API 11. Older devices use the int form on a 0-255
        // scale, where 127 is about half.
        if (Build.VERSION.SDK_INT >= 11) {
            img_login_logout.setAlpha(.5f);
        } else {
            img_login_logout.setAlpha(127);
        }
        if (writeRegistrationData.checkPreferencesClientRegister(this, ApplicationClass.ClientKey) || ((ApplicationClass) getApplicationContext()).isAuthenticatedWithSession(ApplicationClass.ClientKey)) {
            if (Build.VERSION.SDK_INT >= 11) {
                img_login_logout.setAlpha(1f);
            } else {
                img_login_logout.setAlpha(255);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 11) {
                img_login_logout.setAlpha(.5f);
            } else {
                img_login_logout.setAlpha(127);
            }

        }
        img_login_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!writeRegistrationData.checkPreferencesClientRegister(MainFragmentsContainerActivity.this, ApplicationClass.ClientKey) && !((ApplicationClass) getApplicationContext()).isAuthenticatedWithSession(ApplicationClass.ClientKey)) {
                    Intent ii = new Intent(MainFragmentsContainerActivity.this, SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
                    ii.putExtra("dialogtype", "Signin");
                    ii.putExtra("from", "");
                    ii.putExtra("reqestCode", 22);
                    ii.putExtra("AccessCode", "");
                    ii.putExtra("menuType", "");
                    ii.putExtra("isPhotoActivity", menuobject.isMenuAvailable("PhotoActivity"));
                    ii.putExtra("LoginMessage", getApplicationContext().getString(R.string.login_msg));
                    // The sign-in screen is started through the static mActivity, so result code
                    // 22 is delivered to whichever instance that field holds. The "reqestCode"
                    // extra must stay equal to the code passed here.
                    MainFragmentsContainerActivity.mActivity.startActivityForResult(ii, 22);
                } else {
                    // Local logout happens first, then the destination is chosen.
                    // Registration-required apps reopen sign-in with the single-branded flag.
                    // Events that require login return to the event list. Otherwise a confirmation
                    // dialog is shown.
                    userLogout();
                    EventClass ec = ((ApplicationClass) getApplication()).getEc();
                    if (AppSetting.isIsRegistrationRequired()) {
                        Intent ii = new Intent(MainFragmentsContainerActivity.this, SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
                        ii.putExtra("dialogtype", "Signin");
                        ii.putExtra("from", "");
                        ii.putExtra("reqestCode", 22);
                        ii.putExtra("AccessCode", "");
                        ii.putExtra("menuType", "");
                        ii.putExtra("isSinglebrandedWithAuthReq", true);
                        ii.putExtra("isPhotoActivity", menuobject.isMenuAvailable("PhotoActivity"));
                        ii.putExtra("LoginMessage", getApplicationContext().getString(R.string.login_msg));
                        MainFragmentsContainerActivity.mActivity.startActivityForResult(ii, 22);

                    } else if (ec.isCEV_RequireLoginFlag()) {
                        Intent i = new Intent(MainFragmentsContainerActivity.this, EventListActivity.class);
                        // CLEAR_TOP with SINGLE_TOP reuses an existing event list instance and
                        // removes the activities above it, instead of stacking a new copy.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(i);
                    } else {
                        showMessage();
                    }
                    // The button is dimmed after every logout path, whichever screen follows.
                    if (Build.VERSION.SDK_INT >= 11) {
                        img_login_logout.setAlpha(.5f);
                    } else {
                        img_login_logout.setAlpha(127);
                    }


                }
            }
        });

        if (!TextUtils.isEmpty(ApplicationClass.EventKey)) {
            try {
                if (!(AppSetting.isIsRegistrationRequired()) && !((ApplicationClass) getApplicationContext()).getEc().isCEV_RequireLoginFlag() && AuthModuleCount <= 0) {
                    img_login_logout.setVisibility(View.GONE);
                } else {
                    img_login_logout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (!TextUtils.isEmpty(ApplicationClass.ClientKey)) {
            try {
                if (!AppSetting.isIsRegistrationRequired() && !((ApplicationClass) getApplicationContext()).getEc().isCEV_RequireLoginFlag() && AuthModuleCount <= 0) {
                    img_login_logout.setVisibility(View.GONE);
                } else {
                    img_login_logout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (!TextUtils.isEmpty(ApplicationClass.ClientGroupKey)) {
            if (!((ApplicationClass) getApplicationContext()).getEc().isCEV_RequireLoginFlag() && AuthModuleCount <= 0) {
                img_login_logout.setVisibility(View.GONE);
            } else {
                img_login_logout.setVisibility(View.GONE);
            }
        } else {
            img_login_logout.setVisibility(View.GONE);
        }

    }

    /**
     * The client's auth object, preferences and profile are removed, and the session flag is
     * cleared, before the Parse logout. A failure in ParseUser.logOut therefore still leaves the
     * local state logged out.
     */
    private void userLogout() {
        writeRegistrationData.deleteClientAuthObject(this, ApplicationClass.ClientKey);
        writeRegistrationData.deleteClientPreferences(this, ApplicationClass.ClientKey);
        writeRegistrationData.deleteClientProfileForKey(this, ApplicationClass.ClientKey);
        ((ApplicationClass) getApplicationContext()).setAuthenticatedSessionforClient(false);
        ApplicationClass.isUserLogout = true;
        try {
            ParseUser.logOut();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs only when both network checks pass. It reads files/<ekey>/QuizResponses.json and stops
     * at the first entry whose SyncFlag is the string "false": it raises the sync flag and shows
     * at most one toast. Exceptions, such as a missing SyncFlag field or unreadable JSON, are
     * dropped without a message.
     */
    public void checkNeedOfUplaodQuiz() {
        boolean network_no_wifi = NetworkCheck.checkNetworkConnection(this);

        boolean network_no_wifi_Available = NetworkCheck.checkNetworkConnectionWithWifi(this);
        if (network_no_wifi && network_no_wifi_Available) {
            try {
                // ekey must be set before this runs, because it names the per-event folder under
                // the app's files directory.
                String path = this.getFilesDir() + "/" + ekey;
                File FileName_OBJJson = new File(path, "QuizResponses" + ".json");
                if (FileName_OBJJson.exists()) {
                    StringBuilder SurveyResponse = null;
                    SurveyResponse = NetworkCheck.getStringFromJsonFile(MainFragmentsContainerActivity.this, ekey, "QuizResponses");
                    JSONArray ResponseJsons = null;
                    if (SurveyResponse != null) {
                        try {
                            if (SurveyResponse.toString().length() != 0) {
                                ResponseJsons = new JSONArray(SurveyResponse.toString());

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (ResponseJsons.length() != 0) {
                        for (int k = 0; k < ResponseJsons.length(); k++) {
                            if (ResponseJsons.getJSONObject(k).getString("SyncFlag").equals("false")) {
                                QuizConstants.isSyncFrmContextMenu = true;
                                showMessage(MainFragmentsContainerActivity.this, "Sync quiz data through the menu.");
                                return;
                            }
                        }

                    }

                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Same check as the quiz version, but for SurveyResponses.json. The toast text comes from the
     * SURVEY.NoDataTitle resource, with a built-in fallback.
     */
    public void checkNeedOfUplaodSurvey() {
        boolean network_no_wifi = NetworkCheck.checkNetworkConnection(this);
        boolean network_no_wifi_Available = NetworkCheck.checkNetworkConnectionWithWifi(this);
        if (network_no_wifi && network_no_wifi_Available) {
            try {
                String path = this.getFilesDir() + "/" + ekey;
                File FileName_OBJJson = new File(path, "SurveyResponses" + ".json");
                if (FileName_OBJJson.exists()) {
                    StringBuilder SurveyResponse = null;
                    SurveyResponse = NetworkCheck.getStringFromJsonFile(this, ekey, "SurveyResponses");
                    JSONArray ResponseJsons = null;
                    if (SurveyResponse != null) {
                        try {
                            if (SurveyResponse.toString().length() != 0) {
                                ResponseJsons = new JSONArray(SurveyResponse.toString());

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (ResponseJsons.length() != 0) {
                        for (int k = 0; k < ResponseJsons.length(); k++) {
                            if (ResponseJsons.getJSONObject(k).getString("SyncFlag").equals("false")) {
                                ((ApplicationClass) getApplication()).setSurveySyncFlag(true);
                                showMessage(this, ApplicationResource.getInstance(MainFragmentsContainerActivity.this).getValue("SURVEY.NoDataTitle", "Sync survey data through the menu."));
                                return;
                            }
                        }
                    }

                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Long toast, centred on screen rather than at the default bottom position.
     */
    public void showMessage(Context c, String msg) {
        Toast toast = Toast.makeText(c, msg,
                Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }

    /**
     * Logout confirmation with only an OK button. The cancel button is hidden, and
     * setCancelable(true) still lets Back dismiss the dialog.
     */
    public void showMessage() {

        final Dialog dialog = new Dialog(MainFragmentsContainerActivity.this, R.style.ThemeDialogCustom);
        // requestWindowFeature has to come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            // The transparent window background lets the dialog_box layout supply its own
            // background instead of the default dialog frame.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e1) {
            e1.printStackTrace();
        }


        dialog.setContentView(R.layout.dialog_box);
        dialog.setCancelable(true);
        Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
        okButton.setText("OK");
        okButton.requestFocus();
        Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
        okButton.setTextColor(thm.getHeaderBackColor());
        cancelButton.setVisibility(View.GONE);


        TextView title = (TextView) (dialog.findViewById(R.id.title));
        TextView message = (TextView) (dialog.findViewById(R.id.message));
        title.setVisibility(View.VISIBLE);
        title.setText("Logout");
        message.setText("You have logged out successfully.");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Builds the rotating-banner data as parallel lists: index i in the image, key, action value,
     * click action and name lists always describes the same sponsor, so entries must be added
     * together and in the same order. The lists are pushed to the application even when
     * Sponsers.json is missing or unreadable, which leaves it with empty lists and the
     * profile-banner flag false.
     */
    public void setupSponsorsBanner() {
        HashMap<String, String> BannerTimeHash = new HashMap<>();
        ArrayList<String> BannerImageList = new ArrayList<String>();
        ArrayList<String> BannerKeyList = new ArrayList<String>();
        ArrayList<String> SpNameList = new ArrayList<String>();
        ArrayList<String> BannerActionValueList = new ArrayList<String>();
        ArrayList<Integer> BannerClickActionList = new ArrayList<Integer>();
        boolean profileBannerFlag = false;

        File Sponsersfile = new File(getApplicationContext().getFilesDir().toString(), "/" + ekey + "/" + "Sponsers.json");
        SponsorsModel sp = null;
        if (Sponsersfile.exists()) {
            try {
                sp = g.fromJson(new FileReader(Sponsersfile), SponsorsModel.class);

            } catch (JsonSyntaxException e1) {
                e1.printStackTrace();
            } catch (JsonIOException e1) {
                e1.printStackTrace();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            if (sp != null) {
                try {
                    // Any exception inside this block is swallowed, and whatever sponsors were
                    // added before it are still published below.
                    isDisplayRandonSponsors = sp.getSetting().isRandomizeRotatingBanner();
                    if (sp.getSponsorsList() != null) {
                        for (SponsorsModel.SponsorsList sl : sp.getSponsorsList()) {
                            // Only sponsors whose ESS_ShowBanner is the string "true" and whose
                            // image and key pass NetworkCheck.nullCheck get a banner.
                            if (sl.getESS_ShowBanner().equals("true")) {
                                if (NetworkCheck.nullCheck(sl.getESS_BannerImage()) && NetworkCheck.nullCheck(sl.getESS_EventSponsorKEY())) {
                                    // The time map is keyed by sponsor key, so two sponsors with
                                    // the same key keep two entries in the lists while the later
                                    // one's interval replaces the earlier one here.
                                    BannerTimeHash.put(sl.getESS_EventSponsorKEY(), sl.getBannerTimeInterval());
                                    BannerImageList.add(sl.getESS_BannerImage());
                                    BannerKeyList.add(sl.getESS_EventSponsorKEY());
                                    BannerActionValueList.add(sl.getBannerActionValue());
                                    BannerClickActionList.add(Integer.valueOf(sl.getBannerClickAction()));
                                    SpNameList.add(sl.getESS_SponsorName());
                                }
                            }
                        }
                    }
                    if (sp.getSetting() != null) {
                        profileBannerFlag = sp.getSetting().isSSP_DisplayProfilePageOnBanner();
                    }
                } catch (Exception e) {
                }

            }

        }
        ApplicationClass AppObject = (ApplicationClass) getApplication();
        AppObject.setBannerTimeHash(BannerTimeHash);
        AppObject.setSponsersImagePathList(BannerImageList);
        AppObject.setSponsersKeyPathList(BannerKeyList);
        AppObject.setBannerActionValueList(BannerActionValueList);
        AppObject.setBannerClickActionList(BannerClickActionList);
        AppObject.setSponsersNameList(SpNameList);
        AppObject.setCurrentEventKey(ekey);
        AppObject.setSSP_DisplayProfilePageOnBanner(profileBannerFlag);
        try {
            timeIntervalHash.clear();
            // After this call, the field holds the map returned by the application rather than its
            // own earlier map.
            timeIntervalHash = ((ApplicationClass) getApplication()).getBannerTimeHash();
        } catch (Exception e) {
        }
    }

    /**
     * The badge is shown only when the client is registered and the message-center status for this
     * event and member profile is 1. Its value is the sum of new individual and new group
     * messages. On each path, every openDatabase is matched by closeDatabase.
     */
    public void setupMessageCenterCount() {
        MeetingCaddiesSQLiteQueries pbnbSh = null;
        TextView UnreadCount_messagecenter = (TextView) findViewById(R.id.UnreadCount_messagecenter);
        pbnbSh = new MeetingCaddiesSQLiteQueries();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Status and counts are all filtered by the member profile key stored for
        // ApplicationClass.ClientKey.
        int st = pbnbSh.get_message_center_status(db, ekey, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(this, ApplicationClass.ClientKey));
        DatabaseManager.getInstance().closeDatabase();
        int count = 0;
        int countGroup = 0;
        int allCount = 0;
        if (writeRegistrationData.checkPreferencesClientRegister(this, ApplicationClass.ClientKey) && st == 1) {
            db = DatabaseManager.getInstance().openDatabase();
            count = pbnbSh.getCountofAllNewIndivisualMessageOfEvent(db, ekey, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(this, ApplicationClass.ClientKey));
            countGroup = pbnbSh.getCountofAllNewGroupMessageOfEvent(db, ekey, writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(this, ApplicationClass.ClientKey));
            allCount = count + countGroup;
            if (allCount > 0) {
                UnreadCount_messagecenter.setVisibility(View.VISIBLE);
                UnreadCount_messagecenter.setText(String.valueOf(allCount));
            } else {
                UnreadCount_messagecenter.setVisibility(View.GONE);
            }
            DatabaseManager.getInstance().closeDatabase();
        } else {

            UnreadCount_messagecenter.setVisibility(View.GONE);

        }
    }

    /**
     * A count of zero or less hides the badge and dims the icon. Any positive count shows the
     * number at full opacity.
     */
    public void setupNoticationCount() {
        int NCount = ((ApplicationClass) getApplication()).getNotificationCount();
        TextView UnreadCount_notify = (TextView) findViewById(R.id.UnreadCount_notify);
        ImageButton img_notify = (ImageButton) findViewById(R.id.img_notify);
        if (NCount > 0) {
            UnreadCount_notify.setVisibility(View.VISIBLE);
            UnreadCount_notify.setText(String.valueOf(NCount));
            if (Build.VERSION.SDK_INT >= 11) {
                img_notify.setAlpha(1f);
            } else {
                img_notify.setAlpha(255);
            }
        } else {
            UnreadCount_notify.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= 11) {
                img_notify.setAlpha(.5f);
            } else {
                img_notify.setAlpha(127);
            }
        }

    }

    //................Nav Right....................
    private void loadRightContextMenu(View v) {
        ((ApplicationClass) getApplication()).flagUserComeFrom = "";
        if (ApplicationClass.isTablet) {
            tmenu = new ConntextMenuClass(this, ekey);
            tmenu.makeContextList();
            // Tablets show the menu as a popup anchored under v. The -250 offset is in raw pixels,
            // not dp, so its visual size changes with screen density.
            tmenu.popupWindowDogs(getLayoutInflater()).showAsDropDown(v, -250, 0);

        } else {
            // Phones open the drawer from the end edge, which is the right side in left-to-right
            // layouts.
            drawer.openDrawer(Gravity.END);
        }
    }

    public DrawerLayout getSlide_me() {
        return drawer;
    }

    public void setSlide_me(DrawerLayout slide_me) {
        this.drawer = slide_me;
    }

    /**
     * rightNavigationView must be set, and drawer too on phones, before this runs. The drawer is
     * unlocked only on phones, because tablets use the popup instead. The clicked item's text and
     * position are both passed on to makeItemsCalls.
     */
    private void loadRCM() {
        if (!ApplicationClass.isTablet) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, findViewById(R.id.nav_right_view));//for right
        }
        tmenu = new ConntextMenuClass(this, ekey);
        ListView right_list = (ListView) rightNavigationView.findViewById(R.id.right_list);
        ArrayList<String> list = tmenu.makeContextList();
        myListAdapter = new MenuAdapter(this, list, ekey);
        right_list.setAdapter(myListAdapter);
        right_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                final String itemString = parent.getItemAtPosition(position).toString();
                tmenu.makeItemsCalls(v, position, itemString, null);
            }
        });
    }

    private void hideKeyboard() {
        // Check if no view has focus:
        View focused = getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from.
        if (focused == null) {
            return;
        }
        InputMethodManager INPUTMETHODMANAGER = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        INPUTMETHODMANAGER.hideSoftInputFromWindow(focused.getWindowToken(), 0);
    }

    /**
     * Converts using the current density, and the cast truncates. For example, 16dp at density 2.0
     * gives 32 px, and 10dp at density 1.33 gives 13.3, which becomes 13.
     */
    public int dpToPx(float valueInDp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

}
