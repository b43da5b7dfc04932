package com.valdatix.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.ApplicationResource;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;
import com.valdatix.mti.writeRegistrationData;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import utils.CountlyAnalyticsSingleton;
import utils.MenuNameValueSingleton;
import utils.NetworkCheck;

/**
 * Fragment that records an activity as a favorite in the Activity_Favorite table and mirrors it as
 * an event in the device calendar. The fields are filled elsewhere before the methods below run.
 */
public class ActivityInfo extends BaseFragment {

	String EndDateTimeUTC;
	String StartDateTimeUTC;
	View activityInfoView;
	ApplicationResource AppResource=null;

	int MinutesReminder=0;

	String ImagePath="";

	String DefaultImageFlag="false",ImageFalg="false";

	CountlyAnalyticsSingleton countlyAnalytics = null;
	String Countly_EAC_Date =null;
	MenuNameValueSingleton menuobject =null;

	private String Eventkey=null;
	private String SubjectName=null;
	private String ActivityKey=null;
	private String ActivityEndTime_=null;
	private String ActivityDate_=null;
	private String ActivityStartTime_=null;
	private String ActivityLocation_="";
	private String PresenterNameToAddInFavrite=null;

	/**
	 * If a favorite row for (ActivityKey, Eventkey) already exists, this removes its calendar
	 * event when permission allows and resets the stored id to "0". Otherwise it creates the event
	 * and reminder when permission allows and rewrites the row. Every later failure is swallowed
	 * by the outer catch.
	 */
	@SuppressLint("NewApi")
	@TargetApi(14)
	public void ReminderAfterAccept(View v,boolean checkWriteCalenderPermission){
		// Analytics has its own try so that a failure there does not stop the calendar and
		// database work.
		try {
			countlyAnalytics.sendEventData(menuobject.getMenuName("ActivityTypeList","Sessions" ),getResources().getString(R.string.action_mark_fav),SubjectName,ActivityKey,Countly_EAC_Date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String Event_Id=null;
			Calendar cal = Calendar.getInstance();
			TimeZone tsz = cal.getTimeZone();

			// Shift the parsed time by the zone's raw offset, plus an hour in daylight time
			int gmtOffset = tsz.getRawOffset();
			// Any other text shape throws ParseException. The outer catch then ends the method
			// with no change. The text is read in the device zone, not in UTC.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			df.setTimeZone(tsz);

			Date dd =  df.parse(StartDateTimeUTC);
			// With a raw offset of +2 h (7,200,000 ms), a parsed 10:00:00 becomes 12:00. If that
			// instant is in daylight time, the hour below becomes 13.
			Date dd1 = new Date(dd.getTime() + gmtOffset);

			cal.setTime(dd1);

			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			if(tsz.inDaylightTime(dd1)){
				hour++;
			}
			int min = cal.get(Calendar.MINUTE);


			Calendar beginTime = Calendar.getInstance();
			// set() keeps the seconds and milliseconds of the current time from getInstance(). The
			// hour may reach 24 after the daylight bump, and the lenient calendar rolls that to 00
			// of the next day.
			beginTime.set(year, month, day, hour, min);


			Calendar endTime = Calendar.getInstance();
			Date ed =  df.parse(EndDateTimeUTC);


			Calendar Endcal = Calendar.getInstance();
			Date ed1 = new Date(ed.getTime() + gmtOffset);
			Endcal.setTime(ed1);

			int Eyear = Endcal.get(Calendar.YEAR);
			int Emonth = Endcal.get(Calendar.MONTH);
			int Eday = Endcal.get(Calendar.DAY_OF_MONTH);
			int Ehour = Endcal.get(Calendar.HOUR_OF_DAY);
			if(tsz.inDaylightTime(ed1)){
				Ehour++;
			}
			int Emin = Endcal.get(Calendar.MINUTE);			

			endTime.set(Eyear, Emonth, Eday, Ehour, Emin);
			long startMillis =0;
			long endMillis =0;
			startMillis = beginTime.getTimeInMillis();
			endMillis = endTime.getTimeInMillis();

			// An activity with no start or end time gets its instant from getDefaultStartEndTime
			// for the activity date instead of the parsed value.
			if(ActivityStartTime_==null || ActivityStartTime_.length()==0){
				startMillis = getDefaultStartEndTime(true,ActivityDate_);
			}

			if(ActivityEndTime_==null || ActivityEndTime_.length()==0){
				endMillis = getDefaultStartEndTime(false,ActivityDate_);
			}
			SQLiteDatabase db=DatabaseManager.getInstance().openDatabase();
			Cursor c_ser=db.query("Activity_Favorite", new String[] { "Activity_EventId" }, "Activity_Key = ? and Event_Key = ?",
					new String[] { ActivityKey,Eventkey }, null, null, null);
			// getString(0) is only reached when getCount() shows a row, so an empty cursor is
			// never read.
			c_ser.moveToFirst();
			if(c_ser.getCount()>0)
			{
				Event_Id=c_ser.getString(0);
			}

			if(Event_Id!=null)
			{   
				if(checkWriteCalenderPermission){
					Uri DeleteEventsUri=null;
					// CalendarContract exists only from API 14. Older devices use the URI from
					// returnCalenderEventUri.
					if(Build.VERSION.SDK_INT<14){
						DeleteEventsUri=Uri.parse(returnCalenderEventUri());
						// A stored id that is not numeric throws here. The outer catch then skips
						// the row update.
						Uri eventUri = ContentUris.withAppendedId(DeleteEventsUri, Long.parseLong(c_ser.getString(0)));
						getActivity().getContentResolver().delete(eventUri, null, null);
					}
					else{
						Uri deleteUri = ContentUris.withAppendedId(android.provider.CalendarContract.Events.CONTENT_URI, Long.parseLong(c_ser.getString(0)));
						getActivity().getContentResolver().delete(deleteUri, null, null);
					}
				}
				ContentValues cv=new ContentValues();
				// "0" is still non-null. A row holding it takes this branch again on the next
				// call.
				cv.put("Activity_EventId", "0");
				long c=db.update("Activity_Favorite", cv, "Activity_Key = ? and Event_Key = ?", new String[]{ActivityKey,Eventkey});

				if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey) && NetworkCheck.checkNetworkConnectionWithWifi(getActivity())){
					syncSchedule(false);
				}
				// The configured text may contain {MENU_NAME}, which is replaced by the schedule
				// menu name. The default text already has the name appended.
				String messageshow=AppResource.getValue("APP.FavoriteAddSuccessMessage",getResources().getString(R.string.addedfavorite) + " " + menuobject.getMenuName("MyCalender","My Schedule"));
				showMessage(getActivity(), messageshow.replace("{MENU_NAME}",menuobject.getMenuName("MyCalender","My Schedule")));

				ImageView addto_schedule_Image=(ImageView)activityInfoView.findViewById(R.id.addto_schedule_Image);
				addto_schedule_Image.setImageResource(R.drawable.blue_calendar_added);

				c_ser.close();
			}
			else {
				TextView ActivityName=(TextView) activityInfoView.findViewById(R.id.Eac_Activity_name);

				Uri EventsUri=null;
				if(checkWriteCalenderPermission){
					// Nothing is inserted on API 7 or lower, so Event_Id stays null there.
					if (Build.VERSION.SDK_INT > 7 && Build.VERSION.SDK_INT < 14){
						ContentValues event = new ContentValues();

						// Events always go to the calendar whose id is 1.
						event.put("calendar_id", 1);

						event.put("title", ActivityName.getText().toString());
						event.put("description", ActivityName.getText().toString());
						event.put("eventLocation", ActivityLocation_);
						event.put("dtstart",startMillis);
						event.put("dtend",endMillis );
						event.put("allDay", 1); // 0 for false, 1 for true
						event.put("eventStatus", 1);
						event.put("visibility", 1);

						if(MinutesReminder!=0){
							event.put("hasAlarm", 1);
						}

						// getDisplayName gives the zone's long name in the default locale, not its
						// id.
						event.put("eventTimezone", TimeZone.getTimeZone("UTC").getDisplayName());
						Uri eventsUri = Uri.parse(returnCalenderEventUri());
						EventsUri=getActivity().getContentResolver().insert(eventsUri, event);
						// If insert returns null, this throws. The outer catch then leaves the
						// favorite row unwritten.
						Event_Id=EventsUri.getLastPathSegment();
					}
					else if(Build.VERSION.SDK_INT >= 14){
						TimeZone tz = TimeZone.getTimeZone("UTC");

						ContentResolver cr = getActivity().getContentResolver();
						ContentValues values = new ContentValues();

						values.put(Events.DTSTART, startMillis);
						values.put(Events.DTEND, endMillis);
						values.put(Events.TITLE, ActivityName.getText().toString());
						values.put(Events.DESCRIPTION, ActivityName.getText().toString()+" "+ActivityLocation_+" "+ActivityName.getText().toString());
						values.put(Events.CALENDAR_ID, 1);
						values.put(CalendarContract.Events.EVENT_TIMEZONE, tz.getDisplayName());
						if(MinutesReminder!=0)
							values.put(Events.HAS_ALARM, 1);
						Uri uryy = android.provider.CalendarContract.Events.CONTENT_URI;
						EventsUri = cr.insert(uryy, values);
						Event_Id=EventsUri.getLastPathSegment();
					}
				}

				Uri REMINDERS_URI=null;
				if(checkWriteCalenderPermission){
					if(MinutesReminder!=0){
						if(android.os.Build.VERSION.SDK_INT > 7 && android.os.Build.VERSION.SDK_INT < 14){
							REMINDERS_URI = Uri.parse(returnCalenderEventUri()+"reminders");
						}
						else{
							REMINDERS_URI = android.provider.CalendarContract.Reminders.CONTENT_URI;
						}

						ContentValues values = new ContentValues();
						// The reminder must follow the event insert because it needs the new event
						// id.
						values.put("event_id", Event_Id);
						values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
						values.put(Reminders.MINUTES, MinutesReminder);
						getActivity().getContentResolver().insert(REMINDERS_URI, values);

					}
				}

				ContentValues cv=new ContentValues();
				cv.put("Activity_Key", ActivityKey);
				cv.put("Activity_Name", ActivityName.getText().toString());
				if(ActivityDate_!=null)
					cv.put("Activity_Date", ActivityDate_);
				if(ActivityLocation_!=null)
					cv.put("Location", ActivityLocation_);
				String startTimeTemp="";
				if(ActivityStartTime_!=null && ActivityStartTime_.length()>0){
					startTimeTemp=ActivityStartTime_;
				}
				else{
					// These fallback strings are stored when the activity has no times. They pair
					// with the default instants above.
					startTimeTemp="12:00 AM";
				}
				cv.put("Activity_Stime", startTimeTemp);
				String endTimeTemp="";
				if(ActivityEndTime_!=null && ActivityEndTime_.length()>0){
					endTimeTemp=ActivityEndTime_;
				}
				else{
					endTimeTemp="11:59 PM";
				}
				cv.put("Activity_Etime", endTimeTemp);
				// Without calendar permission no event exists, so "0" is stored as the id.
				if(checkWriteCalenderPermission)
					cv.put("Activity_EventId", Event_Id);
				else
					cv.put("Activity_EventId", "0");
				cv.put("Event_Key", Eventkey);

				cv.put("Activity_imagepath", ImagePath);
				cv.put("ImageFlag", ImageFalg);
				cv.put("Default_ImageFlag", DefaultImageFlag);

				cv.put("Activity_Sync_Flag","1");
				cv.put("Activity_Is_Deleted_","0");
				try {
					cv.put("Favorited_Type","AF");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(PresenterNameToAddInFavrite!=null){
					cv.put("A_PresenterName", PresenterNameToAddInFavrite);
				}
				else{
					cv.put("A_PresenterName", "");
				}
				// Deleting first keeps one row per (Activity_Key, Event_Key). A failed delete is
				// ignored and the insert still runs.
				try {
					long deletecount=db.delete("Activity_Favorite", "Activity_Key = ? and Event_Key = ?", new String[]{ActivityKey,Eventkey});
				} catch (Exception e) {
				}
				long c=db.insert("Activity_Favorite", null, cv);
				// insert returns -1 on failure. In that case no sync or message happens.
				if(c>0){
					if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey) && NetworkCheck.checkNetworkConnectionWithWifi(getActivity())){
						syncSchedule(false);
					}
					String messageshow=AppResource.getValue("APP.FavoriteAddSuccessMessage",getResources().getString(R.string.addedfavorite) + " " + menuobject.getMenuName("MyCalender","My Schedule"));
					showMessage(getActivity(), messageshow.replace("{MENU_NAME}",menuobject.getMenuName("MyCalender","My Schedule")));

					ImageView addto_schedule_Image=(ImageView)activityInfoView.findViewById(R.id.addto_schedule_Image);
					addto_schedule_Image.setImageResource(R.drawable.blue_calendar_added);
				}
			}

		} 

		catch (Exception e) {
		}
		finally{

			// Runs even after an exception so the openDatabase call above is always paired with a
			// close.
			DatabaseManager.getInstance().closeDatabase();
		}

	}
	/**
	 * This variant takes no permission flag and always touches the calendar. It has no fallback
	 * for empty times and no finally that closes the database.
	 */
	@SuppressLint("NewApi")
	@TargetApi(14)
	public void ReminderAfterAcceptUpdate(View v){
		try {
			countlyAnalytics.sendEventData(menuobject.getMenuName("ActivityTypeList","Sessions" ),getResources().getString(R.string.action_mark_fav),SubjectName,ActivityKey,Countly_EAC_Date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {


			Calendar cal = Calendar.getInstance();
			TimeZone tsz = cal.getTimeZone();

			int gmtOffset = tsz.getRawOffset();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			df.setTimeZone(tsz);

			Date dd =  df.parse(StartDateTimeUTC);
			Date dd1 = new Date(dd.getTime() + gmtOffset);
			cal.setTime(dd1);

			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			if(tsz.inDaylightTime(dd1)){
				hour++;
			}
			int min = cal.get(Calendar.MINUTE);


			Calendar beginTime = Calendar.getInstance();
			beginTime.set(year, month, day, hour, min);


			long startMillis =beginTime.getTimeInMillis();
			Calendar endTime = Calendar.getInstance();
			Date ed =  df.parse(EndDateTimeUTC);


			Calendar Endcal = Calendar.getInstance();
			Date ed1 = new Date(ed.getTime() + gmtOffset);
			Endcal.setTime(ed1);

			int Eyear = Endcal.get(Calendar.YEAR);
			int Emonth = Endcal.get(Calendar.MONTH);
			int Eday = Endcal.get(Calendar.DAY_OF_MONTH);
			int Ehour = Endcal.get(Calendar.HOUR_OF_DAY);
			if(tsz.inDaylightTime(ed1)){
				Ehour++;
			}
			int Emin = Endcal.get(Calendar.MINUTE);

			endTime.set(Eyear, Emonth, Eday, Ehour, Emin);

			long endMillis = endTime.getTimeInMillis();
			SQLiteDatabase db=DatabaseManager.getInstance().openDatabase();
			Cursor c_ser=db.query("Activity_Favorite", new String[] { "Activity_EventId" }, "Activity_Key = ? and Event_Key = ?",
					new String[] { ActivityKey,Eventkey }, null, null, null);
			c_ser.moveToFirst();
			String Event_Id=null;
			if(c_ser.getCount()>0)
			{
				Event_Id=c_ser.getString(0);
			}
			long c=-1;
			if(Event_Id!=null)
			{   
				int rows=0;
				// delete returns the number of rows removed. When it is 0, Activity_EventId keeps
				// its old value.
				if(Build.VERSION.SDK_INT < 14){
					Uri DeleteEventsUri = Uri.parse(returnCalenderEventUri());
					Uri eventUri = ContentUris.withAppendedId(DeleteEventsUri, Long.parseLong(c_ser.getString(0)));
					rows=getActivity().getContentResolver().delete(eventUri, null, null);
				}
				else{
					Uri deleteUri = ContentUris.withAppendedId(android.provider.CalendarContract.Events.CONTENT_URI, Long.parseLong(c_ser.getString(0)));
					rows=getActivity().getContentResolver().delete(deleteUri, null, null);
				}
				if(rows>0){
					ContentValues cv=new ContentValues();
					cv.put("Activity_EventId", "0");
					long countinsert=db.update("Activity_Favorite", cv, "Activity_Key = ? and Event_Key = ?", new String[]{ActivityKey,Eventkey});
				} 

				c_ser.close();
			}
			else {
				TextView ActivityName=(TextView) activityInfoView.findViewById(R.id.Eac_Activity_name);

				Uri EventsUri=null;
				if (Build.VERSION.SDK_INT > 7 && Build.VERSION.SDK_INT < 14){
					ContentValues event = new ContentValues();

					event.put("calendar_id", 1);

					event.put("title", ActivityName.getText().toString());
					event.put("description", ActivityName.getText().toString());

					event.put("eventLocation", ActivityLocation_);

					event.put("dtstart",startMillis);
					event.put("dtend",endMillis );
					event.put("allDay", 1); // 0 for false, 1 for true
					event.put("eventStatus", 1);
					event.put("visibility", 1);

					if(MinutesReminder!=0){
						event.put("hasAlarm", 1);
					}

					event.put("eventTimezone", TimeZone.getTimeZone("UTC").getDisplayName());
					Uri eventsUri = Uri.parse(returnCalenderEventUri());
					EventsUri=getActivity().getContentResolver().insert(eventsUri, event);
					Event_Id=EventsUri.getLastPathSegment();
				}
				else if(Build.VERSION.SDK_INT >= 14){
					TimeZone tz = TimeZone.getTimeZone("UTC");

					ContentResolver cr = getActivity().getContentResolver();
					ContentValues values = new ContentValues();

					values.put(Events.DTSTART, startMillis);
					values.put(Events.DTEND, endMillis);
					values.put(Events.TITLE, ActivityName.getText().toString());
					// The description is the name, the location and the name again, separated by
					// spaces.
					values.put(Events.DESCRIPTION, ActivityName.getText().toString()+" "+ActivityLocation_+" "+ActivityName.getText().toString());
					values.put(Events.CALENDAR_ID, 1);
					values.put(CalendarContract.Events.EVENT_TIMEZONE, tz.getDisplayName());
					if(MinutesReminder!=0)
						values.put(Events.HAS_ALARM, 1);
					Uri uryy = android.provider.CalendarContract.Events.CONTENT_URI;
					EventsUri = cr.insert(uryy, values);
					Event_Id=EventsUri.getLastPathSegment();
				}
				// A null id here, as on API 7 or lower, means no favorite row is written.
				if (Event_Id != null) {
					Uri REMINDERS_URI=null;
					if(MinutesReminder!=0){
						if(android.os.Build.VERSION.SDK_INT > 7 && android.os.Build.VERSION.SDK_INT < 14){
							REMINDERS_URI = Uri.parse(returnCalenderEventUri()+"reminders");
						}
						else{
							REMINDERS_URI = android.provider.CalendarContract.Reminders.CONTENT_URI;
						}

						// The reminder values are built here but not inserted
						ContentValues values = new ContentValues();
						values.put("event_id", Event_Id);
						values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
						values.put(Reminders.MINUTES, MinutesReminder);

					}   

					ContentValues cv=new ContentValues();
					cv.put("Activity_Key", ActivityKey);
					cv.put("Activity_Name", ActivityName.getText().toString());
					if(ActivityDate_!=null)
						cv.put("Activity_Date", ActivityDate_);
					if(ActivityLocation_!=null)
						cv.put("Location", ActivityLocation_);
					String startTimeTemp="";
					if(ActivityStartTime_!=null && ActivityStartTime_.length()>0){
						startTimeTemp=ActivityStartTime_;
					}
					else{
						startTimeTemp="12:00 AM";
					}
					cv.put("Activity_Stime", startTimeTemp);
					String endTimeTemp="";
					if(ActivityEndTime_!=null && ActivityEndTime_.length()>0){
						endTimeTemp=ActivityEndTime_;
					}
					else{
						endTimeTemp="11:59 PM";
					}
					cv.put("Activity_Etime", endTimeTemp);
					cv.put("Activity_EventId", Event_Id);
					cv.put("Event_Key", Eventkey);
					cv.put("Activity_imagepath", ImagePath);
					cv.put("ImageFlag", ImageFalg);
					cv.put("Default_ImageFlag", DefaultImageFlag);
					cv.put("Activity_Sync_Flag","1");
					cv.put("Activity_Is_Deleted_","0");
					try {
						cv.put("Favorited_Type","AF");
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(PresenterNameToAddInFavrite!=null){
						cv.put("A_PresenterName", PresenterNameToAddInFavrite);
					}
					else{
						cv.put("A_PresenterName", "");
					}
					// There is no delete before this insert. This branch only runs when the query
					// above found no id.
					c=db.insert("Activity_Favorite", null, cv);
					if(c>0){
						if(writeRegistrationData.checkPreferencesClientRegister(getActivity(), ApplicationClass.ClientKey) && NetworkCheck.checkNetworkConnectionWithWifi(getActivity())){
							syncSchedule(false);
						}
						String messageshow=AppResource.getValue("APP.FavoriteAddSuccessMessage",getResources().getString(R.string.addedfavorite) + " " + menuobject.getMenuName("MyCalender","My Schedule"));
						showMessage(getActivity(), messageshow.replace("{MENU_NAME}",menuobject.getMenuName("MyCalender","My Schedule")));
						ImageView addto_schedule_Image=(ImageView)activityInfoView.findViewById(R.id.addto_schedule_Image);
						addto_schedule_Image.setImageResource(R.drawable.blue_calendar_added);
					}
				}
			}

		} 

		catch (Exception e) {
		}
	}
}
