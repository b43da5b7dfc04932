/*
 * Downloads a user's saved schedules as JSON from the URL passed to execute and mirrors them into
 * the local Agenda_Favorite and Activity_Favorite tables. onPreExecute builds a progress dialog,
 * doInBackground fetches the body with a Basic auth header, and onPostExecute dismisses the
 * dialog, runs insertSyncedRecords and then fires the optional calenderResume callback.
 * insertSyncedRecords first removes local rows whose keys are missing from the response, then
 * updates or inserts each response record in a table chosen by its schedule type. Newly inserted
 * custom schedules can also be written to the device calendar. Every database write opens the
 * DatabaseManager singleton, reassigns the shared db1 field and closes it again in a finally
 * block.
 */
package com.valdatix.gccaevents;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.CalendarContract.Events;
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

public class SyncSchedulesOnLogInAsyncTask extends AsyncTask<String, Integer, String> {
	String scheduleJsonString=null;

	Context context=null;
	ProgressDialog pd=null;
	/**
	 * Shared handle reassigned by every method that opens the database; it is released only
	 * through DatabaseManager.closeDatabase, never closed directly.
	 */
	SQLiteDatabase db1=null;
	/**
	 * The dialog is always created in onPreExecute; this flag only decides whether it is shown.
	 */
	boolean displayPrograssDialog=false;
	/**
	 * Set only by the second constructor; when null, a successful download triggers no callback.
	 */
	calenderResume instance_calenderResume;

	public SyncSchedulesOnLogInAsyncTask(Context context, boolean displayPrograssDialog) {
		super ();
		this.scheduleJsonString=scheduleJsonString;
		this.context=context;
		this.displayPrograssDialog=displayPrograssDialog;
	}
	public SyncSchedulesOnLogInAsyncTask(Context context, boolean displayPrograssDialog,calenderResume instance_calenderResume) {
		super ();
		this.scheduleJsonString=scheduleJsonString;
		this.context=context;
		this.displayPrograssDialog=displayPrograssDialog;
		this.instance_calenderResume=instance_calenderResume;
	}
	@Override protected void onPreExecute() {
		super .onPreExecute();
		// Created even when it will not be shown, so onPostExecute can test isShowing without
		// caring which mode was chosen.
		pd= new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT );
		pd.setCancelable(false);
		pd.setMessage("Syncing schedule");
		if(displayPrograssDialog)
			pd.show();
	}
	/**
	 * params[0] must be the full request URL. The whole body is returned as one string, or the
	 * sentinel "falseNoConnetion" if anything throws, including a malformed URL, an I/O error or
	 * an HTTP error status.
	 */
	@Override protected String doInBackground(String... params) {
		StringBuilder result = new StringBuilder();
	    HttpURLConnection urlConnection = null;
	    String output;
	    try {
	        URL url = new URL(params[0]);
	        urlConnection = (HttpURLConnection) url.openConnection();
	        urlConnection.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
	        // HttpURLConnection.getInputStream throws for error statuses such as 404 or 500, so
	        // those land in the catch and produce the sentinel.
	        InputStream in = new BufferedInputStream(urlConnection.getInputStream());
	        urlConnection.getResponseCode();
	        // Decodes with the platform default charset, which is UTF-8 on Android.
	        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
	        String line;
	        // readLine drops line terminators, so a multi-line JSON body is joined into one line;
	        // JSON tolerates this because raw newlines cannot appear inside its string values.
	        while ((line = reader.readLine()) != null) {
	            result.append(line);
	        }
	        output = result.toString();
	    } catch (Exception e) {
			e.printStackTrace();
			output = "falseNoConnetion";
	    } finally {
	        if (urlConnection != null) {
	            urlConnection.disconnect();
	        }
	    }
	    return output;
	}
	@Override protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// The sentinel is matched ignoring case. Any other body, including an empty or non-JSON
		// one, goes to insertSyncedRecords, which runs on the UI thread along with all its
		// database and calendar writes.
		if (!result.equalsIgnoreCase("falseNoConnetion")) {
			// in success case of sync response
			if(context!=null && pd!=null && pd.isShowing())
				pd.dismiss();
			// JSON errors are caught inside insertSyncedRecords, so the callback below still runs
			// when the body cannot be parsed.
			insertSyncedRecords(result);
			if(instance_calenderResume!=null)
				instance_calenderResume.callCalenderOnResume();
		
		}	else {
			// in failure case 
			if(context!=null && pd!=null && pd.isShowing())
				pd.dismiss();
		}
	}
	/**
	 * Expects an object with Result.IsSuccess, EventKey, UserProfileKey and an optional Schedules
	 * array. A missing Result, IsSuccess or EventKey throws JSONException into the catch at the
	 * end, and nothing is written. When IsSuccess is false, nothing is written either.
	 */
	public void insertSyncedRecords(String result){
	
		try {
			
			JSONObject jMainObj=new JSONObject(result);
			JSONObject jObjResult=jMainObj.getJSONObject("Result");
			
			if(jObjResult.getBoolean("IsSuccess")){
			
				String EventKeyFromResponse=jMainObj.getString("EventKey");
				// The value is discarded, but getString throws when the key is absent, so the
				// response must contain it before any deletion or insert happens.
				jMainObj.getString("UserProfileKey");
				// Stays empty when Schedules is rejected by the guard or is not an array.
				// deleteRecordsNotPresentInResponse then finds no matching keys and deletes every
				// local schedule for this event.
				JSONArray jArraySchedules=new JSONArray();
				if(NetworkCheck.nullCheckWithField(jMainObj,"Schedules")){
				
					try {
						jArraySchedules=jMainObj.getJSONArray("Schedules");
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// delete the locally stored records that are not present in the response
				deleteRecordsNotPresentInResponse(EventKeyFromResponse,jArraySchedules);
			
				if(jArraySchedules.length()>0){
				
					for (int i = 0; i < jArraySchedules.length(); i++) {
						JSONObject jObjRecord=jArraySchedules.getJSONObject(i);
					
						// Missing fields stay empty strings, never null, so the null checks in the
						// insert and update helpers never skip a column for calls made from this
						// loop.
						String LocalKey="";
						String ScheduleDate="";
						String ScheduleEndTime="";
						String ScheduleLocationDescription="";
						String ScheduleName="";
						String ScheduleStartTime="";
						String ScheduleType="";
						
						if(NetworkCheck.nullCheckWithField(jObjRecord,"LocalKey"))
							LocalKey = jObjRecord.getString("LocalKey");
						
						// Records whose type matches none of the five schedule resource strings
						// fall through both branches below and are not written.
						if(NetworkCheck.nullCheckWithField(jObjRecord,"ScheduleType"))
							ScheduleType=jObjRecord.getString("ScheduleType");
						
						int isDeleted=0;
						
						// DeleteFlag is required. A missing or non-boolean value throws
						// JSONException out of the loop to the outer catch, which stops the
						// remaining records, while earlier records stay written.
						if(jObjRecord.getBoolean("DeleteFlag"))
							isDeleted=1;
						
						if(NetworkCheck.nullCheckWithField(jObjRecord,"Company"))
							jObjRecord.getString("Company");
						
						if(NetworkCheck.nullCheckWithField(jObjRecord,"Email"))
							jObjRecord.getString("Email");
						
						if(NetworkCheck.nullCheckWithField(jObjRecord,"FirstName"))
							jObjRecord.getString("FirstName");
						
						if(NetworkCheck.nullCheckWithField(jObjRecord,"LastName"))
							jObjRecord.getString("LastName");
						
						if(NetworkCheck.nullCheckWithField(jObjRecord,"Phone"))
							jObjRecord.getString("Phone");
						
						// Parses MM/dd/yyyy as midnight UTC and stores the epoch milliseconds as a
						// decimal string. For example, "03/15/2024" becomes "1710460800000". An
						// unparseable date is stored as "0".
						if(NetworkCheck.nullCheckWithField(jObjRecord,"ScheduleDate")){
							// setting up date
							long milliseconds=0;
							try {
								SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy");
								f.setTimeZone(TimeZone.getTimeZone("UTC"));
								String sDateStr=jObjRecord.getString("ScheduleDate");
								Date d = f.parse(sDateStr);
								milliseconds = d.getTime();
							} catch (ParseException e) {
								e.printStackTrace();
							}
							ScheduleDate =String.valueOf(milliseconds);
						}
						if(NetworkCheck.nullCheckWithField(jObjRecord,"ScheduleEndTime"))
							ScheduleEndTime=jObjRecord.getString("ScheduleEndTime");
						
						if(NetworkCheck.nullCheckWithField(jObjRecord,"ScheduleLocationDescription"))
							ScheduleLocationDescription=jObjRecord.getString("ScheduleLocationDescription");
						
						if(NetworkCheck.nullCheckWithField(jObjRecord,"ScheduleName"))
							ScheduleName=jObjRecord.getString("ScheduleName");
						
						if(NetworkCheck.nullCheckWithField(jObjRecord,"ScheduleStartTime"))
							ScheduleStartTime=jObjRecord.getString("ScheduleStartTime");
						
						if(NetworkCheck.nullCheckWithField(jObjRecord,"Title"))
							jObjRecord.getString("Title");
					
						MeetingCaddiesSQLiteQueries msh=new MeetingCaddiesSQLiteQueries();	
						try {
							// Opened per record and closed in the finally block below. The update
							// and insert helpers called here open and close again on their own and
							// reassign db1.
							db1= DatabaseManager.getInstance().openDatabase();

							// Session, exhibitor, custom and registered types all go to
							// Activity_Favorite. Existence is checked by event key plus LocalKey,
							// and a count above zero means update rather than insert.
							if(ScheduleType.equalsIgnoreCase(context.getString(R.string.Session_Schedule))||
									ScheduleType.equalsIgnoreCase(context.getString(R.string.Exhibitor_Schedule))||ScheduleType.equalsIgnoreCase(context.getString(R.string.Custom_Schedule))||
									ScheduleType.equalsIgnoreCase(context.getString(R.string.Registerd_Schedule))){
								// checking if schedule is present then call only update function
								// otherwise insert that whole record in activity table
								if (msh.isRecordExistInACTIVITY_FAVOURITE_TABLE(db1,context,EventKeyFromResponse,LocalKey)>0)
									updateOther(LocalKey, EventKeyFromResponse, ScheduleName, ScheduleDate, ScheduleLocationDescription, ScheduleStartTime, ScheduleEndTime,isDeleted,ScheduleType);
								else
									insertOther(LocalKey, EventKeyFromResponse, ScheduleName, ScheduleDate, ScheduleLocationDescription, ScheduleStartTime, ScheduleEndTime,isDeleted,ScheduleType);			
							}else if(ScheduleType.equalsIgnoreCase(context.getString(R.string.Agenda_Schedule))){
								// An existing agenda row only gets its sync and deleted flags
								// refreshed; name, date and times from the response are not
								// applied.
								if(msh.isRecordExistInAgenda_FAVOURITE_TABLE(db1,context,EventKeyFromResponse,LocalKey)>0)
									updateAgendaSchedule(LocalKey, EventKeyFromResponse, isDeleted);
								else
									insertAgendaSchedule(LocalKey, EventKeyFromResponse, ScheduleName, ScheduleDate, ScheduleStartTime, ScheduleEndTime,isDeleted);								
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally{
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
	 * Deletes the locally stored schedules that are not present in the response.
	 */
	public void deleteRecordsNotPresentInResponse(String EventKeyFromResponse,JSONArray jArraySchedules){
		JSONArray jArray=new JSONArray();
		try {
			// If loading the local list fails, the array stays empty and nothing is deleted.
			jArray= CommonMethodsForSyncSchedules.getAllSchedulesArray(context, EventKeyFromResponse);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(jArray.length()>0){
			// we have array here 
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jobjRec;
				try {
					jobjRec = jArray.getJSONObject(i);
					String type=jobjRec.getString("Type");
					String key=jobjRec.getString("Key");
					// Becomes true when the local key is found in the response; only items left
					// false are deleted.
					boolean isRecordNotAvailable=false;
					for (int k = 0; k < jArraySchedules.length(); k++) {
						String Local_key=jArraySchedules.getJSONObject(k).getString("LocalKey").toString();
						if(Local_key.equalsIgnoreCase(key)){
							isRecordNotAvailable=true;
							break;
						}
					}
					
					if(!isRecordNotAvailable){
						// delete the record as it is not available in the response,
						// the table depends on the type
						if(type.equalsIgnoreCase(context.getResources().getString(R.string.Agenda_Schedule))){
							// delete the agenda
							try {
								db1 = DatabaseManager.getInstance().openDatabase();
								int del1=db1.delete("Agenda_Favorite", "Event_Key = ? AND Agenda_Key = ?", new String[]{EventKeyFromResponse, key});
								DatabaseManager.getInstance().closeDatabase();
								Log.d("del1..", del1 + "");
							} catch (Exception e) {
								e.printStackTrace();
							}finally{
								DatabaseManager.getInstance().closeDatabase();
							}
						}else{
							// delete the activity
							try {
								db1 = DatabaseManager.getInstance().openDatabase();
								int del1=db1.delete("Activity_Favorite", "Event_Key = ? AND Activity_Key = ?", new String[]{EventKeyFromResponse, key});
								Log.d("del1..", del1 + "");								
							} catch (Exception e) {
								e.printStackTrace();
							}finally{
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
	 * Rewrites the key columns with their current values and sets Agenda_Sync_Flag to "0" and
	 * Agenda_Is_Deleted_ to "0" or "1". Both flags are stored as text.
	 */
	public void updateAgendaSchedule(String AGENDA_FAVOURITE_KEY,String AGENDA_FAVOURITE_EVENT_KEY,int isDeleted){			
	
		try {
			db1 = DatabaseManager.getInstance().openDatabase();
			
			
			long updateCount;
			ContentValues cv = new ContentValues();
			cv.put("Agenda_Key", AGENDA_FAVOURITE_KEY);
			cv.put("Event_Key", AGENDA_FAVOURITE_EVENT_KEY);
			cv.put("Agenda_Sync_Flag", "0");
			cv.put("Agenda_Is_Deleted_", isDeleted+"");
			updateCount = db1.update("Agenda_Favorite", cv,
									"Event_Key = ? AND Agenda_Key = ? ",
									new String[] { AGENDA_FAVOURITE_EVENT_KEY,
												   AGENDA_FAVOURITE_KEY });
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			DatabaseManager.getInstance().closeDatabase();
		}
		}
	
	/**
	 * Agenda rows never get a calendar event, so Agenda_EventId is always "0". A failed
	 * SQLiteDatabase.insert returns -1 rather than throwing.
	 */
	public void insertAgendaSchedule(String AGENDA_FAVOURITE_KEY,String AGENDA_FAVOURITE_EVENT_KEY,String 
			AGENDA_FAVOURITE_NAME,String AgendaDateString,String AgendaStartTime,String AgendaEndTime,int isDeleted){
		   try {
			   
			db1 = DatabaseManager.getInstance().openDatabase();
			
			long countinsert;
			ContentValues cv = new ContentValues();
			cv.put("Agenda_Key", AGENDA_FAVOURITE_KEY);
			cv.put("Event_Key", AGENDA_FAVOURITE_EVENT_KEY);
			cv.put("Agenda_Name", AGENDA_FAVOURITE_NAME);

			if (AgendaDateString != null) {
				cv.put("Agenda_Date", AgendaDateString);
			}
			if (AgendaStartTime != null) {
				cv.put("Agenda_Time_Start", AgendaStartTime);
			}
			cv.put("Agenda_EventId", "0");
			if (AgendaEndTime != null) {
				cv.put("Agenda_Time_End", AgendaEndTime);
			}
			cv.put("Agenda_Sync_Flag", "0");
			cv.put("Agenda_Is_Deleted_", isDeleted + "");

			countinsert = db1.insert("Agenda_Favorite", null, cv);
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			DatabaseManager.getInstance().closeDatabase();
		}			
	}
	/**
	 * Updates the row matched by event key and activity key. Favorited_Type is mapped as Session
	 * to AF, Registered to RF, Exhibitor to EA and Custom to CF. Activity_EventId is left
	 * untouched, so an existing calendar link is kept and no calendar event is created on update.
	 */
	public void updateOther(String ACTIVITY_FAVOURITE_KEY,String ACTIVITY_FAVOURITE_EVENT_KEY,String ACTIVITY_FAVOURITE_NAME,String ACTIVITY_FAVOURITE_DATE,String ACTIVITY_FAVOURITE_LOCATION,String ACTIVITY_FAVOURITE_START_TIME,String ACTIVITY_FAVOURITE_END_TIME,int isDeleted,String ScheduleType){
		long countinsert;
		try {
			db1 = DatabaseManager.getInstance().openDatabase();
			ContentValues cv = new ContentValues();
			cv.put("Activity_Key", ACTIVITY_FAVOURITE_KEY);
			cv.put("Event_Key", ACTIVITY_FAVOURITE_EVENT_KEY);
			cv.put("Activity_Name", ACTIVITY_FAVOURITE_NAME);
				if (ACTIVITY_FAVOURITE_DATE != null) {
					cv.put("Activity_Date", ACTIVITY_FAVOURITE_DATE);
				}
				if (ACTIVITY_FAVOURITE_LOCATION != null) {
					cv.put("Location", ACTIVITY_FAVOURITE_LOCATION);
				}
				if (ACTIVITY_FAVOURITE_START_TIME != null) {
					cv.put("Activity_Stime", ACTIVITY_FAVOURITE_START_TIME);
				}
				if (ACTIVITY_FAVOURITE_END_TIME != null) {
					cv.put("Activity_Etime", ACTIVITY_FAVOURITE_END_TIME);
				}
				cv.put("Activity_Is_Deleted_", isDeleted + "");

				cv.put("Activity_Sync_Flag", "0");	
				
				try {
					if(ScheduleType.equalsIgnoreCase(context.getString(R.string.Session_Schedule)))
						cv.put("Favorited_Type", "AF");
					else if(ScheduleType.equalsIgnoreCase(context.getString(R.string.Registerd_Schedule)))
						cv.put("Favorited_Type", "RF");	
					else if(ScheduleType.equalsIgnoreCase(context.getString(R.string.Exhibitor_Schedule)))
						cv.put("Favorited_Type", "EA");	
					else if(ScheduleType.equalsIgnoreCase(context.getString(R.string.Custom_Schedule)))
						cv.put("Favorited_Type", "CF");	
				} catch (Exception e) {
						e.printStackTrace();
				}
				countinsert =db1.update("Activity_Favorite", cv,
						"Event_Key = ? AND Activity_Key = ? ",
						new String[] { ACTIVITY_FAVOURITE_EVENT_KEY,
								ACTIVITY_FAVOURITE_KEY });
				Log.d("countinsert...", countinsert + "" );
				 
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	/**
	 * Builds the full row first, then performs any calendar insert, then opens the database only
	 * for the final table insert. Activity_EventId starts as "0" and is replaced only when a
	 * custom schedule's calendar write succeeds.
	 */
	public void insertOther(String ACTIVITY_FAVOURITE_KEY,String ACTIVITY_FAVOURITE_EVENT_KEY,String ACTIVITY_FAVOURITE_NAME,String ACTIVITY_FAVOURITE_DATE,String ACTIVITY_FAVOURITE_LOCATION,String ACTIVITY_FAVOURITE_START_TIME,String ACTIVITY_FAVOURITE_END_TIME,int isDeleted,String ScheduleType){		
		long countinsert=0;
		ContentValues cv = new ContentValues();
		cv.put("Activity_Key", ACTIVITY_FAVOURITE_KEY);
		cv.put("Event_Key", ACTIVITY_FAVOURITE_EVENT_KEY);
		cv.put("Activity_Name", ACTIVITY_FAVOURITE_NAME);
			if (ACTIVITY_FAVOURITE_DATE != null) {
				cv.put("Activity_Date", ACTIVITY_FAVOURITE_DATE);
			}
			if (ACTIVITY_FAVOURITE_LOCATION != null) {
				cv.put("Location", ACTIVITY_FAVOURITE_LOCATION);
			}
			if (ACTIVITY_FAVOURITE_START_TIME != null) {
				cv.put("Activity_Stime", ACTIVITY_FAVOURITE_START_TIME);
			}
			if (ACTIVITY_FAVOURITE_END_TIME != null) {
				cv.put("Activity_Etime", ACTIVITY_FAVOURITE_END_TIME);
			}
			cv.put("Activity_EventId", "0");
			cv.put("Activity_Sync_Flag", "0");
			cv.put("Activity_Is_Deleted_", isDeleted + "");
			try {
				if(ScheduleType.equalsIgnoreCase(context.getString(R.string.Session_Schedule)))
					cv.put("Favorited_Type", "AF");
				else if(ScheduleType.equalsIgnoreCase(context.getString(R.string.Registerd_Schedule)))
					cv.put("Favorited_Type", "RF");	
				else if(ScheduleType.equalsIgnoreCase(context.getString(R.string.Exhibitor_Schedule)))
					cv.put("Favorited_Type", "EA");	
				else if(ScheduleType.equalsIgnoreCase(context.getString(R.string.Custom_Schedule))){
					cv.put("Favorited_Type", "CF");
					// ACTIVITY_FAVOURITE_DATE is the millisecond string built in
					// insertSyncedRecords, and the times are expected in the form "hh:mm a". See
					// getLongdate for a worked value.
					long startMillis = getLongdate(ACTIVITY_FAVOURITE_DATE,ACTIVITY_FAVOURITE_START_TIME);
					long endMillis = getLongdate(ACTIVITY_FAVOURITE_DATE,ACTIVITY_FAVOURITE_END_TIME);
		
					try {
						Uri eventsUri = null;
						String Event_Id1 = null;
						// the calendar event is created only when calendar permissions are granted
						if (isDeleted == 0 && (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED)&&(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)){
					
							// API 8 to 13 uses the raw provider URI and marks the event as
							// all-day. API 14 and up uses Events.CONTENT_URI. On API 7 and below
							// neither branch runs, Event_Id1 stays null, and null is written to
							// Activity_EventId.
							if (Build.VERSION.SDK_INT > 7 && Build.VERSION.SDK_INT < 14) {
								
								ContentValues event = new ContentValues();
								// Always targets the calendar with row ID 1.
								event.put(Events.CALENDAR_ID, 1);
								event.put(Events.TITLE, ACTIVITY_FAVOURITE_NAME);
								event.put(Events.DESCRIPTION,ACTIVITY_FAVOURITE_LOCATION);
								event.put(Events.DTSTART, startMillis);
								event.put(Events.DTEND, endMillis);
								event.put(Events.ALL_DAY, 1); // 0 for false, 1 for
														  // true
								event.put(Events.STATUS, 1); // 0 for tentative, 1 for
														 // confirmed, 2 for
														 // cancelled
								event.put("visibility", 1);

								event.put(Events.EVENT_TIMEZONE, TimeZone.getTimeZone("UTC").getDisplayName());

								eventsUri = Uri.parse(returnCalenderEventUri());
								Uri url;
								url = context.getContentResolver().insert(eventsUri, event);
								// The last path segment of the returned URI is the new event's row
								// ID. A null URI throws, and the empty catch below leaves
								// Activity_EventId at "0".
								Event_Id1 = url.getLastPathSegment();
							} else if (Build.VERSION.SDK_INT >= 14) {
							
								TimeZone tz = TimeZone.getTimeZone("UTC");

								ContentResolver cr = context .getContentResolver();
									ContentValues values = new ContentValues();
									values.put(Events.DTSTART, startMillis);
									values.put(Events.DTEND, endMillis);
									values.put(Events.TITLE, ACTIVITY_FAVOURITE_NAME);
									values.put(Events.DESCRIPTION,ACTIVITY_FAVOURITE_LOCATION);
									values.put(Events.CALENDAR_ID, 1);
									values.put(Events.EVENT_TIMEZONE, tz.getID());
									Uri uryy = Events.CONTENT_URI;
									Uri inserurl = cr.insert(uryy, values);
									Event_Id1 = inserurl.getLastPathSegment();
							}
							cv.put("Activity_EventId", Event_Id1);
						} else {
							cv.put("Activity_EventId", "0");
						}
						} catch (Exception e) {
						
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
			}			
			cv.put("A_PresenterName", "");
			try {
				db1 = DatabaseManager.getInstance().openDatabase();
				countinsert = db1.insert("Activity_Favorite", null, cv);
			
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DatabaseManager.getInstance().closeDatabase();
			}

			Log.d("countinsert...", countinsert + "");
	
	}
	/**
	 * Returns the legacy calendar authority for API 7 and below and com.android.calendar for API 8
	 * to 13, and null from API 14 on. insertOther only calls it inside its API 8 to 13 branch.
	 */
	public String returnCalenderEventUri() {
		String UriEvent=null;
		String calenderEventBeforeJellyBean = "content://calendar/events";
		if (Build.VERSION.SDK_INT <= 7) { // up to Android 2.1
			UriEvent = calenderEventBeforeJellyBean;
		}

		String calenderEventAPI8to13 = "content://com.android.calendar/events";
		if (Build.VERSION.SDK_INT > 7 && Build.VERSION.SDK_INT < 14) { // Android 2.2
																		// to 3.2
			UriEvent = calenderEventAPI8to13;
		}
		return UriEvent;
	}
	/**
	 * Turns the epoch millisecond string back into MM/dd/yyyy in UTC, appends the time and parses
	 * it with "MM/dd/yyyy hh:mm a" in UTC. For example, "1710460800000" with "02:30 PM" gives
	 * "03/15/2024 02:30 PM", which is 1710513000000. A non-numeric date yields "null 02:30 PM",
	 * which fails to parse and returns 0. The AM/PM marker is read using the device's default
	 * locale.
	 */
	public long getLongdate(String dateStr,String time){
	String formattedDate = null;
	    try {
	    	SimpleDateFormat DateFormatForSync = new SimpleDateFormat("MM/dd/yyyy");
			DateFormatForSync.setTimeZone(TimeZone.getTimeZone("UTC"));
         	long millisecond =Long.parseLong(dateStr);
         	Date date = new Date(millisecond);
         	 formattedDate = DateFormatForSync.format(date);
		}catch(Exception e){
			
		}
        String dateText = formattedDate;
	    String dateNew=dateText+" "+time;

	    	long milliseconds=0;
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
	    		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
	    		Date d = sdf.parse(dateNew);
	    		milliseconds = d.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
	    	return milliseconds;
	}
	/**
	 * Implemented by the caller to refresh its calendar view. It runs on the UI thread after any
	 * body other than the failure sentinel.
	 */
	public interface calenderResume{
		public  void callCalenderOnResume();
		}
}
