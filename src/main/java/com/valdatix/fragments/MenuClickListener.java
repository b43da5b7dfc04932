/*
 * Turns a tap on an event menu row into navigation. handleMenuClicked switches on the row's menu
 * type and checks the event's cached JSON under getFilesDir()/ekey. For online modules it also
 * checks that both network flags allow the request, then builds a Fragment with a Bundle of
 * arguments. Most cases hand that fragment to siginThenGoanotherActivity, which decides whether
 * the user must sign in, enter a module access code or sign in to Parse first, or whether the
 * fragment is pushed onto MainFragmentsContainerActivity at once. Fields set during a tap, such as
 * isPhotoActivity and ApprovalRequiredForQuestionDisplay, carry state into those later steps.
 */
package com.valdatix.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdatix.applogin.UserData;
import com.valdatix.apptask.GetDataFromServerTask;
import com.valdatix.asaquestionmodule.QuestionAnswerFragment;
import com.valdatix.customlisteners.DataResponseListener;
import com.valdatix.evaluation.EvaluationAttendeeList;
import com.valdatix.expenses.ExpenseMainActivity;
import com.valdatix.matchmaking.MatchMakingContainerActivity;
import com.valdatix.matchmaking.MatchMakingResultFragments;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.member_schedule.MemberScheduleListFragment;
import com.valdatix.member_schedule.MemberScheduleSingletone;
import com.valdatix.member_schedule.Search_member_schedule_fragment;
import com.valdatix.memodule.MyFavoriteActivity;
import com.valdatix.messagecenter.MessageListOnline;
import com.valdatix.models.ActivitiesModel;
import com.valdatix.models.AreaInfosModel;
import com.valdatix.models.CustomElementsListModel;
import com.valdatix.models.EventInfo;
import com.valdatix.models.ExhibitorsModel;
import com.valdatix.models.MenuTypes;
import com.valdatix.models.PhotoActivityModel;
import com.valdatix.models.PresentersModel;
import com.valdatix.models.QuestionsSettingClass;
import com.valdatix.models.ScaheduleSettings;
import com.valdatix.models.SponsorsModel;
import com.valdatix.moduleabstract.AbstractModuleActivity;
import com.valdatix.mti.AgendaTabActivity;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.ApplicationResource;
import com.valdatix.mti.AreaCategoryList;
import com.valdatix.mti.AreaInfoList;
import com.valdatix.mti.AttendeeOnlineListFragment;
import com.valdatix.mti.AttendiesList;
import com.valdatix.mti.AutoEventDownloadAsyncTask;
import com.valdatix.mti.CustomElementsInfo;
import com.valdatix.mti.CustomElementsList;
import com.valdatix.mti.DocumentCenterTabActivity;
import com.valdatix.mti.EventClass;
import com.valdatix.mti.ExhibitorsListDetails;
import com.valdatix.mti.ExhibitorsTypeActivity;
import com.valdatix.mti.FacebookTabActivity;
import com.valdatix.mti.GlobalSearchActivity;
import com.valdatix.mti.HappeningNowActivity;
import com.valdatix.mti.InstagramTabActivityNew;
import com.valdatix.mti.LoadPrepopulatedUserActivitiesTask;
import com.valdatix.mti.MainFragmentsContainerActivity;
import com.valdatix.mti.MapData;
import com.valdatix.mti.MeModuleMyProfileNew;
import com.valdatix.mti.Notification;
import com.valdatix.mti.R;
import com.valdatix.mti.ScanActivity;
import com.valdatix.mti.SponsersList;
import com.valdatix.mti.SponsersTypeActivity;
import com.valdatix.mti.SurveyTypes;
import com.valdatix.mti.TrackTypeList;
import com.valdatix.mti.TwitterTabActivityNew;
import com.valdatix.mti.VimeoActivity;
import com.valdatix.mti.YoutubePlayListActivity;
import com.valdatix.mti.writeRegistrationData;
import com.valdatix.my_calender.MyCalTabFragment;
import com.valdatix.myschedule.MyScheduleTabListFragment;
import com.valdatix.photoactivity.PhtoActivityTabFragment;
import com.valdatix.photogallery.ImageGridActivity;
import com.valdatix.photoshare.AbuseReport;
import com.valdatix.photoshare.Activities;
import com.valdatix.photoshare.ActivityFeedsActivity;
import com.valdatix.photoshare.Constants;
import com.valdatix.photoshare.Photo;
import com.valdatix.polls.PollType;
import com.valdatix.profileScan.ProfileScanMainFragment;
import com.valdatix.quiz.QuizListFragment;
import com.valdatix.schdule.ModuleVisitManagementClass;
import com.valdatix.signin.SignUpSignInRegisterResetPasswordForgotPasswordActivty;
import com.valdatix.supplier_schedule.Search_supplier_schedule_fragment;
import com.valdatix.supplier_schedule.SupplierScheduleListFragment;
import com.valdatix.supplier_schedule.SupplierScheduleSingltone;
import com.valdatix.winner.WinnerModelSingleton;
import com.valdatix.winner.WinnerTypeList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.parse.LogInCallback;
import com.parse.CountCallback;
import com.parse.Parse;
import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SignUpCallback;
import com.rssfields.RSSActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AccessCodeCheckDialog;
import utils.ApplicationSettingClass;
import utils.Client;
import utils.ClientAuth;
import utils.CountlyAnalyticsSingleton;
import utils.ExhibitorTypeCategoryIndustrialParameterCount;
import utils.ListCountSingleton;
import utils.MenuInfo;
import utils.MenuNameValueSingleton;
import utils.MyFavoriteSingleClass;
import utils.NetworkCheck;
import utils.SingletonOnlineAttendeeClass;
import utils.TempProfileKeys;
import utils.Theme;

/**
 * The class has no UI of its own. Several paths cast ctx to MainFragmentsContainerActivity or
 * Activity, so ctx must be that container activity. Pushes, sign-in launches and permission
 * requests go through the static MainFragmentsContainerActivity.mActivity rather than through ctx.
 */
public class MenuClickListener {
    /**
     * Supplies file paths, system services, dialogs and toasts. It is cast to the container
     * activity on tablets and in the GlobalSearch and CheckUpdate cases.
     */
    Context ctx = null;
    /**
     * These are the menu rows shared with the menu adapters. setUpSelector changes their selected
     * flags in place. handleMenuClicked reads the tapped row by index, so the list order must
     * match the positions the menu reports.
     */
    ArrayList<MenuInfo> MenuInfoObjectList = null;
    /**
     * The event key. It names the per-event folder under getFilesDir() that holds the JSON files
     * read here. It also keys the singletons, the Activity_Favorite and Event queries, the
     * moderator file and the access-code checks.
     */
    String ekey = null;
    /**
     * Favourites singleton for this event. Schedule, MyBriefcase and MyCalender read its
     * isDisplayPrepopulatedActivity setting.
     */
    MyFavoriteSingleClass inc_myFavorite = null;
    /**
     * String resources. noNetWorkMes and the AskQuestion offline notice take the no-network title
     * and message from here.
     */
    ApplicationResource AppRes = null;
    /**
     * The last event download started by CheckUpdate. It is kept so that a tap made while that
     * download is RUNNING does not start a second one.
     */
    AutoEventDownloadAsyncTask UpdateTask = null;
    boolean isUpdateStart = false;

    /**
     * Menu-name singleton. Its only use here is telling the sign-in screen whether the event's
     * menu contains the PhotoActivity module.
     */
    MenuNameValueSingleton menuobject = null;
    /**
     * Reset to false at the start of every handleMenuClicked call and set true only by the
     * PhotoActivity case. siginThenGoanotherActivity therefore sends only that module through the
     * Parse sign-in branch.
     */
    boolean isPhotoActivity = false;
    /**
     * Event theme. showMessage and the wrong-code dialog colour their buttons with its header
     * background colour.
     */
    Theme thm = null;
    /**
     * Set from questions.json by the AskQuestion case before loadQAFragment or showLoginOptions
     * runs. Both copy the value into the question fragment's arguments, and the moderator path
     * reads it later, when the code is accepted.
     */
    boolean ApprovalRequiredForQuestionDisplay = false;

    /**
     * Analytics singleton. Two feed cases use it to send a profile-view event before opening.
     */
    CountlyAnalyticsSingleton countlyAnalytics = null;

    /**
     * Resolves the favourites, resource, menu-name, theme and analytics singletons once, for this
     * ctx and ekey. A listener therefore serves a single event; build a new one when the event
     * changes.
     */
    public MenuClickListener(Context ctx, ArrayList<MenuInfo> MenuInfoObjectList, String ekey){
        this.ctx = ctx;
        this.MenuInfoObjectList = MenuInfoObjectList;
        this.ekey = ekey;
        inc_myFavorite = MyFavoriteSingleClass.getInc_myFavorite(ctx, ekey);

        AppRes = ApplicationResource.getInstance(ctx);
        menuobject = MenuNameValueSingleton.getMenu_instance(ctx, ekey);
        thm = Theme.getInstance(ctx, ekey);

        countlyAnalytics = CountlyAnalyticsSingleton.getInstance(ctx);

    }

    /**
     * Supplies the notice text passed to showMessage when a menu has nothing to open. The result
     * ignores MenuName, so every empty module gets the same text.
     */
    String getMessage(String MenuName)
    {
        String Mes="";
        return Mes;
    }

    /**
     * Shows a one-button notice in the shared dialog_box layout, with the title and Cancel hidden
     * and OK coloured with the theme header colour. The dialog is cancelable, so Back also closes
     * it.
     */
    public void showMessage(String msg){

        final Dialog dialog = new Dialog(ctx, R.style.ThemeDialogCustom);
        // requestWindowFeature must run before setContentView; Android throws if content has
        // already been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A failure to clear the window background is only logged, so the notice still appears on
        // the default background.
        try {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }catch (Exception e1){
            e1.printStackTrace();
        }
        dialog.setContentView(R.layout.dialog_box);
        dialog.setCancelable(true);

        Button okButton = (Button)dialog.findViewById(R.id.dialog_ok);
        okButton.setText("OK");
        okButton.requestFocus();

        Button cancelButton = (Button)dialog.findViewById(R.id.dialog_cancel);

        okButton.setTextColor(thm.getHeaderBackColor());
        cancelButton.setVisibility(View.GONE);

        TextView title = (TextView)dialog.findViewById(R.id.title);
        TextView message = (TextView)dialog.findViewById(R.id.message);
        title.setVisibility(View.GONE);
        // A null or empty msg is replaced by the generic not-set-up text, so callers never show a
        // blank dialog.
        message.setText(TextUtils.isEmpty(msg) ? "This feature is not currently setup or has no content. Please check later." : msg);

        // add a click listener to the button
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Marks only the row at pos as selected and clears every other row. With four rows and pos 2,
     * only index 2 ends up selected. A pos outside 0..size-1 leaves all rows cleared. Exceptions,
     * such as a null list, are swallowed.
     */
    public void setUpSelector(int pos)
    {

            try {

                int i=0;

                for (i = 0; i < MenuInfoObjectList.size(); i++) {

                    // Every row is cleared before the match check, so a row selected by an earlier
                    // tap does not stay highlighted.
                    MenuInfoObjectList.get(i).setSelected(false);
                    if (i == pos) {
                        MenuInfoObjectList.get(i).setSelected(true);
                    }
                }

            } catch (Exception e) {

            }
    }

    /**
     * On tablets, restores the highlighted row from the menu position kept in ApplicationClass and
     * redraws the side menu. On phones it does nothing. The gate and the Parse callbacks call it
     * right before pushing a fragment or showing the access-code dialog.
     */
    public void setupSelectorAfterClicked()
    {
            // Only tablets keep the menu on screen beside the content, so phones skip the casts
            // and redraws below.
            if(ApplicationClass.isTablet) {
                int pos = ((ApplicationClass) ctx.getApplicationContext()).getMenuposition();
                ((MainFragmentsContainerActivity)ctx).mStacks.clear();
                setUpSelector(pos);
                if (((MainFragmentsContainerActivity) ctx).isTile()) {
                    (new MenuTileFragment()).new ImageAdapter(MenuInfoObjectList).notifyDataSetChanged();
                } else {
                    (new MenuActivity()).new ImageAdapter(ctx, MenuInfoObjectList).notifyDataSetChanged();
                }
                // getView() returns null while the container shows no menu list, and invalidation
                // is then skipped.
                if (((MainFragmentsContainerActivity) ctx).getView() != null) {
                    ((MainFragmentsContainerActivity) ctx).getView().invalidateViews();
                }
            }
    }

    /**
     * Reports whether a moderator access code was accepted for this event. authenticateModerator
     * writes ekey into the Keys array of ModeratorLogin.json, and this method returns true once
     * that array holds ekey. A missing, empty or malformed file gives false.
     */
    private boolean isModeratorLoggedIn()
    {
        String path = ctx.getFilesDir()+"/"+ekey;
        File f = new File(path,"ModeratorLogin.json");
        boolean isModeratorLogedIn = false;
        // The existence check avoids a read when no moderator has ever logged in on this device.
        if(f.exists())
        {
            StringBuilder Actloginkeys=NetworkCheck.getStringFromJsonFile(ctx,ekey,"ModeratorLogin");
            if(Actloginkeys!=null && Actloginkeys.length()>0)
            {
                                            JSONObject jObject;
                                            try
                                            {
                                                jObject = new JSONObject(Actloginkeys.toString());
                                                JSONArray jrray = jObject.getJSONArray("Keys");
                                                ArrayList<String> al = new ArrayList<String>();
                                                for(int j=0;j<jrray.length();j++)
                                                {
                                                    al.add(jrray.get(j).toString());
                                                    // The check runs after each add, so the loop stops
                                                    // at the first match. With Keys ["E1","E2"] and ekey
                                                    // E2, it returns true on the second pass.
                                                    if(al.contains(ekey))
                                                    {
                                                       return true;
                                                    }
                                                }
                                            }
                                            catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
        }

        return isModeratorLogedIn;
    }

    /**
     * Opens the event-level question fragment. UserProfileKey is the asker's key; callers pass an
     * empty key on the moderator and no-authentication paths. The fragment still goes through
     * siginThenGoanotherActivity, so the row's own sign-in and access-code rules apply as well.
     */
    private void loadQAFragment(String UserProfileKey, MenuInfo menu)
    {

        // Info.json is read on every call, so the access code reflects the most recently cached
        // event data.
        File infofile = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/Info.json");
        GsonBuilder builder = new GsonBuilder();
        Gson g = builder.create();
        EventInfo infos = null;
        try {
            // A missing or malformed Info.json is only logged and leaves infos null.
            infos = NetworkCheck.fromJsonFile(g, infofile, EventInfo.class);
        } catch (JsonSyntaxException e1) {
            e1.printStackTrace();
        } catch (JsonIOException e1) {
            e1.printStackTrace();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        Fragment fragment = new QuestionAnswerFragment();
        Bundle extras = new Bundle();
        extras.putString("UserProfileKey", UserProfileKey);
        extras.putString("ActivityKey", "");
        // When infos or its code is null, an empty access code is passed instead of null, so the
        // fragment always receives a string.
        extras.putString("QuestionAccessCode", (infos!=null && infos.getQuestionAccessCode() != null) ? infos.getQuestionAccessCode() : "");
        extras.putBoolean("ApprovalRequiredForQuestionDisplay", ApprovalRequiredForQuestionDisplay);
        extras.putBoolean("ISEventLevel", true);

        fragment.setArguments(extras);
        // The current value of ApprovalRequiredForQuestionDisplay is copied in here, so the
        // AskQuestion case must set it before this runs.
        siginThenGoanotherActivity(menu, fragment);

    }

    /**
     * Offers the attendee and moderator sign-in routes for questions that require authentication.
     * AskQuestion calls it when the user is neither registered nor a recorded moderator.
     */
    private void showLoginOptions(final MenuInfo menu)
    {
        if(TextUtils.isEmpty("") || writeRegistrationData.checkPreferencesClientRegister(ctx, ApplicationClass.ClientKey)) {
            // The item order matters: position 0 is the attendee route and position 1 the
            // moderator route in the switch below.
            CharSequence[] items = {"Sign in as Attendee", "Sign in as Moderator"};
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {

                    // The event's question access code is read inside the click, from the latest
                    // Info.json, so both routes use the same code source as loadQAFragment.
                    File infofile = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/Info.json");
                    GsonBuilder builder = new GsonBuilder();
                    Gson g = builder.create();
                    EventInfo infos = null;
                    try {
                        infos = NetworkCheck.fromJsonFile(g, infofile, EventInfo.class);
                    } catch (JsonSyntaxException e1) {
                        e1.printStackTrace();
                    } catch (JsonIOException e1) {
                        e1.printStackTrace();
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    }

                    switch (item) {
                        // Attendee route. The question fragment is built with an empty profile key
                        // and parked in ApplicationClass as the after-sign-in fragment.
                        case 0:
                            Fragment fragment = new QuestionAnswerFragment();
                            Bundle extras = new Bundle();
                            extras.putString("UserProfileKey", "");
                            extras.putString("ActivityKey", "");
                            extras.putString("QuestionAccessCode", (infos!=null && infos.getQuestionAccessCode() != null) ? infos.getQuestionAccessCode() : "");
                            extras.putBoolean("ApprovalRequiredForQuestionDisplay", ApprovalRequiredForQuestionDisplay);
                            extras.putBoolean("ISEventLevel", true);
                            fragment.setArguments(extras);

                            ApplicationClass.getInstance().setAftersignInFragment(fragment);

                            Intent ii = new Intent(ctx, SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
                            ii.putExtra("dialogtype", "Signin");
                            ii.putExtra("from", "");
                            ii.putExtra("reqestCode", 22);
                            ii.putExtra("LoginMessage", ctx.getApplicationContext().getString(R.string.login_msg));
                            // The sign-in screen starts for result with request code 22, the same
                            // code siginThenGoanotherActivity uses for other modules.
                            MainFragmentsContainerActivity.mActivity.startActivityForResult(ii, 22);
                            break;
                        // Moderator route: the user is asked for the event's question access code
                        // instead of an account.
                        case 1:
                            authenticateModerator(ctx, (infos!=null && infos.getQuestionAccessCode() != null) ? infos.getQuestionAccessCode() : "", menu);
                            break;
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
        else
        {
            showNoAttendeeDialog();
        }
    }

    /**
     * Shows a full-screen access-code prompt for moderators. An entered code equal to givenCode,
     * ignoring case and surrounding spaces, dismisses the prompt, records ekey in
     * ModeratorLogin.json and opens the questions. Because ekey is recorded, isModeratorLoggedIn
     * returns true on later taps. A wrong code clears the field and shows the retry dialog. Any
     * exception while building the prompt is swallowed, and then nothing is shown.
     */
    public void authenticateModerator(final Context c,final String givenCode,final MenuInfo menu)
    {
        try
        {
            final Dialog Accessdialog = new Dialog(c, R.style.ThemeDialogCustom);
            try {
                Accessdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }catch (Exception e1){
                e1.printStackTrace();
            }
            Accessdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Accessdialog.setContentView(R.layout.layout_access_code_for_qa);
            Accessdialog.setCancelable(true);
            // The window is sized after setContentView so that the prompt covers the whole screen.
            Accessdialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            Button okButton = (Button)Accessdialog.findViewById(R.id.ok);
            okButton.requestFocus();

            ImageView cancelButton = (ImageView)Accessdialog.findViewById(R.id.cancel);

            final EditText meaasge = (EditText)Accessdialog.findViewById(R.id.ed_accesscode);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager mgr = (InputMethodManager) c
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before the check so that it does not remain over the
                    // error dialog or the next fragment.
                    mgr.hideSoftInputFromWindow(meaasge.getWindowToken(), 0);

                    String code = meaasge.getText().toString().trim();
                        // trim() and equalsIgnoreCase make " abc " match a stored ABC.
                        if (code.equalsIgnoreCase(givenCode)) {
                            if (Accessdialog != null) {
                                Accessdialog.dismiss();
                                String path = ctx.getFilesDir() + "/" + ekey;
                                File f = new File(path, "ModeratorLogin.json");
                                JSONObject jobj = new JSONObject();
                                JSONArray jrray = new JSONArray();
                                int index = 0;

                                // Keys already in the file are loaded first so that they survive
                                // the rewrite. Unreadable JSON is ignored, and a fresh object is
                                // used instead.
                                if (f.exists()) {
                                    StringBuilder Actloginkeys = NetworkCheck.getStringFromJsonFile(ctx, ekey, "ModeratorLogin");
                                    if (Actloginkeys != null && Actloginkeys.length() > 0) {
                                        try {
                                            jobj = new JSONObject(Actloginkeys.toString());
                                            jrray = jobj.getJSONArray("Keys");
                                        } catch (JSONException e) {

                                        }
                                    }
                                }
                                try {
                                    ArrayList<String> al = new ArrayList<String>();
                                    // index is the current array length, so put(index, ekey)
                                    // appends. With Keys ["E1"] and ekey E2, the file becomes
                                    // {"Keys":["E1","E2"]}; with no file, it becomes
                                    // {"Keys":["E2"]}.
                                    index = jrray.length();
                                    for (int j = 0; j < jrray.length(); j++) {
                                        al.add(jrray.get(j).toString());
                                    }

                                    // Skipping a key that is already present stops repeated
                                    // moderator logins from adding duplicates.
                                    if (!al.contains(ekey)) {
                                        jrray.put(index, ekey);
                                    }

                                    jobj.put("Keys", jrray);
                                    String s = jobj.toString();
                                    // append=false replaces the whole file with the rebuilt JSON.
                                    // Write errors are only logged, and the questions still open.
                                    FileOutputStream fos_event_menu_json = new FileOutputStream(f, false);
                                    fos_event_menu_json.write(s.getBytes());
                                    fos_event_menu_json.close();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The moderator opens the questions with no profile key.
                                loadQAFragment("",menu);
                            }
                        } else {
                            // The field is cleared before the retry dialog so that the next
                            // attempt starts empty.
                            meaasge.setText("");
                            showAlertForWrongAccessCode(Accessdialog);
                        }
                }
            });
            // Cancel hides the keyboard and closes the prompt without writing anything.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager mgr = (InputMethodManager) c
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(meaasge.getWindowToken(), 0);
                    if(Accessdialog!=null)
                    {
                        Accessdialog.dismiss();
                    }
                }
            });

            // The prompt is shown only while the host activity is not finishing; showing a dialog
            // on a finishing activity can fail with a bad window token. c must be an Activity for
            // this cast.
            if(Accessdialog!=null && !((Activity)c).isFinishing()) {
                Accessdialog.show();
            }
        }catch (Exception e){}
    }

    /**
     * Error dialog shown over the access-code prompt. Try again closes only this dialog and leaves
     * Accessdialog open for another attempt; Cancel closes both.
     */
    void showAlertForWrongAccessCode(final Dialog Accessdialog){
        final Dialog dialog = new Dialog(ctx , R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }catch (Exception e1){
            e1.printStackTrace();
        }
        dialog.setContentView(R.layout.dialog_box);
        dialog.setCancelable(true);

        Button okButton = (Button)dialog.findViewById(R.id.dialog_ok);
        okButton.setText("Try again");
        okButton.requestFocus();

        Button cancelButton = (Button)dialog.findViewById(R.id.dialog_cancel);

        okButton.setTextColor(thm.getHeaderBackColor());
        cancelButton.setVisibility(View.VISIBLE);
        // Unlike showMessage, this dialog keeps Cancel visible and themed, giving the user a way
        // out of the code prompt.
        cancelButton.setText("Cancel");
        cancelButton.setTextColor(thm.getHeaderBackColor());

        TextView title = (TextView)dialog.findViewById(R.id.title);
        TextView message = (TextView)dialog.findViewById(R.id.message);
        title.setVisibility(View.GONE);
        title.setText("Error");
        message.setText("Invalid access code entered. Please try again.");

        // add a click listener to the button
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Accessdialog is closed first so that the user returns to the menu, not to the prompt.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Accessdialog!=null) {
                    Accessdialog.dismiss();
                }
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Entry point for a menu tap. MenuType picks the case, arg2 indexes MenuInfoObjectList for the
     * row's name, filter parameter, keys and access settings, and v is the tapped row, used only
     * by CheckUpdate. Most cases end in siginThenGoanotherActivity; a few start activities
     * directly or show a notice. An unknown MenuType changes only the selection and the stored
     * menu name.
     */
    @SuppressWarnings("rawtypes")
    public void handleMenuClicked(String MenuType, int arg2, View v)
    {
        // Both network flags are read once per tap. The usual pattern below proceeds only when
        // both are true. When the first is false, or the first is true and the second false, the
        // no-network toast is shown.
        boolean network_no_wifi = NetworkCheck.checkNetworkConnection(ctx);
        boolean network_no_wifi_Available = NetworkCheck.checkNetworkConnectionWithWifi(ctx.getApplicationContext());
        GsonBuilder gb = new GsonBuilder();
        final Gson g = gb.create();
        // Cleared here so that an earlier PhotoActivity tap does not send this module through the
        // Parse branch.
        isPhotoActivity = false;
        // On tablets, a tap on row 0 also selects that row, refreshes the menu and scrolls it to
        // the top. Errors there are logged, and the dispatch continues.
        if (arg2 == 0) {
            if (ApplicationClass.isTablet) {
                try {
                    setUpSelector(arg2);
                    if (((MainFragmentsContainerActivity) ctx).isTile()) {
                        (new MenuTileFragment()).new ImageAdapter(MenuInfoObjectList).notifyDataSetChanged();
                    } else {
                        (new MenuActivity()).new ImageAdapter(ctx, MenuInfoObjectList).notifyDataSetChanged();
                    }
                    if (((MainFragmentsContainerActivity) ctx).getView() != null) {
                        ((MainFragmentsContainerActivity) ctx).getView().invalidateViews();
                        ((MainFragmentsContainerActivity) ctx).getView().smoothScrollToPosition(0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Records the tapped row's name in ApplicationClass before the switch. A failure here, for
        // example from a bad arg2, is logged, and the switch still runs.
        try{
            ((ApplicationClass) ctx.getApplicationContext()).setMenuName(MenuInfoObjectList.get(arg2).getMenuName());
        }catch (Exception e){
            e.printStackTrace();
        }

        switch (MenuType) {


            // Opens the sessions module from Activities.json. An empty or missing file shows the
            // empty-module notice instead.
            case "ActivityTypeList":

                ((ApplicationClass) ctx.getApplicationContext()).flagUserComeFrom="";
                File file_activity = new File(ctx.getApplicationContext().getApplicationContext().getFilesDir().toString(), "/" + ekey + "/Activities.json");
                // length() is 0 for a missing file as well as an empty one, so a single check
                // covers both.
                if (file_activity.exists() && file_activity.length() != 0) {

                    ListCountSingleton TypeList = ListCountSingleton.getInstance(ctx, ekey, "ActivityTypeList", MenuInfoObjectList
                            .get(arg2).getELP_ControllerParameter());
                    ModuleVisitManagementClass ActivityManagement = new ModuleVisitManagementClass(ctx);
                    int ActivityCountinFavorite;
                    // When NetworkCheck.nullCheck accepts the row's ELP_ControllerParameter,
                    // favourites are counted within that filter; otherwise they are counted across
                    // the whole event. The count feeds the choice of screen below.
                    if (NetworkCheck.nullCheck(MenuInfoObjectList.get(arg2).getELP_ControllerParameter())) {
                        ActivityCountinFavorite = ActivityManagement.getCountInMyFavoriteWithDataFilter("Activity_Favorite", ekey, "Event_Key", MenuInfoObjectList.get(arg2).getELP_ControllerParameter(), "ActivityTypeList");
                    } else {
                        ActivityCountinFavorite = ActivityManagement.getCountInMyFavorite("Activity_Favorite", ekey, "Event_Key");
                    }

                    Fragment fragment = null;
                    Bundle extras = new Bundle();

                    ActivitiesModel act = null;
                    Gson gn = new GsonBuilder().create();
                    try {
                        act = NetworkCheck.fromJsonFile(gn, file_activity, ActivitiesModel.class);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    // With the type page enabled, the date-wise list is used only when there is at
                    // most one type and no favourites; it gets flag "1" plus ListCount. Otherwise
                    // ActivitiesMenu opens with flag "0". One type and zero favourites gives the
                    // date list; three types, or one type with two favourites, gives the menu.
                    // With the type page disabled, the date list is used.
                    if (act.getActivitySetting().isDisplayTypeListPage()) {
                        if ((TypeList.getMenuTypeList("ActivityTypeList").size() <= 1) && ActivityCountinFavorite <= 0) {
                            fragment = new ActivitiesDateWiseTab();
                            extras.putString("flag", "1");
                            extras.putInt("ListCount", TypeList.getCount("ActivityTypeList"));
                        } else {
                            fragment = new ActivitiesMenu();
                            extras.putString("flag", "0");
                        }
                    } else {
                        fragment = new ActivitiesDateWiseTab();
                        extras.putString("flag", "1");
                        extras.putInt("ListCount", TypeList.getCount("ActivityTypeList"));
                    }


                    ((ApplicationClass) ctx.getApplicationContext()).setHeaderLabelName(MenuInfoObjectList.get(arg2).getMenuName());
                    // Both targets get the menu name, the data filter key and an empty
                    // calenderDate.
                    extras.putString("Name", MenuInfoObjectList.get(arg2).getMenuName());
                    extras.putString("DataFilterKey", MenuInfoObjectList.get(arg2).getELP_ControllerParameter());
                    extras.putString("calenderDate", "");
                    fragment.setArguments(extras);

                    siginThenGoanotherActivity(MenuInfoObjectList.get(arg2), fragment);
                }
                else
                {
                    showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                }

                break;

            // Opens the schedule tabs only when schedulesetting.json parses and at least one of
            // its four display options is on. Those options are my schedule, upcoming, activity
            // and agenda. Otherwise the empty-module notice is shown.
            case "Schedule":

                final File schedulefile = new File(ctx.getFilesDir().toString(), "/" + ekey + "/schedulesetting.json");
                if(schedulefile.exists()) {
                    ScaheduleSettings setting = null;
                    try {
                        if (schedulefile.exists()) {
                            setting = NetworkCheck.fromJsonFile(new GsonBuilder().create(),
                                    schedulefile, ScaheduleSettings.class);
                        }
                    } catch (JsonSyntaxException e1) {
                        e1.printStackTrace();
                    } catch (JsonIOException e1) {
                        e1.printStackTrace();
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    }

                    // Null settings, or all four options off, both fall to the notice in the else
                    // branch.
                    if(setting!=null && setting.getSetting()!=null && (setting.getSetting().isDisplayMySchedule()||setting.getSetting().isDisplayUpcoming()||setting.getSetting().isDisplayActivity()||setting.getSetting().isDisplayAgenda())){
                        boolean activityDownload = true;
                        // Any Activity_Favorite row for this event sets activityDownload to false,
                        // which skips the prepopulated load below. The cursor and the shared
                        // database are closed right after the count.
                        SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
                        Cursor c_ser = db1.query("Activity_Favorite", null, "Event_Key = ?", new String[]{ekey}, null, null, null);
                        if (c_ser.getCount() > 0) {
                            activityDownload = false;
                        }
                        c_ser.close();
                        DatabaseManager.getInstance().closeDatabase();

                        // A registered user with the prepopulated-activity setting on and no saved
                        // favourites needs the network. In that case the fragment goes to
                        // LoadPrepopulatedUserActivitiesTask instead of being pushed here.
                        if (writeRegistrationData.checkPreferencesClientRegister(ctx, ApplicationClass.ClientKey) &&
                                inc_myFavorite.getFavSetting().isDisplayPrepopulatedActivity() && activityDownload) {//Prepopulated
                            if (!network_no_wifi) {
                                noNetWorkMes();
                            } else if (network_no_wifi_Available) {
                                ((ApplicationClass) ctx.getApplicationContext()).flagUserComeFrom="";
                                Fragment fragment1 = MyScheduleTabListFragment.newInstance(ekey, MenuInfoObjectList.get(arg2).getMenuName(), MenuInfoObjectList.get(arg2).getELP_ControllerParameter(), false, "");
                                // The container's return, clicked and agenda-clicked positions are
                                // reset to 0 before the schedule is shown, on both paths.
                                MainFragmentsContainerActivity.mActivity.setReturnPos(0);
                                MainFragmentsContainerActivity.mActivity.setClickedPos(0);
                                MainFragmentsContainerActivity.mActivity.setAgendaclickedPos(0);
                                Bundle extras = new Bundle();
                                extras.putString("Name", MenuInfoObjectList.get(arg2).getMenuName());
                                fragment1.setArguments(extras);
                                // The task receives the fragment. This path does not call
                                // siginThenGoanotherActivity or setupSelectorAfterClicked.
                                new LoadPrepopulatedUserActivitiesTask(ctx, ekey, fragment1).execute();
                            } else {
                                noNetWorkMes();
                            }
                        } else {

                            ((ApplicationClass) ctx.getApplicationContext()).flagUserComeFrom="";
                            Fragment fragment1 = MyScheduleTabListFragment.newInstance(ekey, MenuInfoObjectList.get(arg2).getMenuName(), MenuInfoObjectList.get(arg2).getELP_ControllerParameter(), false, "");
                            MainFragmentsContainerActivity.mActivity.setReturnPos(0);
                            MainFragmentsContainerActivity.mActivity.setClickedPos(0);
                            MainFragmentsContainerActivity.mActivity.setAgendaclickedPos(0);
                            // Users who need no prepopulated load, or whose favourites already
                            // exist, go through the normal gate without a network check.
                            siginThenGoanotherActivity(MenuInfoObjectList.get(arg2), fragment1);
                        }
                    }
                    else{
                        showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                    }
                }
                else
                {
                    showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                }

                break;
           
            // Starts ActivityFeedsActivity directly instead of pushing a fragment, so no sign-in,
            // access-code or selector step runs. CLEAR_TOP with SINGLE_TOP brings an existing
            // instance forward instead of stacking a second copy.
            case "ActivityFeed":

                Intent feedIntent = new Intent(ctx, ActivityFeedsActivity.class);
                feedIntent.putExtra("ekey", ekey);
                feedIntent.putExtra("Name", MenuInfoObjectList.get(arg2).getMenuName());
                feedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                ctx.startActivity(feedIntent);

                break;
           
            // Reuses the date-wise sessions fragment with isMySession set. There is no file check,
            // but both network flags must be true, and siginThenGoanotherActivity forces sign-in
            // for this type.
            case "MySession":

                if (!network_no_wifi) {
                    noNetWorkMes();
                } else if (network_no_wifi_Available) {

                    Fragment fragment = new ActivitiesDateWiseTab();
                    Bundle extras = new Bundle();
                    ((ApplicationClass) ctx.getApplicationContext()).setHeaderLabelName(MenuInfoObjectList.get(arg2).getMenuName());
                    extras.putString("MenuName", MenuInfoObjectList.get(arg2).getMenuName());
                    extras.putBoolean("isMySession", true);
                    extras.putString("flag", "1");
                    extras.putString("calenderDate", "");
                    extras.putString("DataFilterKey", MenuInfoObjectList.get(arg2).getELP_ControllerParameter());
                    fragment.setArguments(extras);

                    siginThenGoanotherActivity(MenuInfoObjectList.get(arg2), fragment);

               } else {
                    noNetWorkMes();
                }
                break;
           
            // Needs a non-empty ACSWinners.json and a winner singleton that holds at least one
            // winner.
            case "Winner":

                File winnerfile = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/ACSWinners.json");
                WinnerModelSingleton winnerObject = null;
                try {
                    // A failing get_instance is logged and leaves winnerObject null, which leads
                    // to the empty-module notice.
                    winnerObject = WinnerModelSingleton.get_instance(ctx,ekey);
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(winnerfile.exists() && winnerfile.length()!=0)
                {
                    if (winnerObject != null && winnerObject.winnerModel != null && winnerObject.winnerModel.getWinnerList()!= null &&
                            winnerObject.winnerModel.getWinnerList().size() != 0) {
                        Fragment fragment = new WinnerTypeList();
                        Bundle extras = new Bundle();
                        extras.putString("MenuName", MenuInfoObjectList.get(arg2).getMenuName());
                        extras.putString("EVENT_KEY", ekey);
                        fragment.setArguments(extras);
                        siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),fragment);
                    }
                    else
                    {
                        showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                    }
                }
                else
                {
                    showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                }
                break;
           
            // Only checks that Info.json exists and is non-empty before opening the event profile.
            case "EventProfile":

                File infofile = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/Info.json");
                if (infofile.exists() && infofile.length()!=0)
                {
                    Fragment fragment = new EventInfoActivity();
                    Bundle extras = new Bundle();
                    extras.putString("MenuName", MenuInfoObjectList.get(arg2).getMenuName());
                    fragment.setArguments(extras);
                    siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),fragment);
                }
                else
                {
                    showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                }

                break;
           
            // Opens the feed tabs once the cached feed file is non-empty. No network check is made
            // here.
            case "EventInstagram":
                File insta = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/Instagram.json");
                if(insta.exists() && insta.length()!=0) {
                    Fragment fragment = new InstagramTabActivityNew();
                    Bundle extras = new Bundle();
                    extras.putString("MenuName", MenuInfoObjectList.get(arg2).getMenuName());
                    fragment.setArguments(extras);
                    siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),fragment);
                }
                else
                {
                    showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                }

                break;
           
            // The cached member-schedule singleton is dropped before opening, so this tap does not
            // reuse state from an earlier visit.
            case "MemberSchedule":

                MemberScheduleSingletone.member_schedule__instance = null;
                File memberschedulefile = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/UniProMemberSchedules.json");
                if (memberschedulefile.exists()  && memberschedulefile.length()!=0) {

                    // A non-blank member key stored for this event opens that member's schedule
                    // list with GET_SCHEDULE_FLAG false. Without one, the search fragment opens.
                    if (writeRegistrationData.getMemberKey(ctx, ekey) != null && writeRegistrationData.getMemberKey(ctx, ekey).trim().length() > 0) {
                        Fragment fragment = new MemberScheduleListFragment();
                        Bundle extras = new Bundle();
                        extras.putString("MenuName", MenuInfoObjectList.get(arg2).getMenuName());
                        extras.putString("EVENT_KEY", ekey);
                        extras.putString("MEMBER_KEY", writeRegistrationData.getMemberKey(ctx, ekey));
                        extras.putBoolean("GET_SCHEDULE_FLAG", false);
                        fragment.setArguments(extras);
                        siginThenGoanotherActivity(MenuInfoObjectList.get(arg2), fragment);
                    } else {
                        Fragment fragment = new Search_member_schedule_fragment();
                        Bundle extras = new Bundle();
                        extras.putString("MenuName", MenuInfoObjectList.get(arg2).getMenuName());
                        extras.putString("EVENT_KEY", ekey);
                        fragment.setArguments(extras);
                        siginThenGoanotherActivity(MenuInfoObjectList.get(arg2), fragment);
                    }
                }
                else
                {
                    showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                }

                break;
           
            // Follows the member schedule case with supplier files, keys and fragments.
            case "SupplierSchedule":

                SupplierScheduleSingltone.supplier_schedule__instance = null;
                File supplierschedulefile = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/UniProSupplierSchedules.json");
                if (supplierschedulefile.exists()  && supplierschedulefile.length()!=0) {

                    if (writeRegistrationData.getSupplierKey(ctx, ekey) != null && writeRegistrationData.getSupplierKey(ctx, ekey).trim().length() > 0) {
                        Fragment fragment = new SupplierScheduleListFragment();
                        Bundle extras = new Bundle();
                        extras.putString("MenuName", MenuInfoObjectList.get(arg2).getMenuName());
                        extras.putString("EVENT_KEY", ekey);
                        extras.putString("SUPPLIER_KEY", writeRegistrationData.getSupplierKey(ctx, ekey));
                        extras.putBoolean("GET_SCHEDULE_FLAG", false);
                        fragment.setArguments(extras);
                        siginThenGoanotherActivity(MenuInfoObjectList.get(arg2), fragment);
                    } else {
                        Fragment fragment = new Search_supplier_schedule_fragment();
                        Bundle extras = new Bundle();
                        extras.putString("MenuName", MenuInfoObjectList.get(arg2).getMenuName());
                        extras.putString("EVENT_KEY", ekey);
                        fragment.setArguments(extras);
                        siginThenGoanotherActivity(MenuInfoObjectList.get(arg2), fragment);
                    }
                }
                else
                {
                    showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                }

                break;
           
            // With a non-empty Quizes.json, an online user first refreshes the file from the
            // server and then sees the quiz list whether or not the refresh returned data. Offline
            // users see the list at once.
            case "Quiz":
                File quizfile = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/Quizes.json");
                if (quizfile.exists() && quizfile.length()!=0) {
                    if (NetworkCheck.checkNetworkConnection(ctx)) {
                        // The DownloadDate parameter is UTF-8 URL-encoded from
                        // ApplicationSettingClass.UpdatedDateString. If encoding throws, the URL
                        // without the date is kept.
                        String Url = ApplicationClass.EventsUrl + "Event/Quizes?eventkey=" + ekey;

                        try {
                            Url = ApplicationClass.EventsUrl + "Event/Quizes?eventkey=" + ekey
                                    + "&DownloadDate="
                                    + URLEncoder.encode(ApplicationSettingClass.UpdatedDateString, "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        new GetDataFromServerTask(ctx, Url, true, new DataResponseListener() {

                            @Override
                            public void getResponseData(String result) {

                                // A non-empty body replaces Quizes.json in full. A write error is
                                // logged, and the list still opens.
                                if (!TextUtils.isEmpty(result)) {

                                    try {
                                        File EventJsonFileName = new File(ctx.getFilesDir()
                                                + "/" + ekey, "Quizes.json");

                                        FileOutputStream fos_event_menu_json = new FileOutputStream(EventJsonFileName,
                                                false);
                                        fos_event_menu_json.write(result.toString().getBytes());
                                        fos_event_menu_json.close();

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    Fragment fragment = QuizListFragment.newInstance();
                                    Bundle extras = new Bundle();
                                    extras.putString("MenuName", MenuInfoObjectList.get(arg2).getMenuName());
                                    fragment.setArguments(extras);
                                    siginThenGoanotherActivity(MenuInfoObjectList.get(arg2), fragment);


                                } else {
                                    // An empty response still opens the list.
                                    Fragment fragment = QuizListFragment.newInstance();
                                    Bundle extras = new Bundle();
                                    extras.putString("MenuName", MenuInfoObjectList.get(arg2).getMenuName());
                                    fragment.setArguments(extras);
                                    siginThenGoanotherActivity(MenuInfoObjectList.get(arg2), fragment);
                                }
                            }
                        }).execute();
                    } else {
                        Fragment fragment = QuizListFragment.newInstance();
                        Bundle extras = new Bundle();
                        extras.putString("MenuName", MenuInfoObjectList.get(arg2).getMenuName());
                        fragment.setArguments(extras);
                        siginThenGoanotherActivity(MenuInfoObjectList.get(arg2), fragment);
                    }
                }
                else
                {
                    showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                }

                break;
           
            // Reads AuthenticationRequired and ApprovalRequiredForQuestionDisplay from
            // questions.json.
            case "AskQuestion":
                String QApath = ctx.getFilesDir().toString() + "/"
                        + ekey;
                File QAFile = new File(QApath, "questions.json");
                boolean AuthenticationRequired = false;
                // Both flags start false on every tap, so a missing file means open access without
                // approval.
                ApprovalRequiredForQuestionDisplay = false;
                if (QAFile.exists()) {
                    try {
                        QuestionsSettingClass QASetting = NetworkCheck.fromJsonFile(g, QAFile, QuestionsSettingClass.class);
                        if (QASetting != null && QASetting.getQuestionSetting()!=null) {
                            AuthenticationRequired = QASetting.getQuestionSetting().isAuthenticationRequired();
                        }
                        ApprovalRequiredForQuestionDisplay = QASetting.getQuestionSetting().isApprovalRequiredForQuestionDisplay();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                try {
                    // Questions need a connection.
                    if (NetworkCheck.checkNetworkConnection(ctx)) {
                        // When authentication is required, a registered user opens the questions
                        // with their member profile key, a recorded moderator opens them with no
                        // key, and anyone else gets showLoginOptions. Without the requirement,
                        // they open with no profile key.
                        if (AuthenticationRequired) {

                            if (writeRegistrationData.checkPreferencesClientRegister(ctx, ApplicationClass.ClientKey)) {
                                loadQAFragment(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(ctx, ApplicationClass.ClientKey),MenuInfoObjectList.get(arg2));
                            } else if (isModeratorLoggedIn()) {
                                loadQAFragment("",MenuInfoObjectList.get(arg2));
                            } else {
                                showLoginOptions(MenuInfoObjectList.get(arg2));
                            }

                        } else {
                            loadQAFragment("",MenuInfoObjectList.get(arg2));
                        }

                    }else {
                        // Offline, the no-network title and message are joined with a newline into
                        // one notice, using the same resources and fallbacks as noNetWorkMes.
                        showMessage(AppRes.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppRes.getValue("APP.NoNetworkMessage", "No network avalible"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
           
            case "Connection":
                if (!network_no_wifi) {
                    noNetWorkMes();
                } else if (network_no_wifi_Available) {

                } else {
                    noNetWorkMes();
                }
                break;
           
            // Follows the same choice as ActivityTypeList over Presenters.json and
            // Presenter_Favorite. The plain PresenterList opens when the type page is off, or when
            // there is at most one type and no favourites; otherwise PresenterTypeActivity opens.
            case "PresenterTypeList":

                File file3 = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/Presenters.json");
                if (file3.exists() && file3.length() != 0) {

                    ListCountSingleton TypeList = ListCountSingleton.getInstance(ctx, ekey, "PresenterTypeList", MenuInfoObjectList
                            .get(arg2).getELP_ControllerParameter());
                    Fragment fragment = null;
                    Bundle extras = new Bundle();

                    ModuleVisitManagementClass PresenterManagement = new ModuleVisitManagementClass(ctx);
                    int PresenterCountinFavorite;
                    if (NetworkCheck.nullCheck(MenuInfoObjectList.get(arg2).getELP_ControllerParameter())) {
                        PresenterCountinFavorite = PresenterManagement.getCountInMyFavoriteWithDataFilter("Presenter_Favorite", ekey, "Event_Key", MenuInfoObjectList.get(arg2).getELP_ControllerParameter(), "PresenterTypeList");
                    } else {
                        PresenterCountinFavorite = PresenterManagement.getCountInMyFavorite("Presenter_Favorite", ekey, "Event_Key");
                    }

                    PresentersModel prem = null;
                    Gson gn = new GsonBuilder().create();
                    try {
                        prem = NetworkCheck.fromJsonFile(gn, file3, PresentersModel.class);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    // Example: type page on, one presenter type and one favourite gives
                    // PresenterTypeActivity with flag "0".
                    if (prem.getSetting().isDisplayTypeListPage()) {
                        if ((TypeList.getMenuTypeList("PresenterTypeList").size() <= 1) && PresenterCountinFavorite <= 0) {
                            fragment = new PresenterList();
                            extras.putInt("ListCount", TypeList.getCount("PresenterTypeList"));
                            extras.putString("flag", "1");
                        } else {
                            fragment = new PresenterTypeActivity();
                            extras.putString("flag", "0");
                        }
                    } else {
                        fragment = new PresenterList();
                        extras.putInt("ListCount", TypeList.getCount("PresenterTypeList"));
                        extras.putString("flag", "1");
                    }
                    
                    extras.putString("Name", MenuInfoObjectList.get(arg2).getMenuName());
                    extras.putString("DataFilterKey", MenuInfoObjectList.get(arg2).getELP_ControllerParameter());
                    fragment.setArguments(extras);
                    siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),fragment);
                }
                else
                {
                    showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                }

                break;
           
            // Opens the agenda tabs only when Info.json parses and its agenda object holds at
            // least one AG entry.
            case "AgendaList":

                File fileAgenda = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/Info.json");

                EventInfo infos = null;
                try {
                    infos = NetworkCheck.fromJsonFile(g, fileAgenda, EventInfo.class);
                } catch (JsonSyntaxException e2) {
                    e2.printStackTrace();
                } catch (JsonIOException e2) {
                    e2.printStackTrace();
                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                }

                // File.length() returns 0 for a missing file, so len can be read before the exists
                // check.
                int len=(int) fileAgenda.length();
                if (fileAgenda.exists() && len != 0 && infos!=null && (infos.getAgendaListObject()!=null && infos.getAgendaListObject().getAG()!=null && infos.getAgendaListObject().getAG().size()!=0)){
                    Fragment fragment = new AgendaTabActivity();
                    Bundle extras = new Bundle();
                    extras.putString("Name", MenuInfoObjectList.get(arg2).getMenuName());
                    extras.putString("DataFilterKey", MenuInfoObjectList.get(arg2).getELP_ControllerParameter());
                    fragment.setArguments(extras);
                    siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),fragment);
                }
                else
                {
                    showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                }

                break;
           
            // Sets flagUserComeFrom to "OK" before the file check, while ActivityTypeList and the
            // Schedule paths set it to an empty string.
            case "MapList":

                ((ApplicationClass) ctx.getApplicationContext()).flagUserComeFrom="OK";
                File file2 = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/Maps.json");
                if (file2.exists() && file2.length()!=0) {
                    Fragment fragment = new MapData();
                    Bundle extras = new Bundle();
                    extras.putString("Name", MenuInfoObjectList.get(arg2).getMenuName());
                    fragment.setArguments(extras);
                    siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),fragment);
                }
                else
                {
                    showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                }

                break;
           
            // The favourites screen follows the prepopulated-load rule from Schedule. A registered
            // user, the setting on, no Activity_Favorite rows and both network flags true send the
            // fragment to LoadPrepopulatedUserActivitiesTask.
            case "MyBriefcase":

                File mybreifcasefile = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/Favorites.json");
                if (mybreifcasefile.exists() && mybreifcasefile.length()!=0)
                {

                    boolean activityDownload=true;
                    SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
                    Cursor c_ser = db1.query("Activity_Favorite", null, "Event_Key = ?", new String[]{ekey}, null, null, null);
                    if (c_ser.getCount() > 0) {
                        activityDownload = false;
                    }
                    c_ser.close();
                    DatabaseManager.getInstance().closeDatabase();


                    if (writeRegistrationData.checkPreferencesClientRegister(ctx, ApplicationClass.ClientKey) && inc_myFavorite.getFavSetting().isDisplayPrepopulatedActivity() && activityDownload) {
                        if (!network_no_wifi) {

                            noNetWorkMes();
                        } else if (network_no_wifi_Available) {
                            Fragment fragment = new MyFavoriteActivity();
                            Bundle extras = new Bundle();
                            extras.putString("Name", MenuInfoObjectList.get(arg2).getMenuName());
                            fragment.setArguments(extras);
                            new LoadPrepopulatedUserActivitiesTask(ctx,ekey,fragment).execute();
                        } else {
                            noNetWorkMes();
                        }
                    } else {

                        // Exceptions while building or routing the fragment are swallowed, which
                        // leaves the user on the menu.
                        try {
                            Fragment fragment = new MyFavoriteActivity();
                            Bundle extras = new Bundle();
                            extras.putString("Name", MenuInfoObjectList.get(arg2).getMenuName());
                            fragment.setArguments(extras);
                            siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),fragment);
                        } catch (Exception e) {
                        }
                    }
                }
                else
                {
                    showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                }

                break;
           
            // Only the first network flag is checked here. The profile type is also on the forced
            // sign-in list in siginThenGoanotherActivity.
            case "MyProfile":

                if (!network_no_wifi) {
                    noNetWorkMes();
                } else {
                    try {
                        Fragment fragment = new MeModuleMyProfileNew();
                        Bundle extras = new Bundle();
                        extras.putString("Name", MenuInfoObjectList.get(arg2).getMenuName());
                        fragment.setArguments(extras);
                        siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),fragment);
                    } catch(Exception e) {
                    }
                }

                break;
           
            // The feed module needs its cached file and both network flags.
            case "EventTwitterFeed":
                File j = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/Twitter.json");
                if(j.exists() && j.length()!=0) {

                    if (!network_no_wifi) {
                        noNetWorkMes();
                    } else if (network_no_wifi_Available) {
                        // An analytics event named after the menu, with the profile-view action
                        // string, is sent before the fragment is built.
                        countlyAnalytics.sendEventData(MenuInfoObjectList.get(arg2).getMenuName(), ctx.getResources().getString(R.string.action_prof_view), null, null, null);
                        Fragment fragment = new TwitterTabActivityNew();
                        Bundle extras = new Bundle();
                        extras.putString("Name", MenuInfoObjectList.get(arg2).getMenuName());
                        extras.putString("callfromContextMenuForTwitterLogin", "No");
                        fragment.setArguments(extras);
                        siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),fragment);
                    } else {
                        noNetWorkMes();
                    }
                }
                else
                {
                    showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                }

                break;
           
            // Opens the event's CEV_MemberFuseURL in WebViewActivity. It needs a non-empty
            // Info.json and both network flags.
            case "Memberfuse":
                File Memberfuse = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/Info.json");
                if (Memberfuse.exists() && Memberfuse.length()!=0)
                {

                    if (!network_no_wifi) {
                        noNetWorkMes();
                    } else if (network_no_wifi_Available) {
                        EventInfo info = null;
                        try {
                            info = NetworkCheck.fromJsonFile(g, Memberfuse, EventInfo.class);
                        }catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        }catch (JsonIOException e1) {
                            e1.printStackTrace();
                        }catch (FileNotFoundException e1) {
                            e1.printStackTrace();
                        }

                        String memberFuseUrl=null;
                        if (info != null) {
                            memberFuseUrl = info.getCEV_MemberFuseURL();
                        }
                        // A parse failure leaves info null, which leaves the URL null and shows
                        // the notice.
                        if (memberFuseUrl != null) {
                            Fragment fragment = new WebViewActivity();
                            Bundle extras = new Bundle();
                            extras.putString("url", memberFuseUrl);
                            extras.putString("EventKey", ekey);
                            extras.putString("Name",MenuInfoObjectList.get(arg2).getMenuName());
                            fragment.setArguments(extras);
                            siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),fragment);
                        }
                        else
                        {
                            showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                        }

                    } else {
                        noNetWorkMes();
                    }
                }
                else
                {
                    showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                }

                break;
           
            // Opens the track list with the filter key once Tracks.json is non-empty.
            case "TrackList":

                File filew = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/Tracks.json");
                if (filew.exists()  && filew.length()!=0) {
                    Fragment fragment = new TrackTypeList();
                    Bundle extras = new Bundle();
                    extras.putString("Name", MenuInfoObjectList.get(arg2).getMenuName());
                    extras.putString("DataFilterKey", MenuInfoObjectList.get(arg2).getELP_ControllerParameter());
                    fragment.setArguments(extras);
                    siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),fragment);
                }
                else
                {
                    showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                }

                break;
           
            // Follows the same pattern as presenters over Sponsers.json and Sponsers_Favorite.
            case "SponsorTypeList":

                File file1 = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/Sponsers.json");
                if (file1.exists() && file1.length()!=0) {

                    ListCountSingleton TypeList = ListCountSingleton.getInstance(ctx, ekey, "SponsorTypeList", MenuInfoObjectList
                            .get(arg2).getELP_ControllerParameter());
                    Fragment fragment = null;
                    Bundle extras = new Bundle();

                    ModuleVisitManagementClass SponsorsManagement = new ModuleVisitManagementClass(ctx);
                    int SponsorsCountinFavorite;
                    if (NetworkCheck.nullCheck(MenuInfoObjectList.get(arg2).getELP_ControllerParameter())) {
                        SponsorsCountinFavorite = SponsorsManagement.getCountInMyFavoriteWithDataFilter("Sponsers_Favorite", ekey, "Event_Key", MenuInfoObjectList.get(arg2).getELP_ControllerParameter(), "SponsorTypeList");
                    } else {
                        SponsorsCountinFavorite = SponsorsManagement.getCountInMyFavorite("Sponsers_Favorite", ekey, "Event_Key");
                    }

                    SponsorsModel spon = null;
                    Gson gn = new GsonBuilder().create();
                    try {
                        spon = NetworkCheck.fromJsonFile(gn, file1, SponsorsModel.class);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    // One sponsor type with no favourites goes straight to SponsersList with
                    // ListCount. More types, or any favourite, open the type page.
                    if (spon.getSetting().isDisplayTypeListPage()) {
                        if ((TypeList.getMenuTypeList("SponsorTypeList").size() <= 1) && SponsorsCountinFavorite <= 0) {
                            fragment = new SponsersList();
                            extras.putString("flag", "1");
                            extras.putInt("ListCount", TypeList.getCount("SponsorTypeList"));
                        } else {
                            fragment = new SponsersTypeActivity();
                            extras.putString("flag", "0");
                        }
                    } else {
                        fragment = new SponsersList();
                        extras.putString("flag", "1");
                        extras.putInt("ListCount", TypeList.getCount("SponsorTypeList"));
                    }

                    extras.putString("DataFilterKey", MenuInfoObjectList.get(arg2).getELP_ControllerParameter());
                    extras.putString("Name", MenuInfoObjectList.get(arg2).getMenuName());
                    fragment.setArguments(extras);
                    siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),fragment);

                }
                else
                {
                    showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                }

                break;
           
            // The exhibitor type, category and parameter counter is cleared, so the getInstance
            // call below starts with no cached instance for this menu's filter key.
            case "ExhibitorTypeList":

                ExhibitorTypeCategoryIndustrialParameterCount._instance=null;
                File file = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/Exhibitors.json");
                if (file.exists() && file.length()!=0) {

                    ListCountSingleton TypeList = ListCountSingleton.getInstance(ctx, ekey, "ExhibitorTypeList", MenuInfoObjectList.get(arg2).getELP_ControllerParameter());
                    Fragment fragment = null;
                    Bundle extras = new Bundle();
                    ModuleVisitManagementClass ExhibitorManagement = new ModuleVisitManagementClass(ctx);
                    int ExhibitorCountinFavorite;
                    if (NetworkCheck.nullCheck(MenuInfoObjectList.get(arg2).getELP_ControllerParameter())) {
                        ExhibitorCountinFavorite = ExhibitorManagement.getCountInMyFavoriteWithDataFilter("Exbitors_Favorite", ekey, "Event_Key", MenuInfoObjectList.get(arg2).getELP_ControllerParameter(), "ExhibitorTypeList");
                    } else {
                        ExhibitorCountinFavorite = ExhibitorManagement.getCountInMyFavorite("Exbitors_Favorite", ekey, "Event_Key");
                    }

                    ExhibitorsModel exb = null;
                    Gson gn = new GsonBuilder().create();
                    try {
                        exb = NetworkCheck.fromJsonFile(gn, file, ExhibitorsModel.class);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    if (exb.getSettings().isDisplayTypeListPage()) {

                        ExhibitorTypeCategoryIndustrialParameterCount typeListData =
                                ExhibitorTypeCategoryIndustrialParameterCount.getInstance(ctx, ekey, "ExhibitorTypeList", MenuInfoObjectList.get(arg2).getELP_ControllerParameter());
                        // Unlike the other lists, the type page opens when there is more than one
                        // TYPE, any category list, any industrial-parameter list, or at least one
                        // favourite. One type with no categories, parameters or favourites gives
                        // ExhibitorsListDetails with flag "1". Two types give
                        // ExhibitorsTypeActivity with flag "0".
                        if (((typeListData.isTypelistAvailable() && typeListData.getList("TYPE").size() > 1)
                                || typeListData.isCategorylistAvailable() || typeListData.isIPLlistAvailable() || ExhibitorCountinFavorite >= 1)) {
                            fragment = new ExhibitorsTypeActivity();
                            extras.putString("flag", "0");
                        } else {
                            fragment = new ExhibitorsListDetails();
                            extras.putString("flag", "1");
                            extras.putInt("ListCount", TypeList.getCount("ExhibitorTypeList"));
                        }
                    } else {
                        fragment = new ExhibitorsListDetails();
                        extras.putString("flag", "1");
                        extras.putInt("ListCount", TypeList.getCount("ExhibitorTypeList"));
                    }
                    extras.putString("DataFilterKey", MenuInfoObjectList.get(arg2).getELP_ControllerParameter());
                    extras.putString("Name", MenuInfoObjectList.get(arg2).getMenuName());
                    fragment.setArguments(extras);
                    siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),fragment);
                }
                else
                {
                    showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                }

                break;
           

            // Opens the area module from AreaInfo.json. Favourites play no part in the choice.
            case "AreaCategoryList":

                File areafile = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/AreaInfo.json");
                if (areafile.exists()  && areafile.length()!=0) {
                    ListCountSingleton TypeList = ListCountSingleton.getInstance(ctx, ekey, "AreaCategoryList", MenuInfoObjectList.get(arg2).getELP_ControllerParameter());
                    Fragment fragment = null;
                    Bundle extras = new Bundle();
                    AreaInfosModel areaInfos = null;
                    Gson gn = new GsonBuilder().create();
                    try {
                        areaInfos = NetworkCheck.fromJsonFile(gn, areafile, AreaInfosModel.class);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    // More than one category shows AreaCategoryList. Otherwise AreaInfoList opens
                    // with MenuInfoName "All", meaning every area unfiltered.
                    if (areaInfos.getSetting().isDisplayTypeListPage()) {
                        if (TypeList.getMenuTypeList("AreaCategoryList").size() > 1) {
                            fragment = new AreaCategoryList();
                            extras.putString("flag", "0");
                            extras.putString("MenuInfoName", MenuInfoObjectList.get(arg2).getMenuName());
                        } else {
                            fragment = new AreaInfoList();
                            extras.putString("MenuName", MenuInfoObjectList.get(arg2).getMenuName());
                            extras.putString("MenuInfoName", "All");
                        }
                    } else {
                        fragment = new AreaInfoList();
                        extras.putString("MenuName", MenuInfoObjectList.get(arg2).getMenuName());
                        extras.putString("MenuInfoName", "All");
                    }

                    extras.putString("Name", MenuInfoObjectList.get(arg2).getMenuName());
                    fragment.setArguments(extras);
                    siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),fragment);

                }
                else
                {
                    showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                }

                break;
           
            // When both network flags are true, the live attendee list opens and the cached
            // online-attendee object is cleared. Otherwise the case falls back to the offline
            // Attendees.json list.
            case "EventRegistrantList":

                Fragment fragment10 = null;
                if (NetworkCheck.checkNetworkConnection(ctx.getApplicationContext())
                        && NetworkCheck.checkNetworkConnectionWithWifi(ctx.getApplicationContext())) {
                    fragment10 = new AttendeeOnlineListFragment();
                    SingletonOnlineAttendeeClass.object = null;
                } else {
                    File Attendeefile = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/Attendees.json");
                    if (Attendeefile.exists() && Attendeefile.length()!=0)
                    {
                        fragment10 = new AttendiesList();
                    }
                    else
                    {
                        showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                        // This break leaves the whole switch, so nothing is pushed when there is
                        // no offline data.
                        break;
                    }
                }
                Bundle attendeeExtras = new Bundle();
                attendeeExtras.putString("Name", MenuInfoObjectList.get(arg2).getMenuName());
                fragment10.setArguments(attendeeExtras);
                siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),fragment10);

                break;
           
            // The next message list visit is marked as the first, both before and after the
            // network check.
            case "MessageCenter":

                MainFragmentsContainerActivity.mActivity.setFirstTimeAtMessageList(true);
                if (!network_no_wifi) {
                    noNetWorkMes();
                } else if (network_no_wifi_Available) {

                    // When both flags allow, the cached online attendee object is cleared before
                    // MessageListOnline opens. The gate then requires sign-in and shows a
                    // chat-specific login message for this type.
                    SingletonOnlineAttendeeClass.object = null;
                    MainFragmentsContainerActivity.mActivity.setFirstTimeAtMessageList(true);

                    Fragment fragment12 = new MessageListOnline();
                    Bundle extras2 = new Bundle();
                    extras2.putString("ekey", ekey);
                    extras2.putString("Name", MenuInfoObjectList.get(arg2).getMenuName());
                    fragment12.setArguments(extras2);
                    siginThenGoanotherActivity(MenuInfoObjectList.get(arg2), fragment12);
                } else {
                    noNetWorkMes();
                }

                break;
           
            // ELP_ControllerParameter chooses the module, compared without regard to case. Survey
            // opens SurveyTypes from Surveys.json, and Poll opens the poll groups online. Other
            // values, or a parameter rejected by nullCheck, do nothing.
            case "EventSurveyList":
                if(NetworkCheck.nullCheck(MenuInfoObjectList.get(arg2).getELP_ControllerParameter())) {
                    if (MenuInfoObjectList.get(arg2).getELP_ControllerParameter().equalsIgnoreCase("Survey")) {
                        File surveyfile = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/Surveys.json");
                        if (surveyfile.exists() && surveyfile.length()!=0)
                        {
                            Fragment fragment = new SurveyTypes();
                            Bundle extras = new Bundle();
                            extras.putString("Name", MenuInfoObjectList.get(arg2).getMenuName());
                            fragment.setArguments(extras);
                            siginThenGoanotherActivity(MenuInfoObjectList.get(arg2), fragment);
                        }
                        else
                        {
                            showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                        }
                    }
                    if (MenuInfoObjectList.get(arg2).getELP_ControllerParameter().equalsIgnoreCase("Poll")) {
                        if (!network_no_wifi) {
                            noNetWorkMes();
                        } else if (network_no_wifi_Available) {

                            Fragment fragment = new PollType();
                            Bundle extras = new Bundle();
                            extras.putString("Name", MenuInfoObjectList.get(arg2).getMenuName());
                            extras.putString("ActivityKey", ekey);
                            // The poll URL appends ekey and then &Clientkey= with the client key
                            // to the PollQuestionsGroop base.
                            extras.putString("URL",
                                    ApplicationClass.PollQuestionsGroop
                                            + ekey + "&Clientkey="
                                            + ApplicationClass.ClientKey);
                            extras.putBoolean("FromMenu", true);
                            fragment.setArguments(extras);

                            siginThenGoanotherActivity(MenuInfoObjectList.get(arg2), fragment);
                        } else {
                            noNetWorkMes();
                        }
                    }
                }
                break;
           
            // Notifications open without any file or network check.
            case "UpdateList":

                Fragment fragment2 = new Notification();
                Bundle extras1 = new Bundle();
                extras1.putString("Name", MenuInfoObjectList.get(arg2).getMenuName());
                fragment2.setArguments(extras1);
                siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),fragment2);

                break;

            // The video channel module needs its cached file and both network flags.
            case "VimeoChannelList":

                File filevimeo = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/Vimeo.json");
                if (filevimeo.exists()  && filevimeo.length()!=0) {
                    if (!network_no_wifi) {
                        noNetWorkMes();
                    } else if (network_no_wifi_Available) {

                        Fragment fragment = new VimeoActivity();
                        Bundle extras2 = new Bundle();
                        extras2.putString("Name", MenuInfoObjectList.get(arg2).getMenuName());
                        fragment.setArguments(extras2);
                        siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),fragment);
                    } else {
                        noNetWorkMes();
                    }

                }
                else
                {
                    showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                }
                break;
            // A network-only module with no file check; it is also on the forced sign-in list.
            case "Evaluation":

                if (!network_no_wifi) {
                    noNetWorkMes();
                } else if (network_no_wifi_Available) {
                    Fragment fragment = new EvaluationAttendeeList();
                    Bundle extras2 = new Bundle();
                    extras2.putString("Name", MenuInfoObjectList.get(arg2).getMenuName());
                    fragment.setArguments(extras2);
                    siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),fragment);
                } else {
                    noNetWorkMes();
                }

                break;

            // Starts an event data download when the tapped row v exists and
            // ApplicationSettingClass reports an update. Otherwise it tells the user the event is
            // up to date.
            case "CheckUpdate":
                if (v != null && ApplicationSettingClass.isUpdateAvailable) {


                        // The row's update badge is hidden at once, before the download is known
                        // to succeed.
                        RelativeLayout updateimg = (RelativeLayout) v.findViewById(R.id.ll_update);
                        updateimg.setVisibility(View.GONE);

                        EventClass EC = new EventClass();
                        String PriviousDownloadDate = null;
                        try {
                            // Rebuilds an EventClass from this event's row in the Event table.
                            // Column indexes follow the order of Col, so index 15 is
                            // ServerDateTime. A query failure is swallowed, and EC keeps whichever
                            // fields were already set.
                            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                            String[] Col = { "CEV_ClientEventKEY", "CEV_ClientKEY", "CEV_Code", "CEV_Enddate",
                                    "CEV_EventTypeKEY", "CEV_Image", "CEV_Icon", "CEV_Logo", "CEV_LongName",
                                    "CEV_ShortName", "CEV_StartDate", "DateInfo", "ELO_City", "ELO_Country",
                                    "ELO_State", "ServerDateTime" };
                            Cursor C = db.query("Event", Col, "CEV_ClientEventKEY = ?",
                                    new String[] { ekey }, null, null, null);
                            // With several matching rows, only the first is read.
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
                                EC.setServerDateTime(C.getString(15));
                                PriviousDownloadDate = C.getString(15);

                            }
                            C.close();
                            DatabaseManager.getInstance().closeDatabase();

                        } catch (Exception e) {

                        }
                        // The download needs only the first network check. Offline, the toast is
                        // shown, and the badge stays hidden.
                        if (NetworkCheck.checkNetworkConnection(ctx)) {
                            if (PriviousDownloadDate != null) {
                                String datePart = PriviousDownloadDate.split("\"")[1];
                                String s1 = datePart.split("\\.")[0];
                            }
                            // A new AutoEventDownloadAsyncTask starts only when none exists or the
                            // previous one is no longer RUNNING, so taps during a download are
                            // ignored. An AsyncTask can execute only once, which is why a fresh
                            // instance is created each time. On finish, the container reloads its
                            // data through loadDataAfterAutoupdate.
                            if (UpdateTask == null) {
                                UpdateTask = new AutoEventDownloadAsyncTask(ctx, EC,
                                        ApplicationSettingClass.UpdatedDateString, null, new AutoEventDownloadAsyncTask.AutoupdateSuccessCallback() {
                                    @Override
                                    public void onAutoupdateFinished() {
                                        ((MainFragmentsContainerActivity) ctx).loadDataAfterAutoupdate();
                                    }
                                }, true);
                                UpdateTask.execute("");
                                isUpdateStart = true;
                            } else {
                                if (UpdateTask.getStatus() != AsyncTask.Status.RUNNING) {
                                    UpdateTask = new AutoEventDownloadAsyncTask(ctx, EC,
                                            ApplicationSettingClass.UpdatedDateString, null, new AutoEventDownloadAsyncTask.AutoupdateSuccessCallback() {
                                        @Override
                                        public void onAutoupdateFinished() {
                                            ((MainFragmentsContainerActivity) ctx).loadDataAfterAutoupdate();
                                        }
                                    }, true);
                                    UpdateTask.execute("");
                                    isUpdateStart = true;
                                }

                            }
                        } else {
                            noNetWorkMes();
                        }

                }else{
                    // Reached when there is no row view or no update flagged.
                    showMessage("Event information is up to date");
                }

                break;

            // Same rule as the other feed module: cached file, both network flags, an analytics
            // event, then the fragment.
            case "EventFaceBook":

                File f = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/Facebook.json");
                if(f.exists() && f.length()!=0) {
                    if (!network_no_wifi) {
                        noNetWorkMes();
                    } else if (network_no_wifi_Available) {
                        countlyAnalytics.sendEventData(MenuInfoObjectList.get(arg2).getMenuName(), ctx.getResources().getString(R.string.action_prof_view), null, null, null);
                        Fragment fragment = new FacebookTabActivity();
                        Bundle extras = new Bundle();
                        extras.putString("Name", MenuInfoObjectList.get(arg2).getMenuName());
                        fragment.setArguments(extras);
                        siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),fragment);
                    } else {
                        noNetWorkMes();
                    }
                }
                else
                {
                    showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                }
                break;

            // The calendar is available when Activities.json is non-empty or Info.json has a
            // non-empty agenda list. Agenda entries without a sessions file still open it.
            case "MyCalender":

                boolean isSession=true;
                boolean isAgenda=true;

                File fileSession = new File(ctx.getApplicationContext().getApplicationContext().getFilesDir().toString(), "/" + ekey + "/Activities.json");
                File fileAgendaTab = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/Info.json");
                EventInfo infosAgendaTab = null;
                try {
                    infosAgendaTab = NetworkCheck.fromJsonFile(g, fileAgendaTab, EventInfo.class);
                } catch (JsonSyntaxException e2) {
                    e2.printStackTrace();
                } catch (JsonIOException e2) {
                    e2.printStackTrace();
                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                }

                int lenAgendaTab=(int) fileAgendaTab.length();
                if (!(fileAgendaTab.exists() && lenAgendaTab != 0 && infosAgendaTab!=null && (infosAgendaTab.getAgendaListObject()!=null && infosAgendaTab.getAgendaListObject().getAG()!=null && infosAgendaTab.getAgendaListObject().getAG().size()!=0))){
                    isAgenda=false;
                }

                if (!(fileSession.exists() && fileSession.length() != 0)){
                    isSession=false;
                }

                // After availability is settled, the prepopulated-load rule from Schedule decides
                // between LoadPrepopulatedUserActivitiesTask and the normal gate.
                if (isSession || isAgenda) {
                    boolean activityDownload = true;
                    SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
                    Cursor c_ser = db1.query("Activity_Favorite", null, "Event_Key = ?", new String[]{ekey}, null, null, null);
                    if (c_ser.getCount() > 0) {
                        activityDownload = false;
                    }
                    c_ser.close();
                    DatabaseManager.getInstance().closeDatabase();

                    if (writeRegistrationData.checkPreferencesClientRegister(ctx, ApplicationClass.ClientKey) &&
                            inc_myFavorite.getFavSetting().isDisplayPrepopulatedActivity() && activityDownload) {

                        if (!network_no_wifi) {
                            noNetWorkMes();
                        } else if (network_no_wifi_Available) {
                            Fragment fragment = new MyCalTabFragment();
                            Bundle extras = new Bundle();
                            extras.putString("MenuName", MenuInfoObjectList.get(arg2).getMenuName());
                            fragment.setArguments(extras);
                            new LoadPrepopulatedUserActivitiesTask(ctx, ekey, fragment).execute();
                        } else {
                            noNetWorkMes();
                        }

                    } else {
                        Fragment fragment = new MyCalTabFragment();
                        Bundle extras = new Bundle();
                        extras.putString("MenuName", MenuInfoObjectList.get(arg2).getMenuName());
                        fragment.setArguments(extras);
                        siginThenGoanotherActivity(MenuInfoObjectList.get(arg2), fragment);
                    }
                }
                else{
                    showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                }

                break;

            // Uses the container's own global-search menu entry rather than the row at arg2, both
            // for the name and for the sign-in and access-code gate. Nothing happens when the
            // container has none.
            case "GlobalSearch":

                if(((MainFragmentsContainerActivity)ctx).getGlobalsearchMenuinfo()!=null) {
                    Fragment fragment3 = new GlobalSearchActivity();
                    Bundle extra = new Bundle();
                    extra.putString("Name", ((MainFragmentsContainerActivity)ctx).getGlobalsearchMenuinfo().getMenuName());
                    fragment3.setArguments(extra);
                    siginThenGoanotherActivity(((MainFragmentsContainerActivity)ctx).getGlobalsearchMenuinfo(),fragment3);
                }
                break;

            // Needs a non-empty Customelements.json and a filter key accepted by nullCheck. That
            // key names the custom element whose item list opens.
            case "CustomItemElement":



                File c_file = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/Customelements.json");
                if (c_file.exists()  && c_file.length()!=0) {

                    if (!NetworkCheck.nullCheck(MenuInfoObjectList.get(arg2).getELP_ControllerParameter())) {
                        showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                    } else {

                        try {
                            CustomElementsListModel custEle = null;
                            try {
                                if (c_file.exists()) {
                                    custEle = NetworkCheck.fromJsonFile(g, c_file, CustomElementsListModel.class);
                                }
                            } catch (JsonSyntaxException e1) {
                                e1.printStackTrace();
                            } catch (JsonIOException e1) {
                                e1.printStackTrace();
                            } catch (FileNotFoundException e1) {
                                e1.printStackTrace();
                            }

                            if (custEle != null && custEle.getCustEleList() != null) {
                                // Scans the elements whose key matches the filter key, ignoring
                                // case. A match with items lets the loop continue. A match with a
                                // null or empty item list shows the notice and returns from
                                // handleMenuClicked. With no match, or a parse failure, the list
                                // still opens.
                                for (CustomElementsListModel.CustomElement CE : custEle.getCustEleList()) {
                                    if (CE.getECE_CustomElementKEY().equalsIgnoreCase(MenuInfoObjectList.get(arg2).getELP_ControllerParameter())) {
                                        if(CE.getCustomList()!=null && CE.getCustomList().size()>0){
                                            continue;
                                        }else{
                                            showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                                            return;
                                        }

                                    }
                                }
                            }
                        }catch (Exception e){

                        }

                        Fragment fragment3 = new CustomElementsList();
                        Bundle extra = new Bundle();
                        // MenuName carries the menu type in this case; the display name goes under
                        // ELM_MenuName.
                        extra.putString("MenuName", MenuInfoObjectList.get(arg2).getMenuType());
                        extra.putString("ELM_MenuName", MenuInfoObjectList.get(arg2).getMenuName());
                        extra.putString("CEI_CustomElementKEY", MenuInfoObjectList.get(arg2).getELP_ControllerParameter());
                        fragment3.setArguments(extra);
                        siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),fragment3);
                    }

                }
                else
                {
                    showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                }

                break;

            // Opens a custom link in WebViewActivity. It needs CustomLinks.json and both network
            // flags.
            case "CustomLink":

                File customlinkfile = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/CustomLinks.json");
                if (customlinkfile.exists()  && customlinkfile.length()!=0) {
                    if (!network_no_wifi) {
                        noNetWorkMes();
                    } else if (network_no_wifi_Available) {

                        String WebUrl = null;
                        StringBuilder CustomJsonString = NetworkCheck.getStringFromJsonFile(ctx.getApplicationContext(), ekey, "CustomLinks");
                        JSONObject CustomJsonObject;
                        try {
                            CustomJsonObject = new JSONObject(CustomJsonString.toString());
                            JSONArray jsonCustomLinksArray = CustomJsonObject.getJSONArray("CustomLinks");
                            // The loop does not stop at a match, so with two entries sharing the
                            // row's custom link key, the later ECL_URL wins. Keys are compared
                            // without regard to case. A malformed file is logged, and WebUrl stays
                            // null.
                            for (int i = 0; i < jsonCustomLinksArray.length(); i++) {
                                JSONObject subobj = jsonCustomLinksArray.getJSONObject(i);
                                if (subobj.getString("ECL_CustomLinkKEY").equalsIgnoreCase(MenuInfoObjectList.get(arg2).getCustomLinkKEY())) {
                                    WebUrl = subobj.getString("ECL_URL");
                                }
                            }
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                        // With no matching URL, the empty-module notice is shown instead of a
                        // blank page.
                        if (!TextUtils.isEmpty(WebUrl)) {
                            Fragment fragment3 = new WebViewActivity();
                            Bundle extra = new Bundle();
                            extra.putString("url", WebUrl);
                            extra.putString("Name", MenuInfoObjectList.get(arg2).getMenuName());
                            fragment3.setArguments(extra);
                            siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),fragment3);
                        }
                        else
                        {
                            showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                        }

                    } else {
                        noNetWorkMes();
                    }
                }
                else
                {
                    showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                }

                break;

            // Opens one custom element item as a page. There is no network check, and the file is
            // read only if present.
            case "CustomPage":
                boolean x=false;
                File filec = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/Customelements.json");
                CustomElementsListModel custEle = null;
                try {
                    if (filec.exists()) {
                        custEle = NetworkCheck.fromJsonFile(g, filec, CustomElementsListModel.class);
                    }
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                } catch (JsonIOException e1) {
                    e1.printStackTrace();
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                }

                try {
                    if (custEle != null && custEle.getCustEleList() != null) {
                        for (CustomElementsListModel.CustomElement CE : custEle.getCustEleList()) {
                            // x becomes true only when the element with the row's filter key
                            // contains an item whose key equals the row's
                            // CEI_CustomElementItemKEY. An element with no items shows the notice
                            // and returns.
                            if (CE.getECE_CustomElementKEY().equalsIgnoreCase(MenuInfoObjectList.get(arg2).getELP_ControllerParameter())) {
                                if(CE.getCustomList()!=null && CE.getCustomList().size()>0){
                                    for(CustomElementsListModel.CustomElement.ElementItemList list:CE.getCustomList()){
                                        if(list.getCEI_CustomElementItemKEY().equalsIgnoreCase(MenuInfoObjectList.get(arg2).getCEI_CustomElementItemKEY()))
                                        {
                                            x=true;
                                            break;
                                        }
                                    }
                                }else{
                                    showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                                    return;
                                }

                            }
                        }
                    }
                    // No matching item, including a missing file, shows the notice and returns. An
                    // exception inside this try skips both returns, and the page still opens.
                    if(!x){
                        showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                        return;
                    }
                }catch (Exception e){

                }
                Fragment fragment3 = new CustomElementsInfo();
                Bundle extra = new Bundle();
                extra.putString("ELM_MenuName", MenuInfoObjectList.get(arg2).getMenuName());
                extra.putBoolean("IsCustomPageMenu",true);
                extra.putString("CEI_CustomElementKEY", MenuInfoObjectList.get(arg2).getELP_ControllerParameter());
                extra.putString("CEI_CustomElementItemKEY", MenuInfoObjectList.get(arg2).getCEI_CustomElementItemKEY());
                fragment3.setArguments(extra);
                siginThenGoanotherActivity(MenuInfoObjectList.get(arg2), fragment3);
                break;

            // The document center opens once Documents.json is non-empty.
            case "DocumentCenter":

                File filed = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/Documents.json");
                if (filed.exists() && filed.length()!=0) {

                    Fragment fragment = new DocumentCenterTabActivity();
                    Bundle extras2 = new Bundle();
                    extras2.putString("Name", MenuInfoObjectList.get(arg2).getMenuName());
                    fragment.setArguments(extras2);
                    siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),fragment);
                }
                else
                {
                    showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                }

                break;
           
            // The container's current Happening Now tab is reset to 0 before pushing. There is no
            // file or network check.
            case "HappeningNow":
                Fragment fragment11 = new HappeningNowActivity();
                Bundle extras3 = new Bundle();
                extras3.putString("ekey", ekey);
                extras3.putString("Name", MenuInfoObjectList.get(arg2).getMenuName());
                fragment11.setArguments(extras3);
                MainFragmentsContainerActivity.mActivity.setCurrentHappeningtab(0);
                siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),fragment11);
                break;
           
            // The news feed needs getnewsfeed.json and both network flags.
            case "NewsFeed":
                File filen = new File(ctx.getApplicationContext()
                        .getFilesDir().toString(), "/" + ekey
                        + "/getnewsfeed.json");
                if (filen.exists() && filen.length()!=0) {
                    if (!network_no_wifi) {
                        noNetWorkMes();
                    } else if (network_no_wifi_Available) {

                        Fragment fragment = new RSSActivity();
                        Bundle newsfeed = new Bundle();
                        newsfeed.putString("Name", MenuInfoObjectList.get(arg2).getMenuName());
                        fragment.setArguments(newsfeed);
                        siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),fragment);
                    } else {
                        noNetWorkMes();
                    }
                }
                else
                {
                    showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                }

                break;

            // Expense reports require Info.json. The fragment is built before the network check,
            // routing errors are swallowed, and the type is on the forced sign-in list.
            case "ExpenseReport":

                File fileExpense = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/Info.json");
                if (fileExpense.exists() && fileExpense.length()!=0) {

                    Fragment f21 = new ExpenseMainActivity();
                    Bundle bf21 = new Bundle();
                    bf21.putString("Name", MenuInfoObjectList.get(arg2).getMenuName());
                    f21.setArguments(bf21);

                    if (!network_no_wifi) {
                        noNetWorkMes();
                    } else if (network_no_wifi_Available) {
                        try {
                            siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),f21);
                        } catch (Exception e) {
                        }
                    } else {
                        noNetWorkMes();
                    }
                }else
                {
                    showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));

                }

                break;

            // Opens with no file or network check, passing the filter key and the menu name.
            case "AbstractTypeList":
                Fragment fragmenta = new AbstractModuleActivity();
                Bundle extrasaa = new Bundle();
                extrasaa.putString("DataFilterKey",MenuInfoObjectList.get(arg2).getELP_ControllerParameter());
                extrasaa.putString("Name", MenuInfoObjectList.get(arg2).getMenuName());
                fragmenta.setArguments(extrasaa);
                siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),fragmenta);
                break;

            // The video playlist module needs its cached file and both network flags.
            case "YouTube":

                File ytub = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/Youtube.json");
                if (ytub.exists() && ytub.length()!=0) {
                    if (!network_no_wifi) {
                        noNetWorkMes();
                    } else if (network_no_wifi_Available) {
                        Fragment fragment = new YoutubePlayListActivity();
                        Bundle extras5 = new Bundle();
                        extras5.putString("MenuName", MenuInfoObjectList.get(arg2).getMenuName());
                        fragment.setArguments(extras5);
                        siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),fragment);
                    } else {
                        noNetWorkMes();
                    }
                }
                else
                {
                    showMessage(getMessage(MenuInfoObjectList.get(arg2).getMenuName()));
                }
                break;
           
            // The photo tab fragment's static mCurrentTab is reset to 0, and isPhotoActivity is
            // set. That flag makes siginThenGoanotherActivity also require a Parse user after the
            // app sign-in.
            case "PhotoActivity":

                if (!network_no_wifi) {
                    noNetWorkMes();
                } else if (network_no_wifi_Available) {

                    Fragment fragment7 = PhtoActivityTabFragment.newInstance();
                    Bundle extras7 = new Bundle();
                    PhtoActivityTabFragment.mCurrentTab = 0;
                    extras7.putString("MenuName", MenuInfoObjectList.get(arg2).getMenuName());
                    fragment7.setArguments(extras7);
                    isPhotoActivity = true;
                    siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),fragment7);
                } else {
                    noNetWorkMes();
                }
                 break;

            // Resets the Happening Now tab and the value set through setFromscanMenu before
            // opening the profile scanner. The fragment gets no arguments, and exceptions are
            // swallowed.
            case "Scan":
                try {
                    if (!network_no_wifi) {
                        noNetWorkMes();
                    } else if (network_no_wifi_Available) {
                        MainFragmentsContainerActivity.mActivity.setCurrentHappeningtab(0);
                        MainFragmentsContainerActivity.mActivity.setFromscanMenu(null);
                        Fragment fragmentscan = new ProfileScanMainFragment();
                        siginThenGoanotherActivity( MenuInfoObjectList.get(arg2),fragmentscan);

                    } else {
                        noNetWorkMes();
                    }
                } catch (Exception e) {
                }
                break;

            case "QRScanner":

                if (!network_no_wifi) {
                    noNetWorkMes();
                } else if (network_no_wifi_Available) {
                    // From Android 6.0 the camera is a runtime permission. If it is granted, the
                    // scanner starts. Otherwise the container requests it with request code 11,
                    // and the scan is not started in this call. Earlier versions grant it at
                    // install, so the scanner starts directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) ==
                                PackageManager.PERMISSION_GRANTED) {

                            goToQRscanner();

                        } else {
                            MainFragmentsContainerActivity.mActivity.requestPermissions(new String[]{Manifest.permission.CAMERA},
                                    11);
                        }
                    } else {
                        goToQRscanner();
                    }


                } else {
                    noNetWorkMes();
                }
                break;
           
            // The photo gallery needs both network flags and no local file.
            case "PhotoGallery":

                if (!network_no_wifi) {
                    noNetWorkMes();
                } else if (network_no_wifi_Available) {
                    Fragment fragment12 = null;
                    fragment12 = new ImageGridActivity();

                    Bundle extras2 = new Bundle();
                    extras2.putString("MenuName", MenuInfoObjectList.get(arg2).getMenuName());
                    fragment12.setArguments(extras2);
                    siginThenGoanotherActivity(MenuInfoObjectList.get(arg2),fragment12);
                } else {
                    noNetWorkMes();
                }

                break;

            // Stores the menu name again and, with both network flags true, uses the match-making
            // sign-in path instead of siginThenGoanotherActivity.
            case "MatchMaking":
                ((ApplicationClass) ctx.getApplicationContext()).setMenuName(MenuInfoObjectList.get(arg2).getMenuName());
                if (!network_no_wifi) {
                    noNetWorkMes();
                } else if (network_no_wifi_Available) {
                    singninThenGotoanotherActivityForMatchMaking(MenuInfoObjectList.get(arg2));
                } else {
                    noNetWorkMes();
                }
                break;

            // Unknown menu types fall through with no action.
            default:
                break;

        }


    }

    /**
     * Routes the match-making menu. The MatchMaking type alone satisfies the outer condition. The
     * login-wizard flag chooses between pushing MatchMakingResultFragments inside the container
     * and opening MatchMakingContainerActivity, and each branch sends unregistered users to
     * sign-in.
     */
    public void singninThenGotoanotherActivityForMatchMaking(final MenuInfo obj)
    {
        boolean fromMatchWizard=false;
        if(!TextUtils.isEmpty("") && !writeRegistrationData.checkPreferencesClientRegister(ctx, ApplicationClass.ClientKey))
        {
                String url = ApplicationClass.ApplicationUserIsAttendee+writeRegistrationData.getApplicationUserKey(ctx)+"&EventKey="+ekey;
                GetDataFromServerTask getEventList = new GetDataFromServerTask(ctx, url, true, new DataResponseListener() {

                    @Override
                    public void getResponseData(String result) {
                        try {
                            // A successful lookup returns the user profile key in AdditionalData
                            // and the event user profile key in PrimaryKey. Temporary keys are
                            // saved only if none exist for ekey yet. The client mappings are
                            // stored under the lowercased ClientKey with the remembered login
                            // data, and the member profile keys under ClientKey. Malformed JSON is
                            // logged, and nothing is saved.
                            JSONObject jObj = new JSONObject(result);
                            boolean IsSuccess = jObj.getBoolean("IsSuccess");
                            if(IsSuccess)
                            {
                                String userName="";
                                String userPass="";
                                String userdata = writeRegistrationData.getRememberAppLoginData(ctx);
                                UserData data;
                                if (userdata != null) {
                                    data = new GsonBuilder().create().fromJson(userdata, UserData.class);
                                    if (data != null) {
                                        userName=data.getUserName();
                                        userPass= data.getPass();
                                    }
                                }

                                String newUserProfileKey = jObj.getString("AdditionalData");
                                String newEventUserProfileKey = jObj.getString("PrimaryKey");

                                //Temp key saving....
                                String tempProfileKey=writeRegistrationData.getTempProfileKeys(ctx,ekey);
                                if(tempProfileKey==null) {
                                    TempProfileKeys tempProfileKeys = new TempProfileKeys(ApplicationClass.ClientKey, newUserProfileKey, newEventUserProfileKey);
                                    String strTempProfileKeys = new GsonBuilder().create().toJson(tempProfileKeys);
                                    writeRegistrationData.saveTempProfileKeys(ctx,ekey,strTempProfileKeys);
                                }

                                writeRegistrationData.setEventKeyForAppLogin(ctx, ekey);

                                writeRegistrationData.saveClientMapping(ctx, ApplicationClass.ClientKey.toLowerCase(), new ClientAuth(newUserProfileKey, userName, userPass));
                                writeRegistrationData.saveClientMappingDummy(ctx, ApplicationClass.ClientKey.toLowerCase(), new ClientAuth(newUserProfileKey, userName, userPass));
                                writeRegistrationData.saveClientMemprofileKey(ctx, newUserProfileKey, ApplicationClass.ClientKey, newEventUserProfileKey);
                                writeRegistrationData.saveClientMemprofileKeyForEventlist(ctx, newUserProfileKey, ApplicationClass.ClientKey, newEventUserProfileKey);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The debug log is written after every response, successful or not.
                        Log.d("Is Attendee...", "Dont Know");

                    }
                });
                getEventList.execute();

        }

        if (obj.isELM_IsAuthReq() || obj.getMenuType().equalsIgnoreCase("MatchMaking")) {
            if(!writeRegistrationData.getDisplayLoginWizardFlag(ctx)) {
                if(writeRegistrationData.checkPreferencesClientRegister(ctx, ApplicationClass.ClientKey))
                {
                    Fragment fragment = new MatchMakingResultFragments();
                    Bundle bund=new Bundle();
                    bund.putBoolean("FromMatchWizard", fromMatchWizard);
                    bund.putString("MenuName", obj.getMenuName());
                    fragment.setArguments(bund);
                    // A registered user gets the result fragment pushed directly, with
                    // FromMatchWizard false. This path does not call setupSelectorAfterClicked.
                    MainFragmentsContainerActivity.mActivity.pushFragments(fragment, true, true, true);
                }
                else
                {
                    if(!TextUtils.isEmpty(""))
                    {
                        showNoAttendeeDialog();
                    }
                    else
                    {
                        // The result fragment is parked as the after-sign-in fragment before the
                        // sign-in screen starts with request code 22 and the menu type.
                        Fragment fragment = new MatchMakingResultFragments();
                        ((ApplicationClass) ctx.getApplicationContext()).setAftersignInFragment(fragment);

                        Intent ii=new Intent(ctx,SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
                        ii.putExtra("dialogtype","Signin");
                        ii.putExtra("from","");
                        ii.putExtra("reqestCode",22);
                        ii.putExtra("menuType",obj.getMenuType());
                        ii.putExtra("LoginMessage",ctx.getApplicationContext().getString(R.string.login_msg));
                        MainFragmentsContainerActivity.mActivity.startActivityForResult(ii,22);

                    }
                }
            }
            else
            {
                if(writeRegistrationData.checkPreferencesClientRegister(ctx, ApplicationClass.ClientKey))
                {
                    // With the wizard flag set, a registered user opens the separate match-making
                    // activity marked as launched from the menu.
                    Intent mmIntent = new Intent(ctx, MatchMakingContainerActivity.class);
                    mmIntent.putExtra("fromMenuClick", true);
                    ctx.startActivity(mmIntent);
                }
                else
                {
                    // This sign-in needs a connection, uses request code 2233 instead of 22, and
                    // parks no fragment, so its result can be told apart from the others.
                    if(NetworkCheck.checkNetworkConnection(ctx)) {
                        Intent ii = new Intent(ctx, SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
                        ii.putExtra("dialogtype", "Signin");
                        ii.putExtra("from", "");
                        ii.putExtra("reqestCode", 2233);
                        ii.putExtra("menuType", obj.getMenuType());
                        ii.putExtra("LoginMessage", ctx.getApplicationContext().getString(R.string.login_msg));
                        MainFragmentsContainerActivity.mActivity.startActivityForResult(ii, 2233);
                    }
                    else {
                        noNetWorkMes();
                    }
                }
            }

        }
    }
    /**
     * Shows a centred long toast built from APP.NoNetworkTitle and APP.NoNetworkMessage, with
     * built-in fallback texts when the resources lack them.
     */
    public void noNetWorkMes(){

        Toast tst = Toast.makeText(ctx, AppRes.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppRes.getValue("APP.NoNetworkMessage", "No network avalible"), Toast.LENGTH_LONG);
        tst.setGravity(Gravity.CENTER, 0, 0);
        tst.show();

    }

    /**
     * FEATURE_CAMERA is the rear-facing camera feature, hence the message in the else branch. With
     * a camera present, ScanActivity starts for result on the container with request code 2001.
     */
    public void goToQRscanner(){

        if (ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            Intent intent = new Intent(ctx, ScanActivity.class);
            MainFragmentsContainerActivity.mActivity.startActivityForResult(intent, 2001);
        } else {
            // no camera on this device
            Toast.makeText(ctx, "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT).show();

        }

    }
    
    /**
     * The final gate before a module appears; the sign-in, Parse and access-code steps follow
     * below.
     */
    public void siginThenGoanotherActivity(final MenuInfo obj, final Fragment fragment)
    {
        if (!TextUtils.isEmpty("") && !writeRegistrationData.checkPreferencesClientRegister(ctx, ApplicationClass.ClientKey)) {
                String url = ApplicationClass.ApplicationUserIsAttendee + writeRegistrationData.getApplicationUserKey(ctx) + "&EventKey=" + ekey;
                GetDataFromServerTask getEventList = new GetDataFromServerTask(ctx, url, true, new DataResponseListener() {

                    @Override
                    public void getResponseData(String result) {
                        try {
                            JSONObject jObj = new JSONObject(result);
                            boolean IsSuccess = jObj.getBoolean("IsSuccess");
                            if (IsSuccess) {
                                String userName = "";
                                String userPass = "";
                                String userdata = writeRegistrationData.getRememberAppLoginData(ctx);
                                UserData data;
                                if (userdata != null) {
                                    data = new GsonBuilder().create().fromJson(userdata, UserData.class);
                                    if (data != null) {
                                        userName = data.getUserName();
                                        userPass = data.getPass();
                                    }
                                }

                                String newUserProfileKey = jObj.getString("AdditionalData");
                                String newEventUserProfileKey = jObj.getString("PrimaryKey");

                                //Temp key saving....
                                String tempProfileKey = writeRegistrationData.getTempProfileKeys(ctx, ekey);
                                if (tempProfileKey == null) {
                                    TempProfileKeys tempProfileKeys = new TempProfileKeys(ApplicationClass.ClientKey, newUserProfileKey, newEventUserProfileKey);
                                    String strTempProfileKeys = new GsonBuilder().create().toJson(tempProfileKeys);
                                    writeRegistrationData.saveTempProfileKeys(ctx, ekey, strTempProfileKeys);
                                }

                                writeRegistrationData.setEventKeyForAppLogin(ctx, ekey);

                                writeRegistrationData.saveClientMapping(ctx, ApplicationClass.ClientKey.toLowerCase(), new ClientAuth(newUserProfileKey, userName, userPass));
                                writeRegistrationData.saveClientMappingDummy(ctx, ApplicationClass.ClientKey.toLowerCase(), new ClientAuth(newUserProfileKey, userName, userPass));
                                writeRegistrationData.saveClientMemprofileKey(ctx, newUserProfileKey, ApplicationClass.ClientKey, newEventUserProfileKey);
                                writeRegistrationData.saveClientMemprofileKeyForEventlist(ctx, newUserProfileKey, ApplicationClass.ClientKey, newEventUserProfileKey);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("Is Attendee...", "Dont Know");

                    }
                });
                getEventList.execute();

        }


        // Rows flagged ELM_IsAuthReq, and the listed types (MessageCenter, PhotoActivity,
        // ExpenseReport, MyProfile, Scan, Connection, Quiz, Evaluation, MySession), need sign-in.
        // Types are compared without regard to case.
        if (obj.isELM_IsAuthReq() || obj.getMenuType().equalsIgnoreCase("MessageCenter") || obj.getMenuType().equalsIgnoreCase("PhotoActivity")
                || obj.getMenuType().equalsIgnoreCase("ExpenseReport") || obj.getMenuType().equalsIgnoreCase("MyProfile") || obj.getMenuType().equalsIgnoreCase("Scan")
                || obj.getMenuType().equalsIgnoreCase("Connection") || obj.getMenuType().equalsIgnoreCase("Quiz") || obj.getMenuType().equalsIgnoreCase("Evaluation")
                || obj.getMenuType().equalsIgnoreCase("MySession")) {

            // Either a stored client registration or an authenticated session for ClientKey counts
            // as signed in.
            if (!writeRegistrationData.checkPreferencesClientRegister(ctx, ApplicationClass.ClientKey) && !((ApplicationClass) ctx.getApplicationContext()).isAuthenticatedWithSession(ApplicationClass.ClientKey)) {
                // An unsigned user offline gets only the toast. Online, the fragment is parked in
                // ApplicationClass, and the sign-in screen starts with request code 22.
                if(NetworkCheck.checkNetworkConnection(ctx)) {
                    if (!TextUtils.isEmpty("")) {
                        showNoAttendeeDialog();
                    } else {
                        ((ApplicationClass) ctx.getApplicationContext()).setAftersignInFragment(fragment);

                        Intent ii = new Intent(ctx, SignUpSignInRegisterResetPasswordForgotPasswordActivty.class);
                        ii.putExtra("dialogtype", "Signin");
                        ii.putExtra("from", "");
                        ii.putExtra("reqestCode", 22);
                        ii.putExtra("AccessCode", obj.getELM_AccessCode());
                        ii.putExtra("menuType", obj.getMenuType());
                        // This extra tells the sign-in screen whether the event's menu includes
                        // the photo module at all, not whether this tap is for it.
                        ii.putExtra("isPhotoActivity", menuobject.isMenuAvailable("PhotoActivity"));
                        // MessageCenter gets its own login prompt; other modules use
                        // R.string.login_msg.
                        if ((obj.getMenuType().equalsIgnoreCase("MessageCenter"))) {
                            ii.putExtra("LoginMessage", "In order to chat, you need to login first.");
                        } else {
                            ii.putExtra("LoginMessage", ctx.getApplicationContext().getString(R.string.login_msg));
                        }
                        MainFragmentsContainerActivity.mActivity.startActivityForResult(ii, 22);
                    }
                } else {
                    noNetWorkMes();
                }
            } else {
                // The photo module also needs Parse. The SDK is set up on the first visit from
                // photoshare.json.
                if (isPhotoActivity) {

                    if (!ApplicationClass.isParseInitialised) {
                        //Initialised parse
                        initialisedParse();
                    }

                    // Without a Parse user, loginToPS runs and pushes the fragment itself on
                    // success. Offline, only the toast appears.
                    if (ParseUser.getCurrentUser() == null) {
                        if(NetworkCheck.checkNetworkConnection(ctx)) {
                            ((ApplicationClass) ctx.getApplicationContext()).setAftersignInFragment(fragment);
                            loginToPS(fragment);
                        } else{
                            noNetWorkMes();
                        }
                    } else if (NetworkCheck.nullCheck(obj.getELM_AccessCode()) && (ApplicationClass.getInstance().getIsCheckedAccessCodeForModule(ekey) == null || !ApplicationClass.getInstance().getIsCheckedAccessCodeForModule(ekey).equalsIgnoreCase(obj.getELM_AccessCode()))) {
                        setupSelectorAfterClicked();
                        AccessCodeCheckDialog.showDialog(ctx, obj.getELM_AccessCode(), null, fragment, null, null, ekey,"MODULE");
                    } else {
                        setupSelectorAfterClicked();
                        // In each branch, the menu selection is updated just before the push so
                        // that tablets highlight the opened module.
                        MainFragmentsContainerActivity.mActivity.pushFragments(fragment, true, true, true);
                    }
                } else if (NetworkCheck.nullCheck(obj.getELM_AccessCode()) && (ApplicationClass.getInstance().getIsCheckedAccessCodeForModule(ekey) == null || !ApplicationClass.getInstance().getIsCheckedAccessCodeForModule(ekey).equalsIgnoreCase(obj.getELM_AccessCode()))) {
                    setupSelectorAfterClicked();
                    AccessCodeCheckDialog.showDialog(ctx, obj.getELM_AccessCode(), null, fragment, null, null, ekey,"MODULE");
                } else {
                    setupSelectorAfterClicked();
                    MainFragmentsContainerActivity.mActivity.pushFragments(fragment, true, true, true);
                }
            }
        } else {

            // The same access-code rule applies to modules that need no sign-in.
            if (NetworkCheck.nullCheck(obj.getELM_AccessCode()) && (ApplicationClass.getInstance().getIsCheckedAccessCodeForModule(ekey) == null || !ApplicationClass.getInstance().getIsCheckedAccessCodeForModule(ekey).equalsIgnoreCase(obj.getELM_AccessCode()))) {
                setupSelectorAfterClicked();
                AccessCodeCheckDialog.showDialog(ctx, obj.getELM_AccessCode(), null, fragment, null, null, ekey,"MODULE");
            } else {
                setupSelectorAfterClicked();
                MainFragmentsContainerActivity.mActivity.pushFragments(fragment, true, true, true);
            }
        }
    }


    private void checkUserIsAttendeeforEvent(final MenuInfo obj, final Fragment fragment)
    {

    }

    /**
     * Reads the Parse application ID, client key and optional server URL from photoshare.json,
     * then initialises the SDK. Without both the ID and the key, nothing is set up, and
     * isParseInitialised stays false. Errors are only logged.
     */
    void initialisedParse(){


        GsonBuilder builder= new GsonBuilder();
        Gson g=builder.create();

        File photosharefile = new File(ctx.getFilesDir().toString(), "/" + ekey + "/photoshare.json");
        PhotoActivityModel ps = null;
        try { ps = NetworkCheck.fromJsonFile(g, photosharefile, PhotoActivityModel.class); } catch (JsonSyntaxException e1) { e1.printStackTrace(); } catch (JsonIOException e1) { e1.printStackTrace(); } catch (FileNotFoundException e1) {e1.printStackTrace(); }

        try {
            if(ps!=null && NetworkCheck.nullCheck(ps.psinfo.getParseApplicationID()) && NetworkCheck.nullCheck(ps.psinfo.getParseClientKey())) {
                // Subclasses are registered before Parse.initialize, as the SDK requires.
                ParseObject.registerSubclass(Photo.class);
                ParseObject.registerSubclass(Activities.class);
                ParseObject.registerSubclass(AbuseReport.class);
                String ParseServerUrl="https://api.parse.com/1/";
                // A configured ParseAPIURL replaces the default server address. A trailing slash
                // is appended to whichever is used.
                if(NetworkCheck.nullCheck(ps.psinfo.getParseAPIURL()))
                {
                    ParseServerUrl=ps.psinfo.getParseAPIURL();
                }

                ApplicationClass.isParseInitialised=true;
                Parse.initialize(new Parse.Configuration.Builder(ctx)
                        .applicationId(ps.psinfo.getParseApplicationID())
                        .clientKey(ps.psinfo.getParseClientKey())
                        .server(ParseServerUrl+"/")
                        .build());

                // The device installation is saved in the background without waiting for the
                // result.
                ParseInstallation.getCurrentInstallation().saveInBackground();


                // New objects default to public read access; the true argument also gives the
                // current user access on each new object.
                ParseACL defaultACL = new ParseACL();

                defaultACL.setPublicReadAccess(true);
                ParseACL.setDefaultACL(defaultACL, true);

            }
        } catch (Exception e) {
            Log.i("-------------->",String.valueOf(e.getMessage()));
        }
    }

    /**
     * Signs the photo module into Parse with an account built from the stored Client record for
     * ClientKey. A count query decides between logging in to an existing account and creating one
     * through GetParseImageFile. One progress dialog is shown here and passed along to the
     * callbacks, which dismiss it.
     */
    public void loginToPS(final Fragment fragment){
        try {
            if (ParseUser.getCurrentUser() != null) {

                // Any previous Parse user is logged out first, so the session always belongs to
                // the current client.
                ParseUser.logOut();
            }

            // The Client fields are reused for the account: the client key as username, the
            // lowercased sender name as password, and sender company and email as first and last
            // name. The sender phone becomes the nickname, and the title becomes the image path.
            Client cli = writeRegistrationData.getClientInfoForPS(ctx, ApplicationClass.ClientKey);
            String Useranme = cli.getClientKey();
            String Pass = cli.getSenderName().toLowerCase();
            String FirstName= cli.getSenderCompany();
            String LastName = cli.getSenderEmail();
            String NickName = cli.getSenderPhone();
            final String Image = cli.getTitle();


            final ProgressDialog pd = new ProgressDialog(ctx, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setMessage("Please wait..");
            pd.show();

            ParseQuery<ParseUser> userQuery = ParseUser.getQuery();
            // The query counts users that have the username field set and whose value matches this
            // username.
            userQuery.whereExists(Constants.PARSE_USER_UNAME);
            if ("".equalsIgnoreCase(""))
            {
                userQuery.whereEqualTo(Constants.PARSE_USER_UNAME, Useranme.toLowerCase());
            }
            else
            {
                userQuery.whereEqualTo(Constants.PARSE_USER_UNAME, Useranme);
            }

            final String psUser = Useranme;
            final String psPass = Pass;
            // A count error dismisses the dialog and stops without any message to the user.
            userQuery.countInBackground(new CountCallback() {
                @Override
                public void done(int count, ParseException ce) {
            String Useranme = psUser;
            String Pass = psPass;
            if (ce != null) {
                if (pd != null)
                    pd.dismiss();
                ce.printStackTrace();
                return;
            }
            // A count above zero means the account exists, so the code logs in.
            if (count > 0) {

                try{
                    if ("".equalsIgnoreCase("")) {
                        Useranme = Useranme.toLowerCase();
                    }
                    if (!"".equalsIgnoreCase("")) {
                        Pass = "PARSE_SHARED_PASSWORD";
                    }

                    // On login success, the selection is updated and the fragment pushed. On
                    // failure, a dialog asks the user to contact the event planner.
                    ParseUser.logInInBackground(Useranme, Pass, new LogInCallback() {
                        public void done(final ParseUser user, ParseException e) {


                            if (user != null) {
                                if (pd != null)
                                    pd.dismiss();
                                setupSelectorAfterClicked();
                                MainFragmentsContainerActivity.mActivity.pushFragments(fragment, true, true, true);
                            } else {
                                if (pd != null)
                                    pd.dismiss();
                                showDialog("Please contact Event Planer to check Event Feed Keys.");
                            }
                        }
                    });

                } catch(Exception e2) {
                    Log.i("------------->",e2.getMessage());
                }
            } else {

                String strUrl;
                if (!TextUtils.isEmpty("")) {
                    strUrl = ApplicationClass.ApplicationImage;
                } else {
                    strUrl = ApplicationClass.ProfileImageDownloadBaseUrl;
                }
                // With no account yet, GetParseImageFile downloads the profile image and signs up,
                // reusing the same progress dialog.
                GetParseImageFile task = new GetParseImageFile(Useranme, Pass, FirstName, LastName, NickName, Image, fragment, pd);
                task.execute(strUrl);
            }
                }
            });

        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Creates the Parse account for loginToPS. doInBackground fetches the profile image as PNG
     * bytes off the main thread, then onPostExecute signs up with those bytes and pushes the
     * fragment on success.
     */
    private class GetParseImageFile extends AsyncTask<String ,Void,byte[]>{
        ProgressDialog pd=null;
        Fragment fragment=null;
        String useranme,pass,firstName,lastName,nickName,image;
        public GetParseImageFile(String useranme,String pass,String firstName,String lastName,String nickName,String image, Fragment fragment, ProgressDialog pd){
            this.useranme=useranme;
            this.pass=pass;
            this.firstName=firstName;
            this.lastName=lastName;
            this.nickName=nickName;
            this.image=image;
            this.fragment=fragment;
            this.pd=pd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog is created only when the caller passed none, so loginToPS's dialog is not
            // doubled.
            if(pd==null) {
                pd = new ProgressDialog(ctx, ProgressDialog.THEME_HOLO_LIGHT);
                pd.setMessage("Please wait..");
                pd.show();
            }
        }

        @SuppressWarnings("resource")
        @Override
        protected byte[] doInBackground(String... urls) {
            byte[] d =null;
            try {

                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inSampleSize = 1;

                Bitmap bitmap=null;
                InputStream stream=null;
                ByteArrayOutputStream strm;
                try {
                    // With an image path, backslashes become forward slashes before the path is
                    // appended to the base URL. For example, Uploads\me.jpg becomes the base
                    // followed by Uploads/me.jpg.
                    if(NetworkCheck.nullCheck(image)) {
                        String ProfileImage = image;
                        ProfileImage = ProfileImage.replace("\\", "/");
                        stream = getHttpConnection(urls[0] + ProfileImage);
                        bitmap = BitmapFactory.decodeStream(stream, null, bmOptions);
                        strm = new ByteArrayOutputStream();
                        // The bitmap is re-encoded as PNG, where the quality value has no effect.
                        // No image path, or any failure, returns null.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, strm);
                        stream.close();
                        d = strm.toByteArray();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

            } catch (Exception e) {
            }
            return d;
        }

        @Override
        protected void onPostExecute(byte[] d) {

            try {
                final byte[] data = d;
                ParseUser PaserUserObject;

                try {
                    PaserUserObject = new ParseUser();

                    if (TextUtils.isEmpty("")) {
                        PaserUserObject.setUsername(useranme.toLowerCase());
                        PaserUserObject.setPassword(pass);
                    } else {
                        PaserUserObject.setUsername(useranme);
                        PaserUserObject.setPassword("PARSE_SHARED_PASSWORD");
                    }
                    // The display name is the nickname when nullCheck accepts it; otherwise it is
                    // the first and last name joined by a space.
                    if(NetworkCheck.nullCheck(nickName)) {
                        PaserUserObject.put(Constants.PARSE_USER_DISPNAME, nickName);
                    }
                    else {
                        PaserUserObject.put(Constants.PARSE_USER_DISPNAME, firstName+" "+lastName);
                    }
                    // The lowercased client key is stored on the user alongside the names.
                    PaserUserObject.put(Constants.PARSE_USER_CLIKEY, ApplicationClass.ClientKey.toLowerCase());
                    PaserUserObject.put(Constants.PARSE_USER_FNAME, firstName);
                    PaserUserObject.put(Constants.PARSE_USER_LNAME, lastName);

                    if (data != null) {

                        // With image bytes, two ParseFiles (picture and thumbnail, same bytes) are
                        // saved with blocking save() before being attached to the user.
                        ParseFile fi = new ParseFile("file.png", data);
                        fi.save();
                        ParseFile fthumb = new ParseFile("file.png", data);
                        fthumb.save();
                        PaserUserObject.put(Constants.PARSE_USER_PROFPIC, fi);
                        PaserUserObject.put(Constants.PARSE_USER_PROFTHUMB, fthumb);

                    }
                    // On sign-up success, the selection is updated and the fragment pushed. On
                    // failure, the error is logged and the contact-the-planner dialog is shown.
                    PaserUserObject.signUpInBackground(new SignUpCallback() {
                        public void done(ParseException e) {
                            if (e == null) {
                                if (pd != null)
                                    pd.dismiss();
                                setupSelectorAfterClicked();
                                MainFragmentsContainerActivity.mActivity.pushFragments(fragment, true, true, true);
                            } else {
                                if (pd != null)
                                    pd.dismiss();
                                Log.i("------------->",e.getMessage());
                                showDialog("Please contact Event Planer to check Event Feed Keys.");
                            }
                        }
                    });
                } catch (Exception e1) {

                    // Any exception before the sign-up call dismisses the dialog and nothing else.
                    if (pd != null)
                        pd.dismiss();
                }
            }catch (Exception e){
                if (pd != null)
                    pd.dismiss();
            }

        }
        /**
         * Sends a GET with the app's Basic authorization header and returns the body stream only
         * for HTTP 200. Other status codes and connection errors return null.
         */
        private InputStream getHttpConnection(String urlString)  throws IOException {
            InputStream stream = null;
            URL url = new URL(urlString);
            URLConnection connection = url.openConnection();

            try{
                HttpURLConnection httpConnection = (HttpURLConnection) connection;
                httpConnection.setRequestMethod("GET");
                httpConnection.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
                httpConnection.connect();

                if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    stream = httpConnection.getInputStream();
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
            return stream;
        }
    }

    /**
     * Returns true when the exhibitor counter for this menu type and filter key holds at least one
     * TYPE, CATEGORY or INDUSTRIAL_PARAMETER_LEVEL entry. Zero types and two categories gives
     * true; all three lists empty gives false.
     */
    public boolean loadLists(String MenuTypeName, String DataFilterKey, String ekey){

        GsonBuilder build = new GsonBuilder();
        Gson g = build.create();
        File Exhibitorfile = new File(ctx.getApplicationContext().getFilesDir().toString(), "/" + ekey + "/Exhibitors.json");
        ExhibitorsModel model = null;
        try {
            if (Exhibitorfile.exists()) {
                model = NetworkCheck.fromJsonFile(g, Exhibitorfile, ExhibitorsModel.class);
            }
        } catch (JsonSyntaxException e1) {
            e1.printStackTrace();
        } catch (JsonIOException e1) {
            e1.printStackTrace();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        ArrayList<MenuTypes> ExhibitersNamevaluesForType;

        //Category
        ArrayList<MenuTypes> ExhibitersNamevaluesForCategory;

        //IPL
        ArrayList<MenuTypes> ExhibitersNamevaluesForIPL;

        ExhibitersNamevaluesForType = new ArrayList<MenuTypes>();
        ExhibitersNamevaluesForCategory= new ArrayList<MenuTypes>();
        ExhibitersNamevaluesForIPL= new ArrayList<MenuTypes>();
        ExhibitorTypeCategoryIndustrialParameterCount typeListData =
                ExhibitorTypeCategoryIndustrialParameterCount.getInstance(ctx, ekey, MenuTypeName, DataFilterKey);

        ExhibitersNamevaluesForType = typeListData.getList("TYPE");

        ExhibitersNamevaluesForCategory = typeListData.getList("CATEGORY");
        ExhibitersNamevaluesForIPL = typeListData.getList("INDUSTRIAL_PARAMETER_LEVEL");

        boolean flag = false;

        // One non-empty list is enough to set the flag.
        if (ExhibitersNamevaluesForType.size() > 0 || ExhibitersNamevaluesForCategory.size() > 0 || ExhibitersNamevaluesForIPL.size() > 0) {
            flag = true;
        }

        return flag;
    }

    /**
     * Uses the same dialog_box layout as showMessage, but with the Alert title shown and a fixed
     * not-registered message.
     */
    private void showNoAttendeeDialog(){

        final Dialog dialog = new Dialog(ctx, R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }catch (Exception e1){
            e1.printStackTrace();
        }
        dialog.setContentView(R.layout.dialog_box);
        dialog.setCancelable(true);

        Button okButton = (Button)dialog.findViewById(R.id.dialog_ok);
        okButton.setText("OK");
        okButton.requestFocus();

        Button cancelButton = (Button)dialog.findViewById(R.id.dialog_cancel);
        cancelButton.setVisibility(View.GONE);

        TextView title = (TextView)dialog.findViewById(R.id.title);
        TextView message = (TextView)dialog.findViewById(R.id.message);
        title.setVisibility(View.VISIBLE);
        title.setText("Alert");
        // The message ends with a newline, which leaves a blank line under the text in the dialog.
        message.setText("You are not registered attendee for this event" + "\n" + "Please contact Event Planner." + "\n");

        // add a click listener to the button
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A titled Alert variant of showMessage with no default text. The Parse login and sign-up
     * failures use it.
     */
    private void showDialog(String msg){

        final Dialog dialog = new Dialog(ctx, R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }catch (Exception e1){
            e1.printStackTrace();
        }
        dialog.setContentView(R.layout.dialog_box);
        dialog.setCancelable(true);

        Button okButton = (Button)dialog.findViewById(R.id.dialog_ok);
        okButton.setText("OK");
        okButton.requestFocus();

        Button cancelButton = (Button)dialog.findViewById(R.id.dialog_cancel);
        cancelButton.setVisibility(View.GONE);

        TextView title = (TextView)dialog.findViewById(R.id.title);
        TextView message = (TextView)dialog.findViewById(R.id.message);
        title.setVisibility(View.VISIBLE);
        title.setText("Alert");

        // The text is shown as given; there is no fallback, so callers must pass a message.
        message.setText(msg);

        // add a click listener to the button
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
