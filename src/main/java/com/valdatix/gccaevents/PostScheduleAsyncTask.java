/*
 * Posts a schedule JSON string to a server URL on a background thread, then reconciles the local
 * Agenda_Favorite and Activity_Favorite tables with the schedules the server sends back.
 * onPreExecute prepares a progress dialog, doInBackground returns either the response body or the
 * "falseNoConnetion" sentinel, and onPostExecute hands a real body to insertSyncedRecords before
 * notifying the optional listener and dismissing the dialog. insertSyncedRecords first removes
 * local records missing from the response, then updates or inserts each returned record according
 * to its schedule type. New custom schedules also get a device calendar event, whose id is stored
 * with the row. The helpers share the db1 field, and each one opens and closes the database
 * through DatabaseManager itself.
 */
package com.valdatix.gccaevents;

import android.app.AlertDialog;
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
 * Only params[0], the endpoint URL, is read; the String result is either the raw response body or
 * the failure sentinel checked in onPostExecute.
 */
public class PostScheduleAsyncTask extends AsyncTask<String, Integer, String> {

	/**
	 * Request body, sent as its UTF-8 bytes.
	 */
	String scheduleJsonString=null;
	Context context=null;
	ProgressDialog pd=null;
	/**
	 * Reassigned by every method that opens the database, so it holds whichever handle was opened
	 * most recently; no method relies on a handle opened by another.
	 */
	SQLiteDatabase db1=null;
	/**
	 * Controls only whether the dialog is shown; the dialog is built either way, and dismissal
	 * checks isShowing first.
	 */
	boolean displayPrograssDialog=false;
	/**
	 * Stays null with the three-argument constructor; it is called only after a successful
	 * response has been processed.
	 */
	onSyncFinisher syncListener = null;

	public PostScheduleAsyncTask(Context cxt,String scheduleJsonStr,boolean visibleProgress)
	{
		scheduleJsonString=scheduleJsonStr;
		context=cxt;
		displayPrograssDialog=visibleProgress;

	}
	public PostScheduleAsyncTask(Context cxt,String scheduleJsonStr,boolean visibleProgress, onSyncFinisher listener)
	{
		scheduleJsonString=scheduleJsonStr;
		context=cxt;
		displayPrograssDialog=visibleProgress;
		syncListener=listener;

	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Built on the UI thread before doInBackground starts; making it non-cancelable stops the
		// user from dismissing it while the sync runs.
		pd=new ProgressDialog(context,AlertDialog.THEME_HOLO_LIGHT);
		pd.setCancelable(false);
		pd.setMessage("Syncing schedule");
		if(displayPrograssDialog){
			pd.show();
		}

	}

	@Override
	protected String doInBackground(String... params) {
		HttpURLConnection conn=null;
		try {
			// A malformed URL throws here and ends in the catch, which returns the sentinel.
			URL url = new URL(params[0]);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// A chunk length of 0 selects the default chunk size, so the body is streamed rather
			// than buffered by the connection.
			conn.setChunkedStreamingMode(0);
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Content-Length", "" + Integer.toString(scheduleJsonString.getBytes().length));
			conn.setRequestProperty("Content-Language", "en-US");
			conn.setUseCaches(false);
			// The same ApplicationClass.BasicAuth value is sent as the Authorization header on
			// every request.
			conn.setRequestProperty("Authorization",ApplicationClass.BasicAuth);
			conn.connect();
			DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
			wr.write(scheduleJsonString.getBytes("UTF-8"));
			wr.flush();
			wr.close();
			// For HTTP error statuses getInputStream throws, so 4xx and 5xx responses take the
			// sentinel path just like a lost connection.
			InputStream is = conn.getInputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			String line;
			StringBuffer response = new StringBuffer();
			// readLine drops line terminators, so a multi-line body is joined into one string;
			// JSON still parses, because newlines are only whitespace there.
			while ((line = rd.readLine()) != null) 
			{
				response.append(line);
			}
			rd.close();
			int statusCode=conn.getResponseCode();
			String jsonRespString=response.toString();
			return jsonRespString;
		}
		catch (Exception e) {
			e.printStackTrace();
			if(conn!=null){
				conn.disconnect();
			}
			// onPostExecute compares against this value case-insensitively, so a body equal to it
			// would also be treated as a failure.
			return "falseNoConnetion";
		}finally{
			if(conn!=null){
				conn.disconnect();
			}
		}

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// On success the listener is notified before the dialog is dismissed; on failure the
		// dialog is only dismissed, and the listener is never called.
		if(!result.equalsIgnoreCase("falseNoConnetion")){
			insertSyncedRecords(result);
			if (syncListener!=null) {
				syncListener.onScyncFinished(); // Notify activity async task is complete
			}
			try {
				// Any exception from dismissing the dialog is logged and swallowed, so finishing
				// the task cannot crash.
				if(context!=null){
					if(pd!=null){
						if(pd.isShowing()){
							pd.dismiss();
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else{
			try {
				if(context!=null){
					if(pd!=null){
						if(pd.isShowing()){
							pd.dismiss();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Expects an object with Result.IsSuccess, EventKey, UserProfileKey and an optional Schedules
	 * array. A body that is not JSON, or that lacks these keys, throws a JSONException that the
	 * final catch logs, leaving the tables untouched unless records were already written. When
	 * IsSuccess is false, nothing is changed.
	 */
	public void insertSyncedRecords(String result) // insert synced records
	{
		try{
			JSONObject jMainObj=new JSONObject(result);
			JSONObject jObjResult=jMainObj.getJSONObject("Result");
			boolean IsSuccess=jObjResult.getBoolean("IsSuccess");
			if(IsSuccess)
			{
				String EventKeyFromResponse=jMainObj.getString("EventKey");
				String UserProfileKey=jMainObj.getString("UserProfileKey");
				JSONArray jArraySchedules=new JSONArray();
				// If Schedules is absent or null, the empty array is kept, and the deletion step
				// then removes every local schedule listed for this event.
				if(NetworkCheck.nullCheckWithField(jMainObj, "Schedules"))
				{
					try{
						jArraySchedules=jMainObj.getJSONArray("Schedules");
					}catch(Exception e){e.printStackTrace();}
				}
				
				// Deletion runs before the upserts and compares local keys against the complete
				// response list, so records the server no longer returns are removed even when
				// nothing is upserted.
				deleteRecordsNotPresentInResponse(EventKeyFromResponse, jArraySchedules);
				
				if(jArraySchedules.length()>0)	// update or insert the records returned by the server
				{
					for(int i=0;i<jArraySchedules.length();i++)
					{
						JSONObject jObjRecord=jArraySchedules.getJSONObject(i);

						// Absent fields stay "" rather than null, so the null checks in the insert
						// and update helpers never skip a column for these values.
						String LocalKey="";
						String ScheduleDate="";
						String ScheduleEndTime="";
						String ScheduleLocationDescription="";
						String ScheduleName="";
						String ScheduleStartTime="";
						String ScheduleType="";

						if(NetworkCheck.nullCheckWithField(jObjRecord, "LocalKey")){
							LocalKey=jObjRecord.getString("LocalKey");
						}
						if(NetworkCheck.nullCheckWithField(jObjRecord, "ScheduleType")){
							ScheduleType=jObjRecord.getString("ScheduleType");
						}
						int isDeleted = 0;
						// DeleteFlag is required; if it is missing, getBoolean throws a
						// JSONException that escapes the loop, so later records are skipped while
						// earlier ones stay written.
						if (jObjRecord.getBoolean("DeleteFlag")) {
							isDeleted = 1;
						}

						if(NetworkCheck.nullCheckWithField(jObjRecord, "Company")){
							String Company=jObjRecord.getString("Company");
						}
						if(NetworkCheck.nullCheckWithField(jObjRecord, "Email")){
							String Email=jObjRecord.getString("Email");
						}
						if(NetworkCheck.nullCheckWithField(jObjRecord, "FirstName")){
							String FirstName=jObjRecord.getString("FirstName");
						}
						if(NetworkCheck.nullCheckWithField(jObjRecord, "LastName")){
							String LastName=jObjRecord.getString("LastName");
						}
						if(NetworkCheck.nullCheckWithField(jObjRecord, "Phone")){
							String Phone=jObjRecord.getString("Phone");
						}
						// The MM/dd/yyyy date is parsed in UTC to epoch milliseconds and stored as
						// a decimal string; for example, a date one day after the epoch becomes
						// "86400000". An unparseable date stores "0".
						if(NetworkCheck.nullCheckWithField(jObjRecord, "ScheduleDate")){
							long milliseconds=0;
							try{
								SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
								sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
								String sDateStr=jObjRecord.getString("ScheduleDate");
								Date mDate = sdf.parse(sDateStr);
								milliseconds = mDate.getTime();
							}catch(ParseException e){
								e.printStackTrace();
							}
							ScheduleDate=String.valueOf(milliseconds);
						}
						if(NetworkCheck.nullCheckWithField(jObjRecord, "ScheduleEndTime")){
							ScheduleEndTime=jObjRecord.getString("ScheduleEndTime");
						}
						if(NetworkCheck.nullCheckWithField(jObjRecord, "ScheduleLocationDescription")){
							ScheduleLocationDescription=jObjRecord.getString("ScheduleLocationDescription");
						}
						if(NetworkCheck.nullCheckWithField(jObjRecord, "ScheduleName")){
							ScheduleName=jObjRecord.getString("ScheduleName");
						}
						if(NetworkCheck.nullCheckWithField(jObjRecord, "ScheduleStartTime")){
							ScheduleStartTime=jObjRecord.getString("ScheduleStartTime");
						}
						if(NetworkCheck.nullCheckWithField(jObjRecord, "Title")){
							String Title=jObjRecord.getString("Title");
						}

						// This handle serves only the existence checks below; the update and
						// insert helpers open and close the database on their own, and the finally
						// closes this handle.
						db1 = DatabaseManager.getInstance().openDatabase();
						MeetingCaddiesSQLiteQueries msh=new MeetingCaddiesSQLiteQueries();
						try{
							// Types are matched case-insensitively against string resources.
							// Session, exhibitor and custom schedules go to Activity_Favorite and
							// agenda schedules to Agenda_Favorite; any other type, including ""
							// for a missing field, is skipped.
							if(ScheduleType.equalsIgnoreCase(context.getString(R.string.Session_Schedule)) || ScheduleType.equalsIgnoreCase(context.getString(R.string.Exhibitor_Schedule)) || 
									ScheduleType.equalsIgnoreCase(context.getString(R.string.Custom_Schedule))){
								// A count above zero means a row already exists for this event and
								// local key, so it is updated; otherwise a new row is inserted.
								int val=msh.isRecordExistInACTIVITY_FAVOURITE_TABLE(db1, context, EventKeyFromResponse, LocalKey);
								if(val>0){
									updateOther(LocalKey, EventKeyFromResponse, ScheduleName, ScheduleDate, ScheduleLocationDescription, ScheduleStartTime, ScheduleEndTime,isDeleted,ScheduleType);
								}
								else{
									insertOther(LocalKey, EventKeyFromResponse, ScheduleName, ScheduleDate, ScheduleLocationDescription, ScheduleStartTime, ScheduleEndTime,isDeleted, ScheduleType);
								}
							}else if(ScheduleType.equalsIgnoreCase(context.getString(R.string.Agenda_Schedule))){

								int val=msh.isRecordExistInAgenda_FAVOURITE_TABLE(db1, context, EventKeyFromResponse, LocalKey);
								if(val>0){
									// Only the keys and flags are refreshed for agenda rows; the
									// name, date and times from the server are not applied on
									// update.
									updateAgendaSchedule(LocalKey, EventKeyFromResponse,isDeleted);
								}
								else{
									insertAgendaSchedule(LocalKey, EventKeyFromResponse, ScheduleName, ScheduleDate, ScheduleStartTime, ScheduleEndTime,isDeleted);
								}	
							}
						}
						catch(Exception e){
							
						}
						finally{
							// An exception for one record is swallowed by the empty catch above,
							// so the loop moves on to the next record after this close.
							DatabaseManager.getInstance().closeDatabase();
						}
						
						
						
					}
				}


			}

		}catch(JSONException e){e.printStackTrace();}

	}

	/**
	 * Rewrites the key columns with their current values and stores isDeleted as the string "0" or
	 * "1", along with a sync flag of "0".
	 */
	public void updateAgendaSchedule(String AGENDA_FAVOURITE_KEY,String AGENDA_FAVOURITE_EVENT_KEY, int isDeleted)	// update agenda schedule
	{
		try{
			db1 = DatabaseManager.getInstance().openDatabase();
			ContentValues cv=new ContentValues();
			cv.put("Agenda_Key", AGENDA_FAVOURITE_KEY);
			cv.put("Event_Key", AGENDA_FAVOURITE_EVENT_KEY);
			cv.put("Agenda_Sync_Flag","0");
			cv.put("Agenda_Is_Deleted_",""+isDeleted);


			long UpdateCount=	db1.update("Agenda_Favorite", cv, "Event_Key = ? AND Agenda_Key = ? ",new String[]{AGENDA_FAVOURITE_EVENT_KEY,AGENDA_FAVOURITE_KEY});
		}catch(Exception e){e.printStackTrace();
		}
		finally{
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	/**
	 * Agenda rows always get Agenda_EventId "0", because this method creates no calendar event.
	 */
	public void insertAgendaSchedule(String AGENDA_FAVOURITE_KEY,String AGENDA_FAVOURITE_EVENT_KEY,String AGENDA_FAVOURITE_NAME,String AgendaDateString, String AgendaStartTime, String AgendaEndTime, int isDeleted)	// insert agenda schedule
	{
		try{
			db1 = DatabaseManager.getInstance().openDatabase();
			ContentValues cv=new ContentValues();
			cv.put("Agenda_Key", AGENDA_FAVOURITE_KEY);
			cv.put("Event_Key", AGENDA_FAVOURITE_EVENT_KEY);
			cv.put("Agenda_Name", AGENDA_FAVOURITE_NAME);
			if(AgendaDateString!=null){
				cv.put("Agenda_Date", AgendaDateString);
			}if(AgendaStartTime!=null){
				cv.put("Agenda_Time_Start", AgendaStartTime);
			}
			cv.put("Agenda_EventId", "0");
			if(AgendaEndTime!=null){
				cv.put("Agenda_Time_End", AgendaEndTime);
			}
			cv.put("Agenda_Sync_Flag","0");
			cv.put("Agenda_Is_Deleted_",""+isDeleted);

			db1.insert("Agenda_Favorite", null, cv);
		}catch(Exception e){e.printStackTrace();
		}
		finally{
			DatabaseManager.getInstance().closeDatabase();
		}	
	}

	/**
	 * Sets Favorited_Type to AF, EA or CF according to the schedule type. Unlike insertOther, it
	 * never touches the device calendar or Activity_EventId, so an existing calendar event keeps
	 * its old times even when the row is retimed or flagged deleted.
	 */
	public void updateOther(String ACTIVITY_FAVOURITE_KEY,String ACTIVITY_FAVOURITE_EVENT_KEY,String ACTIVITY_FAVOURITE_NAME,String ACTIVITY_FAVOURITE_DATE,String ACTIVITY_FAVOURITE_LOCATION,String ACTIVITY_FAVOURITE_START_TIME,String ACTIVITY_FAVOURITE_END_TIME, int isDeleted,String ScheduleType)	// update other schedule
	{
		try{
			ContentValues cv=new ContentValues();
			cv.put("Activity_Key", ACTIVITY_FAVOURITE_KEY);
			cv.put("Event_Key", ACTIVITY_FAVOURITE_EVENT_KEY);
			cv.put("Activity_Name", ACTIVITY_FAVOURITE_NAME);
			if(ACTIVITY_FAVOURITE_DATE!=null){
				cv.put("Activity_Date", ACTIVITY_FAVOURITE_DATE);
			}
			if(ACTIVITY_FAVOURITE_LOCATION!=null){
				cv.put("Location", ACTIVITY_FAVOURITE_LOCATION);
			}
			if(ACTIVITY_FAVOURITE_START_TIME!=null){
				cv.put("Activity_Stime", ACTIVITY_FAVOURITE_START_TIME);
			}
			if(ACTIVITY_FAVOURITE_END_TIME!=null){
				cv.put("Activity_Etime", ACTIVITY_FAVOURITE_END_TIME);
			}
			cv.put("Activity_Is_Deleted_",""+isDeleted);
			cv.put("Activity_Sync_Flag","0");

			try{
				if(ScheduleType.equalsIgnoreCase(context.getString(R.string.Session_Schedule))){
					cv.put("Favorited_Type","AF");
				}else if(ScheduleType.equalsIgnoreCase(context.getString(R.string.Exhibitor_Schedule))){
					cv.put("Favorited_Type","EA");
				}else if(ScheduleType.equalsIgnoreCase(context.getString(R.string.Custom_Schedule))){	
					cv.put("Favorited_Type","CF");
				}
			}catch(Exception e){e.printStackTrace();
			}
			// Opened only after the values are built; the finally closes it even if the update
			// throws.
			db1 = DatabaseManager.getInstance().openDatabase();
			long countinsert=	db1.update("Activity_Favorite", cv, "Event_Key = ? AND Activity_Key = ? ",new String[]{ACTIVITY_FAVOURITE_EVENT_KEY,ACTIVITY_FAVOURITE_KEY});
			Log.d("countinsert...",""+countinsert);
		}catch(Exception e){e.printStackTrace();
		}
		finally{
			DatabaseManager.getInstance().closeDatabase();
		}	
	}

	/**
	 * For custom schedules that are not deleted, a calendar event is created and its id is stored
	 * in Activity_EventId before the row is inserted; other types are inserted without touching
	 * the calendar.
	 */
	public void insertOther(String ACTIVITY_FAVOURITE_KEY,String ACTIVITY_FAVOURITE_EVENT_KEY,String ACTIVITY_FAVOURITE_NAME,String ACTIVITY_FAVOURITE_DATE,String ACTIVITY_FAVOURITE_LOCATION,String ACTIVITY_FAVOURITE_START_TIME,String ACTIVITY_FAVOURITE_END_TIME, int isDeleted,String ScheduleType)	// insert other schedule
	{
		ContentValues cv=new ContentValues();
		cv.put("Activity_Key", ACTIVITY_FAVOURITE_KEY);
		cv.put("Event_Key", ACTIVITY_FAVOURITE_EVENT_KEY);
		cv.put("Activity_Name", ACTIVITY_FAVOURITE_NAME);
		if(ACTIVITY_FAVOURITE_DATE!=null){
			cv.put("Activity_Date", ACTIVITY_FAVOURITE_DATE);
		}
		if(ACTIVITY_FAVOURITE_LOCATION!=null){
			cv.put("Location", ACTIVITY_FAVOURITE_LOCATION);
		}
		if(ACTIVITY_FAVOURITE_START_TIME!=null){
			cv.put("Activity_Stime", ACTIVITY_FAVOURITE_START_TIME);
		}
		if(ACTIVITY_FAVOURITE_END_TIME!=null){
			cv.put("Activity_Etime", ACTIVITY_FAVOURITE_END_TIME);
		}
		cv.put("Activity_Sync_Flag","0");
		cv.put("Activity_Is_Deleted_",""+isDeleted);

		try{
			// Both times stay 0 for session and exhibitor schedules, because only the custom
			// branch computes them.
			long startMillis=0,endMillis=0;
			if(ScheduleType.equalsIgnoreCase(context.getString(R.string.Session_Schedule))){
				cv.put("Favorited_Type","AF");
			}else if(ScheduleType.equalsIgnoreCase(context.getString(R.string.Exhibitor_Schedule))){
				cv.put("Favorited_Type","EA");
			}
			else if(ScheduleType.equalsIgnoreCase(context.getString(R.string.Custom_Schedule))){
				cv.put("Favorited_Type","CF");
				// ACTIVITY_FAVOURITE_DATE is the millisecond string built in insertSyncedRecords,
				// and the times are "hh:mm a" strings that getLongdate combines with it.
				startMillis=getLongdate(ACTIVITY_FAVOURITE_DATE,  ACTIVITY_FAVOURITE_START_TIME);
				endMillis=getLongdate(ACTIVITY_FAVOURITE_DATE,  ACTIVITY_FAVOURITE_END_TIME);

				// custom schedules are also added to the device calendar
				try{
					String Event_Id1=null;
					// SDK 8–13 use raw provider column names with the URI from
					// returnCalenderEventUri, while SDK 14 and later use CalendarContract. Deleted
					// records, and SDK 7 or below, create no event, so Event_Id1 stays null and
					// that null is stored.
					if(isDeleted==0 && Build.VERSION.SDK_INT>7 && Build.VERSION.SDK_INT<14){
						ContentValues event = new ContentValues();
						event.put("calendar_id", 1);
						event.put("title", ACTIVITY_FAVOURITE_NAME);
						event.put("description", ACTIVITY_FAVOURITE_LOCATION);
						event.put("dtstart", startMillis);
						event.put("dtend",endMillis);
						event.put("allDay", 1);
						event.put("eventStatus", 1);
						event.put("visibility", 1);
						event.put("eventTimezone",TimeZone.getTimeZone("UTC").getDisplayName());
						String uryy1=returnCalenderEventUri();
						Uri eventsUri = Uri.parse(uryy1);
						Uri url = context.getContentResolver().insert(eventsUri,event);
						// The last path segment of the returned URI is the new event's row id. If
						// the insert returns null, the resulting exception is swallowed before
						// cv.put runs, so Activity_EventId is left unset.
						Event_Id1=url.getLastPathSegment();

					}else if(isDeleted==0 && Build.VERSION.SDK_INT>=14){
						TimeZone tz = TimeZone.getTimeZone("UTC");
						ContentResolver cr = context.getContentResolver();
						ContentValues values = new ContentValues();
						values.put(CalendarContract.Events.DTSTART, startMillis);
						values.put(CalendarContract.Events.DTEND, endMillis);
						values.put(CalendarContract.Events.TITLE, ACTIVITY_FAVOURITE_NAME);
						values.put(CalendarContract.Events.DESCRIPTION, ACTIVITY_FAVOURITE_LOCATION);
						values.put(CalendarContract.Events.CALENDAR_ID, 1);
						// UTC matches the zone getLongdate used to compute startMillis and
						// endMillis.
						values.put(CalendarContract.Events.EVENT_TIMEZONE, tz.getID());
						Uri uryy=CalendarContract.Events.CONTENT_URI;
						Uri inserurl=cr.insert(uryy, values);
						Event_Id1=inserurl.getLastPathSegment();
					}

					cv.put("Activity_EventId",Event_Id1);


				}catch(Exception e){}
			}
		}catch(Exception e){e.printStackTrace();
		}

		// Presenter name is always blank for rows inserted by this sync.
		cv.put("A_PresenterName", "");
		db1 = DatabaseManager.getInstance().openDatabase();
		db1.insert("Activity_Favorite", null, cv);

		DatabaseManager.getInstance().closeDatabase();


	}
	
	// delete local records that are not present in the server response
	public void deleteRecordsNotPresentInResponse(String EventKeyFromResponse,JSONArray jArraySchedules)
	{
		JSONArray jArray = new JSONArray();
		try{
			jArray = CommonMethodsForSyncSchedules.getAllSchedulesArray(context, EventKeyFromResponse);
		}catch(Exception e){e.printStackTrace();}
		
		if(jArray.length()>0)
		{
			for(int i=0;i<jArray.length();i++)
			{
				try{
					JSONObject jobjRec=jArray.getJSONObject(i);
					String type=jobjRec.getString("Type");
					String key=jobjRec.getString("Key");
					// Despite its name, true means the key was found in the response, so the
					// record is kept.
					boolean isRecordNotAvailable=false;
					
					for(int k=0;k<jArraySchedules.length();k++)
					{
						JSONObject jobjResp=jArraySchedules.getJSONObject(k);
						// A response item without LocalKey throws here; the catch at the end of
						// this iteration then skips the local record, so it is kept.
						if(jobjResp.getString("LocalKey").toString().equalsIgnoreCase(key)){
							isRecordNotAvailable =true;
							break;
						}
						
					}
					
					if(!isRecordNotAvailable)
					{
						// Agenda records are deleted from Agenda_Favorite and every other type
						// from Activity_Favorite. These are hard deletes, and they leave any
						// calendar event in place.
						if(type.equalsIgnoreCase(context.getResources().getString(R.string.Agenda_Schedule)))
						{
							try{
								db1 = DatabaseManager.getInstance().openDatabase();
								int del1 = db1.delete("Agenda_Favorite",
										"Event_Key" + " = ?" + " AND " + "Agenda_Key" + " = ?",
										new String[] { EventKeyFromResponse,key });
								Log.d("del1..",""+del1);
							}catch(Exception e){e.printStackTrace();
							}finally{
								DatabaseManager.getInstance().closeDatabase();
							}
						
						}
						else
						{
							try{
								db1 = DatabaseManager.getInstance().openDatabase();
								int del1 = db1.delete("Activity_Favorite",
										"Event_Key" + " = ?" + " AND " + "Activity_Key" + " = ?",
										new String[] { EventKeyFromResponse,key });
								Log.d("del1..",""+del1);
							}catch(Exception e){e.printStackTrace();
							}finally{
								DatabaseManager.getInstance().closeDatabase();
							}
						
						}
						
					}
					
				}catch(JSONException e){}

				
			}
		}
		
	}

	/**
	 * Returns the legacy calendar provider URI for SDK 7 and below, com.android.calendar for SDK
	 * 8–13, and null for SDK 14 and later, where insertOther uses CalendarContract instead.
	 */
	public String returnCalenderEventUri(){
		String UriEvent=null;
		if(Build.VERSION.SDK_INT<=7){
			UriEvent="content://calendar/events";
		}
		else if(Build.VERSION.SDK_INT>7 && Build.VERSION.SDK_INT<14){
			UriEvent="content://com.android.calendar/events";
		}
		return UriEvent;
	}
	/**
	 * dateStr must be an epoch-millisecond string; it is formatted back to MM/dd/yyyy in UTC, then
	 * joined with time and parsed as "MM/dd/yyyy hh:mm a" in UTC. For example, "86400000" with
	 * "02:30 PM" gives 86400000 + 52200000 = 138600000. A non-numeric dateStr leaves dateOnly
	 * null, and a time without an AM/PM marker fails to parse; both cases return 0.
	 */
	public long getLongdate(String dateStr, String time){
		String dateOnly=null;
		try{
			SimpleDateFormat DateFormatForSync = new SimpleDateFormat("MM/dd/yyyy");
			DateFormatForSync.setTimeZone(TimeZone.getTimeZone("UTC"));
			long millisecond=Long.parseLong(dateStr);
			Date date = new Date(millisecond);
			dateOnly = DateFormatForSync.format(date);
		}catch(Exception e){}
		String dateNew=dateOnly+" "+time;
		long milliseconds=0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date mDate = sdf.parse(dateNew);
			milliseconds = mDate.getTime(); 
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return milliseconds;

	}
	/**
	 * Callback passed to the four-argument constructor; onScyncFinished runs on the UI thread from
	 * onPostExecute after a successful response.
	 */
	interface onSyncFinisher {

		void onScyncFinished();
	}

}
