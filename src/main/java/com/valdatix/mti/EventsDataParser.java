/*
 * Saves a downloaded event into the local database. parseEvent looks up the Event row by client
 * event key, then updates it if found or inserts it if not. After that it does the same for the
 * event's row in Attendee_DateTime. It opens and closes the shared database itself, while the
 * other two methods use a database the caller has already opened and still owns.
 */
package com.valdatix.mti;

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
		c = context;
	}


	public void parseEvent(EventClass ec){
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		try {
			String EventKey = ec.getClienteventKey();
			Cursor C = db.query("Event",
					new String[] { "CEV_ClientEventKEY" },
					"CEV_ClientEventKEY = ?",
					new String[] { EventKey }, null, null, null);

			// Any existing row with this key means an update; zero rows means an insert.
			int RecordCount = C.getCount();
			ContentValues cv = new ContentValues();
			// Store Current value in Content values

			cv.put("CEV_ClientEventKEY", ec.getClienteventKey());
			cv.put("CEV_ClientKEY", ec.getCevClientkey());
			cv.put("CEV_Code", ec.getCEV_Code());
			cv.put("CEV_Enddate", ec.getCEV_Enddate());
			cv.put("CEV_EventTypeKEY",	ec.getCEV_EventTypeKEY());
			cv.put("CEV_Image", ec.getCEV_Image());
			cv.put("CEV_Icon", ec.getCEV_Icon());
			cv.put("CEV_Logo", ec.getCEV_Logo());
			cv.put("CEV_LongName",ec.getCEV_LongName());
			cv.put("CEV_ShortName",ec.getCEV_ShortName());
			cv.put("CEV_StartDate",ec.getCEV_StartDate());
			cv.put("DateInfo", ec.getDateInfo());
			cv.put("ELO_City",ec.getELO_City());
			cv.put("ELO_Country",	ec.getELO_Country());
			cv.put("ELO_State",ec.getELO_State());
			// An empty server time is left out, so an update keeps the stored ServerDateTime and
			// an insert leaves the column unset.
			if(!TextUtils.isEmpty(ec.getServerDateTime())){
				cv.put("ServerDateTime",	ec.getServerDateTime());
			}

			cv.put("UpdatedDateTime",ec.getLastUpdatedDateTime());
			cv.put("is_opt_in",	ec.getOpt_in());
			// The boolean is stored as the text "true" or "false".
			cv.put("CEV_RequireLoginFlag",	ec.isCEV_RequireLoginFlag()+"");


			if (RecordCount == 0) {
				long countinsert = db.insert("Event", null, cv);
				Log.i("insert return", countinsert + "");
				C.close();

			} else {
				long countupdate = db.update("Event",cv,
						"CEV_ClientEventKEY = ?",
						new String[] { EventKey });
				Log.i("update return", countupdate + "");
				C.close();
			}
			// Runs with the server time even when it was empty and left out of the Event row
			// above.
			inser_update_Attendee_updatedate(ec.getServerDateTime(), db,EventKey);
		} catch (Exception e) {
		}
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * Changes only is_opt_in on the matching Event row; it neither opens nor closes db.
	 */
	public void updateOptInStatusOfEvent(SQLiteDatabase db,String EventKey,String optInStatus){

		ContentValues cv = new ContentValues();
		cv.put("is_opt_in",	optInStatus);
		long countupdate = db.update("Event",cv,
				"CEV_ClientEventKEY = ?",
				new String[] { EventKey });
		Log.i("update return", countupdate + "");
	}
	/**
	 * Keeps one Attendee_DateTime row per event key, holding the given time, by updating it if
	 * present or inserting it otherwise.
	 */
	public void inser_update_Attendee_updatedate(String serverDateTime,SQLiteDatabase db,String EventKey) {
		Cursor Curr = null;
		try {
			Curr = db.query("Attendee_DateTime",
					null,
					"Event_Key = ?",
					new String[] { EventKey }, null, null, null);
			ContentValues AttVAlues = new ContentValues();
			AttVAlues.put("Event_Key",EventKey);
			AttVAlues.put("DateTime", serverDateTime);
			if (Curr.getCount() == 0) {
				db.insert("Attendee_DateTime",null, AttVAlues);
			} else {
				db.update("Attendee_DateTime", AttVAlues, "Event_Key = ?",new String[] { EventKey });
			}
		} catch (Exception e) {
			// The cursor is nulled after closing so the finally block does not close it a second
			// time.
			if (Curr != null) {
				Curr.close();
				Curr = null;
			}
		} finally {
			if (Curr != null) {
				Curr.close();
			}
		}
	}
}
