/*
 * Fetches a user's schedules from a URL in the background, then, on the UI thread, mirrors them
 * into the local Agenda_Favorite and Activity_Favorite tables. doInBackground returns the raw
 * response body or the sentinel "falseNoConnetion". onPostExecute dismisses the progress dialog
 * and, for anything but the sentinel, passes the body to insertSyncedRecords and then to the
 * optional calenderResume callback. insertSyncedRecords first deletes local favourites that are
 * absent from the response, then updates or inserts each response record according to its type.
 * Each database step opens the shared DatabaseManager instance into the db1 field and closes it in
 * a finally block.
 */
package com.valdatix.mti;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.CalendarContract;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.meetingcaddiedatabase.MeetingCaddiesSQLiteQueries;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CommonMethodsForSyncSchedules;
import utils.NetworkCheck;

//after login, this async will be called to fetch schedules for selected event.
public class SyncSchedulesOnLogInAsyncTask extends AsyncTask<String, Integer, String> {

    String scheduleJsonString = null;
    Context context = null;
    /**
     * Built in onPreExecute whether or not it is shown, so it is never null afterwards; dismissal
     * checks isShowing before dismissing.
     */
    ProgressDialog pd = null;
    /**
     * Optional callback, left null by the two-argument constructor; when null, nothing is notified
     * after a sync.
     */
    calenderResume instance_calenderResume;
    /**
     * Shared handle, reassigned by every openDatabase call in the methods below rather than held
     * open across them.
     */
    SQLiteDatabase db1 = null;
    /**
     * Controls only whether the dialog is shown; the sync runs the same either way.
     */
    boolean displayPrograssDialog = false;


    /**
     * Use this constructor when no screen needs a refresh after syncing.
     */
    public SyncSchedulesOnLogInAsyncTask(Context context, boolean displayPrograssDialog) {
        this.scheduleJsonString = scheduleJsonString;
        this.context = context;
        this.displayPrograssDialog = displayPrograssDialog;

    }

    /**
     * Use this constructor when a screen must reload after syncing; the callback runs only after a
     * non-sentinel response has been processed.
     */
    public SyncSchedulesOnLogInAsyncTask(Context context, boolean displayPrograssDialog, calenderResume instance_calenderResume) {
        this.scheduleJsonString = scheduleJsonString;
        this.context = context;
        this.displayPrograssDialog = displayPrograssDialog;
        this.instance_calenderResume = instance_calenderResume;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is non-cancelable, so while it is shown the user cannot dismiss it before
        // onPostExecute does.
        pd = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        pd.setCancelable(false);
        pd.setMessage("Syncing schedule");
        if (displayPrograssDialog)
            pd.show();

    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection urlConnection = null;
        StringBuilder result = new StringBuilder();
        try {
            // Only the first argument is read, and it must be the complete request URL.
            URL url = new URL(params[0]);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Every request carries the Authorization header value held in
            // ApplicationClass.BasicAuth.
            urlConnection.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
            // HttpURLConnection throws here for HTTP error statuses, so those end in the catch
            // block below rather than being read as a body.
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            int responseCode = urlConnection.getResponseCode();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;
            // readLine drops line terminators, so a multi-line body is joined into one string,
            // which JSON parsing tolerates.
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            return result.toString();

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a malformed URL, no network, an error status or an interrupted
            // read, returns this sentinel, which onPostExecute checks for.
            return "falseNoConnetion";
        } finally {
            // Runs on both the success and the failure path, so the connection is released either
            // way.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Any other string, even one that is not JSON, is treated as a response; a parse failure
        // is caught inside insertSyncedRecords, and the callback still runs afterwards.
        if (!(result.equalsIgnoreCase("falseNoConnetion"))) {
            if (context != null && pd != null && pd.isShowing())
                pd.dismiss();

            // Runs on the main thread because onPostExecute does, so all database writes and
            // calendar inserts happen there.
            insertSyncedRecords(result);


            if (instance_calenderResume != null)
                instance_calenderResume.callCalenderOnResume();

        } else {
            // On failure the local tables stay untouched and the callback is not invoked.
            if (context != null && pd != null && pd.isShowing())
                pd.dismiss();

        }
    }

    //method to insert, update records
    public void insertSyncedRecords(String result) {
        try {
            // Expects a top-level object with Result.IsSuccess, EventKey and UserProfileKey, and
            // optionally a Schedules array.
            JSONObject jMainObj = new JSONObject(result);
            JSONObject jObjResult = jMainObj.getJSONObject("Result");
            boolean IsSuccess = jObjResult.getBoolean("IsSuccess");

            // When IsSuccess is false, nothing is deleted or written locally.
            if (IsSuccess) {
                String EventKeyFromResponse = jMainObj.getString("EventKey");
                String UserProfileKeyFromResponse = jMainObj.getString("UserProfileKey");
                // Stays empty when Schedules is missing or null, and the deletion pass then
                // removes every local favourite of this event.
                JSONArray jArraySchedules = new JSONArray();

                if (NetworkCheck.nullCheckWithField(jMainObj, "Schedules"))
                    try {
                        jArraySchedules = jMainObj.getJSONArray("Schedules");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                //delete local favourites whose keys are no longer present in the response
                deleteRecordsNotPresentInResponse(EventKeyFromResponse, jArraySchedules);


                // Deletion has already compared local rows against this array, so the writes below
                // only add or refresh records the server still lists.
                if (jArraySchedules.length() > 0) {
                    for (int i = 0; i < jArraySchedules.length(); i++) {

                        String Company = "", Email = "", FirstName = "", LastName = "", Phone = "", Title = "";
                        String LocalKey = "", ScheduleDate = "", ScheduleEndTime = "", ScheduleLocationDescription = "",
                                ScheduleName = "", ScheduleStartTime = "", ScheduleType = "";
                        // The deletion flag is stored as 1 when the server's DeleteFlag is true
                        // and 0 otherwise.
                        int lDelete_Flag;
                        JSONObject jObjRecord = jArraySchedules.getJSONObject(i);


                        if (NetworkCheck.nullCheckWithField(jObjRecord, "LocalKey"))
                            LocalKey = jObjRecord.getString("LocalKey");

                        if (NetworkCheck.nullCheckWithField(jObjRecord, "ScheduleType"))
                            ScheduleType = jObjRecord.getString("ScheduleType");


                        // Unlike the other fields, DeleteFlag is read without a presence check; a
                        // missing or non-boolean value throws, which jumps to the outer catch and
                        // skips this record and all later ones.
                        lDelete_Flag = (jObjRecord.getBoolean("DeleteFlag") ? 1 : 0);

                        if (NetworkCheck.nullCheckWithField(jObjRecord, "Company"))
                            Company = jObjRecord.getString("Company");

                        if (NetworkCheck.nullCheckWithField(jObjRecord, "Email"))
                            Email = jObjRecord.getString("Email");

                        if (NetworkCheck.nullCheckWithField(jObjRecord, "FirstName"))
                            FirstName = jObjRecord.getString("FirstName");

                        if (NetworkCheck.nullCheckWithField(jObjRecord, "LastName"))
                            LastName = jObjRecord.getString("LastName");

                        if (NetworkCheck.nullCheckWithField(jObjRecord, "Phone"))
                            Phone = jObjRecord.getString("Phone");


                        // The MM/dd/yyyy date is stored as the epoch milliseconds of that day's
                        // midnight in UTC, kept as a string; a date that fails to parse is stored
                        // as "0".
                        if (NetworkCheck.nullCheckWithField(jObjRecord, "ScheduleDate")) {


                            String sDateStr = "";
                            long milliseconds = 0;
                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                sDateStr = jObjRecord.getString("ScheduleDate");

                                milliseconds = sdf.parse(sDateStr).getTime();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            ScheduleDate = String.valueOf(milliseconds);//fetched date from respnse
                        }

                        if (NetworkCheck.nullCheckWithField(jObjRecord, "ScheduleEndTime"))
                            ScheduleEndTime = jObjRecord.getString("ScheduleEndTime");

                        if (NetworkCheck.nullCheckWithField(jObjRecord, "ScheduleLocationDescription"))
                            ScheduleLocationDescription = jObjRecord.getString("ScheduleLocationDescription");

                        if (NetworkCheck.nullCheckWithField(jObjRecord, "ScheduleName"))
                            ScheduleName = jObjRecord.getString("ScheduleName");


                        if (NetworkCheck.nullCheckWithField(jObjRecord, "ScheduleStartTime"))
                            ScheduleStartTime = jObjRecord.getString("ScheduleStartTime");

                        if (NetworkCheck.nullCheckWithField(jObjRecord, "Title"))
                            Title = jObjRecord.getString("Title");


                        // Strings that were absent from the record stay "" rather than null, so
                        // the null checks in the insert and update helpers always pass for calls
                        // from here.
                        MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();
                        try {
                            // Opened once per record and closed in the finally below, while the
                            // helper methods open and close the manager again for their own
                            // writes.
                            db1 = DatabaseManager.getInstance().openDatabase();
                            // Session, exhibitor, custom and registered types go to
                            // Activity_Favorite and agenda types go to Agenda_Favorite; a type
                            // matching none of these string resources is skipped without any
                            // write.
                            if (ScheduleType.equalsIgnoreCase(context.getString(R.string.Session_Schedule)) || ScheduleType.equalsIgnoreCase(context.getString(R.string.Exhibitor_Schedule)) || ScheduleType.equalsIgnoreCase(context.getString(R.string.Custom_Schedule)) || ScheduleType.equalsIgnoreCase(context.getString(R.string.Registerd_Schedule))) {
                                // A record is looked up by event key plus LocalKey; a positive
                                // count means it exists and is updated, otherwise it is inserted.
                                if (msh.isRecordExistInACTIVITY_FAVOURITE_TABLE(db1, context, EventKeyFromResponse, LocalKey) > 0) {

                                    updateOther(LocalKey, EventKeyFromResponse, ScheduleName, ScheduleDate, ScheduleLocationDescription, ScheduleStartTime, ScheduleEndTime, lDelete_Flag, ScheduleType);
                                } else {



                                    insertOther(LocalKey, EventKeyFromResponse, ScheduleName, ScheduleDate, ScheduleLocationDescription, ScheduleStartTime, ScheduleEndTime, lDelete_Flag, ScheduleType);
                                }


                            } else if (ScheduleType.equalsIgnoreCase(context.getString(R.string.Agenda_Schedule))) {
                                if (msh.isRecordExistInAgenda_FAVOURITE_TABLE(db1, context, EventKeyFromResponse, LocalKey) > 0) {
                                    // An existing agenda row receives only its keys, sync flag and
                                    // deletion flag, so its name, date and times keep their
                                    // earlier values.
                                    updateAgendaSchedule(LocalKey, EventKeyFromResponse, lDelete_Flag);

                                } else {


                                    insertAgendaSchedule(LocalKey, EventKeyFromResponse, ScheduleName, ScheduleDate, ScheduleStartTime, ScheduleEndTime, lDelete_Flag);
                                }
                            }

                        } catch (Exception e) {
                            // An error on one record is logged and the loop moves on to the next
                            // record.
                            e.printStackTrace();

                        } finally {
                            DatabaseManager.getInstance().closeDatabase();

                        }
                    }
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    //delete local favourites whose key is not present in the response schedules array
    public void deleteRecordsNotPresentInResponse(String EventKeyFromResponse, JSONArray jArraySchedules) {

        // Holds the event's local favourites, each object carrying Type and Key; if loading fails
        // it stays empty and nothing is deleted.
        JSONArray jArray = new JSONArray();
        try {
            jArray = CommonMethodsForSyncSchedules.getAllSchedulesArray(context, EventKeyFromResponse);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (jArray.length() > 0) {
            for (int i = 0; i < jArray.length(); i++) {
                try {
                    JSONObject jobjRec = jArray.getJSONObject(i);
                    String type = jobjRec.getString("Type");
                    String key = jobjRec.getString("Key");

                    boolean isRecordNotAvailable = false;

                    // A linear scan of the response for every local record, so the total work
                    // grows with the product of the two array sizes.
                    for (int k = 0; k < jArraySchedules.length(); k++) {
                        JSONObject jobjRecNew = jArraySchedules.getJSONObject(k);
                        // A response item without LocalKey throws here; the catch at the bottom
                        // then skips this local record, which is kept.
                        String LocalKey = jobjRecNew.getString("LocalKey").toString();
                        if (LocalKey.equalsIgnoreCase(key)) {
                            // Despite its name, true means a response record has this key, so the
                            // local row is kept.
                            isRecordNotAvailable = true;
                            break;
                        }
                    }

                    // An agenda type is deleted from Agenda_Favorite by Agenda_Key, and any other
                    // type from Activity_Favorite by Activity_Key, both limited to this event.
                    if (isRecordNotAvailable == false) {
                        //delete from fav whose key not present in fetched records from server
                        if (type.equalsIgnoreCase(context.getResources().getString(R.string.Agenda_Schedule))) {
                            try {
                                db1 = DatabaseManager.getInstance().openDatabase();
                                // The number of deleted rows is only logged.
                                int del1 = db1.delete("Agenda_Favorite", "Event_Key = ? AND Agenda_Key = ?", new String[]{EventKeyFromResponse, key});
                                DatabaseManager.getInstance().closeDatabase();
                                Log.d("del1..", "" + del1);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                DatabaseManager.getInstance().closeDatabase();
                            }
                        } else {
                            try {

                                db1 = DatabaseManager.getInstance().openDatabase();

                                // With key matching ignoring case, a row whose key differs from a
                                // response key only in case is not deleted.
                                int del1 = db1.delete("Activity_Favorite", "Event_Key = ? AND Activity_Key = ?", new String[]{EventKeyFromResponse, key});

                                Log.d("del1..", "" + del1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                DatabaseManager.getInstance().closeDatabase();
                            }
                        }
                    }


                } catch (JSONException e) {
                }

            }


        }
    }

    //method to update agenda records
    public void updateAgendaSchedule(String AGENDA_FAVOURITE_KEY, String AGENDA_FAVOURITE_EVENT_KEY, int lDelete_Flag) {
        // Marks the row with sync flag "0" and the server's deletion flag, writing it as "0" or
        // "1".
        try {
            db1 = DatabaseManager.getInstance().openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("Agenda_Key",
                    AGENDA_FAVOURITE_KEY);
            cv.put("Event_Key",
                    AGENDA_FAVOURITE_EVENT_KEY);

            cv.put("Agenda_Sync_Flag", "0");
            cv.put("Agenda_Is_Deleted_", lDelete_Flag + "");

            // The WHERE clause uses the same event key and agenda key that are written, so the row
            // keeps its identity.
            long updateCount = db1.update("Agenda_Favorite", cv, "Event_Key = ? AND Agenda_Key = ? ", new String[]{AGENDA_FAVOURITE_EVENT_KEY, AGENDA_FAVOURITE_KEY});


        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            DatabaseManager.getInstance().closeDatabase();

        }

    }


    //insert agenda record
    public void insertAgendaSchedule(String AGENDA_FAVOURITE_KEY, String AGENDA_FAVOURITE_EVENT_KEY, String AGENDA_FAVOURITE_NAME, String AgendaDateString, String AgendaStartTime, String AgendaEndTime, int lDelete_Flag) {
        // Inserts a new Agenda_Favorite row carrying the name, date millis string, start and end
        // times, the sync flag "0" and the deletion flag.
        long countinsert = 0;

        try {
            db1 = DatabaseManager.getInstance().openDatabase();

            ContentValues cv = new ContentValues();

            cv.put("Agenda_Key", AGENDA_FAVOURITE_KEY);
            cv.put("Event_Key", AGENDA_FAVOURITE_EVENT_KEY);

            cv.put("Agenda_Name", AGENDA_FAVOURITE_NAME);
            // A null argument leaves the column out of the insert, so the table's default applies
            // to it.
            if (AgendaDateString != null)
                cv.put("Agenda_Date", AgendaDateString);


            if (AgendaStartTime != null)
                cv.put("Agenda_Time_Start", AgendaStartTime);


            // Agenda rows are never linked to a device calendar event, so this column is always
            // "0".
            cv.put("Agenda_EventId", "0");


            if (AgendaEndTime != null)
                cv.put("Agenda_Time_End",
                        AgendaEndTime);

            cv.put("Agenda_Sync_Flag", "0");
            cv.put("Agenda_Is_Deleted_", lDelete_Flag + "");

            // SQLiteDatabase.insert returns -1 on a constraint failure instead of throwing, and
            // that value is not checked.
            countinsert = db1.insert("Agenda_Favorite", null, cv);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance().closeDatabase();

        }

    }

    //update session, registered, exhibitor & custom records

    public void updateOther(String ACTIVITY_FAVOURITE_KEY, String ACTIVITY_FAVOURITE_EVENT_KEY, String ACTIVITY_FAVOURITE_NAME, String ACTIVITY_FAVOURITE_DATE, String ACTIVITY_FAVOURITE_LOCATION, String ACTIVITY_FAVOURITE_START_TIME, String ACTIVITY_FAVOURITE_END_TIME, int lDelete_Flag, String ScheduleType) {
        // Rewrites the activity row's name, non-null date, location and times, the deletion flag
        // and sync flag "0", and its Favorited_Type code.
        long countinsert = 0;

        try {
            db1 = DatabaseManager.getInstance().openDatabase();

            ContentValues cv = new ContentValues();
            cv.put("Activity_Key",
                    ACTIVITY_FAVOURITE_KEY);
            cv.put("Event_Key",
                    ACTIVITY_FAVOURITE_EVENT_KEY);

            cv.put("Activity_Name",
                    ACTIVITY_FAVOURITE_NAME);
            if (ACTIVITY_FAVOURITE_DATE != null)
                cv.put("Activity_Date",
                        ACTIVITY_FAVOURITE_DATE);


            if (ACTIVITY_FAVOURITE_LOCATION != null)
                cv.put("Location",
                        ACTIVITY_FAVOURITE_LOCATION);


            if (ACTIVITY_FAVOURITE_START_TIME != null)
                cv.put("Activity_Stime",
                        ACTIVITY_FAVOURITE_START_TIME);


            if (ACTIVITY_FAVOURITE_END_TIME != null)
                cv.put("Activity_Etime",
                        ACTIVITY_FAVOURITE_END_TIME);

            cv.put("Activity_Is_Deleted_", "" + lDelete_Flag);
            cv.put("Activity_Sync_Flag", "0");

            try {

                // Each schedule type maps to its own two-letter Favorited_Type code; a type
                // matching none leaves the column unchanged.
                if (ScheduleType.equalsIgnoreCase(context.getString(R.string.Session_Schedule)))
                    cv.put("Favorited_Type", "AF");

                else if (ScheduleType.equalsIgnoreCase(context.getString(R.string.Registerd_Schedule)))
                    cv.put("Favorited_Type", "RF");
                else if (ScheduleType.equalsIgnoreCase(context.getString(R.string.Exhibitor_Schedule)))
                    cv.put("Favorited_Type", "EA");
                else if (ScheduleType.equalsIgnoreCase(context.getString(R.string.Custom_Schedule)))
                    cv.put("Favorited_Type", "CF");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Activity_EventId is not written here, so a calendar event id stored on insert
            // survives later updates.
            countinsert = db1.update("Activity_Favorite", cv, "Event_Key = ? AND Activity_Key = ? ", new String[]{ACTIVITY_FAVOURITE_EVENT_KEY, ACTIVITY_FAVOURITE_KEY});
            Log.d("countinsert...", "" + countinsert);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance().closeDatabase();

        }
    }

    //insert session, registered, exhibitor & custom records
    public void insertOther(String ACTIVITY_FAVOURITE_KEY, String ACTIVITY_FAVOURITE_EVENT_KEY, String ACTIVITY_FAVOURITE_NAME, String ACTIVITY_FAVOURITE_DATE, String ACTIVITY_FAVOURITE_LOCATION, String ACTIVITY_FAVOURITE_START_TIME, String ACTIVITY_FAVOURITE_END_TIME, int lDelete_Flag, String ScheduleType) {
        // Builds the row first and opens the database only for the final insert, so calendar work
        // is done without holding the database open.
        long countinsert = 0;


        ContentValues cv = new ContentValues();

        cv.put("Activity_Key",
                ACTIVITY_FAVOURITE_KEY);
        cv.put("Event_Key",
                ACTIVITY_FAVOURITE_EVENT_KEY);

        cv.put("Activity_Name",
                ACTIVITY_FAVOURITE_NAME);
        if (ACTIVITY_FAVOURITE_DATE != null)
            cv.put("Activity_Date",
                    ACTIVITY_FAVOURITE_DATE);


        if (ACTIVITY_FAVOURITE_LOCATION != null)
            cv.put("Location",
                    ACTIVITY_FAVOURITE_LOCATION);


        if (ACTIVITY_FAVOURITE_START_TIME != null)
            cv.put("Activity_Stime",
                    ACTIVITY_FAVOURITE_START_TIME);


        if (ACTIVITY_FAVOURITE_END_TIME != null)
            cv.put("Activity_Etime",
                    ACTIVITY_FAVOURITE_END_TIME);

        // Default value that is replaced only when a custom schedule is actually added to the
        // device calendar.
        cv.put("Activity_EventId", "0");

        cv.put("Activity_Sync_Flag", "0");
        cv.put("Activity_Is_Deleted_", lDelete_Flag + "");

        String Event_Id = null;

        try {
            if (ScheduleType.equalsIgnoreCase(context.getString(R.string.Session_Schedule)))
                cv.put("Favorited_Type", "AF");

            else if (ScheduleType.equalsIgnoreCase(context.getString(R.string.Registerd_Schedule)))
                cv.put("Favorited_Type", "RF");
            else if (ScheduleType.equalsIgnoreCase(context.getString(R.string.Exhibitor_Schedule)))
                cv.put("Favorited_Type", "EA");
            else if (ScheduleType.equalsIgnoreCase(context.getString(R.string.Custom_Schedule))) {
                cv.put("Favorited_Type", "CF");


                //add custom schedule to the device calendar
                long startMillis = 0, endMillis = 0;

                // The date argument is the epoch-millis string produced in insertSyncedRecords,
                // combined with an hh:mm a time such as "02:30 PM".
                startMillis = getLongdate(ACTIVITY_FAVOURITE_DATE, ACTIVITY_FAVOURITE_START_TIME);
                endMillis = getLongdate(ACTIVITY_FAVOURITE_DATE, ACTIVITY_FAVOURITE_END_TIME);
                try {
                    // A calendar event is created only for records not flagged deleted, and only
                    // when both calendar permissions are granted.
                    if (lDelete_Flag == 0 && ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                        //calendar permissions granted.
                        if (Build.VERSION.SDK_INT > 7 && Build.VERSION.SDK_INT < 14) {
                            ContentValues event = new ContentValues();
                            event.put("calendar_id", 1);
                            event.put("title", ACTIVITY_FAVOURITE_NAME);
                            event.put("description", ACTIVITY_FAVOURITE_LOCATION);

                            event.put("dtstart", startMillis);
                            event.put("dtend", endMillis);
                            event.put("allDay", 1);

                            event.put("eventStatus", 1);
                            event.put("visibility", 1);
                            event.put("eventTimezone", TimeZone.getTimeZone("UTC").getDisplayName());

                            Uri eventsUri = Uri.parse(returnCalenderEventUri());
                            Uri url = context.getContentResolver().insert(eventsUri, event);

                            // The provider returns the new event's URI, and its last path segment
                            // is the event id stored in Activity_EventId.
                            Event_Id = url.getLastPathSegment();
                        } else if (Build.VERSION.SDK_INT >= 14) {
                            // On API 14 and above the CalendarContract columns are used, with the
                            // time zone given by its ID, "UTC".
                            TimeZone tz = TimeZone.getTimeZone("UTC");
                            ContentResolver cr = context.getContentResolver();
                            ContentValues values = new ContentValues();
                            values.put(CalendarContract.Events.DTSTART, startMillis);
                            values.put(CalendarContract.Events.DTEND, endMillis);
                            values.put(CalendarContract.Events.TITLE, ACTIVITY_FAVOURITE_NAME);
                            values.put(CalendarContract.Events.DESCRIPTION, ACTIVITY_FAVOURITE_LOCATION);
                            values.put(CalendarContract.Events.CALENDAR_ID, 1);
                            values.put(CalendarContract.Events.EVENT_TIMEZONE, tz.getID());

                            Uri uryy = CalendarContract.Events.CONTENT_URI;
                            Uri inserurl = cr.insert(uryy, values);
                            Event_Id = inserurl.getLastPathSegment();
                        }
                        // On API 7 and below neither branch runs, Event_Id stays null and the
                        // column is written as null.
                        cv.put("Activity_EventId", Event_Id);
                    } else {
                        cv.put("Activity_EventId", "0");
                    }

                } catch (Exception ex) {
                }


            }
        } catch (Exception e) {
            // A failure in the calendar step is swallowed, leaving Activity_EventId at "0", and
            // the row is still inserted.
            e.printStackTrace();
        }
        // The presenter name column is always written as an empty string, whatever the schedule
        // type.
        cv.put("A_PresenterName", "");



        try {


            db1 = DatabaseManager.getInstance().openDatabase();

            // Returns the new row id or -1, and that value is only logged.
            countinsert = db1.insert("Activity_Favorite", null, cv);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }

        Log.d("countinsert...", "" + countinsert);
    }


    /**
     * Gives the legacy calendar events URI for API 7 and below, the com.android.calendar one for 8
     * to 13, and null from 14 on, where CalendarContract is used instead.
     */
    public String returnCalenderEventUri() {
        String UriEvent = null;
        if (Build.VERSION.SDK_INT <= 7)
            UriEvent = "content://calendar/events";
        else if (Build.VERSION.SDK_INT > 7 && Build.VERSION.SDK_INT < 14)
            UriEvent = "content://com.android.calendar/events";
        return UriEvent;
    }


    /**
     * Turns a milliseconds date string plus an hh:mm a time into epoch milliseconds in UTC,
     * returning 0 when the result cannot be parsed.
     */
    public long getLongdate(String dateStr, String time) {
        String formattedDate = null;
        try {
            SimpleDateFormat DateFormatForSync = new SimpleDateFormat("MM/dd/yyyy");
            DateFormatForSync.setTimeZone(TimeZone.getTimeZone("UTC"));
            // A non-numeric dateStr throws here and leaves formattedDate null, so the combined
            // string becomes "null " plus the time, fails to parse, and the method returns 0.
            long millisecond = Long.parseLong(dateStr);
            Date date = new Date(millisecond);
            formattedDate = DateFormatForSync.format(date);
        } catch (Exception e) {

        }

        // For example, with the time "02:30 PM" the result is the day's midnight plus 52,200,000
        // ms, which is 14.5 hours.
        String dateNew = formattedDate + " " + time;

        long milliseconds = 0;
        try {
            // hh together with a maps 12 AM to hour zero, so "12:15 AM" gives midnight plus
            // 900,000 ms.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = sdf.parse(dateNew);

            milliseconds = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return milliseconds;
    }


    /**
     * Implemented by a screen that must reload after a sync; callCalenderOnResume runs on the main
     * thread once a non-sentinel response has been handled.
     */
    public interface calenderResume {
        void callCalenderOnResume();

    }


}
