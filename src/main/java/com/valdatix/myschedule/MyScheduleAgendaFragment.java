/*
 * Shows an event's agenda items in a RecyclerView and lets the user add each one to, or remove it
 * from, a local My Schedule table named Agenda_Favorite. A calendar-icon tap stores the item and
 * its position in fields and asks for calendar permissions on API 23 and up. addToFavrite then
 * inserts a row or flips its deleted flag, deletes any linked device calendar event, posts the
 * change to the server when registered and online, shows a toast and refreshes the adapter.
 * onResume re-reads the status of the item last opened in the detail screen, and onCreateView
 * scrolls to today's current-hour item and wires the parent fragment's search box to the adapter
 * filter.
 */
package com.valdatix.myschedule;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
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

import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.models.EventAgendaListModels;
import com.valdatix.mti.AgendaInfoDateWiseList;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.ApplicationResource;
import com.valdatix.mti.MainFragmentsContainerActivity;
import com.valdatix.mti.PostScheduleAsyncTask;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;

import java.sql.Time;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CommonMethodsForSyncSchedules;
import utils.CountlyAnalyticsSingleton;
import utils.MenuNameValueSingleton;
import utils.NetworkCheck;

public class MyScheduleAgendaFragment extends Fragment {

    /**
     * Mixed list handed to the adapter; only entries that are EventAgendaListModels.Agendas are
     * read as agenda rows, so other entries are skipped by the instanceof checks below.
     */
    ArrayList<Object> AgendaList = new ArrayList<Object>();
    /**
     * Set from the arguments in onCreate, then replaced in onCreateView by the application's
     * current event key; every Agenda_Favorite query and the sync JSON use this value.
     */
    String EventKey = null;


    /**
     * Callbacks from AgendaListAdapter: a row tap opens the agenda detail screen, and a calendar
     * tap toggles the item in My Schedule.
     */
    AgendaListAdapter.OnListItemsClickedListener listItemsClickedListener = new AgendaListAdapter.OnListItemsClickedListener() {
        @Override
        public void onItemClicked(int pos, EventAgendaListModels.Agendas Agendas) {
            // The position is kept in the activity so onResume can re-check this item's saved
            // state when the user comes back from the detail screen.
            MainFragmentsContainerActivity.mActivity.setClickedPos(pos);
            Fragment AgendaInfo = new AgendaInfoDateWiseList();
            Bundle bundle = new Bundle();
            MenuNameValueSingleton menuobject = MenuNameValueSingleton.getMenu_instance(getActivity(),EventKey);
            bundle.putString("AgendakEY", Agendas.getEAG_EventAgendaKEY());
            // The detail screen is titled with the configurable menu name for the agenda list,
            // falling back to "Agenda".
            bundle.putString("Name",menuobject.getMenuName("AgendaList","Agenda"));
            AgendaInfo.setArguments(bundle);
            MainFragmentsContainerActivity.mActivity.pushFragments(AgendaInfo, true, true, false);
        }

        @Override
        public void onCalendarClicked(int posi,EventAgendaListModels.Agendas AgG) {

            if (AgG != null) {
                // The item, position and added state are kept in fields because, when permission
                // must be requested, the result arrives later in onRequestPermissionsResult, which
                // reads them back.
                isAdded = AgG.isAddedToDB();
                pos = posi;
                AG = AgG;
                // isAddedToDB decides between the two addToFavrite modes: true means a row already
                // exists and its deleted flag is toggled, false means a new row is inserted.
                if (AgG.isAddedToDB()) {
                    //for android 6.0
                    if (Build.VERSION.SDK_INT >= 23) {
                        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.READ_CALENDAR);
                        int permissionCheckWrite = ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.WRITE_CALENDAR);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED || permissionCheckWrite != PackageManager.PERMISSION_GRANTED) {
                            // Request code 1 is the only code handled in
                            // onRequestPermissionsResult.
                            requestPermissions(
                                    new String[]{Manifest.permission.READ_CALENDAR,
                                            Manifest.permission.WRITE_CALENDAR},
                                    1);
                        } else {
                           addToFavrite(pos, AG, true, true);
                        }
                    } else {
                        addToFavrite(pos, AG, true, true);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= 23) {
                        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.READ_CALENDAR);
                        int permissionCheckWrite = ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.WRITE_CALENDAR);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED || permissionCheckWrite != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(
                                    new String[]{Manifest.permission.READ_CALENDAR,
                                            Manifest.permission.WRITE_CALENDAR},
                                    1);
                        } else {
                           addToFavrite(pos, AG, false, true);
                        }
                    } else {
                        addToFavrite(pos, AG, false, true);
                    }
                }
            }
        }
    };
    /**
     * Saved copy of the tapped item's isAddedToDB value, replayed as flagDelete after the
     * permission dialog.
     */
    boolean isAdded = false;
    int pos;
    EventAgendaListModels.Agendas AG;
    AgendaListAdapter mAdapter = null;
    ApplicationResource AppResource = null;

    CountlyAnalyticsSingleton countlyAnalytics = null;
    MenuNameValueSingleton menuobject = null;
    private EditText searchBox = null;
    private TextWatcher searchWatcher = null;

    public MyScheduleAgendaFragment() {
    }


    /**
     * The list is held only in the field, not in the arguments bundle, so an instance made through
     * the no-arg constructor starts with an empty list.
     */
    public MyScheduleAgendaFragment(ArrayList<Object> AgendaList) {
        this.AgendaList = AgendaList;
    }


    /**
     * Puts only the event key in the arguments; the list goes through the constructor.
     */
    public static MyScheduleAgendaFragment newInstance(String EventKey, String DataFilterKey, ArrayList<Object> AgendaList) {
        MyScheduleAgendaFragment fragment = new MyScheduleAgendaFragment(AgendaList);
        Bundle args = new Bundle();
        args.putString("EventKey", EventKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            EventKey = getArguments().getString("EventKey");
        }
    }

    /**
     * Static, so it is shared by all instances; the most recently created view sets it, and
     * onDestroyView clears it only if it still points at this fragment's view.
     */
    public static RecyclerView recycler_view_agendas = null;

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Position stored by onItemClicked; it indexes AgendaList directly, so an out-of-range
            // value throws and is caught by the outer catch.
            int itemPosition = MainFragmentsContainerActivity.mActivity.getClickedPos();
            if (AgendaList.size() > 0) {
                if (AgendaList.get(itemPosition) instanceof EventAgendaListModels.Agendas) {
                    try {
                        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
                        Cursor Check = db.query("Agenda_Favorite", new String[]{"Agenda_Is_Deleted_"}, "Agenda_Key = ? and Event_Key = ?", new String[]{((EventAgendaListModels.Agendas) AgendaList.get(itemPosition)).getEAG_EventAgendaKEY(), EventKey}, null, null, null);
                        if (Check.getCount() > 0) {
                            Check.moveToFirst();
                            // An Agenda_Is_Deleted_ value of "0" means the item is in My Schedule;
                            // any other value, no row, or a query error all mark it as not added.
                            if (Check.getString(0).equalsIgnoreCase("0")) {
                                ((EventAgendaListModels.Agendas) AgendaList.get(itemPosition)).setAddedToMySchedule(true);
                            } else {
                                ((EventAgendaListModels.Agendas) AgendaList.get(itemPosition)).setAddedToMySchedule(false);
                            }
                        } else {
                            ((EventAgendaListModels.Agendas) AgendaList.get(itemPosition)).setAddedToMySchedule(false);
                        }
                        Check.close();

                        if (mAdapter != null)
                            mAdapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        ((EventAgendaListModels.Agendas) AgendaList.get(itemPosition)).setAddedToMySchedule(false);
                        if (mAdapter != null)
                            mAdapter.notifyDataSetChanged();
                    } finally {
                        // Runs after either branch so every openDatabase here is paired with a
                        // closeDatabase.
                        DatabaseManager.getInstance().closeDatabase();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only request code 1 from onCalendarClicked is handled; other codes are ignored.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    // Both calendar permissions must be granted; if either is denied the toggle
                    // still runs with permission false, which keeps the database change but skips
                    // deleting any device calendar event.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        addToFavrite(pos, AG, isAdded, true);
                    } else {
                        addToFavrite(pos, AG, isAdded, false);
                        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                }
                return;
            }
        }
    }

    /**
     * flagDelete true toggles an existing Agenda_Favorite row, false inserts a new one; permission
     * false only skips the device calendar deletion. posi indexes AgendaList to update the row's
     * displayed state.
     */
    private void addToFavrite(final int posi, EventAgendaListModels.Agendas AG, Boolean flagDelete,Boolean permission) {

        SQLiteDatabase db1 = DatabaseManager.getInstance().openDatabase();
        if (flagDelete) {
            // Agenda_EventId holds the device calendar event id linked to this item; "0" means no
            // event is linked, as new rows below are inserted with "0".
            Cursor cursor = db1.query("Agenda_Favorite", new String[]{"Agenda_EventId"}, "Agenda_Key = ? and Event_Key = ?", new String[]{AG.getEAG_EventAgendaKEY(), EventKey}, null, null, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                if (!cursor.getString(0).equals("0")) {
                    if (permission) {
                        // Before API 14 there is no CalendarContract, so the events URI is built
                        // from returnCalenderEventUri and the stored id is appended to it.
                        if (Build.VERSION.SDK_INT < 14) {
                            Uri DeleteEventsUri = Uri.parse(returnCalenderEventUri());
                            Uri eventUri = ContentUris.withAppendedId(DeleteEventsUri, Long.parseLong(cursor.getString(0)));
                            if (!cursor.getString(0).equals("0")) {
                                getActivity().getContentResolver().delete(eventUri, null, null);
                            }
                        } else {
                            try {
                                // From API 14 on, the event is deleted through
                                // CalendarContract.Events; a failure such as a non-numeric id is
                                // ignored so the schedule toggle still goes ahead.
                                Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(cursor.getString(0)));
                                getActivity().getContentResolver().delete(deleteUri, null, null);
                            } catch (Exception ex) {


                            }
                        }
                    }
                }
            }
            // Stays false if no row is found or the read fails, and then the update below sets the
            // flag to "1".
            boolean isDeletedCurrentVal = false;
            try {
                Cursor c_ser = db1.query("Agenda_Favorite", new String[]{"Agenda_Is_Deleted_"}, "Agenda_Key = ? and Event_Key = ?", new String[]{AG.getEAG_EventAgendaKEY(), EventKey}, null, null, null);
                c_ser.moveToFirst();
                if (c_ser.getCount() > 0) {
                    if (c_ser.getString(0).equalsIgnoreCase("0")) {
                        isDeletedCurrentVal = false;
                    } else {
                        isDeletedCurrentVal = true;
                    }
                }
                c_ser.close();
            } catch (Exception ex) {

            }

            long del = 0;
            try {
                ContentValues cv = new ContentValues();
                cv.put("Agenda_Key", AG.getEAG_EventAgendaKEY());
                cv.put("Event_Key", EventKey);
                // toggle the stored deleted flag
                if (!isDeletedCurrentVal) {
                    cv.put("Agenda_Is_Deleted_", "1");
                } else {
                    cv.put("Agenda_Is_Deleted_", "0");
                }
                // Sync flag "1" marks the row as changed locally so it can be picked up for server
                // sync.
                cv.put("Agenda_Sync_Flag", "1");
                del = db1.update("Agenda_Favorite", cv, "Event_Key = ? AND Agenda_Key = ? ", new String[]{EventKey, AG.getEAG_EventAgendaKEY()});

            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // The toast, sync and list update happen only when the update changed at least one
            // row.
            if (del > 0) {
                // The row was live and is now deleted, so the server is told DeleteFlag "true" and
                // the item is shown as removed.
                if (!isDeletedCurrentVal) {
                    // Server sync is attempted only when the client is registered and a network
                    // connection is found; otherwise the row keeps its sync flag set.
                    if (writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey) && NetworkCheck.checkNetworkConnectionWithWifi(getActivity())) {
                        String isDeleted = "true";
                        syncSchedule(isDeleted, AG);
                    }
                    // The message comes from app resources with a built-in fallback, and any
                    // {MENU_NAME} placeholder is replaced with the My Schedule menu name.
                    String messageshow = AppResource.getValue("APP.FavoriteRemoveSuccessMessage", getResources().getString(R.string.removedfavorite) + " " + menuobject.getMenuName("MyCalender", "My Schedule"));
                    showMessage(getActivity(), messageshow.replace("{MENU_NAME}", menuobject.getMenuName("MyCalender", "My Schedule")));
                    ((EventAgendaListModels.Agendas) AgendaList.get(posi)).setAddedToMySchedule(false);
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey) && NetworkCheck.checkNetworkConnectionWithWifi(getActivity())) {
                        String isDeleted = "false";
                        syncSchedule(isDeleted, AG);
                    }
                    String messageshow = AppResource.getValue("APP.FavoriteAddSuccessMessage", getResources().getString(R.string.addedfavorite) + " " + menuobject.getMenuName("MyCalender", "My Schedule"));
                    showMessage(getActivity(), messageshow.replace("{MENU_NAME}", menuobject.getMenuName("MyCalender", "My Schedule")));
                    ((EventAgendaListModels.Agendas) AgendaList.get(posi)).setAddedToMySchedule(true);
                    mAdapter.notifyDataSetChanged();
                }
            }
            cursor.close();
        } else {
            try {
                String Countly_EAC_Date = null;
                // The analytics date is built only when the agenda has a date; a date containing
                // "-" is parsed with the "-" mode, anything else with "+", into MM/dd/yyyy.
                if (NetworkCheck.nullCheck(AG.getEAG_Date())) {
                    if (AG.getEAG_Date().contains("-")) {
                        Countly_EAC_Date = NetworkCheck.getDateStringInStringFormat("-", AG.getEAG_Date(), "MM/dd/yyyy");
                    } else {
                        Countly_EAC_Date = NetworkCheck.getDateStringInStringFormat("+", AG.getEAG_Date(), "MM/dd/yyyy");
                    }
                }
                // Analytics failures are ignored so they never stop the insert below.
                countlyAnalytics.sendEventData(menuobject.getMenuName("AgendaList","Agenda"), getResources().getString(R.string.action_mark_fav), AG.getEAG_Activity(), AG.getEAG_EventAgendaKEY(), Countly_EAC_Date);
            } catch (Exception ex) {

            }
            ContentValues cv = new ContentValues();
            cv.put("Agenda_Key", AG.getEAG_EventAgendaKEY());
            cv.put("Event_Key", EventKey);
            cv.put("Agenda_Name", AG.getEAG_Activity());
            if (AG.getEAG_Date() != null) {
                cv.put("Agenda_Date", AG.getEAG_Date());
            }
            // A missing or blank start time is stored as "12:00 AM" and a missing or blank end
            // time as "11:59 PM", so the entry spans the whole day.
            if (AG.getEAG_StartTime() != null && AG.getEAG_StartTime().trim().length() != 0) {
                cv.put("Agenda_Time_Start", AG.getEAG_StartTime());
            } else {
                cv.put("Agenda_Time_Start", "12:00 AM");
            }
            // A new row has no linked device calendar event, shown by the id "0".
            cv.put("Agenda_EventId", "0");
            if (AG.getEAG_EndTime() != null && AG.getEAG_EndTime().trim().length() != 0) {
                cv.put("Agenda_Time_End", AG.getEAG_EndTime());
            } else {
                cv.put("Agenda_Time_End", "11:59 PM");
            }
            cv.put("Agenda_Sync_Flag", "1");
            cv.put("Agenda_Is_Deleted_", "0");
            // SQLiteDatabase.insert returns the new row id, or -1 on failure, so only a successful
            // insert leads to sync, toast and list refresh.
            long insert = db1.insert("Agenda_Favorite", null, cv);
            if (insert > 0) {
                if (writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey) && NetworkCheck.checkNetworkConnectionWithWifi(getActivity())) {
                    String isDeleted = "false";
                    syncSchedule(isDeleted, AG);
                }
                String messageshow = AppResource.getValue("APP.FavoriteAddSuccessMessage", getResources().getString(R.string.addedfavorite) + " " + menuobject.getMenuName("MyCalender", "My Schedule"));
                showMessage(getActivity(), messageshow.replace("{MENU_NAME}", menuobject.getMenuName("MyCalender", "My Schedule")));
                ((EventAgendaListModels.Agendas) AgendaList.get(posi)).setAddedToMySchedule(true);
                mAdapter.notifyDataSetChanged();
            }

        }
        // Paired with the openDatabase at the top for both branches.
        DatabaseManager.getInstance().closeDatabase();
    }

    /**
     * Picks the legacy calendar provider URI by platform: API 7 and below use the "calendar"
     * authority, 8 to 13 use "com.android.calendar"; from 14 on it returns null and callers use
     * CalendarContract instead.
     */
    public String returnCalenderEventUri() {
        String UriEvent = null;
        if (Build.VERSION.SDK_INT <= 7) {
            UriEvent = "content://calendar/events";
        } else if (Build.VERSION.SDK_INT > 7 && Build.VERSION.SDK_INT < 14) {
            UriEvent = "content://com.android.calendar/events";
        }
        return UriEvent;
    }


    /**
     * Long toast centred on the screen.
     */
    public void showMessage(Context c, String msg) {
        Toast toast = Toast.makeText(c, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * Builds the sync body: EventKey, the user's profile key, and a Schedules array with one entry
     * for this agenda, or the schedules that CommonMethodsForSyncSchedules reports as waiting to
     * sync.
     */
    public String prepareJsonSchedule(String isDeleted, final EventAgendaListModels.Agendas AG) {
        JSONObject jObjMain = new JSONObject();
        JSONArray jArray = new JSONArray();
        try {
            jObjMain.put("EventKey", EventKey);
            jObjMain.put("UserProfileKey", writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(getActivity(), ApplicationClass.ClientKey));
            JSONObject jObj = new JSONObject();
            // LocalKey is the agenda key, the same key used for Agenda_Key in the local table.
            jObj.put("LocalKey", AG.getEAG_EventAgendaKEY());
            if (AG != null) {
                String strDate;
                // The stored date is converted to yyyy-MM-dd; the first argument chooses the
                // parsing mode by whether the date contains "-", "+" or neither.
                if (AG.getEAG_Date().contains("-")) {
                    strDate = NetworkCheck.getDateStringInStringFormat("-", AG.getEAG_Date(), "yyyy-MM-dd");
                } else if (AG.getEAG_Date().contains("+")) {
                    strDate = NetworkCheck.getDateStringInStringFormat("+", AG.getEAG_Date(), "yyyy-MM-dd");
                } else {
                    strDate = NetworkCheck.getDateStringInStringFormat("", AG.getEAG_Date(), "yyyy-MM-dd");
                }

                jObj.put("ScheduleDate", strDate);

                // Same defaults as the local insert: blank end time becomes "11:59 PM" and blank
                // start time "12:00 AM".
                if (AG.getEAG_EndTime() != null && AG.getEAG_EndTime().trim().length() != 0) {
                    jObj.put("ScheduleEndTime", AG.getEAG_EndTime());
                } else {
                    jObj.put("ScheduleEndTime", "11:59 PM");
                }
                try {
                    jObj.put("ScheduleLocationDescription", "");
                } catch (Exception e) {
                    jObj.put("ScheduleLocationDescription", "");
                    e.printStackTrace();
                }
                jObj.put("ScheduleName", AG.getEAG_Activity());
                if (AG.getEAG_StartTime() != null && AG.getEAG_StartTime().trim().length() != 0) {
                    jObj.put("ScheduleStartTime", AG.getEAG_StartTime());
                } else {
                    jObj.put("ScheduleStartTime", "12:00 AM");
                }
            }
            jObj.put("ScheduleType", getActivity().getResources().getString(R.string.Agenda_Schedule));
            // "true" when the item was removed, "false" when it was added or restored.
            jObj.put("DeleteFlag", isDeleted);
            // When other schedules are waiting to sync, the array comes from getSchedulesArray
            // instead, and jObj is not added to it here.
            if (CommonMethodsForSyncSchedules.isScheduleAvailableToSync(getActivity(), EventKey) > 0) {
                jArray = CommonMethodsForSyncSchedules.getSchedulesArray(getActivity(), EventKey);
            } else {
                jArray.put(jObj);
            }

            jObjMain.put("Schedules", jArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObjMain.toString();
    }

    /**
     * Posts the JSON to ApplicationClass.syncUrl on a PostScheduleAsyncTask; errors while starting
     * the task are ignored, so the local change stands either way.
     */
    public void syncSchedule(String isDeleted, EventAgendaListModels.Agendas AG) {
        try {
            new PostScheduleAsyncTask(getActivity(), prepareJsonSchedule(isDeleted, AG), false).execute(ApplicationClass.syncUrl);
        } catch (Exception ex) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Overrides the key read in onCreate, so queries use the application's current event.
        EventKey = ApplicationClass.getInstance().getCurrentEventKey();
        View AgendaView = inflater.inflate(R.layout.fragment_my_schedule_agenda, container, false);
        recycler_view_agendas = (RecyclerView) AgendaView.findViewById(R.id.recycler_view_agendas);
        // The adapter gets the same AgendaList instance, so setAddedToMySchedule calls followed by
        // notifyDataSetChanged show up in the list.
        mAdapter = new AgendaListAdapter(getActivity(), EventKey, listItemsClickedListener, AgendaList, AgendaView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view_agendas.setLayoutManager(mLayoutManager);
        recycler_view_agendas.setItemAnimator(new DefaultItemAnimator());
        recycler_view_agendas.setAdapter(mAdapter);
        // These helpers are created here and used later by addToFavrite, so a calendar tap only
        // works once this view has been created.
        countlyAnalytics = CountlyAnalyticsSingleton.getInstance(getActivity());
        AppResource = ApplicationResource.getInstance(getActivity());
        menuobject = MenuNameValueSingleton.getMenu_instance(getActivity(),EventKey);

        // Today's date in the same pattern the agenda dates are converted to below, so the two
        // strings can be compared directly.
        CharSequence currDate = DateFormat.format("EEEE, MMMM dd yyyy", System.currentTimeMillis());
        int positiontoscroll = 0, DatePos = 0;
        // Finds the scroll target: DatePos is the first agenda dated today, positiontoscroll the
        // first of today's agendas whose start hour equals the current hour.
        for (int ii = 0; ii < AgendaList.size(); ii++) {
            try {
                if (AgendaList.get(ii) instanceof EventAgendaListModels.Agendas) {
                    EventAgendaListModels.Agendas AG = (EventAgendaListModels.Agendas) AgendaList.get(ii);
                    String date;
                    if (AG.getEAG_Date().contains("-")) {
                        date = NetworkCheck.getDateStringInStringFormat("-", AG.getEAG_Date(), "EEEE, MMMM dd yyyy");
                    } else {
                        date = NetworkCheck.getDateStringInStringFormat("+", AG.getEAG_Date(), "EEEE, MMMM dd yyyy");
                    }
                    if (currDate.toString().equalsIgnoreCase(date)) {
                        // Records the first match only; a match at index 0 leaves 0, which the
                        // scroll step treats the same as no match.
                        if (DatePos == 0) {
                            DatePos = ii;
                        }
                        // Start and end times are joined and split on spaces; for "09:30 AM 10:30
                        // AM" this gives ["09:30","AM","10:30","AM"].
                        String tiles = AG.getEAG_StartTime() + " " + AG.getEAG_EndTime();
                        String[] Hour = tiles.split(" ");
                        // Takes the hour before the colon and strips leading zeros while keeping a
                        // lone "0": "09" becomes 9 and "00" becomes 0.
                        int SH = Integer.parseInt(Hour[0].split(":")[0].toString().replaceFirst("^0+(?!$)", ""));
                        int EH = Integer.parseInt(Hour[2].split(":")[0].toString().replaceFirst("^0+(?!$)", ""));
                        // Converts to a 24-hour value: "01:00 PM" gives 13, while "12:15 PM" stays
                        // 12.
                        if (Hour[1].equals("PM")) {
                            if (SH != 12)
                                SH = SH + 12;
                        }
                        // The end-time suffix is read only when the split gave four parts; only
                        // the start hour is compared with the clock below.
                        if (Hour.length == 4) {
                            if (Hour[3].equals("PM")) {
                                if (EH != 12)
                                    EH = EH + 12;
                            }
                        }
                        // getCurrentHour is 0 to 23, so this matches an item starting within the
                        // current clock hour, e.g. 13 for a 1:00 PM start when it is 1:40 PM.
                        if (getCurrentHour() == SH) {
                            positiontoscroll = ii;
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        try {
            // Priority: a position stored by the activity, then the current-hour match, then the
            // first item dated today; otherwise the list stays at the top.
            if (MainFragmentsContainerActivity.mActivity.getAgendaclickedPos() > 0) {
                mLayoutManager.scrollToPositionWithOffset(MainFragmentsContainerActivity.mActivity.getAgendaclickedPos(), 0);
            } else if (positiontoscroll > 0) {
                mLayoutManager.scrollToPositionWithOffset(positiontoscroll, 0);
            } else if (DatePos > 0) {
                mLayoutManager.scrollToPositionWithOffset(DatePos, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        TextView txt_noupcomming = (TextView) AgendaView.findViewById(R.id.txt_noupcomming);

        // search bar filtering
        final EditText ed_search = (EditText) getParentFragment().getView().findViewById(R.id.ed_search);
        // Text already in the search box is applied at once, so a recreated list shows the same
        // filtered items.
        if (!TextUtils.isEmpty(ed_search.getText().toString())) {
           mAdapter.getFilter().filter(ed_search.getText().toString());
        }
        // The empty message is based on the full list size, not on the filtered result.
        if (AgendaList.size() <= 0) {
            txt_noupcomming.setVisibility(View.VISIBLE);
            txt_noupcomming.setText("Oops! No data is found based on keyword entered. Please check spelling or try different keyword.");

        } else {
            txt_noupcomming.setVisibility(View.GONE);
        }

        final ImageButton clearButtion = (ImageButton) getParentFragment().getView().findViewById(R.id.clearButtion);

        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Filtering runs only on Done, Search, or an Enter key press, not on every
                // keystroke; the soft keyboard is hidden first.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    mAdapter.getFilter().filter(ed_search.getText().toString());
                }
                // Returning false lets the system carry on with its own handling of the action.
                return false;
            }
        });

        // search bar
        searchWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (ed_search.getText().toString().equals("")) {
                    clearButtion.setVisibility(View.GONE);

                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

                if (ed_search.getText().toString().equals("")) {
                    clearButtion.setVisibility(View.GONE);
                }

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (ed_search.getText().toString().equals("")) {

                    clearButtion.setVisibility(View.GONE);
                } else {
                    clearButtion.setVisibility(View.VISIBLE);
                }


            }
        };
        ed_search.addTextChangedListener(searchWatcher);
        searchBox = ed_search;

        // search bar
        clearButtion.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Resets the filter to the full list and empties the search box, which also hides
                // the clear button through the watcher.
                mAdapter.getFilter().filter("");
                ed_search.setText("");

            }
        });


        return AgendaView;
    }

    /**
     * Current hour of the day in the local time zone, 0 to 23, as compared with each agenda's
     * start hour in onCreateView.
     */
    public int getCurrentHour() {
        Time now = new Time(System.currentTimeMillis());
        int hours = now.getHours();
        return hours;
    }

    @Override
    public void onDestroyView() {
        // Clears the shared static reference only if it still points at this fragment's view, so a
        // view created by a newer instance is left in place.
        if (getView() != null && recycler_view_agendas == getView().findViewById(R.id.recycler_view_agendas)) {
            recycler_view_agendas = null;
        }
        // The search box belongs to the parent and outlives this view, so the watcher is removed
        // here; otherwise each new view would add another watcher pointing at a discarded clear
        // button.
        if (searchBox != null && searchWatcher != null) {
            searchBox.removeTextChangedListener(searchWatcher);
        }
        searchBox = null;
        searchWatcher = null;
        super.onDestroyView();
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
