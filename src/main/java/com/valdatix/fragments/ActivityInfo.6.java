package com.valdatix.fragments;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.valdatix.apptask.PostDataToServerTask;
import com.valdatix.customlisteners.DataResponseListener;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.models.ActivitiesModel;
import com.valdatix.models.ActivityRegUnRegPostClass;
import com.valdatix.mti.ActivityClassSingleton;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.ApplicationResource;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;
import com.valdatix.mti.SyncSchedulesOnLogInAsyncTask;
import com.valdatix.mti.writeRegistrationData;
import com.google.gson.GsonBuilder;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import utils.ListCountSingleton;
import utils.NetworkCheck;
import utils.Theme;

/**
 * Detail screen for one activity: it registers or unregisters the user with the server, keeps the
 * per-event SessionConflict.json time list, shows the calendar icon state and decides where Back
 * leads.
 */
public class ActivityInfo extends BaseFragment {
    View activityInfoView;
    ApplicationResource AppResource = null;
    String flag = "";
    boolean isMySession = false;
    boolean ComeFromMap = false;
    Theme thm = null;
    String MenuTypeName = "ActivityTypeList";
    String DataFilterKey = null;
    ActivityClassSingleton ActModel = null;

    boolean isUserRegisteredForSession = false;
    int TotalActionCount = 0;
    /**
     * Set only when a conflict check finds an overlap; it holds the key of the stored session that
     * overlaps.
     */
    String ActivityKeyForConflict = null;
    private String Eventkey = null;
    private String ActivityKey = null;

    /**
     * Shows the calendar icon as added or grey. Only the first Activity_Favorite row for this
     * activity and event is read, and no row means grey.
     */
    private void checkActivityAddToSchuduleNew(String ActivityKey) {
        SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
        Cursor c_ser = db1.query("Activity_Favorite", new String[]{"Activity_Key", "Favorited_Type", "Activity_Is_Deleted_"}, "Activity_Key = ? and Event_Key = ?", new String[]{ActivityKey, Eventkey}, null, null, null);
        ImageView addto_schedule_Image = (ImageView) activityInfoView.findViewById(R.id.addto_schedule_Image);
        c_ser.moveToFirst();
        if (c_ser.getCount() > 0) {
            String Type = c_ser.getString(1);
            // Any favorite type other than AF or PF counts as added. AF and PF count as added only
            // while Activity_Is_Deleted_ is "0".
            if (!Type.equals(null) && !Type.equals("AF") && !Type.equals("PF")) {
                addto_schedule_Image.setImageResource(R.drawable.blue_calendar_added);
            } else {
                if (c_ser.getString(2).equalsIgnoreCase("0")) {
                    addto_schedule_Image.setImageResource(R.drawable.blue_calendar_added);
                } else {
                    addto_schedule_Image.setImageResource(R.drawable.grey_calendar);
                }
            }
        } else {
            addto_schedule_Image.setImageResource(R.drawable.grey_calendar);
        }
        c_ser.close();
        // Pairs with openDatabase above and runs after the cursor is closed.
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * API 7 and below use the legacy calendar authority, and API 8 to 13 use com.android.calendar.
     * From API 14 this returns null, so callers must handle null.
     */
    public String returnCalenderEventUri() {
        String UriEvent = null;
        if (android.os.Build.VERSION.SDK_INT <= 7) {
            UriEvent = "content://calendar/events";
        } else if (android.os.Build.VERSION.SDK_INT > 7 && android.os.Build.VERSION.SDK_INT < 14) {
            UriEvent = "content://com.android.calendar/events";
        }
        return UriEvent;
    }

    /**
     * SessionConflict.json is one JSON object keyed by activity date. Each value is an array of
     * {ActivityKey, UserProfilekey, StartTimein24Hr, EndTimein24Hr}. With isAddToFile true, this
     * returns true at the first overlap with the same user's entry on that date and writes
     * nothing. With no overlap, it appends this activity and rewrites the file. With isAddToFile
     * false, it deletes this user's entry for this activity. Any exception returns false, which
     * callers read as no conflict.
     */
    public boolean isRegirationConflictForSession(boolean isAddToFile, boolean isOnlyConflictCheck) {
        File file_session_conflict = new File(
                getActivity().getFilesDir().getAbsolutePath() + "/" + Eventkey + "/"
                        + "SessionConflict.json");
        try {
            ActivitiesModel.ActivitiesList Activity = ActModel.getActivityModel(ActivityKey);
            JSONObject jobj;
            JSONObject dateObj = new JSONObject();
            JSONArray dateArray = new JSONArray();
            JSONObject jsObj;

            // If the file is missing, the add path still runs below and creates the file holding
            // only this entry. The remove path then does nothing.
            if (file_session_conflict.exists() && Activity != null) {
                String LoginUserKey = writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey);
                StringBuilder SessionConflict = NetworkCheck.getStringFromJsonFile(getActivity(), Eventkey, "SessionConflict");
                if (SessionConflict != null) {
                    dateObj = new JSONObject(SessionConflict.toString());
                    try {
                        // A date not yet in the file throws here and leaves dateArray empty, so
                        // the activity becomes the first entry for that date.
                        dateArray = dateObj.getJSONArray(Activity.getEAC_Date());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!isAddToFile) {
                        //Remove File Data
                        boolean isRemoved = false;
                        for (int i = 0; i < dateArray.length(); i++) {
                            jsObj = dateArray.getJSONObject(i);
                            // Keys are compared case-insensitively, and only the first match is
                            // removed.
                            if (jsObj.getString("UserProfilekey").equalsIgnoreCase(LoginUserKey) && jsObj.getString("ActivityKey").equalsIgnoreCase(ActivityKey)) {
                                dateArray.remove(i);
                                isRemoved = true;
                                break;
                            }
                        }
                        if (isRemoved) {
                            dateObj.remove(Activity.getEAC_Date());
                            dateObj.put(Activity.getEAC_Date(), dateArray);
                            FileOutputStream fileOutputStream = new FileOutputStream(file_session_conflict, false);
                            fileOutputStream.write(dateObj.toString().getBytes());
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        }
                    } else {
                        //When adding file Data
                        for (int i = 0; i < dateArray.length(); i++) {
                            jsObj = dateArray.getJSONObject(i);
                            // Only the logged-in user's entries are compared, so other profiles on
                            // the device never block registration.
                            if (jsObj.getString("UserProfilekey").equalsIgnoreCase(LoginUserKey)) {
                                boolean isConflicted = isDateConfliced(Activity.getEAC_StartTime24H(), Activity.getEAC_EndTime24H(), jsObj.getString("StartTimein24Hr"), jsObj.getString("EndTimein24Hr"));
                                if (isConflicted) {
                                    ActivityKeyForConflict = jsObj.getString("ActivityKey");
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when no conflict returned early; the write replaces the whole file
            // (append flag false).
            if (isAddToFile && Activity != null) {
                jobj = new JSONObject();
                jobj.put("ActivityKey", ActivityKey);
                jobj.put("UserProfilekey", writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));
                jobj.put("StartTimein24Hr", Activity.getEAC_StartTime24H());
                jobj.put("EndTimein24Hr", Activity.getEAC_EndTime24H());
                dateArray.put(jobj);
                dateObj.put(Activity.getEAC_Date(), dateArray);
                FileOutputStream fileOutputStream = new FileOutputStream(file_session_conflict, false);
                fileOutputStream.write(dateObj.toString().getBytes());
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Times are "kk:mm" strings (hours 1-24). Returns true when the new start lies inside the
     * stored range, or when the new end does. Both ends are inclusive. For a stored 10:00-11:00, a
     * new 11:00-12:00 conflicts because the start equals the stored end. A new 09:00-09:30 does
     * not conflict. A parse failure returns false.
     */
    public boolean isDateConfliced(String jsonSD, String jsonED, String fileSD, String fileED) {
        // Conflict when the new start or the new end lies within the stored session's time range
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("kk:mm");
            Date jSD = sdf.parse(jsonSD);
            Date jED = sdf.parse(jsonED);

            Date fSD = sdf.parse(fileSD);
            Date fED = sdf.parse(fileED);
            if (fSD.getTime() > jSD.getTime() || jSD.getTime() > fED.getTime()) {
                if (fSD.getTime() > jED.getTime()) {
                    return false;
                }
                if (jED.getTime() > fED.getTime()) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Checks the network before asking, because the answer is always posted to the server.
     */
    private void registerUnregisterUserForSession() {
        if (NetworkCheck.checkNetworkConnection(getActivity().getApplicationContext())) {
            showAlertForRegister();
        } else {
            showMessage(AppResource.getValue("APP.NoNetworkTitle", "Alert") + "\n" + AppResource.getValue("APP.NoNetworkMessage", "No network avalible"));
        }
    }

    /**
     * Confirmation dialog whose wording follows the current registration state. On Yes, an
     * unregistered user is first checked for time conflicts.
     */
    void showAlertForRegister() {
        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        dialog.setContentView(R.layout.dialog_box);
        dialog.setCancelable(true);
        Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
        okButton.setText("Yes");
        okButton.requestFocus();
        Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
        okButton.setTextColor(thm.getHeaderBackColor());
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText("No");
        cancelButton.setTextColor(thm.getHeaderBackColor());
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        title.setVisibility(View.GONE);
        title.setText("Alert");
        message.setText(isUserRegisteredForSession ? "Do you want to unregister from this session?" : "Do you want to register for this session?");
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The conflict check is skipped when unregistering. Note that a conflict-free
                // check also writes this activity into SessionConflict.json.
                if (!isUserRegisteredForSession && isRegirationConflictForSession(true, true)) {
                    ActivitiesModel.ActivitiesList Activity = ActModel.getActivityModel(ActivityKeyForConflict);
                    // The conflicting session's name is left blank if it is no longer in the
                    // loaded activity model.
                    String Message = "There is a schedule conflict, you cannot register this session. Please check.  \nConflict session: " + (Activity != null ? Activity.getEAC_ActivityName() : "");
                    showAlert(Message);
                } else {
                    onRegisterButtonClicked();
                }
                // Dismissed in both branches, so the dialog closes whether or not the request is
                // sent.
                dialog.dismiss();
            }


        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void onRegisterButtonClicked() {
        ActivityRegUnRegPostClass SessionPost = new ActivityRegUnRegPostClass();
        SessionPost.setEventKey(Eventkey);
        SessionPost.setActivityKey(ActivityKey);
        // "UNRG" when already registered, otherwise "RG". The server replies with the resulting
        // Status.
        SessionPost.setType(isUserRegisteredForSession ? "UNRG" : "RG");
        // A missing member profile key is sent as an empty string rather than null.
        SessionPost.setUserProfileKey(TextUtils.isEmpty(writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey)) ? "" : writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));
        String s1 = isUserRegisteredForSession ? "Please wait..." : "Checking availability";
        new PostDataToServerTask(getActivity(), ApplicationClass.ActivityRegisterUnRegister, new GsonBuilder().create().toJson(SessionPost), s1, new DataResponseListener() {


            @Override
            public void getResponseData(String result) {
                ImageView img_reg = (ImageView) activityInfoView.findViewById(R.id.img_reg);
                TextView txt_reg = (TextView) activityInfoView.findViewById(R.id.txt_reg);

                try {
                    JSONObject resultObj = new JSONObject(result);
                    // Read before IsSuccess is checked. A reply without ScheduleList throws and
                    // skips every UI and local update below.
                    JSONObject ResultObj = resultObj.getJSONObject("ScheduleList");
                    if (resultObj != null && resultObj.getBoolean("IsSuccess")) {
                        if (resultObj.getString("Status").equalsIgnoreCase("UNREGISTERED")) {
                            isUserRegisteredForSession = false;
                            img_reg.setImageResource(R.drawable.grey_unregister);
                            txt_reg.setText("Register");
                            // AdditionalData must be an integer. In this branch and the REGISTERED
                            // one, a non-numeric value throws to the outer catch and skips the
                            // schedule sync.
                            TotalActionCount = Integer.valueOf(resultObj.getString("AdditionalData"));
                            if (TotalActionCount > 0)
                                txt_reg.setText("Register" + " " + "(" + TotalActionCount + ")");
                            else
                                txt_reg.setText("Register");

                            // Drops this session's time entry so it no longer blocks other
                            // registrations.
                            isRegirationConflictForSession(false, false);

                        } else if (resultObj.getString("Status").equalsIgnoreCase("REGISTERED")) {
                            isUserRegisteredForSession = true;
                            img_reg.setImageResource(R.drawable.blue_register);
                            TotalActionCount = Integer.valueOf(resultObj.getString("AdditionalData"));
                            // A REGISTERED status with a count of 0 is still shown as not
                            // registered. The time entry is still added below.
                            if (TotalActionCount > 0) {
                                txt_reg.setText("Registered" + " " + "(" + TotalActionCount + ")");
                            } else {
                                isUserRegisteredForSession = false;
                                img_reg.setImageResource(R.drawable.grey_unregister);
                                txt_reg.setText("Register");
                            }

                            isRegirationConflictForSession(true, false);
                        } else if (resultObj.getString("Status").equalsIgnoreCase("FULL")) {
                            isUserRegisteredForSession = false;
                            showAlert(resultObj.getString("Message"));
                            img_reg.setImageResource(R.drawable.grey_unregister);
                            // Caught locally so that a bad AdditionalData on FULL still lets the
                            // schedule sync and icon refresh run.
                            try {
                                TotalActionCount = Integer.valueOf(resultObj.getString("AdditionalData"));
                                if (TotalActionCount > 0)
                                    txt_reg.setText("Register" + " " + "(" + TotalActionCount + ")");
                                else
                                    txt_reg.setText("Register");

                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if (resultObj.getString("Status").equalsIgnoreCase("CONFLICT")) {
                            showAlert(resultObj.getString("Message"));
                        }
                        // Runs for every successful status. The icon is then re-read from
                        // Activity_Favorite after this sync call.
                        new SyncSchedulesOnLogInAsyncTask(getActivity(), false).insertSyncedRecords(ResultObj.toString());
                        checkActivityAddToSchuduleNew(ActivityKey);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    /**
     * Leaves the detail screen. With flag "2", not opened from the map, not My Session, and no
     * remaining favorites, it rebuilds a menu screen instead of just popping.
     */
    public void backToBackScreen() {
        if (ComeFromMap) {
            ((ApplicationClass) getActivity().getApplication()).flagUserComeFrom = "MAP";
        } else {
            ((ApplicationClass) getActivity().getApplication()).flagUserComeFrom = "";
        }
        // Clearing the singleton forces getInstance to rebuild the type list for the current event
        // and filter.
        ListCountSingleton._instance = null;
        ListCountSingleton TypeList = ListCountSingleton.getInstance(getActivity(), Eventkey, MenuTypeName, DataFilterKey);
        int typeCount = TypeList.getMenuTypeList(MenuTypeName).size();

        if (flag != null && !ComeFromMap && flag.equals("2") && getActivityFavoritekeyList().size() == 0 && !isMySession) {
            if (!ActModel.getActivitySetting().isDisplayTypeListPage()) {
                if (!ApplicationClass.isTablet) {
                    ((ApplicationClass) getActivity().getApplication()).setBackPressed(false);
                    Fragment fragment;
                    if (mainFragmentActivity.isTile()) {
                        fragment = new MenuTileFragment();
                    } else {
                        fragment = new MenuActivity();
                    }
                    // The detail screen is popped before the menu is pushed, so Back does not
                    // return to it.
                    mainFragmentActivity.mStacks.pop();
                    mainFragmentActivity.pushFragments(fragment, true, true, false);
                }
            } else {
                if (typeCount > 1) {
                    ((ApplicationClass) getActivity().getApplication()).setBackPressed(false);
                    Fragment fragment = new ActivitiesMenu();
                    mainFragmentActivity.mStacks.pop();
                    // At a stack depth of 2 or 3, the entry under the detail screen is popped too
                    // before the type list is shown.
                    if (mainFragmentActivity.mStacks.size() == 2 || mainFragmentActivity.mStacks.size() == 3) {
                        mainFragmentActivity.mStacks.pop();
                    }
                    Bundle extras = new Bundle();
                    extras.putString("Name", ((ApplicationClass) getActivity().getApplicationContext()).getHeaderLabelName());
                    fragment.setArguments(extras);
                    mainFragmentActivity.pushFragments(fragment, true, false, false);
                } else {
                    if (!ApplicationClass.isTablet) {
                        ((ApplicationClass) getActivity().getApplication()).setBackPressed(false);
                        Fragment fragment;
                        if (mainFragmentActivity.isTile()) {
                            fragment = new MenuTileFragment();
                        } else {
                            fragment = new MenuActivity();
                        }
                        mainFragmentActivity.mStacks.pop();
                        mainFragmentActivity.pushFragments(fragment, true, true, false);
                    } else {
                        ((ApplicationClass) getActivity().getApplication()).setBackPressed(true);
                        ((ApplicationClass) getActivity().getApplication()).setBackPressed(true);
                        // On tablets with a single type, it replays the stored menu type and
                        // position instead of pushing a fragment.
                        MenuClickListener mobje = new MenuClickListener(getActivity(), mainFragmentActivity.getMenuList(), Eventkey);
                        mobje.handleMenuClicked(((ApplicationClass) getActivity().getApplication()).getMenuType(), ((ApplicationClass) getActivity().getApplication()).getMenuposition(), null);
                    }
                }
            }
        } else {
            ((ApplicationClass) getActivity().getApplication()).setBackPressed(true);
            mainFragmentActivity.popFragments();
        }
    }

    /**
     * Keys of undeleted favorites for this event, excluding the "CF" type. Only whether the list
     * is empty is used here. Returns null on any database error, and the database is always
     * closed.
     */
    private ArrayList<String> getActivityFavoritekeyList() {
        ArrayList<String> KeyList = new ArrayList<String>();
        SQLiteDatabase db;
        try {
            db = DatabaseManager.getInstance().openDatabase();
            // When nullCheck accepts DataFilterKey, a key is kept only if a loaded activity with
            // that key has the same data filter.
            if (NetworkCheck.nullCheck(DataFilterKey)) {
                Cursor countCursor = db.query("Activity_Favorite", new String[]{"Activity_Key", "Favorited_Type"}, "Event_Key = ? AND Activity_Is_Deleted_ = ?", new String[]{Eventkey, "0"}, null, null, null);
                while (countCursor.moveToNext()) {
                    if (!countCursor.getString(1).equals("CF")) {
                        for (int i = 0; i < countCursor.getCount(); i++) {
                            String ActivityKey = countCursor.getString(0);
                            for (ActivitiesModel.ActivitiesList Act : ActModel.getActivities()) {
                                if (Act.getEAC_EventActivityKEY().equalsIgnoreCase(ActivityKey) && Act.getDataFilterKey().equalsIgnoreCase(DataFilterKey)) {
                                    KeyList.add(countCursor.getString(0).toString());
                                    break;
                                }
                            }
                        }
                    }
                }
                countCursor.close();
            } else {
                Cursor countCursor = db.query("Activity_Favorite", new String[]{"Activity_Key", "Favorited_Type"}, "Event_Key = ? AND Activity_Is_Deleted_ = ?", new String[]{Eventkey, "0"}, null, null, null);
                while (countCursor.moveToNext()) {
                    if (!countCursor.getString(1).equals("CF")) {
                        KeyList.add(countCursor.getString(0).toString());
                    }
                }
                countCursor.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
        return KeyList;
    }


    /**
     * Variant without arguments: shows the no-network title and message with only an Ok button.
     */
    void showAlert() {
        final Dialog dialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        dialog.setContentView(R.layout.dialog_box);
        dialog.setCancelable(true);
        Button okButton = (Button) dialog.findViewById(R.id.dialog_ok);
        okButton.setText("Ok");
        okButton.requestFocus();
        Button cancelButton = (Button) dialog.findViewById(R.id.dialog_cancel);
        okButton.setTextColor(thm.getHeaderBackColor());
        cancelButton.setVisibility(View.GONE);
        cancelButton.setText("No");
        cancelButton.setTextColor(thm.getHeaderBackColor());
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        title.setVisibility(View.VISIBLE);
        title.setText(AppResource.getValue("APP.NoNetworkTitle", "Alert"));
        message.setText(AppResource.getValue("APP.NoNetworkMessage", "No network avalible"));
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

}
