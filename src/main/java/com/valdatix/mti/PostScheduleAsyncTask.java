/*
 * Posts a schedule JSON payload to a server URL on a background thread, then merges the server's
 * reply into the local SQLite favorite tables on the UI thread. doInBackground sends the body and
 * returns either the response text or the sentinel "falseNoConnetion". onPostExecute passes any
 * other result to insertSyncedRecords, notifies the optional listener and dismisses the progress
 * dialog. insertSyncedRecords first deletes local schedules the reply no longer lists, then routes
 * each returned record by its ScheduleType to an update or an insert on Activity_Favorite or
 * Agenda_Favorite, and a newly inserted custom schedule may also become a device calendar event.
 * Each database step gets its handle from the shared DatabaseManager instance and closes it
 * through that instance afterwards.
 */
package com.valdatix.mti;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.CalendarContract;
import android.util.Log;

import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.meetingcaddiedatabase.MeetingCaddiesSQLiteQueries;

import java.io.BufferedReader;
import java.io.DataOutputStream;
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

/**
 * The single String parameter is the target URL (params[0]), and the String result is either the
 * raw response body or the failure sentinel that onPostExecute tests for.
 */
public class PostScheduleAsyncTask extends
AsyncTask<String, Integer, String> {



	/**
	 * Request body; its UTF-8 bytes are what is written to the connection.
	 */
	String scheduleJsonString = null;
	Context context = null;
	/**
	 * Always created in onPreExecute, but shown only when displayPrograssDialog is true, so
	 * onPostExecute checks isShowing before dismissing.
	 */
	ProgressDialog pd = null;
	/**
	 * Shared handle that every database method reassigns from DatabaseManager when it opens the
	 * database.
	 */
	SQLiteDatabase db1 = null;
	boolean displayPrograssDialog = false;

	/**
	 * Stays null when the three-argument constructor is used; it is called only on the success
	 * path of onPostExecute.
	 */
	onSyncFinisher syncListener = null;


	public PostScheduleAsyncTask(Context context, String scheduleJsonString, boolean displayPrograssDialog) {
		this.scheduleJsonString = scheduleJsonString;
		this.context = context;
		this.displayPrograssDialog = displayPrograssDialog;
	}




	public PostScheduleAsyncTask(Context context, String scheduleJsonString, boolean displayPrograssDialog, onSyncFinisher syncListener) {
		this.scheduleJsonString = scheduleJsonString;
		this.context = context;
		this.displayPrograssDialog = displayPrograssDialog;
		this.syncListener = syncListener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Not cancelable, so the user cannot dismiss it while the request is in flight.
		pd = new ProgressDialog(context,ProgressDialog.THEME_HOLO_LIGHT);

		pd.setCancelable(false);
		pd.setMessage("Syncing schedule");	
		if(displayPrograssDialog){
			pd.show();
		}
	}

	@Override
	protected String doInBackground(String... params) {



		HttpURLConnection conn = null;
		try {

			// A malformed URL throws here and falls into the general catch, so the task reports
			// the same sentinel as a network failure.
			URL url = new URL(params[0]);

			conn = (HttpURLConnection) url.openConnection();

			// We will be posting data
			conn.setDoOutput(true);
			// One cannot use the post method without by providing some data in
			// the hostmachine
			conn.setRequestMethod("POST");



			// A chunk length of 0 selects the default chunk size, so the body is streamed rather
			// than buffered in full before sending.
			conn.setChunkedStreamingMode(0);

			// Tell the host machine that we are sending json data
			conn.setRequestProperty("Content-Type", "application/json");

			conn.setRequestProperty("Content-Length", ""
					+ Integer.toString(scheduleJsonString.getBytes().length));

			conn.setRequestProperty("Content-Language", "en-US");

			conn.setUseCaches(false);


			// Basic authentication value is read from the static ApplicationClass field at send
			// time.
			conn.setRequestProperty ("Authorization", ApplicationClass.BasicAuth);

			conn.connect();

			// The body must be fully written and closed before the response stream is requested.
			DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
			wr.write(scheduleJsonString.getBytes("UTF-8"));
			wr.flush();
			wr.close();
			// HttpURLConnection throws an IOException here for an error status, so error replies
			// also end in the sentinel rather than being returned.
			InputStream is = conn.getInputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			String line;
			StringBuffer response = new StringBuffer();
			// readLine drops line terminators, so a multi-line reply is joined into one string;
			// JSON parsing is unaffected.
			while ((line = rd.readLine()) != null) {
				response.append(line);
			}
			rd.close();



			// The status code is read but not used; the body alone decides what happens next.
			conn.getResponseCode();

			String jsonRespString= response.toString();

			return jsonRespString;

		}

		catch (Exception e) {

			e.printStackTrace();



			if (conn != null) {

				conn.disconnect();



			}
			// Any failure (bad URL, I/O error, HTTP error status) returns this sentinel, which
			// onPostExecute compares case-insensitively.
			return "falseNoConnetion";
		}

		finally {

			// Runs after both the success return and the catch return, so the connection is always
			// disconnected; on failure disconnect is called twice.
			if (conn != null) {

				conn.disconnect();

			}
		}




	}


	@Override
	protected void onPostExecute(String result) {


		super.onPostExecute(result);

		// Every other string, including an empty body, is handed to insertSyncedRecords, where
		// non-JSON is caught as a JSONException and nothing is written.
		if (!result.equalsIgnoreCase("falseNoConnetion")) {



			// This JSON parsing and database work runs on the UI thread, after the background
			// request has finished.
			insertSyncedRecords(result);



			// The listener fires before the dialog is dismissed and only when the sentinel was not
			// returned.
			if(syncListener != null){
				syncListener.onScyncFinished();
			}

			try {
				if ((context != null)) {
					// Dismissal is guarded and any exception is only logged, so a dialog whose
					// window is gone does not crash the task.
					if ((pd != null) && (pd.isShowing())) {
						pd.dismiss();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}



		} else {


			try {
				if ((context != null)) {
					if ((pd != null) && (pd.isShowing())) {
						pd.dismiss();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}


	}




	// <========== Insert records here =================================>

	public void insertSyncedRecords(String result) {
		// These holders are reset to empty strings for each record at the top of the loop, so
		// missing fields are stored as "" and not null.
		String LocalKey = "";
		String Email = "";
		String FirstName = "";
		String LastName = "";
		String Phone = "";
		String ScheduleDate = "";
		String ScheduleEndTime = "";
		String ScheduleLocationDescription = "";
		String ScheduleName = "";
		String ScheduleStartTime = "";
		String ScheduleType = "";
		String Title = "";
		String Company = "";



		JSONObject jMainObj = null;
		JSONObject jObjResult;
		JSONObject jObjRecord;
		JSONArray jArraySchedules;	


		String EventKeyFromResponse = "";
		String UserProfileKeyFromResponse = "";


		boolean IsSuccess = false; 

		try {

			// A JSONException from here, or from any required getter below, ends the whole method
			// through the outer catch.
			jMainObj = new JSONObject(result);


			jObjResult = jMainObj.getJSONObject("Result");


			// When IsSuccess is false, nothing local is deleted, updated or inserted.
			IsSuccess = jObjResult.getBoolean("IsSuccess");


			if (IsSuccess) {

				// EventKey and UserProfileKey are required; if either is missing, getString throws
				// and the sync stops before any deletion.
				EventKeyFromResponse = jMainObj.getString("EventKey");


				UserProfileKeyFromResponse = jMainObj.getString("UserProfileKey");

				// The empty default means a missing or unreadable Schedules field counts as an
				// empty list, so the deletion step below removes every local schedule for this
				// event.
				jArraySchedules = new JSONArray();



				if (NetworkCheck.nullCheckWithField(jMainObj, "Schedules")) {
					try {
						jArraySchedules = jMainObj.getJSONArray("Schedules");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}


				// Deletion runs before the upserts so records still present in the reply are then
				// updated or re-inserted.
				deleteRecordsNotPresentInResponse(EventKeyFromResponse, jArraySchedules);


				if (jArraySchedules.length() > 0) {
					for (int i = 0; i < jArraySchedules.length(); i++) {

						jObjRecord = jArraySchedules.getJSONObject(i);

						// << ----- Get parameters from json object ------ Starts

						LocalKey = "";
						Email = "";
						FirstName = "";
						LastName = "";
						Phone = "";
						ScheduleDate = "";
						ScheduleEndTime = "";
						ScheduleLocationDescription = "";
						ScheduleName = "";
						ScheduleStartTime = "";
						ScheduleType = "";
						Title = "";
						Company = "";



						if (NetworkCheck.nullCheckWithField(jObjRecord, "LocalKey")) {
							LocalKey = jObjRecord.getString("LocalKey");
						}


						if (NetworkCheck.nullCheckWithField(jObjRecord, "ScheduleType")) {
							ScheduleType = jObjRecord.getString("ScheduleType");
						}



						
						// Stored later as the string "0" or "1" in the table's deleted column.
						int isDeleted = 0;
						
						// DeleteFlag is required; a record without it throws a JSONException that
						// stops this and all later records, while earlier records stay written.
						boolean DELETEFlag = jObjRecord.getBoolean("DeleteFlag");

						if (DELETEFlag) {
							isDeleted = 1;
						}


						if (NetworkCheck.nullCheckWithField(jObjRecord, "Company")) {
							Company = jObjRecord.getString("Company");
						}




						if (NetworkCheck.nullCheckWithField(jObjRecord, "Email")) {
							Email = jObjRecord.getString("Email");
						}




						if (NetworkCheck.nullCheckWithField(jObjRecord, "FirstName")) {
							FirstName = jObjRecord.getString("FirstName");
						}




						if (NetworkCheck.nullCheckWithField(jObjRecord, "LastName")) {
							LastName = jObjRecord.getString("LastName");
						}


						if (NetworkCheck.nullCheckWithField(jObjRecord, "Phone")) {
							Phone = jObjRecord.getString("Phone");
						}


						// Converts "MM/dd/yyyy" read in UTC into epoch milliseconds stored as a
						// string, e.g. "01/02/1970" gives "86400000"; on a ParseException the
						// value stays "0".
						if (NetworkCheck.nullCheckWithField(jObjRecord, "ScheduleDate")) {


							long milliseconds = 0;
							try {

								SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
								sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

								String sDateStr = jObjRecord.getString("ScheduleDate");


								Date newDate = sdf.parse(sDateStr);

								milliseconds = newDate.getTime();


							} catch (ParseException e) {

								e.printStackTrace();
							}

							ScheduleDate = String.valueOf(milliseconds);

						}



						if (NetworkCheck.nullCheckWithField(jObjRecord, "ScheduleEndTime")) {
							ScheduleEndTime = jObjRecord.getString("ScheduleEndTime");
						}



						if (NetworkCheck.nullCheckWithField(jObjRecord, "ScheduleLocationDescription")) {
							ScheduleLocationDescription = jObjRecord.getString("ScheduleLocationDescription");
						}




						if (NetworkCheck.nullCheckWithField(jObjRecord, "ScheduleName")) {
							ScheduleName = jObjRecord.getString("ScheduleName");
						}




						if (NetworkCheck.nullCheckWithField(jObjRecord, "ScheduleStartTime")) {
							ScheduleStartTime = jObjRecord.getString("ScheduleStartTime");
						}



						if (NetworkCheck.nullCheckWithField(jObjRecord, "Title")) {
							Title = jObjRecord.getString("Title");
						}



						// Opened per record for the existence checks and closed in the finally
						// below; the helper methods open and close it again themselves.
						db1 = DatabaseManager.getInstance().openDatabase();
						MeetingCaddiesSQLiteQueries msh = new MeetingCaddiesSQLiteQueries();

						// Any exception for one record is swallowed here so later records are
						// still processed.
						try {
							
							
							// Record syncing as per ScheduleType (Activity , Agenda)
							
							if((ScheduleType.equalsIgnoreCase(context.getString(R.string.Session_Schedule))) || 
									(ScheduleType.equalsIgnoreCase(context.getString(R.string.Exhibitor_Schedule))) || 
									(ScheduleType.equalsIgnoreCase(context.getString(R.string.Custom_Schedule)))){
								
								
								
								
								// Session, exhibitor and custom types, matched case-insensitively
								// against string resources, go to Activity_Favorite; a count above
								// zero means the row exists and is updated.
								if (msh.isRecordExistInACTIVITY_FAVOURITE_TABLE(db1, context, EventKeyFromResponse, LocalKey) > 0) {
									updateOther(LocalKey,EventKeyFromResponse,ScheduleName,ScheduleDate,ScheduleLocationDescription,ScheduleStartTime,ScheduleEndTime,isDeleted,ScheduleType);
								} else {
									insertOther(LocalKey,EventKeyFromResponse,ScheduleName,ScheduleDate,ScheduleLocationDescription,ScheduleStartTime,ScheduleEndTime,isDeleted,ScheduleType);
								}
								
								
								
							}
							else if(ScheduleType.equalsIgnoreCase(context.getString(R.string.Agenda_Schedule))){
								
								
								// Agenda types go to Agenda_Favorite; any other ScheduleType is
								// skipped without a write.
								if (msh.isRecordExistInAgenda_FAVOURITE_TABLE(db1, context, EventKeyFromResponse, LocalKey) > 0) {
									// An existing agenda row gets only its keys, sync flag and
									// deleted flag rewritten; name, date and times from the reply
									// are not applied.
									updateAgendaSchedule(LocalKey,EventKeyFromResponse,isDeleted);
								} else {
									insertAgendaSchedule(LocalKey,EventKeyFromResponse,ScheduleName,ScheduleDate,ScheduleStartTime,ScheduleEndTime,isDeleted);
								}
								
								
								
							}

						} catch (Exception e) {

						}

						finally {

							DatabaseManager.getInstance().closeDatabase();	
						}

					}
				}

			}



		} catch (JSONException e) {

			e.printStackTrace();
		}

	}




	/**
	 * Matches the row by event key and agenda key, sets Agenda_Sync_Flag to "0" and rewrites the
	 * deleted flag; the update count is not checked.
	 */
	public void updateAgendaSchedule(String AGENDA_FAVOURITE_KEY, String AGENDA_FAVOURITE_EVENT_KEY, int isDeleted) {
		 long isUpdated;
		try {
			
			db1 = DatabaseManager.getInstance().openDatabase();
			ContentValues cv = new ContentValues();
			cv.put("Agenda_Key", AGENDA_FAVOURITE_KEY);
			cv.put("Event_Key", AGENDA_FAVOURITE_EVENT_KEY);
			cv.put("Agenda_Sync_Flag", "0");
			cv.put("Agenda_Is_Deleted_", isDeleted + "");
			isUpdated = db1.update("Agenda_Favorite", cv, "Event_Key = ? AND Agenda_Key = ? ",
					new String[] { AGENDA_FAVOURITE_EVENT_KEY, AGENDA_FAVOURITE_KEY });

		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			DatabaseManager.getInstance().closeDatabase();	
		}
	}





	/**
	 * Inserts a new Agenda_Favorite row with Agenda_EventId fixed to "0" and Agenda_Sync_Flag to
	 * "0".
	 */
	public void insertAgendaSchedule(String AGENDA_FAVOURITE_KEY, String AGENDA_FAVOURITE_EVENT_KEY, String AGENDA_FAVOURITE_NAME,  String AgendaDateString,
			                     String AgendaStartTime, String AgendaEndTime, int isDeleted) {
		
		try {
			db1 = DatabaseManager.getInstance().openDatabase();
			ContentValues cv = new ContentValues();
			cv.put("Agenda_Key", AGENDA_FAVOURITE_KEY);
			cv.put("Event_Key", AGENDA_FAVOURITE_EVENT_KEY);
			cv.put("Agenda_Name", AGENDA_FAVOURITE_NAME);
			// insertSyncedRecords passes "" rather than null for absent fields, so on that path
			// these columns are always written; the null checks only matter for null arguments.
			if(AgendaDateString != null){
				cv.put("Agenda_Date", AgendaDateString);
			}
			if(AgendaStartTime != null){
				cv.put("Agenda_Time_Start",AgendaStartTime);
			}
			cv.put("Agenda_EventId", "0");
			if(AgendaEndTime != null){
				cv.put("Agenda_Time_End", AgendaEndTime);
			}
			cv.put("Agenda_Sync_Flag", "0");
			cv.put("Agenda_Is_Deleted_", isDeleted + "");
			long isInserted = db1.insert("Agenda_Favorite", null, cv);

		} catch (Exception e) {
			e.printStackTrace();

		}
		finally{
			DatabaseManager.getInstance().closeDatabase();	
		}


	}



	/**
	 * Rewrites an Activity_Favorite row matched by event key and activity key, setting
	 * Activity_Sync_Flag to "0" and a Favorited_Type code chosen by schedule type; the
	 * affected-row count is only logged.
	 */
	public void updateOther(String ACTIVITY_FAVOURITE_KEY,String ACTIVITY_FAVOURITE_EVENT_KEY,String ACTIVITY_FAVOURITE_NAME,
			String ACTIVITY_FAVOURITE_DATE,String ACTIVITY_FAVOURITE_LOCATION,String ACTIVITY_FAVOURITE_START_TIME,String ACTIVITY_FAVOURITE_END_TIME, int isDeleted,String ScheduleType) {


		try {

			ContentValues cv = new ContentValues();
			cv.put("Activity_Key", ACTIVITY_FAVOURITE_KEY);
			cv.put("Event_Key", ACTIVITY_FAVOURITE_EVENT_KEY);
			cv.put("Activity_Name", ACTIVITY_FAVOURITE_NAME);

			if(ACTIVITY_FAVOURITE_DATE != null){
				cv.put("Activity_Date", ACTIVITY_FAVOURITE_DATE);
			}
			if(ACTIVITY_FAVOURITE_LOCATION != null){
				cv.put("Location", ACTIVITY_FAVOURITE_LOCATION);
			}

			if(ACTIVITY_FAVOURITE_START_TIME != null){
				cv.put("Activity_Stime",  ACTIVITY_FAVOURITE_START_TIME);
			}
			if(ACTIVITY_FAVOURITE_END_TIME != null){
				cv.put("Activity_Etime", ACTIVITY_FAVOURITE_END_TIME);
			}



			cv.put("Activity_Is_Deleted_", isDeleted + "");


			cv.put("Activity_Sync_Flag", "0");	

			try {



				// A type matching none of the three resources puts no Favorited_Type, so the
				// stored value is left unchanged by the update.
				if (ScheduleType
						.equalsIgnoreCase(context.getString(R.string.Session_Schedule))) {

					cv.put("Favorited_Type", "AF");

				} else if (ScheduleType
						.equalsIgnoreCase(context.getString(R.string.Exhibitor_Schedule))) {

					cv.put("Favorited_Type", "EA");

				}else if(ScheduleType
						.equalsIgnoreCase(context.getString(R.string.Custom_Schedule))){

					cv.put("Favorited_Type", "CF");

				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}


			// The database is opened only after the values are built, so a failure above never
			// opens it.
			db1 = DatabaseManager.getInstance().openDatabase();

			long countinsert = db1.update("Activity_Favorite", cv,
					"Event_Key = ? AND Activity_Key = ? ",
					new String[] { ACTIVITY_FAVOURITE_EVENT_KEY, ACTIVITY_FAVOURITE_KEY });

			Log.d("countinsert...",""+countinsert);

		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			DatabaseManager.getInstance().closeDatabase();	
		}

	}








	/**
	 * Inserts an Activity_Favorite row; for a custom schedule it first tries to create a device
	 * calendar event and stores that event's id in Activity_EventId.
	 */
	public void insertOther(String ACTIVITY_FAVOURITE_KEY,String ACTIVITY_FAVOURITE_EVENT_KEY,String ACTIVITY_FAVOURITE_NAME,String ACTIVITY_FAVOURITE_DATE,
			String ACTIVITY_FAVOURITE_LOCATION,String ACTIVITY_FAVOURITE_START_TIME,String ACTIVITY_FAVOURITE_END_TIME,
			                     int isDeleted,String ScheduleType) {


		long countinsert;
		ContentValues cv = new ContentValues();



		cv.put("Activity_Key", ACTIVITY_FAVOURITE_KEY);
		cv.put("Event_Key", ACTIVITY_FAVOURITE_EVENT_KEY);
		cv.put("Activity_Name", ACTIVITY_FAVOURITE_NAME);

		if(ACTIVITY_FAVOURITE_DATE != null){
			cv.put("Activity_Date", ACTIVITY_FAVOURITE_DATE);
		}
		if(ACTIVITY_FAVOURITE_LOCATION != null){
			cv.put("Location", ACTIVITY_FAVOURITE_LOCATION);
		}

		if(ACTIVITY_FAVOURITE_START_TIME != null){
			cv.put("Activity_Stime",  ACTIVITY_FAVOURITE_START_TIME);
		}
		if(ACTIVITY_FAVOURITE_END_TIME != null){
			cv.put("Activity_Etime", ACTIVITY_FAVOURITE_END_TIME);
		}



		cv.put("Activity_Sync_Flag", "0");
		cv.put("Activity_Is_Deleted_", isDeleted + "");



		try {



			if (ScheduleType
					.equalsIgnoreCase(context.getString(R.string.Session_Schedule))) {

				cv.put("Favorited_Type", "AF");

			} else if (ScheduleType
					.equalsIgnoreCase(context.getString(R.string.Exhibitor_Schedule))) {

				cv.put("Favorited_Type", "EA");

			}else if(ScheduleType
					.equalsIgnoreCase(context.getString(R.string.Custom_Schedule))){
				cv.put("Favorited_Type", "CF");


				// Start and end instants combine the stored date millis with "hh:mm a" times, e.g.
				// date "86400000" and "09:30 AM" give 120600000.
				long startMillis = getLongdate(ACTIVITY_FAVOURITE_DATE, ACTIVITY_FAVOURITE_START_TIME);
				long endMillis = getLongdate(ACTIVITY_FAVOURITE_DATE, ACTIVITY_FAVOURITE_END_TIME);
				
				
				// Failures while adding the device calendar event are ignored
				try {
					String Event_Id1=null;

					// Only for a row not flagged deleted; API 8 to 13 uses the provider URI from
					// returnCalenderEventUri with raw column names, calendar id 1 and an all-day
					// event.
					if(isDeleted == 0 && Build.VERSION.SDK_INT > 7 && Build.VERSION.SDK_INT < 14){
						ContentValues event = new ContentValues();
						event.put("calendar_id", 1);
						event.put("title", ACTIVITY_FAVOURITE_NAME);
						event.put("description", ACTIVITY_FAVOURITE_LOCATION);
						event.put("dtstart", startMillis);
						event.put("dtend", endMillis);
						event.put("allDay", 1);   
						event.put("eventStatus", 1);
						event.put("visibility", 1);
						event.put("eventTimezone", TimeZone
								.getTimeZone("UTC").getDisplayName());

						Uri eventsUri = Uri.parse(returnCalenderEventUri());
						Uri url = context.getContentResolver().insert(eventsUri, event);

						// The last path segment of the returned URI is the new event's row id.
						Event_Id1 = url.getLastPathSegment();              
					}
					else if(isDeleted == 0 && Build.VERSION.SDK_INT >= 14){

						// On API 14 and above the event goes to
						// CalendarContract.Events.CONTENT_URI with the time zone id "UTC".
						TimeZone tz = TimeZone.getTimeZone("UTC"); 

						ContentResolver cr = context.getContentResolver();

						ContentValues values = new ContentValues();
						values.put("dtstart", startMillis);
						values.put("dtend", endMillis);
						values.put("title", ACTIVITY_FAVOURITE_NAME);
						values.put("description", ACTIVITY_FAVOURITE_LOCATION);

						values.put("calendar_id", 1);
						values.put("eventTimezone", tz.getID());

						Uri uryy;

						uryy = CalendarContract.Events.CONTENT_URI;


						Uri inserurl = cr.insert(uryy, values);

						Event_Id1 = inserurl.getLastPathSegment();

					}


					// Event_Id1 stays null for deleted rows or API 7 and below; if an insert
					// returns null, the exception is swallowed and this column is not set.
					cv.put("Activity_EventId", Event_Id1);
				} catch (Exception e) {
				}
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}




		// The presenter name is always stored empty for rows inserted by this sync.
		cv.put("A_PresenterName", "");

		db1 = DatabaseManager.getInstance().openDatabase();	

		countinsert = db1.insert("Activity_Favorite", null, cv);

		

		DatabaseManager.getInstance().closeDatabase();	
	}














	/**
	 * Deletes local favorites for the event whose key matches no LocalKey in the reply,
	 * case-insensitively; the local Type picks the table, with Agenda going to Agenda_Favorite and
	 * any other type to Activity_Favorite.
	 */
	public void deleteRecordsNotPresentInResponse(String EventKeyFromResponse, JSONArray jArraySchedules){
		
		
		// If reading the local list throws, it stays empty and nothing is deleted.
		JSONArray jArray = new JSONArray();
		try {
			
			jArray = CommonMethodsForSyncSchedules.getAllSchedulesArray(context, EventKeyFromResponse);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		
		if (jArray.length() > 0){
			
			
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jobjRec;
				try {
					jobjRec = jArray.getJSONObject(i);
					String type = jobjRec.getString("Type");
					String key = jobjRec.getString("Key");

					// Set to true once any reply record's LocalKey matches; only keys left false
					// are deleted.
					boolean isRecordNotAvailable = false;
					for (int k = 0; k < jArraySchedules.length(); k++) {
						
						// A reply record without LocalKey throws a JSONException that skips only
						// this local record.
						if (jArraySchedules.getJSONObject(k).getString("LocalKey").toString().equalsIgnoreCase(key)) {
							
							isRecordNotAvailable = true;
							break;															
						}
					}

					if (!isRecordNotAvailable) {
						
						if (type.equalsIgnoreCase(context.getResources().getString(R.string.Agenda_Schedule))) {
						
							try {

								db1 = DatabaseManager.getInstance().openDatabase();	


								int del1 = db1.delete("Agenda_Favorite", "Event_Key = ? AND Agenda_Key = ?",
										new String[] { EventKeyFromResponse, key });

								Log.d("del1..",""+del1);

							}
							catch (Exception e) {
								e.printStackTrace();
							}
							finally{
								
								DatabaseManager.getInstance().closeDatabase();
							}
							
						} else {
							try {

								db1 = DatabaseManager.getInstance().openDatabase();	


								int del1 = db1.delete("Activity_Favorite", "Event_Key = ? AND Activity_Key = ?",
										new String[] { EventKeyFromResponse, key });

								Log.d("del1..",""+del1);

							} catch (Exception e) {
								e.printStackTrace();
							}
							finally{
								
								DatabaseManager.getInstance().closeDatabase();
							}						
						}	
					}

				} catch (JSONException e) {
				}
			}

		}
		
		
		
	}




	/**
	 * Returns the platform based calendar event Uri, or null on API 14 and above
	 * 
	 */
	public String returnCalenderEventUri() {

		// Stays null on API 14 and above; insertOther does not call this there.
		String UriEvent = null;

		// API 7 and below use the older calendar authority; API 8 to 13 use the
		// com.android.calendar one.
		if (Build.VERSION.SDK_INT <= 7) {

			UriEvent = "content://calendar/events";

		} else if (Build.VERSION.SDK_INT > 7 && Build.VERSION.SDK_INT < 14) {

			UriEvent = "content://com.android.calendar/events";

		}

		return UriEvent;

	}


	/**
	 *
	 * @param _Date - date in long variable
	 * @param time - time in 00:00 AM/PM format
	 * @return epoch milliseconds, or 0 if parsing fails
	 */
	public long getLongdate(String _Date, String time) {

		// Rebuilds "MM/dd/yyyy hh:mm a" from the millis date and the time, then parses it in UTC.
		String dateNew = "";
		String datePart = "";
		Date date = null;
		String formattedDate = null;
		long millisecond = 0l;

		try {

			SimpleDateFormat DateFormatForSync = new SimpleDateFormat("MM/dd/yyyy");
			DateFormatForSync.setTimeZone(TimeZone.getTimeZone("UTC"));

			// If _Date is not a number, formattedDate stays null, the string becomes "null 09:30
			// AM", the second parse fails and 0 is returned.
			millisecond = Long.parseLong(_Date);
			date = new Date(millisecond);
			formattedDate = DateFormatForSync.format(date);

		} catch (Exception e) {
		}

		datePart = formattedDate;

		dateNew = datePart + " " + time;

		long milliseconds = 0;
		try {

			// hh is the 12-hour clock and a the AM/PM marker, e.g. "01/02/1970 09:30 AM".
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			date = sdf.parse(dateNew);
			milliseconds = date.getTime();


		} catch (ParseException e) {

			e.printStackTrace();
		}

		return milliseconds;
	}



	/**
	 * Callback for callers that need to act after a successful sync; package-private, so only
	 * classes in this package can implement it.
	 */
	interface onSyncFinisher{
		public void onScyncFinished();
	}
}
