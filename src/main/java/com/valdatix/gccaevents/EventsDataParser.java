/*
 * Saves an EventClass into the local Event table, updating the row for its client event key or
 * inserting one. It then records the event's server time in Attendee_DateTime the same way.
 * parseEvent opens the shared database through DatabaseManager, counts rows with the key to choose
 * between insert and update, and closes the database afterwards. updateOptInStatusOfEvent and
 * inser_update_Attendee_updatedate use a database the caller already opened and leave closing to
 * the caller. Exceptions in parseEvent are swallowed, so a failure only shows as a missing or
 * stale row.
 */
package com.valdatix.gccaevents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.valdatix.meetingcaddiedatabase.DatabaseManager;

public class EventsDataParser {
	 private Context c;
	 public EventsDataParser(Context context) {
		 c=context;
	}
	 
	 public void parseEvent(EventClass ec) {
		 SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
	        ContentValues cv = null;
	        long countinsert = 0, countupdate = 0;
	        try {
				String EventKey = ec.getClienteventKey();

				// Only the key column is fetched, since the cursor is used just for its row count.
				String[] cols = {"CEV_ClientEventKEY"};
				
				Cursor cursor = db.query("Event", cols, "CEV_ClientEventKEY = ?",
	                new String[] {EventKey}, null, null, null);
	        int RecordCount = cursor.getCount();
			
	        cv = new ContentValues();
			
				cv.put("CEV_ClientEventKEY",ec.getClienteventKey());
				cv.put("CEV_ClientKEY", ec.getCevClientkey());
				cv.put("CEV_Code",ec.getCEV_Code());
				cv.put("CEV_Enddate",ec.getCEV_Enddate());
				cv.put("CEV_EventTypeKEY", ec.getCEV_EventTypeKEY());
				cv.put("CEV_Image", ec.getCEV_Image());
				cv.put("CEV_Icon",ec.getCEV_Icon());
				cv.put("CEV_Logo", ec.getCEV_Logo());
				cv.put("CEV_LongName", ec.getCEV_LongName());
				cv.put("CEV_ShortName", ec.getCEV_ShortName());
				cv.put("CEV_StartDate", ec.getCEV_StartDate());
				cv.put("DateInfo", ec.getDateInfo());
				cv.put("ELO_City", ec.getELO_City());
				cv.put("ELO_Country", ec.getELO_Country());
				cv.put("ELO_State", ec.getELO_State());
				// ServerDateTime is written only when non-empty, so an update keeps the stored
				// value otherwise.
				if(!TextUtils.isEmpty(ec.getServerDateTime())){
					cv.put("ServerDateTime", ec.getServerDateTime());
				}
				cv.put("UpdatedDateTime", ec.getLastUpdatedDateTime());
				cv.put("is_opt_in",ec.getOpt_in());
				// The boolean is stored as the text "true" or "false" through string
				// concatenation.
				cv.put("CEV_RequireLoginFlag",""+ec.isCEV_RequireLoginFlag());

				// Insert a new event or update the stored one
				if (RecordCount == 0) {
					countinsert = db.insert("Event", null, cv);
					Log.i("insert return", "" + countinsert);
					cursor.close();

				} else {

					countupdate = db.update("Event", cv,
							"CEV_ClientEventKEY = ?", new String[]{EventKey});
					Log.i("update return", "" + countupdate);
					cursor.close();

				}
				
			// Receives the raw server time even when it was empty and skipped above, so
			// Attendee_DateTime can get an empty or null DateTime.
			inser_update_Attendee_updatedate(ec.getServerDateTime(), db, EventKey);
			
			}catch (Exception e) {
			}
	        
	        
			// Runs after the try whether or not it failed, matching the openDatabase call at the
			// start.
			DatabaseManager.getInstance().closeDatabase();

			 
			 
	 }

	/**
	 * Sets only is_opt_in on the rows with this key; the count is 0 when no row matches.
	 */
	public void updateOptInStatusOfEvent(SQLiteDatabase db,String EventKey,String optInStatus) {

			ContentValues cv = new ContentValues();
			cv.put("is_opt_in",optInStatus);
			long countupdate = db.update("Event",cv,"CEV_ClientEventKEY = ?",new String[]{EventKey});
			Log.i("update return", "" + countupdate);
	 }



	/**
	 * Insert-or-update of one row per event in Attendee_DateTime, keyed by Event_Key. The catch
	 * closes the cursor and sets it to null so the finally block does not close it again.
	 */
	public void inser_update_Attendee_updatedate(String serverDateTime,SQLiteDatabase db,String EventKey)
		{
		       ContentValues AttVAlues=null;
		       Cursor Curr=null;
		       try {
		    	   Curr=db.query("Attendee_DateTime", null, "Event_Key = ?", new String[]{EventKey}, null, null, null);
		      
		      AttVAlues=new ContentValues();
		      AttVAlues.put("Event_Key", EventKey);
		      AttVAlues.put("DateTime", serverDateTime);
		      
		      if (Curr.getCount() == 0) {
		           db.insert("Attendee_DateTime", null, AttVAlues);
		         } else {
		           db.update("Attendee_DateTime", AttVAlues, "Event_Key = ?", new String[]{EventKey});
		         }
			} catch (Exception ne) {
				if (Curr!=null)
				{
					Curr.close();
					Curr=null;
				}
				
			}
		       finally
		       {
		    	   if (Curr!=null)
		    	   Curr.close();
		       }
	}
	}
