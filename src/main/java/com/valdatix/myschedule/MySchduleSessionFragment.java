/*
 * Shows a list of sessions in a RecyclerView and lets the user add each one to, or remove it from,
 * a personal schedule kept in the local Activity_Favorite table, optionally mirrored as a device
 * calendar event with a reminder. A calendar button tap in the adapter goes through a runtime
 * permission check to addToFavrite. That method either soft-deletes the row or asks for a reminder
 * length and hands off to ReminderAfterAccept, which writes the calendar event and the row.
 * Changes are posted to the server through PostScheduleAsyncTask when the registration and network
 * checks pass. The fragment also scrolls to today's sessions, drives the parent fragment's search
 * box to filter the adapter, and refreshes the last opened item's favorite state in onResume.
 */
package com.valdatix.myschedule;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valdatix.fragments.ActivityInfo;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.mti.ActivitiesClass;
import com.valdatix.mti.ActivityClassSingleton;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.ApplicationResource;
import com.valdatix.mti.MainFragmentsContainerActivity;
import com.valdatix.mti.PostScheduleAsyncTask;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CommonMethodsForSyncSchedules;
import utils.CountlyAnalyticsSingleton;
import utils.MenuNameValueSingleton;
import utils.NetworkCheck;

/**
 * Meant to be created through newInstance so that onCreate finds the session list, event key,
 * filter key and tab in its arguments; onCreateView needs SessionList to be non-null.
 */
public class MySchduleSessionFragment extends Fragment {

    /**
     * May hold entries that are not ActivitiesClass; each place here that reads it checks
     * instanceof first. Its indices are the adapter positions and the clicked position stored in
     * the activity.
     */
    ArrayList<Object> SessionList = null;
    String EventKey = null;
    String DataFilterKey = null;
    /**
     * Set in onCreateView from the application's flagUserComeFrom ("MAP" gives true) and passed on
     * to the ActivityInfo screen when an item is opened.
     */
    boolean ComeFromMap = false;
    /**
     * Read in onCreateView: on tab 1 an empty list shows the no-results message.
     */
    int CurrentTab;
    /**
     * Reminder lead time in minutes, set by the reminder dialog just before ReminderAfterAccept
     * runs; 10, 30, 60 or 120, while 0 means no HAS_ALARM flag and no reminder row.
     */
    int MinutesReminder = 0;
    ApplicationResource AppResource = null;
    //New variable to handle calendar permission.
    ActivitiesClass ActClass = null;
    /**
     * True when the tapped item was already shown as added, which sends addToFavrite down its
     * removal branch.
     */
    boolean isAdd = false;
    /**
     * Static, so it holds the view of the most recently created instance until that view is
     * destroyed.
     */
    public static RecyclerView recycler_view_sessions = null;


    /**
     * Packs the inputs into the arguments bundle, which survives fragment re-creation and is
     * unpacked in onCreate; SessionList goes in as a Serializable, so its elements must be
     * serializable whenever the bundle is saved.
     */
    public static MySchduleSessionFragment newInstance(String EventKey, String DataFilterKey, ArrayList<Object> SessionList,int CurrentTab) {
        MySchduleSessionFragment fragment = new MySchduleSessionFragment();
        Bundle args = new Bundle();
        args.putSerializable("SessionList", SessionList);
        args.putString("EventKey", EventKey);
        args.putString("DataFilterKey", DataFilterKey);
        args.putInt("CurrentTab", CurrentTab);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Both singletons are fetched in onCreateView; countlyAnalytics logs add events, and
     * menuobject supplies the schedule menu name that is put into the toast messages.
     */
    CountlyAnalyticsSingleton countlyAnalytics=null;
    MenuNameValueSingleton menuobject=null;
    /**
     * Created in onCreateView with the item listener below; each successful favorite change ends
     * with notifyDataSetChanged on it so the item's button state redraws.
     */
    SessionListAdapter mAdapter = null;
    /**
     * The search field belongs to the parent fragment's view, not this one, so it and its watcher
     * are kept to let onDestroyView detach the watcher; otherwise it would stay attached to the
     * parent's field.
     */
    private EditText searchBox = null;
    private TextWatcher searchWatcher = null;


    public MySchduleSessionFragment() {
        // Required empty public constructor
    }

    /**
     * Re-reads the favorite state of the item last opened, so a change made while another screen
     * was shown is reflected. A row with Activity_Is_Deleted_ "0" marks it added; a row with any
     * other flag, no row, or a query error marks it not added.
     */
    @Override
    public void onResume() {
        super.onResume();
        try
        {
            // Position stored by onItemClicked; the outer catch absorbs an index past the list end
            // or a null list or activity.
            int itemPosition = MainFragmentsContainerActivity.mActivity.getClickedPos();
            if(SessionList.size()>0)
            {
                if(SessionList.get(itemPosition) instanceof ActivitiesClass)
                {
                    try
                    {
                        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                        // Removal keeps the row and sets Activity_Is_Deleted_ to "1", so the flag,
                        // not the row's presence, decides the state.
                        Cursor Check = db.query("Activity_Favorite", new String[]{"Activity_Key", "Activity_Is_Deleted_"}, "Activity_Key = ? and Event_Key = ?", new String[]{((ActivitiesClass) SessionList.get(itemPosition)).getEAC_EventActivityKEY(),EventKey}, null, null, null);
                        if (Check.getCount() > 0) {
                            Check.moveToFirst();
                            if (Check.getString(1).equalsIgnoreCase("0")) {
                                ((ActivitiesClass) SessionList.get(itemPosition)).setAddedToMySchedule(true);
                            } else {
                                ((ActivitiesClass) SessionList.get(itemPosition)).setAddedToMySchedule(false);
                            }
                        } else
                            ((ActivitiesClass) SessionList.get(itemPosition)).setAddedToMySchedule(false);
                        Check.close();
                        mAdapter.notifyDataSetChanged();

                    }
                    catch (Exception e) {
                        ((ActivitiesClass) SessionList.get(itemPosition)).setAddedToMySchedule(false);
                        mAdapter.notifyDataSetChanged();
                    }
                    finally {
                        // Matches the openDatabase above; every method here opens the shared
                        // manager and closes it again around its own use.
                        DatabaseManager.getInstance().closeDatabase();
                    }
                }
            }

        }
        catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores the values written by newInstance; without arguments the fields keep their
        // defaults and SessionList stays null.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            SessionList = (ArrayList) getArguments().getSerializable("SessionList");
            EventKey = getArguments().getString("EventKey");
            DataFilterKey=getArguments().getString("DataFilterKey");
            CurrentTab = getArguments().getInt("CurrentTab");
        }
    }

    /**
     * Request code 1 is the one used by onCalendarButtonClicked. With both calendar permissions
     * granted addToFavrite may touch the device calendar; otherwise the schedule change is still
     * made in the app's table only, using the ActClass and isAdd saved at tap time. An empty
     * result array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    	addToFavrite(isAdd,ActClass,true);
                    } else {
                    	addToFavrite(isAdd,ActClass,false);
                        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                }
            }
        }
    }

    /**
     * Adds AC to the schedule once a reminder choice exists: logs an analytics event, picks the
     * date string to store, converts the UTC start and end to local millis, creates the calendar
     * event and reminder when permitted, then replaces the Activity_Favorite row and syncs. An
     * existing row without permission is only reactivated. MinutesReminder must be set before the
     * call. Exceptions in the main part end the method silently, with no message shown.
     */
    public void ReminderAfterAccept(final ActivitiesClass AC, final boolean permission) {
        //Countly for Add to Schedule
        try
        {
            // Dates carry a suffix after a + or -; the sign found picks the separator NetworkCheck
            // uses, here giving "MM/dd/yyyy" for the analytics event.
            String Countly_EAC_Date="";
            if(AC.getEAC_Date().contains("-"))
                Countly_EAC_Date= NetworkCheck.getDateStringInStringFormat("-", AC.getEAC_Date(), "MM/dd/yyyy");
            else
                Countly_EAC_Date= NetworkCheck.getDateStringInStringFormat("+", AC.getEAC_Date(), "MM/dd/yyyy");
            countlyAnalytics.sendEventData(menuobject.getMenuName("ActivityTypeList", "Sessions"), getResources().getString(R.string.action_mark_fav), AC.getEAC_ActivityName(), AC.getEAC_EventActivityKEY(),Countly_EAC_Date);
        }
        catch (Exception e){e.printStackTrace();}
        String date_ = "";
        date_ = AC.getEAC_Date();
        Cursor c = null;
        // Tries to reuse the exact Activity_Date string of an existing favorite of this event that
        // falls on the same calendar day, so the new row stores the same text as that one. With no
        // favorites or no matching day, AC's own date is kept.
        try {
            // Only the day is compared, in US "MMMM dd, yyyy" form, so different times or suffixes
            // on the same day still match.
            SimpleDateFormat DateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            c = db.query("Activity_Favorite", new String[]{"Activity_Date"}, "Event_Key = ?", new String[]{EventKey}, null, null, null);
            c.moveToFirst();
            // AC's date is reformatted only when rows exist; with none the loop below does not run
            // and temp stays false.
            if (c.getCount() <= 0) {
                date_ = AC.getEAC_Date();
            } else {
                String sign = "";

                if (date_.contains("-"))
                    sign = "-";
                else if (date_.contains("+"))
                    sign = "+";

                // The millisecond count sits between "(" and the sign; for "(1000-0500)" the
                // substring is "1000", read as epoch millis. With "-" the last one is used, so for
                // "(-1000-0500)" the count keeps its own minus sign and reads as -1000.
                if (sign.equals("-")) {
                    int IndexStart = date_.indexOf("(");
                    if (IndexStart == -1) {
                        IndexStart = date_.indexOf("(-");
                    }
                    int IndexEnd = date_.lastIndexOf("-");
                    String strDate = date_.substring(IndexStart + 1, IndexEnd);
                    CharSequence dateOnCal = DateFormat.format(new Date(Long.valueOf(strDate)));
                    date_ = dateOnCal.toString();
                } else if (sign.equals("+")) {
                    int IndexStart = date_.indexOf("(");
                    int IndexEnd = date_.indexOf("+");
                    String strDate = date_.substring(IndexStart + 1, IndexEnd);
                    CharSequence dateOnCal = DateFormat.format(new Date(Long.valueOf(strDate)));
                    date_ = dateOnCal.toString();
                }
            }
            // Walks the rows from the first, moving on after each mismatch; a stored date with no
            // sign is parsed as plain millis.
            boolean temp = false;
            for (int j = 0; j < c.getCount(); j++) {
                String CalDate = c.getString(0);
                String sign = "";
                if (CalDate.contains("-"))
                    sign = "-";
                else if (CalDate.contains("+"))
                    sign = "+";

                if (sign.equals("-")) {
                    int IndexStart = CalDate.indexOf("(");
                    if (IndexStart == -1) {
                        IndexStart = CalDate.indexOf("(-");
                    }
                    int IndexEnd = CalDate.lastIndexOf("-");
                    long TimeZone_;
                    TimeZone_ = Long.valueOf(CalDate.substring(IndexStart + 1, IndexEnd));
                    CharSequence dateOnCal = DateFormat.format(new Date(TimeZone_));
                    CalDate = dateOnCal.toString();
                } else if (sign.equals("+")) {
                    int IndexStart = CalDate.indexOf("(");
                    int IndexEnd = CalDate.indexOf("+");
                    long TimeZone_;
                    TimeZone_ = Long.valueOf(CalDate.substring(IndexStart + 1, IndexEnd));
                    CharSequence dateOnCal = DateFormat.format(new Date(TimeZone_));
                    CalDate = dateOnCal.toString();
                } else {
                    long TimeZone_ = Long.valueOf(CalDate);
                    CharSequence dateOnCal = DateFormat.format(new Date(TimeZone_));
                    CalDate = dateOnCal.toString();
                }

                // On a match the raw stored string, not the formatted day, becomes date_, so the
                // new row repeats it exactly.
                if (date_.equals(CalDate)) {
                    date_ = c.getString(0);
                    temp = true;
                    break;
                } else
                    c.moveToNext();
            }
            if (!temp) {
                date_ = AC.getEAC_Date();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            DatabaseManager.getInstance().closeDatabase();
        }

        // Used for the stored row and for the all-day defaults; the calendar times below come from
        // the UTC start and end fields instead.
        String ActivityDate_ = date_;
        try {
            // The UTC text is parsed as if it were local and then shifted by the raw offset, plus
            // one hour when the shifted instant is in daylight time. Example: "14:00:00" on a
            // device with raw offset -5 h gives 09:00, or 10:00 in daylight time. Calendar.set
            // keeps the seconds and milliseconds from the moment getInstance ran.
            Calendar cal = Calendar.getInstance();
            TimeZone tsz = cal.getTimeZone();
            int gmtOffset = tsz.getRawOffset();

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            df.setTimeZone(tsz);

            Date dd = null;
            dd = df.parse(AC.getStartDateTimeUTC());

            Date dd1 = null;
            dd1 = new Date(dd.getTime() + gmtOffset);

            cal.setTime(dd1);
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            if (tsz.inDaylightTime(dd1))
                hour = hour + 1;
            int min = cal.get(Calendar.MINUTE);
            Calendar beginTime = Calendar.getInstance();
            beginTime.set(year, month, day, hour, min);

            Calendar endTime = Calendar.getInstance();
            Date ed = null;
            ed = df.parse(AC.getEndDateTimeUTC());
            Calendar Endcal = Calendar.getInstance();

            Date ed1 = null;
            ed1 = new Date(ed.getTime() + gmtOffset);

            Endcal.setTime(ed1);
            int Eyear = Endcal.get(Calendar.YEAR);
            int Emonth = Endcal.get(Calendar.MONTH);
            int Eday = Endcal.get(Calendar.DAY_OF_MONTH);
            int Ehour = Endcal.get(Calendar.HOUR_OF_DAY);
            if (tsz.inDaylightTime(ed1))
                Ehour = Ehour + 1;
            int Emin = Endcal.get(Calendar.MINUTE);
            endTime.set(Eyear, Emonth, Eday, Ehour, Emin);


            long startMillis = beginTime.getTimeInMillis();
            long endMillis = endTime.getTimeInMillis();

            //no start time given, so the event starts at the beginning of the day
            if (AC.getEAC_StartTime() == null || AC.getEAC_StartTime().trim().length() == 0) {
                // getDefaultStartEndTime returns 0 when ActivityDate_ cannot be parsed, and that 0
                // then becomes DTSTART; the same holds for DTEND below.
                startMillis = getDefaultStartEndTime(true, ActivityDate_);
            }
            //no end time given, so the event ends at the end of the day
            if (AC.getEAC_EndTime() == null || AC.getEAC_EndTime().trim().length() == 0) {
                endMillis = getDefaultStartEndTime(false, ActivityDate_);
            }

            // This connection is held for the rest of the method and released in the outer
            // finally.
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

            ContentResolver cr = null;
            ContentValues values = null;
            TimeZone timeZone = null;
            String Event_Id = null;
            // An existing row, active or soft-deleted, yields its stored calendar id here; rows
            // made without an event hold "0".
            Cursor c_ser = db.query("Activity_Favorite", new String[]{"Activity_EventId"}, "Activity_Key = ? and Event_Key = ?", new String[]{AC.getEAC_EventActivityKEY(), EventKey}, null, null, null);
            c_ser.moveToFirst();
            if (c_ser.getCount() > 0) {
                Event_Id = c_ser.getString(0);
            }
            // Existing-row path: the stored calendar event is deleted when permitted. With
            // permission the favorite is then rebuilt with a new event below; without it the row
            // is re-activated and Activity_EventId is reset to "0".
            if (Event_Id != null) {
                if (permission)
                {
                    // Below API 14 the delete goes through returnCalenderEventUri, from 14 through
                    // CalendarContract.Events.
                    if (Build.VERSION.SDK_INT < 14) {
                        Uri DeleteEventsUri = Uri.parse(returnCalenderEventUri());
                        Uri eventUri = ContentUris.withAppendedId(DeleteEventsUri, Long.parseLong(c_ser.getString(0)));
                        getActivity().getContentResolver().delete(eventUri, null, null);
                    } else {
                        Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(c_ser.getString(0)));
                        getActivity().getContentResolver().delete(deleteUri, null, null);
                    }
                }
            }
            // Without permission the existing row keeps its date, time and location fields; only
            // the event id and the deleted flag are reset before the sync and the toast.
            if (Event_Id != null && !permission) {
                ContentValues cv = new ContentValues();
                cv.put("Activity_EventId","0");
                cv.put("Activity_Is_Deleted_", "0");
                long l = db.update("Activity_Favorite", cv, "Activity_Key = ? and Event_Key = ?", new String[]{AC.getEAC_EventActivityKEY(),EventKey});
                if (writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)
                        && NetworkCheck.checkNetworkConnectionWithWifi(getActivity())) {
                    syncSchedule(false, AC);
                }
                String messageshow = AppResource.getValue("APP.FavoriteAddSuccessMessage", getResources().getString(R.string.addedfavorite)+" "+ menuobject.getMenuName("MyCalender","My Schedule"));
                showMessage(getActivity(), messageshow.replace("{MENU_NAME}", menuobject.getMenuName("MyCalender","My Schedule")));
                AC.setAddedToMySchedule(true);
                mAdapter.notifyDataSetChanged();
                c_ser.close();

            } else {
                c_ser.close();
                // Below API 8 neither insert branch runs, and Event_Id keeps the value read from
                // the row.
                if (permission) {
                    // For API 8–13 the event goes through the legacy provider URI, with its times,
                    // into calendar id 1. The new event id is the last path segment of the
                    // returned URI. If insert returns null, the outer catch ends the method and
                    // nothing is saved.
                    if (Build.VERSION.SDK_INT > 7 && Build.VERSION.SDK_INT < 14)
                    {
                        ContentValues event = new ContentValues();
                        event.put(CalendarContract.Events.CALENDAR_ID, 1);
                        event.put(CalendarContract.Events.TITLE, AC.getEAC_ActivityName().trim());
                        event.put(CalendarContract.Events.DESCRIPTION, AC.getEAC_ActivityName().trim());
                        event.put(CalendarContract.Events.EVENT_LOCATION, AC.getELR_Name());
                        event.put(CalendarContract.Events.DTSTART, startMillis);
                        event.put(CalendarContract.Events.DTEND, endMillis);
                        event.put(CalendarContract.Events.ALL_DAY, 0);
                        event.put(CalendarContract.Events.STATUS, 1);
                        event.put("visibility", 1);
                        if (MinutesReminder != 0)
                            event.put(CalendarContract.Events.HAS_ALARM, 1);
                        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getTimeZone("UTC").getID());
                        Uri eventsUri = Uri.parse(returnCalenderEventUri());
                        Uri eventUri = getActivity().getContentResolver().insert(eventsUri, event);
                        if (eventUri != null)
                            Event_Id = eventUri.getLastPathSegment();
                    } else if (Build.VERSION.SDK_INT >= 14) {
                        timeZone = TimeZone.getTimeZone("UTC");
                        cr = getActivity().getContentResolver();
                        values = new ContentValues();
                        values.put(CalendarContract.Events.DTSTART, startMillis);
                        values.put(CalendarContract.Events.DTEND, endMillis);
                        values.put(CalendarContract.Events.TITLE, AC.getEAC_ActivityName().trim());
                        values.put(CalendarContract.Events.DESCRIPTION, (AC.getEAC_ActivityName().trim() + " " + AC.getELR_Name().trim() + " " + AC.getEAC_ActivityName().trim()));
                        values.put(CalendarContract.Events.CALENDAR_ID, 1);
                        values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
                        if (MinutesReminder != 0)
                            values.put(CalendarContract.Events.HAS_ALARM, 1);
                        Uri uryy = CalendarContract.Events.CONTENT_URI;
                        Uri uri = cr.insert(uryy, values);
                        if (uri != null)
                            Event_Id = uri.getLastPathSegment();
                    }
                }
                try {
                    // A reminder row is added only when permission is granted, an event id exists
                    // and a lead time was chosen; it uses METHOD_ALERT with MINUTES set to
                    // MinutesReminder, for example 30 for the "30 minutes" choice.
                    if (permission && Event_Id != null && MinutesReminder != 0) {
                        Uri REMINDERS_URI;
                        if (Build.VERSION.SDK_INT > 7 && Build.VERSION.SDK_INT < 14)
                            REMINDERS_URI = Uri.parse(returnCalenderEventUri() + "reminders");
                        else
                            REMINDERS_URI = CalendarContract.Reminders.CONTENT_URI;
                        ContentValues values_ = new ContentValues();
                        values_.put(CalendarContract.Reminders.EVENT_ID, Event_Id);
                        values_.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                        values_.put(CalendarContract.Reminders.MINUTES, MinutesReminder);
                        Uri uri_ = getActivity().getContentResolver().insert(REMINDERS_URI, values_);
                    }
                    // Save DATA
                    ContentValues cv = new ContentValues();
                    cv.put("Activity_Key", AC.getEAC_EventActivityKEY());
                    cv.put("Activity_Name", AC.getEAC_ActivityName().trim());
                    if (ActivityDate_ != null)
                        cv.put("Activity_Date", ActivityDate_);
                    if (AC.getELR_Name() != null)
                        cv.put("Location", AC.getELR_Name());
                    if (AC.getEAC_StartTime() != null && AC.getEAC_StartTime().trim().length() > 0)
                        cv.put("Activity_Stime", AC.getEAC_StartTime());
                    else
                        cv.put("Activity_Stime", "12:00 AM");
                    if (AC.getEAC_EndTime() != null && AC.getEAC_EndTime().trim().length() > 0)
                        cv.put("Activity_Etime", AC.getEAC_EndTime());
                    else
                        cv.put("Activity_Etime", "11:59 PM");
                    // Without calendar permission, or when the calendar insert failed, no event
                    // exists, so the id is stored as "0".
                    if (permission && Event_Id != null)
                        cv.put("Activity_EventId", Event_Id);
                    else
                        cv.put("Activity_EventId", "0");
                    cv.put("Event_Key", EventKey);
                    cv.put("Activity_imagepath", AC.getEAC_Imagepath());
                    // Display flags are copied from the event's activity settings as the strings
                    // "true" or "false".
                    ActivityClassSingleton ActModel = ActivityClassSingleton.getAct_instance(getActivity(), EventKey);
                    cv.put("ImageFlag", "" + ActModel.getActivitySetting().isSAC_DisplayListImage());
                    cv.put("Default_ImageFlag", "" + ActModel.getActivitySetting().isSAC_DisplayListDefaultImage());
                    cv.put("Activity_Sync_Flag", "1");
                    cv.put("Activity_Is_Deleted_", "0");
                    try {
                        // "AF" marks favorites added here; addToFavrite refuses to remove rows
                        // typed "RF".
                        cv.put("Favorited_Type", "AF");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (AC.getPresenterlistString() != null)
                        cv.put("A_PresenterName", AC.getPresenterlistString());
                    else
                        cv.put("A_PresenterName", "");
                    // Delete then insert replaces every earlier row for this activity and event,
                    // soft-deleted ones included, so this path leaves at most one row per pair.
                    try {
                        db.delete("Activity_Favorite", "Activity_Key = ? and Event_Key = ?", new String[]{AC.getEAC_EventActivityKEY(),EventKey});
                    } catch (Exception e) {
                    }
                    // insert returns the new row id or -1; only a positive id triggers the sync,
                    // the toast and the added state.
                    long del = db.insert("Activity_Favorite", null, cv);
                    if (del > 0) {
                        if (writeRegistrationData
                                .checkPreferencesClientRegister(getActivity(),
                                        ApplicationClass.ClientKey)
                                && NetworkCheck
                                .checkNetworkConnectionWithWifi(getActivity())) {
                            syncSchedule(false, AC);
                        }
                        String messageshow = AppResource.getValue("APP.FavoriteAddSuccessMessage", getResources().getString(R.string.addedfavorite)+" "+ menuobject.getMenuName("MyCalender","My Schedule"));
                        showMessage(getActivity(), messageshow.replace("{MENU_NAME}", menuobject.getMenuName("MyCalender","My Schedule")));
                        AC.setAddedToMySchedule(true);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }
        }
        catch (Exception e)
        {

        } finally
        {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Returns the millis of 00:00 (isStart) or 23:59 local time on the day in date_, which
     * NetworkCheck first reduces to "yyyy-MM-dd" using the sign found in the string. For a day D
     * it gives D 00:00 or D 23:59 in the device zone. Any failure to convert or parse, including a
     * null date_, returns 0.
     */
    public long getDefaultStartEndTime(boolean isStart, String date_) {
        try {
            String strDate = "";

            if (date_.contains("-"))
                strDate = NetworkCheck.getDateStringInStringFormat("-", date_, "yyyy-MM-dd");
            else if (date_.contains("+"))
                strDate = NetworkCheck.getDateStringInStringFormat("+", date_, "yyyy-MM-dd");
            else
                strDate = NetworkCheck.getDateStringInStringFormat("", date_, "yyyy-MM-dd");

            Calendar cal = Calendar.getInstance();
            TimeZone tsz = cal.getTimeZone();

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            df.setTimeZone(tsz);

            Date dd = null;
            dd = df.parse(strDate);

            cal.setTime(dd);
            int year, month, day, hour, min;
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
            hour = cal.get(Calendar.HOUR_OF_DAY);
            min = cal.get(Calendar.MINUTE);

            if (isStart) {
                hour = 0;
                min = 0;

            } else {
                hour = 23;
                min = 59;
            }

            Calendar TimeTemp = Calendar.getInstance();
            TimeTemp.set(year, month, day, hour, min);
            return TimeTemp.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Builds the JSON on the calling thread and starts the task posting it to
     * ApplicationClass.syncUrl; any exception, including one while building the JSON, is dropped
     * without a message.
     */
    private void syncSchedule(boolean isDeleted, ActivitiesClass AC) {
        try {
            PostScheduleAsyncTask task = new PostScheduleAsyncTask(
                    getActivity(),
                    prepareJsonSchedule(isDeleted, AC), false);
            task.execute(ApplicationClass.syncUrl);
        } catch (Exception e) {
        }
    }

    /**
     * Builds an object with EventKey, UserProfileKey and a Schedules array; isDeleted becomes the
     * entry's DeleteFlag. Only JSONException is caught here, and it leaves whatever fields were
     * already set.
     */
    private String prepareJsonSchedule(boolean isDeleted, ActivitiesClass AC) {
        JSONObject jObjMain = new JSONObject();
        JSONArray jArray = new JSONArray();
        try {
            jObjMain.put("EventKey", EventKey);
            jObjMain.put("UserProfileKey",
                    writeRegistrationData
                            .checkPreferencesClientRegisterGetMemberProfileKEY(
                                    getActivity(), ApplicationClass.ClientKey));
            JSONObject jObj = new JSONObject();
            jObj.put("LocalKey", AC.getEAC_EventActivityKEY());
            String strDate = "";
            if (AC.getEAC_Date().contains("-"))
                strDate = NetworkCheck.getDateStringInStringFormat("-", AC.getEAC_Date(), "yyyy-MM-dd");
            else if (AC.getEAC_Date().contains("+"))
                strDate = NetworkCheck.getDateStringInStringFormat("+", AC.getEAC_Date(), "yyyy-MM-dd");
            else
                strDate = NetworkCheck.getDateStringInStringFormat("", AC.getEAC_Date(), "yyyy-MM-dd");
            jObj.put("ScheduleDate", strDate);
            jObj.put("ScheduleEndTime", AC.getEAC_EndTime());
            // A failing location lookup still sends an empty ScheduleLocationDescription.
            try {
                jObj.put("ScheduleLocationDescription", AC.getELR_Name());
            } catch (Exception e) {
                jObj.put("ScheduleLocationDescription", "");
                e.printStackTrace();
            }
            jObj.put("ScheduleName", AC.getEAC_ActivityName());
            // This replaces the ScheduleEndTime written above; a blank end time is sent as "11:59
            // PM", as in the stored row.
            if (AC.getEAC_EndTime() != null && AC.getEAC_EndTime().trim().length() > 0)
                jObj.put("ScheduleEndTime", AC.getEAC_EndTime());
            else
                jObj.put("ScheduleEndTime", "11:59 PM");
            jObj.put("ScheduleType", getActivity().getResources().getString(R.string.Session_Schedule));
            jObj.put("DeleteFlag", isDeleted);
            // When CommonMethodsForSyncSchedules reports schedules waiting for sync, the whole
            // array comes from there and jObj is not added; otherwise the array holds only jObj.
            if (CommonMethodsForSyncSchedules.isScheduleAvailableToSync(
                    getActivity(), EventKey) > 0) {
                jArray = CommonMethodsForSyncSchedules.getSchedulesArray(
                        getActivity(), EventKey);
            } else
                jArray.put(jObj);
            jObjMain.put("Schedules", jArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObjMain.toString();
    }

    /**
     * Long toast centered on screen, used for the add and remove confirmations.
     */
    public void showMessage(Context c, String msg) {
        Toast toast = Toast.makeText(c, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public String returnCalenderEventUri() {
        String UriEvent = null;
        if (Build.VERSION.SDK_INT <= 7)
            UriEvent = "content://calendar/events";
        else if (Build.VERSION.SDK_INT > 7 && Build.VERSION.SDK_INT < 14)
            UriEvent = "content://com.android.calendar/events";
        return UriEvent;

    }

    /**
     * With flagDelete true it toggles Activity_Is_Deleted_ on the existing row: an active row is
     * soft-deleted, and a soft-deleted one is reactivated and then goes through the reminder flow.
     * With flagDelete false it goes straight to that flow. With permission the user picks a
     * reminder in a dialog; without it ReminderAfterAccept runs at once with no reminder.
     */
    private void addToFavrite(Boolean flagDelete, final ActivitiesClass AC, final boolean permission) {
        // if activity is not added to mySchedule than flagDelete is false else true.
        if (flagDelete) {
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            Cursor cursor = db.query("Activity_Favorite", new String[]{"Activity_EventId", "Favorited_Type"}, "Activity_Key = ? and Event_Key = ?", new String[]{AC.getEAC_EventActivityKEY(),EventKey}, null, null, null);
            cursor.moveToFirst();
            try {
                //Favorites of type RF cannot be removed here
                if (cursor.getCount() > 0 && cursor.getString(0) != null) {
                    // This early return closes the cursor and releases the database itself,
                    // because the closing lines at the end of the branch are skipped.
                    if (cursor.getString(1).equalsIgnoreCase("RF")) {
                        cursor.close();
                        NetworkCheck.showAlert(getActivity(), getActivity().getResources().getString(R.string.msg_remove_reg_fav));
                        DatabaseManager.getInstance().closeDatabase();
                        return;
                    }
                    if (permission) {
                        // Below API 14 a stored "0", meaning no event, is not sent to the
                        // provider; Long.parseLong runs first, so an id that is not a number lands
                        // in the catch and only skips the delete.
                        if (Build.VERSION.SDK_INT < 14) {
                            Uri DeleteEventsUri = Uri.parse(returnCalenderEventUri());
                            Uri eventUri = ContentUris.withAppendedId(DeleteEventsUri, Long.parseLong(cursor.getString(0)));
                            if (!cursor.getString(0).equals("0"))
                                getActivity().getContentResolver().delete(eventUri, null, null);
                        } else {
                            Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(cursor.getString(0)));
                            getActivity().getContentResolver().delete(deleteUri, null, null);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With no row this stays false, so the update below matches nothing, del stays 0 and
            // the method ends with no visible change.
            boolean isDeletedCurrentVal = false;
            try {
                Cursor c_ser = db.query("Activity_Favorite", new String[]{"Activity_Is_Deleted_"}, "Activity_Key = ? and Event_Key = ?", new String[]{AC.getEAC_EventActivityKEY(), EventKey}, null, null, null);
                c_ser.moveToFirst();
                if (c_ser.getCount() > 0) {
                    if (c_ser.getString(0).equalsIgnoreCase("0"))
                        isDeletedCurrentVal = false;
                    else
                        isDeletedCurrentVal = true;
                }
                c_ser.close();
            } catch (Exception e) {
            }
            long del = 0;
            try {
                ContentValues cv = new ContentValues();
                cv.put("Activity_Key", AC.getEAC_EventActivityKEY());
                cv.put("Event_Key", EventKey);
                // Flips the flag: "0" (active) becomes "1", and any other value becomes "0".
                if (!isDeletedCurrentVal)
                    cv.put("Activity_Is_Deleted_", "1");
                else
                    cv.put("Activity_Is_Deleted_", "0");
                cv.put("Activity_Sync_Flag", "1");
                del = db.update("Activity_Favorite", cv, "Event_Key = ? AND Activity_Key = ? ", new String[]{EventKey, AC.getEAC_EventActivityKEY()});
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (del > 0) {
                // The row was active and is now removed: the server gets an entry with DeleteFlag
                // true and the item is shown as not added.
                if (!isDeletedCurrentVal) {
                    if (writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)
                            && NetworkCheck.checkNetworkConnectionWithWifi(getActivity())) {
                        syncSchedule(true, AC);
                    }
                    String messageshow = AppResource.getValue("APP.FavoriteRemoveSuccessMessage", getResources()
                            .getString(R.string.removedfavorite)+" "+ menuobject.getMenuName("MyCalender","My Schedule"));
                    showMessage(getActivity(),
                            messageshow.replace("{MENU_NAME}",
                                    menuobject.getMenuName("MyCalender","My Schedule")));
                    AC.setAddedToMySchedule(false);
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (permission) {
                        // Choice index maps to MinutesReminder 10, 30, 60, 120 or 0. show returns
                        // at once and the work runs later in onClick, so the cursor and database
                        // below are closed before ReminderAfterAccept opens its own.
                        final CharSequence[] items = {"10 Minutes", "30 minutes", "1 hour", "2 hours", "No Reminder"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View titleView = inflater.inflate(R.layout.custom_title, null);
                        TextView textview = (TextView) titleView.findViewById(R.id.txtCustomTitle);
                        textview.setText("This has been added to my schedule in the app and device calendar.  Do you also want to get a reminder?");
                        builder.setCustomTitle(titleView);
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                switch (item) {
                                    case 0:
                                        MinutesReminder = 10;
                                        ReminderAfterAccept(AC, permission);
                                        break;
                                    case 1:
                                        MinutesReminder = 30;
                                        ReminderAfterAccept(AC, permission);
                                        break;
                                    case 2:
                                        MinutesReminder = 60;
                                        ReminderAfterAccept(AC, permission);
                                        break;
                                    case 3:
                                        MinutesReminder = 120;
                                        ReminderAfterAccept(AC, permission);
                                        break;
                                    case 4:
                                        MinutesReminder = 0;
                                        ReminderAfterAccept(AC, permission);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        MinutesReminder = 0;
                        ReminderAfterAccept(AC, permission);
                    }
                }
            }
            // Reached on every path of this branch that neither returns early for "RF" nor throws.
            cursor.close();
            DatabaseManager.getInstance().closeDatabase();
        } else {
            // New favorite: nothing is written until a reminder choice is made, so dismissing the
            // dialog without a choice leaves the item unchanged.
            if (permission) {
                final CharSequence[] items = {"10 Minutes", "30 minutes", "1 hour", "2 hours", "No Reminder"};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View titleView = inflater.inflate(R.layout.custom_title, null);
                TextView textview = (TextView) titleView.findViewById(R.id.txtCustomTitle);
                textview.setText("This has been added to my schedule in the app and device calendar.  Do you also want to get a reminder?");
                builder.setCustomTitle(titleView);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                MinutesReminder = 10;
                                ReminderAfterAccept(AC, permission);
                                break;
                            case 1:
                                MinutesReminder = 30;
                                ReminderAfterAccept(AC, permission);
                                break;
                            case 2:
                                MinutesReminder = 60;
                                ReminderAfterAccept(AC, permission);
                                break;
                            case 3:
                                MinutesReminder = 120;
                                ReminderAfterAccept(AC, permission);
                                break;
                            case 4:
                                MinutesReminder = 0;
                                ReminderAfterAccept(AC, permission);
                                break;
                            default:
                                break;
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                MinutesReminder = 0;
                ReminderAfterAccept(AC, permission);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View SessionView = inflater.inflate(R.layout.fragment_my_schdule_session,
                container, false);
        // AppResource and menuobject are set here and used for the messages in addToFavrite and
        // ReminderAfterAccept; menuobject depends on the EventKey read in onCreate.
        AppResource = ApplicationResource.getInstance(getActivity());
        if (((ApplicationClass) getActivity().getApplication()).flagUserComeFrom.equals("MAP")) {
            ComeFromMap = true;
        } else {
            ComeFromMap = false;
        }
        countlyAnalytics = CountlyAnalyticsSingleton.getInstance(getActivity());
        menuobject = MenuNameValueSingleton.getMenu_instance(getActivity(),EventKey);
        recycler_view_sessions=(RecyclerView) SessionView.findViewById(R.id.recycler_view_sessions);
        // The adapter gets the listener below, which routes item taps to ActivityInfo and calendar
        // taps to the permission flow.
        mAdapter = new SessionListAdapter(getActivity(),EventKey,listItemsClickedListener,SessionList,SessionView);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view_sessions.setLayoutManager(mLayoutManager);
        recycler_view_sessions.setItemAnimator(new DefaultItemAnimator());
        recycler_view_sessions.setAdapter(mAdapter);
        // Today in "EEEE, MMMM dd yyyy"; each session date is formatted the same way so the two
        // strings are equal, ignoring case, on the same day.
        CharSequence currDate = DateFormat.format("EEEE, MMMM dd yyyy", System.currentTimeMillis());
        int positiontoscroll = 0;
        int DatePos=0;
        for(int ii=0;ii<SessionList.size();ii++)
        {
            try
            {
                if (SessionList.get(ii) instanceof ActivitiesClass)
                {
                    ActivitiesClass AC = (ActivitiesClass) SessionList.get(ii);
                    String dd="";
                    if (AC.getEAC_Date().contains("-"))
                        dd = NetworkCheck.getDateStringInStringFormat("-", AC.getEAC_Date(), "EEEE, MMMM dd yyyy");
                    else
                        dd = NetworkCheck.getDateStringInStringFormat("+", AC.getEAC_Date(), "EEEE, MMMM dd yyyy");
                    if(currDate.toString().equalsIgnoreCase(dd))
                    {
                        // DatePos keeps the index of the first of today's sessions, the last
                        // fallback scroll target.
                        if(DatePos==0)
                        {
                            DatePos=ii;
                        }
                        //Scroll to the first session of today that starts in the current hour
                        String tiles=AC.getEAC_StartTime()+" "+AC.getEAC_EndTime();
                        // Times are split on spaces into hour:minute and AM or PM; "09:30 AM 10:30
                        // PM" gives four parts, and the regex strips leading zeros but keeps a
                        // lone "0", so SH is 9. With "01:15 PM" first SH becomes 13, while "12:xx
                        // PM" stays 12.
                        String[] Hour = tiles.split(" ");
                        int SH = Integer.parseInt(Hour[0].split(":")[0].toString().replaceFirst("^0+(?!$)", ""));
                        int EH = Integer.parseInt(Hour[2].split(":")[0].toString().replaceFirst("^0+(?!$)", ""));
                        if(Hour[1].equals("PM"))
                        {
                            if(SH!=12)
                                SH=SH+12;
                        }
                        if(Hour.length==4) {
                            if (Hour[3].equals("PM"))
                            {
                                if(EH!=12)
                                    EH=EH+12;
                            }
                        }
                        // The first of today's sessions whose start hour equals the current hour
                        // ends the search; a malformed time only skips that entry through the
                        // catch.
                        if(getCurrentHour()==SH)
                        {
                            positiontoscroll=ii;
                            break;
                        }
                    }
                }
            }
            catch (Exception e){e.printStackTrace();}
        }
        // Priority: the activity's return position, then the current-hour session, then the first
        // session of today; a value of 0 for any of them falls through to the next, and if all are
        // 0 no scroll is made.
        try
        {
            if(MainFragmentsContainerActivity.mActivity.getReturnPos()>0) {
                mLayoutManager.scrollToPositionWithOffset(MainFragmentsContainerActivity.mActivity.getReturnPos(), 0);
            }
            else if(positiontoscroll>0) {
                mLayoutManager.scrollToPositionWithOffset(positiontoscroll, 0);
            }
            else if(DatePos>0){
                mLayoutManager.scrollToPositionWithOffset(DatePos, 0);
            }
        }
        catch (Exception e){e.printStackTrace();}
        // The search field and clear button live in the parent fragment's view, so this fragment
        // needs a parent whose view already exists. Text already typed is applied to the new
        // adapter at once.
        final EditText ed_search = (EditText) getParentFragment().getView().findViewById(R.id.ed_search);
        if(!TextUtils.isEmpty(ed_search.getText().toString()))
        {
            mAdapter.getFilter().filter(ed_search.getText().toString());
        }
        TextView txt_noupcomming=(TextView)SessionView.findViewById(R.id.txt_noupcomming);
        // Only tab 1 shows the no-results text for an empty list; other tabs just hide it.
        if(SessionList.size()<=0 && CurrentTab==1)
        {
            txt_noupcomming.setVisibility(View.VISIBLE);
            txt_noupcomming.setText("Oops! No data is found based on keyword entered. Please check spelling or try different keyword.");
        }
        else
        {
            txt_noupcomming.setVisibility(View.GONE);
        }
        final ImageButton clearButtion = (ImageButton) getParentFragment().getView().findViewById(R.id.clearButtion);
        // Filtering runs only on Done, Search or an Enter key-down, after hiding the keyboard;
        // typing alone only toggles the clear button. Returning false keeps the default editor
        // handling.
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    mAdapter.getFilter().filter(ed_search.getText().toString());
                }
                return false;
            }
        });
        // Shows the clear button while the field has text and hides it when the field is empty; it
        // is stored so onDestroyView can remove it.
        searchWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ed_search.getText().toString().equals(""))
                    clearButtion.setVisibility(View.GONE);
                else
                    clearButtion.setVisibility(View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (ed_search.getText().toString().equals(""))
                    clearButtion.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ed_search.getText().toString().equals(""))
                    clearButtion.setVisibility(View.GONE);
            }
        };
        ed_search.addTextChangedListener(searchWatcher);
        searchBox = ed_search;
        // Resets the filter before emptying the field; the emptied text then hides the button
        // through the watcher.
        clearButtion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.getFilter().filter("");
                ed_search.setText("");
            }
        });
        return SessionView;
    }
    /**
     * Hour of day, 0 to 23, in the device time zone, compared with the 24-hour start hours
     * computed in onCreateView.
     */
    public int getCurrentHour()
    {
        Time d = new Time(System.currentTimeMillis());
        int hours = d.getHours();
        return hours;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getView() != null && recycler_view_sessions == getView().findViewById(R.id.recycler_view_sessions))
            recycler_view_sessions = null;
        if (searchBox != null)
            searchBox.removeTextChangedListener(searchWatcher);
        searchBox = null;
        searchWatcher = null;
    }

    /**
     * Passed to the adapter in onCreateView.
     */
    SessionListAdapter.OnListItemsClickedListener listItemsClickedListener = new SessionListAdapter.OnListItemsClickedListener() {
        @Override
        public void onItemClicked(int pos, ActivitiesClass AC) {
            // Saved so onResume can refresh this item's favorite state when the fragment resumes.
            // ActivityKey identifies the item for ActivityInfo; ComeFromMap and DataFilterKey are
            // passed through.
            MainFragmentsContainerActivity.mActivity.setClickedPos(pos);
            Fragment fragment =new ActivityInfo();
				Bundle args = new Bundle();
				args.putString("ActivityKey",AC.getEAC_EventActivityKEY());
				args.putBoolean("ComeFromMap",ComeFromMap);
            args.putBoolean("isActivtyList",true);
            args.putString("DataFilterKey",DataFilterKey);
				fragment.setArguments(args);
            MainFragmentsContainerActivity.mActivity.pushFragments(fragment, true, true,false);
        }

        @Override
        public void onListLongPress(int pos, ActivitiesClass AC) {

        }

        // From API 23 both READ_CALENDAR and WRITE_CALENDAR must be granted at run time; if either
        // is missing both are requested and the work resumes in onRequestPermissionsResult.
        // Earlier versions go ahead with permission true, since permissions there are granted at
        // install.
        @Override
        public void onCalendarButtonClicked(int pos, boolean isAdded, ActivitiesClass AC) {

            ActClass = AC;
            isAdd = isAdded;

            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR)
                        == PackageManager.PERMISSION_GRANTED)
                        && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR)
                        == PackageManager.PERMISSION_GRANTED)){
                    addToFavrite(isAdded, AC, true);
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR}, 1);
                }
            } else {
                    addToFavrite(isAdded, AC, true);
            }
        }
    };

}
