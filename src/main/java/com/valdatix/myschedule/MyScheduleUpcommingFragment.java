/*
 * Shows a list of sessions in a RecyclerView and lets the user open a session's details or add it
 * to or remove it from a local "Activity_Favorite" SQLite table, optionally mirrored as a device
 * calendar event with a reminder. A calendar button tap from the adapter stores the session and
 * its state in fields, checks the calendar permissions (requesting them on API 23+), and continues
 * in addToFavrite once the permission result is known. Removal toggles the row's
 * Activity_Is_Deleted_ flag. Adding, or re-activating a soft-deleted row, goes through a reminder
 * dialog into ReminderAfterAccept, which creates the calendar event and reminder and rewrites the
 * row. Every successful change is posted to the server through syncSchedule when the client is
 * registered and the network check passes, and onResume re-reads the favorite state of the last
 * clicked item.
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
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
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
 * One page of the schedule list, built through newInstance; several pages can share the static
 * RecyclerView field below, which onDestroyView handles with care.
 */
public class MyScheduleUpcommingFragment extends Fragment {

    /**
     * Static, so it is shared by every instance of this fragment; onDestroyView clears it only
     * when it still points at the destroyed view's list.
     */
    public static RecyclerView recycler_view_sessions = null;
    /**
     * Restored from the arguments in onCreate. Items may be objects other than ActivitiesClass,
     * and each use checks instanceof before treating an item as a session.
     */
    ArrayList<Object> SessionList = null;
    String EventKey = null;
    String DataFilterKey = null;
    boolean ComeFromMap = false;
    /**
     * Set by the reminder dialog just before ReminderAfterAccept runs, and read there; 0 means no
     * reminder row and no HAS_ALARM flag on the calendar event.
     */
    int MinutesReminder = 0;
    ApplicationResource AppResource = null;
    /**
     * Only tab 0 shows the "nothing upcoming" text when the list is empty.
     */
    int CurrentTab;
    /**
     * isAdd and ActClass hold the last calendar button tap so that onRequestPermissionsResult can
     * resume that same action after the permission prompt.
     */
    boolean isAdd = false;
    ActivitiesClass ActClass = null;

    /**
     * Packs all inputs into the arguments bundle, so they survive fragment recreation; onCreate
     * reads them back under the same keys.
     */
    public static MyScheduleUpcommingFragment newInstance(String eventkey, String DataFilterKey, ArrayList<Object> SessionList, int CurrentTab) {
        MyScheduleUpcommingFragment f = new MyScheduleUpcommingFragment();
        Bundle b = new Bundle();
        b.putSerializable("SessionList", SessionList);
        b.putString("EventKey", eventkey);
        b.putString("DataFilterKey", DataFilterKey);
        b.putInt("CurrentTab", CurrentTab);
        f.setArguments(b);

        return f;

    }


    /**
     * Both singletons are fetched in onCreateView; the favorite paths need them for analytics and
     * message text, so those paths expect the view to have been created.
     */
    CountlyAnalyticsSingleton countlyAnalytics = null;
    MenuNameValueSingleton menuobject = null;
    /**
     * The search EditText belongs to the parent fragment; it and its watcher are kept so
     * onDestroyView can detach the watcher from a view that outlives this one.
     */
    private EditText searchBox = null;
    private TextWatcher searchWatcher = null;

    @Override
    public void onResume() {
        super.onResume();

        int itemPosition = 0;

        try {
            // The position was stored by onItemClicked; a stale position that is out of range
            // throws and is caught by the outer catch.
            itemPosition = MainFragmentsContainerActivity.mActivity.getClickedPos();

            if (SessionList.size() > 0)
                if (SessionList.get(itemPosition) instanceof ActivitiesClass)
                    try {
                        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                        // At most the first matching row is read; the favorite is active when its
                        // Activity_Is_Deleted_ column holds "0".
                        Cursor Check = db.query("Activity_Favorite", new String[]{"Activity_Key", "Activity_Is_Deleted_"}, "Activity_Key = ? and Event_Key = ?", new String[]{((ActivitiesClass) SessionList.get(itemPosition)).getEAC_EventActivityKEY(), EventKey}, null, null, null);

                        if (Check.getCount() > 0) {
                            Check.moveToFirst();
                            // Any other value, no row, or a query failure all mark the item as not
                            // added, so the list never shows a favorite it cannot confirm.
                            if (Check.getString(1).equalsIgnoreCase("0")) {
                                ((ActivitiesClass) SessionList.get(itemPosition)).setAddedToMySchedule(true);
                            } else
                                ((ActivitiesClass) SessionList.get(itemPosition)).setAddedToMySchedule(false);
                        } else
                            ((ActivitiesClass) SessionList.get(itemPosition)).setAddedToMySchedule(false);

                        Check.close();
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        ((ActivitiesClass) SessionList.get(itemPosition)).setAddedToMySchedule(false);
                        mAdapter.notifyDataSetChanged();
                    } finally {
                        // Runs after both the success and the failure branch so that each
                        // openDatabase call is paired with one closeDatabase call.
                        DatabaseManager.getInstance().closeDatabase();
                    }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast of the serialized list passed to newInstance.
            SessionList = (ArrayList<Object>) getArguments().getSerializable("SessionList");
            EventKey = getArguments().getString("EventKey");
            DataFilterKey = getArguments().getString("DataFilterKey");
            CurrentTab = getArguments().getInt("CurrentTab");

        }


    }

    /**
     * Returns local epoch millis for 00:00 (start) or 23:59 (end) of the activity's day, used for
     * sessions without a start or end time. The raw date is first turned into "yyyy-MM-dd" text by
     * NetworkCheck, choosing the separator argument by whether it contains "-" or "+". The result
     * is 0 on any failure.
     */
    public long getDefaultStartEndTime(boolean start, String ActivityDate) {


        String strDateTemp = "";
        try {
            if (ActivityDate.contains("-")) {
                strDateTemp = NetworkCheck.getDateStringInStringFormat("-", ActivityDate, "yyyy-MM-dd");
            } else if (ActivityDate.contains("+")) {
                strDateTemp = NetworkCheck.getDateStringInStringFormat("+", ActivityDate, "yyyy-MM-dd");
            } else
                strDateTemp = NetworkCheck.getDateStringInStringFormat("", ActivityDate, "yyyy-MM-dd");
            int year = 0, month = 0, day = 0, Ehour = 0, Emin = 0;
            Calendar calTemp = Calendar.getInstance();

            TimeZone tszTemp = calTemp.getTimeZone();
            // The text is parsed in the device's time zone, so the day fields read below are the
            // same calendar day as the text.
            SimpleDateFormat dfTemp = new SimpleDateFormat("yyyy-MM-dd");
            dfTemp.setTimeZone(tszTemp);
            Date ddTemp = dfTemp.parse(strDateTemp);

            calTemp.setTime(ddTemp);
            year = calTemp.get(Calendar.YEAR);
            month = calTemp.get(Calendar.MONTH);
            day = calTemp.get(Calendar.DAY_OF_MONTH);


            Ehour = calTemp.get(Calendar.HOUR_OF_DAY);
            Emin = calTemp.get(Calendar.MINUTE);
            int hour = 0;
            int min = 0;
            if (start) {
                hour = 0;
                min = 0;
            } else {
                hour = 23;
                min = 59;
            }

            // Calendar.set with five fields does not reset seconds and milliseconds, so these
            // carry over from the current time; for start=false the result falls within the minute
            // 23:59 of that day.
            Calendar TimeTemp = Calendar.getInstance();
            TimeTemp.set(year, month, day, hour, min);
            return TimeTemp.getTimeInMillis();
        } catch (Exception e) {
            try {
                e.printStackTrace();
                return 0;
            } catch (Exception e1) {
                return 0;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Code 1 is the request made from onCalendarButtonClicked for READ_CALENDAR and
        // WRITE_CALENDAR, in that order, so both indexes exist when the result is not empty.
        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {

                    // Both permissions must be granted before the device calendar is written.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        addToFavrite(isAdd, ActClass, true);
                    } else {
                        // Permission denied: save without touching the device calendar.
                        addToFavrite(isAdd, ActClass, false);
                        super.onRequestPermissionsResult(requestCode,
                                permissions, grantResults);
                    }

                }

            }
        }
    }

    /**
     * Saves a favorite after the reminder choice in MinutesReminder. It sends an analytics event,
     * picks the date text to store, works out the event start and end times, then either
     * re-activates an existing row without calendar access or creates the calendar event and
     * reminder and rewrites the row. With permission false, no calendar provider is touched.
     */
    public void ReminderAfterAccept(ActivitiesClass AC, boolean permission) {
        try {
            String Countly_EAC_Date = "";
            if (AC.getEAC_Date().contains("-")) {
                Countly_EAC_Date = NetworkCheck.getDateStringInStringFormat("-", AC.getEAC_Date(), "MM/dd/yyyy");
            } else
                Countly_EAC_Date = NetworkCheck.getDateStringInStringFormat("+", AC.getEAC_Date(), "MM/dd/yyyy");
            // The analytics date is formatted as "MM/dd/yyyy"; a failure here is only logged and
            // does not stop the save.
            countlyAnalytics.sendEventData(menuobject.getMenuName("ActivityTypeList", "Sessions"), getResources().getString(R.string.action_mark_fav), AC.getEAC_ActivityName(), AC.getEAC_EventActivityKEY(), Countly_EAC_Date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Looks for a favorite already stored for this event on the same calendar day and, if
        // found, reuses its exact Activity_Date text, so favorites of one day store identical date
        // text.
        String date_ = AC.getEAC_Date();
        Cursor c = null;
        try {
            // Both sides are reduced to "MMMM dd, yyyy" text in US English, so comparing strings
            // compares whole days and ignores the time of day.
            SimpleDateFormat DateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            c = db.query("Activity_Favorite", new String[]{"Activity_Date"}, "Event_Key = ?", new String[]{EventKey}, null, null, null);
            // The cursor starts on the first row; the loop below moves it forward only after a
            // mismatch, so the row read on a match is the matching one.
            c.moveToFirst();
            boolean temp = false;
            String sign = "";
            if (c.getCount() > 0) {
                if (date_.contains("-")) {
                    sign = "-";
                } else if (date_.contains("+")) {
                    sign = "+";
                }
                if (sign.equals("-")) {
                    // The millis are the text between "(" and the last "-"; for example, in
                    // "(1000-0500)" the substring is "1000", which becomes a Date 1000 ms after
                    // the epoch.
                    int idx1 = date_.indexOf("(");
                    if (idx1 == -1)
                        idx1 = date_.indexOf("(-");
                    int idx2 = date_.lastIndexOf("-");
                    String s = date_.substring(idx1 + 1, idx2);
                    date_ = DateFormat.format(new Date(Long.valueOf(s)));
                } else if (sign.equals("+")) {
                    // With a "+" the millis end at the first "+": "(1000+0500)" also yields
                    // "1000".
                    int idx1 = date_.indexOf("(");
                    int idx2 = date_.indexOf("+");
                    String s = date_.substring(idx1 + 1, idx2);
                    date_ = DateFormat.format(new Date(Long.valueOf(s)));
                }

                for (int j = 0; j < c.getCount(); j++) {
                    String CalDate = c.getString(0);

                    sign = "";
                    if (CalDate.contains("-")) {
                        sign = "-";
                    } else if (CalDate.contains("+")) {
                        sign = "+";
                    }
                    if (sign.equals("-")) {
                        int idx1 = CalDate.indexOf("(");
                        if (idx1 == -1)
                            idx1 = CalDate.indexOf("(-");
                        int idx2 = CalDate.lastIndexOf("-");
                        long ll = Long.valueOf(CalDate.substring(idx1 + 1, idx2));
                        CalDate = DateFormat.format(new Date(ll));
                    } else if (sign.equals("+")) {
                        int idx1 = CalDate.indexOf("(");
                        int idx2 = CalDate.indexOf("+");
                        long ll = Long.valueOf(CalDate.substring(idx1 + 1, idx2));
                        CalDate = DateFormat.format(new Date(ll));
                    } else {
                        long ll = Long.valueOf(CalDate);
                        CalDate = DateFormat.format(new Date(ll));
                    }

                    if (date_.equals(CalDate)) {

                        // The stored text, not the formatted day, becomes the date that is saved
                        // again below.
                        date_ = c.getString(0);
                        temp = true;
                        break;
                    } else
                        c.moveToNext();
                }
                if (!temp)
                    date_ = AC.getEAC_Date();
            } else
                date_ = AC.getEAC_Date();
        } catch (Exception e) {
            e.printStackTrace();
            date_ = AC.getEAC_Date();
        } finally {
            if (c != null) c.close();
            DatabaseManager.getInstance().closeDatabase();
        }
        String ActivityDate_ = date_;
        Cursor c_ser = null;
        try {
            long startMillis = 0, endMillis = 0;
            // Start and end come from the UTC strings, parsed as UTC.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date dd = df.parse(AC.getStartDateTimeUTC());
            // The Calendar uses the device zone, so these fields are local wall-clock values of
            // the UTC instant; rebuilding them in another local Calendar gives back the same
            // instant to the minute, with seconds and milliseconds taken from the current time.
            Calendar cal = Calendar.getInstance();
            cal.setTime(dd);
            int year, month, day, hour, min, Eyear = 0, Emonth = 0, Eday = 0, Ehour = 0, Emin = 0;
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
            hour = cal.get(Calendar.HOUR_OF_DAY);
            min = cal.get(Calendar.MINUTE);
            Calendar beginTime = Calendar.getInstance();

            beginTime.set(year, month, day, hour, min);
            startMillis = beginTime.getTimeInMillis();

            Calendar endTime = Calendar.getInstance();
            Date ed = df.parse(AC.getEndDateTimeUTC());

            Calendar Endcal = Calendar.getInstance();
            Endcal.setTime(ed);
            Eyear = Endcal.get(Calendar.YEAR);
            Emonth = Endcal.get(Calendar.MONTH);
            Eday = Endcal.get(Calendar.DAY_OF_MONTH);
            Ehour = Endcal.get(Calendar.HOUR_OF_DAY);
            Emin = Endcal.get(Calendar.MINUTE);


            endTime.set(Eyear, Emonth, Eday, Ehour, Emin);


            endMillis = endTime.getTimeInMillis();

            // A session without a start time spans the whole day: it starts at 00:00 and, when the
            // end is missing too, ends at 23:59 of the chosen date.
            if ((AC.getEAC_StartTime() == null) || (AC.getEAC_StartTime().trim().length() == 0)) {
                startMillis = getDefaultStartEndTime(true, ActivityDate_);

            }
            if ((AC.getEAC_EndTime() == null) || (AC.getEAC_EndTime().trim().length() == 0)) {
                endMillis = getDefaultStartEndTime(false, ActivityDate_);
            }

            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            // Any Activity_EventId stored for this session decides between the update path and the
            // insert path below.
            c_ser = db.query("Activity_Favorite", new String[]{"Activity_EventId"}, "Activity_Key = ? and Event_Key = ?", new String[]{AC.getEAC_EventActivityKEY(), EventKey}, null, null, null);
            c_ser.moveToFirst();
            String Event_Id = null;
            if (c_ser.getCount() > 0) {
                Event_Id = c_ser.getString(0);
            }

            // A row that already has an event id is a favorite being re-added. Its old device
            // event is dropped when permitted. With permission the row is then rebuilt with a new
            // event below; without it the row is re-activated and its id reset to "0", meaning no
            // device event.
            if (Event_Id != null) {
                //update

                if (permission) {
                    // Below API 14 the event is addressed through the string URI from
                    // returnCalenderEventUri; from 14 on, CalendarContract.Events is used.
                    if (android.os.Build.VERSION.SDK_INT < 14) {

                        Uri DeleteEventsUri = Uri.parse(returnCalenderEventUri());


                        Uri eventUri = ContentUris
                                .withAppendedId(DeleteEventsUri, Long.parseLong(c_ser.getString(0)));
                        getActivity().getContentResolver().delete(eventUri, null, null);

                    } else if ((android.os.Build.VERSION.SDK_INT >= 14)) {
                        Uri deleteUri = null;
                        deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(c_ser.getString(0)));
                        getActivity().getContentResolver().delete(deleteUri, null, null);

                    }
                }
            }
            // Without calendar access an existing row is only re-activated in place, and the
            // method returns here; the finally block still closes the cursor and the database.
            if (Event_Id != null && !permission) {
                ContentValues cv = new ContentValues();
                cv.put("Activity_EventId", "0");
                cv.put("Activity_Is_Deleted_", "0");

                long l = db.update("Activity_Favorite", cv, "Activity_Key = ? and Event_Key = ?", new String[]{AC.getEAC_EventActivityKEY(), EventKey});

                // The server sync runs only for a registered client with a connection as judged by
                // the network check; otherwise the row is saved locally only.
                if (writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)) {

                    if (NetworkCheck.checkNetworkConnectionWithWifi(getActivity())) {
                        syncSchedule(false, AC);
                    }
                }
                // The configurable text may contain "{MENU_NAME}", which is replaced by the menu's
                // display name; if the key is absent, the resource string plus that name is used
                // instead.
                String messageshow = AppResource.getValue("APP.FavoriteAddSuccessMessage", getResources().getString(R.string.addedfavorite) + " " + menuobject.getMenuName("MyCalender", "My Schedule"));

                showMessage(getActivity(), messageshow.replace("{MENU_NAME}", menuobject.getMenuName("MyCalender", "My Schedule")));
                AC.setAddedToMySchedule(true);
                mAdapter.notifyDataSetChanged();


                c_ser.close();
                return;
            } else {
                //insert

                if (permission) {
                    // Events on API 8 to 13 use the older column names and the string URI. On API
                    // 7 and below no event is inserted at all, so Event_Id stays null and the row
                    // stores "0".
                    if ((android.os.Build.VERSION.SDK_INT > 7) && (android.os.Build.VERSION.SDK_INT < 14)) {
                        ContentValues event = new ContentValues();
                        // The event always goes into calendar id 1, and its times are stored with
                        // a UTC time zone id.
                        event.put("calendar_id", 1);
                        event.put("title", AC.getEAC_ActivityName().trim());
                        event.put("description", AC.getEAC_ActivityName().trim());
                        event.put("eventLocation", AC.getELR_Name());


                        event.put("dtstart", startMillis);
                        event.put("dtend", endMillis);
                        event.put("allDay", 0); // 0 for false, 1 for true
                        event.put("eventStatus", 1);
                        event.put("visibility", 1);
                        if (MinutesReminder != 0)
                            event.put("hasAlarm", 1);

                        event.put("eventTimezone", TimeZone.getTimeZone("UTC").getID());

                        Uri eventsUri = Uri.parse(returnCalenderEventUri());
                        Uri url = getActivity().getContentResolver().insert(
                                eventsUri, event);
                        // The new event's id is the last path segment of the returned URI; a null
                        // URI means the insert failed and Event_Id stays null.
                        if (url != null)
                            Event_Id = url.getLastPathSegment();
                    } else if ((android.os.Build.VERSION.SDK_INT >= 14)) {

                        TimeZone tz = TimeZone.getTimeZone("UTC");
                        ContentResolver cr = getActivity().getContentResolver();
                        ContentValues values = new ContentValues();
                        values.put(Events.DTSTART, startMillis);
                        values.put(Events.DTEND, endMillis);
                        values.put(Events.TITLE, AC.getEAC_ActivityName().trim());
                        values.put(Events.DESCRIPTION, AC.getEAC_ActivityName().trim() + " " + AC.getELR_Name().trim() + " " + AC.getEAC_ActivityName().trim());
                        values.put(Events.CALENDAR_ID, 1);
                        values.put(Events.EVENT_TIMEZONE, tz.getID());
                        if (MinutesReminder != 0)
                            values.put(CalendarContract.Events.HAS_ALARM, 1);
                        Uri uryy = Events.CONTENT_URI;
                        Uri ur = cr.insert(uryy, values);
                        if (ur != null)
                            Event_Id = ur.getLastPathSegment();
                    }
                }

                // A reminder needs both a created event and a non-zero MinutesReminder; for
                // example, choosing "30 minutes" adds one alert reminder 30 minutes before the
                // event.
                if (permission && Event_Id != null) {
                    Uri REMINDERS_URI = null;
                    if ((android.os.Build.VERSION.SDK_INT > 7) && (android.os.Build.VERSION.SDK_INT < 14))
                        REMINDERS_URI = Uri.parse(returnCalenderEventUri() + "reminders");
                    else
                        REMINDERS_URI = Reminders.CONTENT_URI;
                    if (MinutesReminder != 0) {
                        ContentValues values = new ContentValues();
                        values.put(CalendarContract.Reminders.EVENT_ID, Event_Id);
                        values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
                        values.put(CalendarContract.Reminders.MINUTES, MinutesReminder);
                        getActivity().getContentResolver().insert(REMINDERS_URI, values);
                    }
                }

                // The full row is rebuilt from the session, so re-adding refreshes name, date,
                // location, times and image flags.
                ContentValues cv = new ContentValues();


                cv.put("Activity_Key", AC.getEAC_EventActivityKEY());
                cv.put("Activity_Name", AC.getEAC_ActivityName().trim());

                if (ActivityDate_ != null)
                    cv.put("Activity_Date", ActivityDate_);

                if (AC.getELR_Name() != null)
                    cv.put("Location", AC.getELR_Name());
                // The "12:00 AM" and "11:59 PM" fallbacks match the 00:00 to 23:59 window used for
                // the calendar event above, and prepareJsonSchedule sends the same defaults.
                if ((AC.getEAC_StartTime() == null) || (AC.getEAC_StartTime().trim().length() == 0)) {
                    cv.put("Activity_Stime", "12:00 AM");
                } else {
                    cv.put("Activity_Stime", AC.getEAC_StartTime());

                }
                if ((AC.getEAC_EndTime() == null) || (AC.getEAC_EndTime().trim().length() == 0)) {
                    cv.put("Activity_Etime", "11:59 PM");
                } else {
                    cv.put("Activity_Etime", AC.getEAC_EndTime());

                }

                // "0" marks that no device calendar event exists for this favorite, also when the
                // calendar insert failed. The delete paths skip or reset on it.
                if (permission && Event_Id != null)
                    cv.put("Activity_EventId", Event_Id);
                else
                    cv.put("Activity_EventId", "0");

                cv.put("Event_Key", EventKey);
                cv.put("Activity_imagepath", AC.getEAC_Imagepath());
                // The list-image settings are stored as the text "true" or "false".
                ActivityClassSingleton ActModel = ActivityClassSingleton.getAct_instance(getActivity(), EventKey);

                cv.put("ImageFlag", "" + ActModel.getActivitySetting().isSAC_DisplayListImage());
                cv.put("Default_ImageFlag", "" + ActModel.getActivitySetting().isSAC_DisplayListDefaultImage());

                // Marked with "1" here and in the removal path whenever the row changes.
                cv.put("Activity_Sync_Flag", "1");
                cv.put("Activity_Is_Deleted_", "0");

                try {
                    // "AF" rows can be removed from this screen; addToFavrite refuses to remove
                    // rows typed "RF".
                    cv.put("Favorited_Type", "AF");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (AC.getPresenterlistString() != null) {
                    cv.put("A_PresenterName", AC.getPresenterlistString());
                } else {
                    cv.put("A_PresenterName", "");
                }


                try {


                    // Deleting any old row first makes the insert below act as a replace, so one
                    // row per session and event remains; a failed delete is ignored.
                    db.delete("Activity_Favorite", "Activity_Key = ? and Event_Key = ?", new String[]{AC.getEAC_EventActivityKEY(), EventKey});


                } catch (Exception ss) {

                }


                // insert returns the new row id, or -1 on failure, so del > 0 means the row was
                // written; on failure no message is shown and the item stays unmarked.
                long del = db.insert("Activity_Favorite", null, cv);

                if (del > 0) {
                    if (writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)) {

                        if (NetworkCheck.checkNetworkConnectionWithWifi(getActivity())) {
                            syncSchedule(false, AC);
                        }
                    }
                    String messageshow = AppResource.getValue("APP.FavoriteAddSuccessMessage", getResources().getString(R.string.addedfavorite) + " " + menuobject.getMenuName("MyCalender", "My Schedule"));

                    showMessage(getActivity(), messageshow.replace("{MENU_NAME}", menuobject.getMenuName("MyCalender", "My Schedule")));
                    AC.setAddedToMySchedule(true);
                    mAdapter.notifyDataSetChanged();

                }

                return;
            }
        } catch (Exception ss) {

        } finally {
            if (c_ser != null) c_ser.close();
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Builds the JSON on the calling thread and posts it in the background to
     * ApplicationClass.syncUrl; any error while building or starting the task is ignored.
     */
    private void syncSchedule(boolean isdelete, ActivitiesClass AC) {
        try {
            new PostScheduleAsyncTask(getActivity(), prepareJsonSchedule(isdelete, AC), false).execute(ApplicationClass.syncUrl);
        } catch (Exception e) {

        }


    }

    /**
     * Builds the sync body: the event key, the user's profile key and a "Schedules" array. When
     * CommonMethodsForSyncSchedules reports schedules available to sync, its array is sent in
     * place of this session's entry, and the entry built here is dropped.
     */
    private String prepareJsonSchedule(boolean isdelete, ActivitiesClass AC) {

        JSONObject jObjMain = new JSONObject();
        JSONArray jArray = new JSONArray();
        try {


            jObjMain.put("EventKey", EventKey);
            jObjMain.put("UserProfileKey", writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));

            JSONObject jObj = new JSONObject();

            jObj.put("LocalKey", AC.getEAC_EventActivityKEY());

            String strDate = "";
            // The date is converted to "yyyy-MM-dd" with the same sign check used by
            // getDefaultStartEndTime.
            if (AC.getEAC_Date().contains("-")) {
                strDate = NetworkCheck.getDateStringInStringFormat("-", AC.getEAC_Date(), "yyyy-MM-dd");
            } else if (AC.getEAC_Date().contains("+")) {
                strDate = NetworkCheck.getDateStringInStringFormat("+", AC.getEAC_Date(), "yyyy-MM-dd");
            } else
                strDate = NetworkCheck.getDateStringInStringFormat("", AC.getEAC_Date(), "yyyy-MM-dd");
            jObj.put("ScheduleDate", strDate);

            try {
                jObj.put("ScheduleLocationDescription", AC.getELR_Name());
            } catch (Exception e) {

                jObj.put("ScheduleLocationDescription", "");
                e.printStackTrace();
            }

            jObj.put("ScheduleName", AC.getEAC_ActivityName());

            if ((AC.getEAC_StartTime() == null) || (AC.getEAC_StartTime().trim().length() == 0)) {
                jObj.put("ScheduleStartTime", "12:00 AM");
            } else
                jObj.put("ScheduleStartTime", AC.getEAC_StartTime());


            if ((AC.getEAC_EndTime() == null) || (AC.getEAC_EndTime().trim().length() == 0)) {
                jObj.put("ScheduleEndTime", "11:59 PM");
            } else
                jObj.put("ScheduleEndTime", AC.getEAC_EndTime());


            jObj.put("ScheduleType", getActivity().getResources().getString(R.string.Session_Schedule));
            // true for a removal, false for an add or a re-activation.
            jObj.put("DeleteFlag", isdelete);


            if (CommonMethodsForSyncSchedules.isScheduleAvailableToSync(getActivity(), EventKey) > 0) {

                jArray = CommonMethodsForSyncSchedules.getSchedulesArray(getActivity(), EventKey);

            } else
                jArray.put(jObj);
            jObjMain.put("Schedules", jArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jObjMain.toString();
    }

    /**
     * Shows a long Toast centred on the screen.
     */
    public void showMessage(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Returns the legacy events URI for API 7 and below or for API 8 to 13, and null from API 14
     * on, where callers use CalendarContract instead.
     */
    public String returnCalenderEventUri() {
        String UriEvent = null;
        if (android.os.Build.VERSION.SDK_INT <= 7) {
            UriEvent = "content://calendar/events";
        } else if ((android.os.Build.VERSION.SDK_INT > 7) && (android.os.Build.VERSION.SDK_INT < 14)) {
            UriEvent = "content://com.android.calendar/events";
        }
        return UriEvent;
    }


    /**
     * Entry point for the calendar button. flagDelete is the item's current "added" state: true
     * toggles the stored row, false goes straight to adding. Without permission, no calendar
     * provider is touched and no reminder dialog is shown.
     */
    private void addToFavrite(Boolean flagDelete, ActivitiesClass AC, boolean permission) {
        if (flagDelete) {
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            // This cursor stays open until the end of the method and is closed on each exit path.
            Cursor cursor = db.query("Activity_Favorite", new String[]{"Activity_EventId", "Favorited_Type"}, "Activity_Key = ? and Event_Key = ?", new String[]{AC.getEAC_EventActivityKEY(), EventKey}, null, null, null);
            cursor.moveToFirst();
            try {
                if (cursor.getCount() > 0) {

                    if (cursor.getString(0) != null) {
                        // Rows typed "RF" cannot be removed here; the user gets an alert and the
                        // method returns after closing the cursor and the database.
                        if (cursor.getString(1).equalsIgnoreCase("RF")) {
                            cursor.close();

                            NetworkCheck.showAlert(getActivity(), getActivity().getResources().getString(R.string.msg_remove_reg_fav));
                            DatabaseManager.getInstance().closeDatabase();
                            return;

                        } else {
                            if (permission) {
                                if (android.os.Build.VERSION.SDK_INT < 14) {

                                    Uri DeleteEventsUri = Uri.parse(returnCalenderEventUri());


                                    Uri eventUri = ContentUris
                                            .withAppendedId(DeleteEventsUri, Long.parseLong(cursor.getString(0)));


                                    // Below API 14 an id of "0", meaning no device event, skips
                                    // the delete.
                                    if (!cursor.getString(0).equals("0"))
                                        getActivity().getContentResolver().delete(eventUri, null, null);

                                } else if ((android.os.Build.VERSION.SDK_INT >= 14)) {
                                    Uri deleteUri = null;
                                    deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(cursor.getString(0)));
                                    getActivity().getContentResolver().delete(deleteUri, null, null);

                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // True when the row exists and is already soft-deleted; a missing row or a failed read
            // leaves it false.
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
            } catch (Exception f) {

            }

            long del = 0;
            try {
                ContentValues cv = new ContentValues();
                cv.put("Activity_Key", AC.getEAC_EventActivityKEY());
                cv.put("Event_Key", EventKey);
                // Flips the soft-delete flag: an active row ("0") becomes "1", and a deleted one
                // becomes "0" again.
                if (!isDeletedCurrentVal) {
                    cv.put("Activity_Is_Deleted_", "1");
                } else {
                    cv.put("Activity_Is_Deleted_", "0");
                }
                cv.put("Activity_Sync_Flag", "1");
                // update returns the number of changed rows; with no row for this session it is 0
                // and nothing further happens, with no message.
                del = db.update("Activity_Favorite", cv, "Event_Key = ? AND Activity_Key = ? ", new String[]{EventKey, AC.getEAC_EventActivityKEY()});
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (del > 0) {
                // The row was active and is now removed: the server is told with DeleteFlag true,
                // and the item is shown as not added.
                if (!isDeletedCurrentVal) {
                    if (writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey)) {

                        if (NetworkCheck.checkNetworkConnectionWithWifi(getActivity())) {
                            syncSchedule(true, AC);
                        }
                    }

                    String messageshow = AppResource.getValue("APP.FavoriteRemoveSuccessMessage", getResources().getString(R.string.removedfavorite) + " " + menuobject.getMenuName("MyCalender", "My Schedule"));
                    showMessage(getActivity(), messageshow.replace("{MENU_NAME}", menuobject.getMenuName("MyCalender", "My Schedule")));
                    AC.setAddedToMySchedule(false);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // The row was soft-deleted and is now active again, so it goes through the
                    // same reminder flow as a fresh add, and ReminderAfterAccept then finds its
                    // stored event id.
                    if (permission) {
                        // The choice index maps to minutes: 0 to 10, 1 to 30, 2 to 60, 3 to 120, 4
                        // to 0 (no reminder).
                        CharSequence[] items = {"10 Minutes", "30 minutes", "1 hour", "2 hours", "No Reminder"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        View titleView = inflater.inflate(R.layout.custom_title, null);
                        TextView textView = (TextView) titleView.findViewById(R.id.txtCustomTitle);
                        textView.setText("This has been added to my schedule in the app and device calendar.  Do you also want to get a reminder?");
                        builder.setCustomTitle(titleView);

                        // The save happens only inside this callback; if the dialog is dismissed
                        // without a choice, ReminderAfterAccept is not called, although the row's
                        // flag was already set back to "0" above.
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                // Do something with the selection
                                switch (item) {

                                    case 0: {
                                        MinutesReminder = 10;
                                        ReminderAfterAccept(AC, permission);
                                        break;
                                    }
                                    case 1: {
                                        MinutesReminder = 30;
                                        ReminderAfterAccept(AC, permission);
                                        break;
                                    }
                                    case 2: {
                                        MinutesReminder = 60;
                                        ReminderAfterAccept(AC, permission);
                                        break;
                                    }
                                    case 3: {
                                        MinutesReminder = 120;
                                        ReminderAfterAccept(AC, permission);
                                        break;
                                    }
                                    case 4: {
                                        MinutesReminder = 0;
                                        ReminderAfterAccept(AC, permission);
                                        break;
                                    }
                                }

                            }
                        });
                        // The dialog is only shown; the database is closed below before the user
                        // chooses, and ReminderAfterAccept opens it again.
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        // Without calendar access no reminder is offered, and the row is saved at
                        // once with MinutesReminder 0.
                        MinutesReminder = 0;
                        ReminderAfterAccept(AC, permission);
                    }
                }
            }
            // Pairs with the openDatabase call at the start of this branch.
            cursor.close();
            DatabaseManager.getInstance().closeDatabase();
        } else {
            // Adding a session that has no row yet: with permission the user picks a reminder
            // first, and dismissing the dialog saves nothing.
            if (permission) {
                CharSequence[] items = {"10 Minutes", "30 minutes", "1 hour", "2 hours", "No Reminder"};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View titleView = inflater.inflate(R.layout.custom_title, null);
                TextView textView = (TextView) titleView.findViewById(R.id.txtCustomTitle);
                textView.setText("This has been added to my schedule in the app and device calendar.  Do you also want to get a reminder?");
                builder.setCustomTitle(titleView);

                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Do something with the selection
                        switch (item) {

                            case 0: {
                                MinutesReminder = 10;
                                ReminderAfterAccept(AC, permission);
                                break;
                            }
                            case 1: {
                                MinutesReminder = 30;
                                ReminderAfterAccept(AC, permission);
                                break;
                            }
                            case 2: {
                                MinutesReminder = 60;
                                ReminderAfterAccept(AC, permission);
                                break;
                            }
                            case 3: {
                                MinutesReminder = 120;
                                ReminderAfterAccept(AC, permission);
                                break;
                            }
                            case 4: {
                                MinutesReminder = 0;
                                ReminderAfterAccept(AC, permission);
                                break;
                            }
                        }

                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                // Without permission the favorite is saved immediately, with no reminder and no
                // device event.
                MinutesReminder = 0;
                ReminderAfterAccept(AC, permission);
            }
        }
    }

    /**
     * Callbacks from the list adapter for a row tap, a calendar button tap and a long press.
     */
    UpcomingAndMyScheduleListAdapter.OnListItemsClickedListener listItemsClickedListener = new UpcomingAndMyScheduleListAdapter.OnListItemsClickedListener() {

        @Override
        public void onItemClicked(int position, ActivitiesClass AC) {
            // Stores the tapped position in the host activity so onResume can refresh that item
            // after the detail screen closes.
            MainFragmentsContainerActivity.mActivity.setClickedPos(position);

            Fragment fragment = new ActivityInfo();
            Bundle bundle = new Bundle();
            bundle.putString("ActivityKey", AC.getEAC_EventActivityKEY());
            bundle.putBoolean("ComeFromMap", ComeFromMap);
            // The detail fragment receives the session key, the map-origin flag and the data
            // filter key.
            bundle.putBoolean("isActivtyList", true);
            //pass all required data to main detailed activity to show
            bundle.putString("DataFilterKey", DataFilterKey);
            fragment.setArguments(bundle);

            //Lets add with stacks
            MainFragmentsContainerActivity.mActivity.pushFragments(fragment, true, true, false);


        }

        @Override
        public void onCalendarButtonClicked(int position, boolean isAdded, ActivitiesClass AC) {
            // Kept in fields because the permission result arrives later in
            // onRequestPermissionsResult, which needs the same item and state.
            ActClass = AC;
            isAdd = isAdded;


            // From API 23 calendar access is a runtime permission; both READ and WRITE must
            // already be granted to continue at once, otherwise request code 1 is sent and the
            // action resumes in onRequestPermissionsResult.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_CALENDAR)
                        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_CALENDAR)
                        == PackageManager.PERMISSION_GRANTED) {
                    addToFavrite(isAdded, AC, true);
                } else {

                    // Request calendar permissions.
                    requestPermissions(new String[]{Manifest.permission.READ_CALENDAR,
                            Manifest.permission.WRITE_CALENDAR}, 1);
                }
            } else {
                // Below API 23 the permissions are treated as granted.
                addToFavrite(isAdded, AC, true);
            }
        }

        // Long press is received but has no effect on this screen.
        @Override
        public void onListLongPress(int Position, ActivitiesClass AC) {

        }
    };

    /**
     * Created in onCreateView; onResume and every favorite path call notifyDataSetChanged on it,
     * so they expect the view to exist.
     */
    UpcomingAndMyScheduleListAdapter mAdapter = null;

    /**
     * Inflates the list, wires the adapter, scrolls to a sensible position and hooks this fragment
     * into the parent's search box.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View SessionView = inflater.inflate(R.layout.fragment_my_schedule_upcomming, container, false);
        AppResource = ApplicationResource.getInstance(getActivity());

        // The map-origin flag is read from the application object and passed on to the detail
        // screen.
        if (((ApplicationClass) getActivity().getApplication()).flagUserComeFrom.equals("MAP"))
            ComeFromMap = true;
        else
            ComeFromMap = false;


        countlyAnalytics = CountlyAnalyticsSingleton.getInstance(getActivity());
        // The menu names are looked up per event key and used in the add and remove messages.
        menuobject = MenuNameValueSingleton.getMenu_instance(getActivity(), EventKey);

        recycler_view_sessions = (RecyclerView) SessionView.findViewById(R.id.recycler_view_sessions);

        mAdapter = new UpcomingAndMyScheduleListAdapter(getActivity(), EventKey, listItemsClickedListener, SessionList, SessionView);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view_sessions.setLayoutManager(mLayoutManager);
        recycler_view_sessions.setItemAnimator(new DefaultItemAnimator());

        recycler_view_sessions.setAdapter(mAdapter);
        int positiontoscroll = 0;


        // Today is formatted with the same "EEEE, MMMM dd yyyy" pattern used for each session date
        // below, so an equal string means the session is today.
        CharSequence currDate = android.text.format.DateFormat.format("EEEE, MMMM dd yyyy", System.currentTimeMillis());

        int DatePos = 0;
        // Finds two scroll targets: DatePos, the first session dated today, and positiontoscroll,
        // the first of those whose start hour equals the current hour.
        for (int ii = 0; ii < SessionList.size(); ii++) {
            try {

                if (SessionList.get(ii) instanceof ActivitiesClass) {
                    ActivitiesClass AC = (ActivitiesClass) SessionList.get(ii);
                    String dd = "";
                    if (AC.getEAC_Date().contains("-")) {
                        dd = NetworkCheck.getDateStringInStringFormat("-", AC.getEAC_Date(), "EEEE, MMMM dd yyyy");
                    } else
                        dd = NetworkCheck.getDateStringInStringFormat("+", AC.getEAC_Date(), "EEEE, MMMM dd yyyy");


                    if (currDate.toString().equalsIgnoreCase(dd)) {

                        // Keeps the first match; a match at index 0 leaves 0, which needs no
                        // scroll anyway.
                        if (DatePos == 0) {
                            DatePos = ii;
                        }
                        int SH, EH;
                        // For example, "09:30 AM 10:45 AM" splits into ["09:30", "AM", "10:45",
                        // "AM"]. The regex strips leading zeros but keeps a lone "0", so "09"
                        // becomes 9. A session whose times are missing or in another shape throws
                        // here and is skipped by the catch.
                        String tiles = AC.getEAC_StartTime() + " " + AC.getEAC_EndTime();

                        String[] Hour = tiles.split(" ");


                        SH = Integer.parseInt(Hour[0].split(":")[0].toString().replaceFirst("^0+(?!$)", ""));
                        EH = Integer.parseInt(Hour[2].split(":")[0].toString().replaceFirst("^0+(?!$)", ""));

                        // Convert the start hour to 24-hour form
                        if (Hour[1].equals("PM")) {
                            // For example, "03:00 PM" gives 3 + 12 = 15, while "12:15 PM" stays
                            // 12.
                            if (SH != 12)
                                SH = SH + 12;
                        }
                        if (Hour.length == 4) {
                            if (Hour[3].equals("PM") && (EH != 12)) {
                                EH = EH + 12;

                            }
                        }
                        // Compared with the device's current local hour, 0 to 23.
                        if (getCurrentHour() == SH) {
                            positiontoscroll = ii;
                            break;
                        }


                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Scroll priority: a return position stored by the activity, then the session starting in
        // the current hour, then the first session of today; otherwise the list stays at the top.
        try {
            if (MainFragmentsContainerActivity.mActivity.getReturnPos() > 0) {
                mLayoutManager.scrollToPositionWithOffset(MainFragmentsContainerActivity.mActivity.getReturnPos(), 0);
            } else if (positiontoscroll > 0)
                mLayoutManager.scrollToPositionWithOffset(positiontoscroll, 0);
            else {
                if (DatePos > 0)
                    mLayoutManager.scrollToPositionWithOffset(DatePos, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The search box and clear button live in the parent fragment's view, so this fragment
        // must be nested in a parent whose view is already created.
        EditText ed_search = (EditText) getParentFragment().getView().findViewById(R.id.ed_search);


        // Re-applies text that is still in the search box, so a rebuilt page shows the same
        // filtered list.
        if (!TextUtils.isEmpty(ed_search.getText().toString())) {
            mAdapter.getFilter().filter(ed_search.getText().toString());
        }

        TextView txt_noupcomming = (TextView) SessionView.findViewById(R.id.txt_noupcomming);


        // The empty text is shown only on tab 0 when there are no sessions; other tabs simply stay
        // empty.
        if ((SessionList.size() <= 0) && CurrentTab == 0) {
            txt_noupcomming.setVisibility(View.VISIBLE);
            txt_noupcomming.setText("There is nothing upcoming within 4 hours");
        } else
            txt_noupcomming.setVisibility(View.GONE);


        final ImageButton clearButtion = (ImageButton) getParentFragment().getView().findViewById(R.id.clearButtion);
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Filtering runs on the Done or Search action, or on the Enter key going down.
                // Returning false leaves the default key handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().
                                    getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    mAdapter.getFilter().filter(ed_search.getText().toString());

                }
                return false;
            }
        });
        // The watcher only shows or hides the clear button; typing alone does not filter the list.
        searchWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                if (ed_search.getText().toString().equals("")) {
                    clearButtion.setVisibility(View.GONE);
                } else {
                    clearButtion.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (ed_search.getText().toString().equals("")) {
                    clearButtion.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (ed_search.getText().toString().equals("")) {
                    clearButtion.setVisibility(View.GONE);
                }
            }
        };
        // Added to the parent's EditText, so a new watcher is added each time this view is
        // created; onDestroyView removes it again.
        ed_search.addTextChangedListener(searchWatcher);
        searchBox = ed_search;


        clearButtion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the filter first, then clears the text, which makes the watcher hide the
                // button.
                mAdapter.getFilter().filter("");
                ed_search.setText("");
            }
        });

        return SessionView;
    }

    /**
     * Reads the local hour, 0 to 23, through java.sql.Time's getHours.
     */
    public int getCurrentHour() {


        int hours = new Time(System.currentTimeMillis()).getHours();

        return hours;

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Another page may have replaced the static reference, so it is cleared only when it still
        // points at this view's RecyclerView.
        if (getView() != null && recycler_view_sessions == getView().findViewById(R.id.recycler_view_sessions))
            recycler_view_sessions = null;
        // Detaches the watcher from the parent's EditText, which outlives this view, so it stops
        // updating views of this destroyed page.
        if (searchBox != null)
            searchBox.removeTextChangedListener(searchWatcher);
        searchBox = null;
        searchWatcher = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


}
