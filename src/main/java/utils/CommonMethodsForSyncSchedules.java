/*
 * Builds JSON arrays of one event's schedule entries for syncing, drawn from two tables.
 * Agenda_Favorite rows are all typed as agenda schedules. Activity_Favorite rows count only when
 * Favorited_Type is AF, CF, EA or RF, and each maps to a localized schedule type string.
 * getSchedulesArray takes only rows whose sync flag is "1" and fills in dates, times, names and a
 * DeleteFlag. isScheduleAvailableToSync counts the flagged rows in both tables without filtering
 * by type. getAllSchedulesArray lists every key for the event with its type, whatever the flag.
 * Each method opens the database through DatabaseManager and pairs it with closeDatabase in a
 * finally block.
 */
package utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.mti.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h>CommonMethodsForSyncSchedules</h>
 * 
 * <p>
 * This class is used for getting scheduleArray which is used for sync.
 * </p>
 * 
 */
public class CommonMethodsForSyncSchedules {

	/**
	 * <p>
	 * method to get schedules array
	 * </p>
	 * 
	 * @param context
	 * @param Eventkey
	 * 
	 */
	public static JSONArray getSchedulesArray(Context context, String Eventkey) {
		// Declared outside the try so the finally block can close whichever cursor is open at that
		// point, from the first query or the second.
		Cursor c = null;
		// Opened before the try. The closeDatabase call in the finally block pairs with it on
		// every exit path once the try is entered.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		try {

		// Column indexes used below follow this projection: 0 name, 1 date, 2 end time, 3 start
		// time, 4 key, 6 deletion marker. Unlike the activity query, end time sits at index 2 and
		// start time at index 3.
		c = db.query("Agenda_Favorite", new String[] { "Agenda_Name",
				"Agenda_Date", "Agenda_Time_End", "Agenda_Time_Start",
				"Agenda_Key", "Agenda_EventId", "Agenda_Is_Deleted_" },
				"Event_Key = ? And Agenda_Sync_Flag = ? ", new String[] {
						Eventkey, "1" }, null, null, null);
		// moveToFirst plus a loop bounded by getCount visits each row once. With zero rows the
		// loop body never runs and the array stays empty.
		c.moveToFirst();
		JSONArray schedulArrayFromActivityFav = new JSONArray();
		for (int i = 0; i < c.getCount(); i++) {
			try {
				JSONObject jObj = new JSONObject();
				jObj.put("LocalKey", c.getString(4));
				String strDate = "";
				// Picks the separator passed to NetworkCheck.getDateStringInStringFormat from the
				// stored date: "-" if present, otherwise "+" for a non-empty value containing it,
				// otherwise an empty separator. Any exception leaves strDate as "", so the row is
				// still sent with an empty ScheduleDate.
				try {
					if (c.getString(1).contains("-")) {
						strDate = NetworkCheck.getDateStringInStringFormat("-",
								c.getString(1), "yyyy-MM-dd");
					} else if ((c.getString(1)).length() > 0
							&& (c.getString(1)).contains("+")) {
						strDate = NetworkCheck.getDateStringInStringFormat("+",
								c.getString(1), "yyyy-MM-dd");
					} else {
						strDate = NetworkCheck.getDateStringInStringFormat("",
								c.getString(1), "yyyy-MM-dd");
					}
				} catch (Exception e) {
				}
				jObj.put("ScheduleDate", strDate);
				// Start and end times are added only when non-null here. The activity pass below
				// writes "" instead.
				if (c.getString(3) != null)

					jObj.put("ScheduleStartTime", c.getString(3));

				if (c.getString(2) != null)

					jObj.put("ScheduleEndTime", c.getString(2));

				// Agenda rows have no location column, so the location is always sent empty.
				jObj.put("ScheduleLocationDescription", "");
				jObj.put("ScheduleName", c.getString(0));
				jObj.put(
						"ScheduleType",
						context.getResources().getString(R.string.Agenda_Schedule));
                // Only "0" (case-insensitive) means not deleted. Any other stored value, for
                // example "1", yields DeleteFlag "true".
                if (c.getString(6).equalsIgnoreCase("0")) {
					jObj.put("DeleteFlag", "false");
				} else {
					jObj.put("DeleteFlag", "true");
				}

				schedulArrayFromActivityFav.put(jObj);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Must run even after a caught JSON error, otherwise the next iteration would reread
			// the same row.
			c.moveToNext();
		}
		// A failure anywhere in the activity pass is caught here, so rows already added, including
		// all agenda rows, are still returned.
		try {
			// Closing the agenda cursor before reassigning c keeps only one cursor open. The
			// finally block then closes the activity cursor.
			c.close();

			// Projection indexes: 0 name, 1 date, 2 start, 3 end, 4 location, 5 key, 8
			// Favorited_Type, 9 deletion marker.
			c = db.query("Activity_Favorite", new String[] { "Activity_Name",
					"Activity_Date", "Activity_Stime", "Activity_Etime",
					"Location", "Activity_Key", "Activity_EventId",
					"A_PresenterName", "Favorited_Type","Activity_Is_Deleted_" },
					"Event_Key = ? And Activity_Sync_Flag = ? ", new String[] {
							Eventkey, "1" }, null, null, null);
			c.moveToFirst();
			for (int k = 0; k < c.getCount(); k++) {
				try {
					// Rows with any other Favorited_Type produce no object, but the cursor still
					// advances below.
					if ((c.getString(8).equalsIgnoreCase("AF"))
							|| (c.getString(8).equalsIgnoreCase("CF"))
							|| (c.getString(8).equalsIgnoreCase("EA"))
							|| (c.getString(8).equalsIgnoreCase("RF"))) {
						JSONObject jObj = new JSONObject();
						jObj.put("LocalKey", c.getString(5));
						String strDate = "";
						try {
							if ((c.getString(1)).length() > 0
									&& (c.getString(1).contains("-"))) {
								strDate = NetworkCheck
										.getDateStringInStringFormat("-",
												c.getString(1), "yyyy-MM-dd");
							} else if ((c.getString(1)).length() > 0
									&& c.getString(1).contains("+")) {
								strDate = NetworkCheck
										.getDateStringInStringFormat("+",
												c.getString(1), "yyyy-MM-dd");
							} else
								strDate = NetworkCheck
										.getDateStringInStringFormat("",
												c.getString(1), "yyyy-MM-dd");
						} catch (Exception e) {
							e.printStackTrace();
						}
						jObj.put("ScheduleDate", strDate);
						// Unlike the agenda pass, missing times and location become empty strings,
						// so every activity object carries all schedule keys.
						if (c.getString(2) != null)

							jObj.put("ScheduleStartTime", c.getString(2));
						else
							jObj.put("ScheduleStartTime", "");
						if (c.getString(3) != null)

							jObj.put("ScheduleEndTime", c.getString(3));
						else
							jObj.put("ScheduleEndTime", "");

						if (c.getString(4) != null)

							jObj.put("ScheduleLocationDescription",
									c.getString(4));
						else
							jObj.put("ScheduleLocationDescription", "");
						jObj.put("ScheduleName", c.getString(0));
						// Maps the type code to a localized string: EA exhibitor, AF session, CF
						// custom, RF registered. The filter above guarantees one of these branches
						// runs.
						if ((c.getString(8)).equalsIgnoreCase("EA")) {
							jObj.put("ScheduleType",
									context.getResources().getString(R.string.Exhibitor_Schedule));
						} else if ((c.getString(8))
								.equalsIgnoreCase("AF")) {
							jObj.put(
									"ScheduleType",
									context.getResources().getString(R.string.Session_Schedule));
						} else if ((c.getString(8))
								.equalsIgnoreCase("CF")) {
							jObj.put(
									"ScheduleType",
									context.getResources().getString(R.string.Custom_Schedule));
						} else if ((c.getString(8))
								.equalsIgnoreCase("RF")) {
							jObj.put(
									"ScheduleType",
									context.getResources().getString(R.string.Registerd_Schedule));
						}
                        // Same rule as the agenda pass: "0" gives "false", anything else "true".
                        if (c.getString(9).equalsIgnoreCase("0")) {
                            jObj.put("DeleteFlag", "false");
                        } else {
                            jObj.put("DeleteFlag", "true");
                        }
						schedulArrayFromActivityFav.put(jObj);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				c.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The finally block runs after this value is computed, closing the cursor and releasing
		// the database.
		return schedulArrayFromActivityFav;
		} finally {
			if (c != null)
				c.close();
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	/**
	 * <p>
	 * method to check number of schedules available to sync
	 * </p>
	 * 
	 * @param context
	 * @param Eventkey
	 * 
	 */
	public static int isScheduleAvailableToSync(Context context, String Eventkey) {
		// Each table is queried in its own open/close pair, so a failure in the first query still
		// lets the second contribute to the count.
		Cursor c;
		int count = 0;
		try {

			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			c = db.query("Agenda_Favorite", new String[] { "Agenda_Name",
					"Agenda_Date", "Agenda_Time_Start", "Agenda_Time_End",
					"Agenda_Key", "Agenda_EventId" },
					"Event_Key = ? And Agenda_Sync_Flag = ? ", new String[] {
							Eventkey, "1" }, null, null, null);
			c.moveToFirst();
			// Adds the number of flagged rows. For example, 2 agenda rows and 3 activity rows give
			// 5.
			count +=c.getCount();
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			DatabaseManager.getInstance().closeDatabase();
		}
		try {
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			// Counts all flagged activity rows, including Favorited_Type values that
			// getSchedulesArray skips, so the total can exceed the length of that array.
			c = db.query("Activity_Favorite", new String[] { "Activity_Name",
					"Activity_Date", "Activity_Stime", "Activity_Etime",
					"Location", "Activity_Key", "Activity_EventId",
					"A_PresenterName", "Favorited_Type" },
					"Event_Key = ? And Activity_Sync_Flag = ? ", new String[] {
							Eventkey, "1" }, null, null, null);
			c.moveToFirst();
			count +=c.getCount();
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
		// Returns 0 when both queries fail or find nothing.
		return count;
	}
	
	/**
	 * <p>
	 * method to get schedules array which is needed to make all schedule deleted
	 * </p>
	 * 
	 * @param context
	 * @param Eventkey
	 * 
	 */
	public static JSONArray getAllSchedulesArray(Context context, String Eventkey) {
		Cursor c = null;
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		try {

		// No sync-flag filter here: every agenda key for the event is listed, each with only Key
		// and Type fields.
		c = db.query("Agenda_Favorite", new String[] { "Agenda_Key" },
				"Event_Key = ? ", new String[] { Eventkey }, null, null, null);
		c.moveToFirst();
		JSONArray allSchedulArrayFromActivityFav = new JSONArray();
		for (int i = 0; i < c.getCount(); i++) {
			try {
				JSONObject jObj = new JSONObject();
				jObj.put("Key", c.getString(0));
				jObj.put(
						"Type",
						context.getResources().getString(R.string.Agenda_Schedule));

				allSchedulArrayFromActivityFav.put(jObj);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			c.moveToNext();
		}
		try {
			c.close();

			// Uses the same four-code filter and type mapping as getSchedulesArray, read from
			// column 1 here.
			c = db.query("Activity_Favorite", new String[] { "Activity_Key",
					"Favorited_Type" }, "Event_Key = ? ", new String[] { Eventkey },
					null, null, null);
			c.moveToFirst();
			for (int k = 0; k < c.getCount(); k++) {
				try {
					if ((c.getString(1).equalsIgnoreCase("AF"))
							|| (c.getString(1).equalsIgnoreCase("CF"))
							|| (c.getString(1).equalsIgnoreCase("EA"))
							|| (c.getString(1).equalsIgnoreCase("RF"))) {
						JSONObject jObj = new JSONObject();
						jObj.put("Key", c.getString(0));

						if ((c.getString(1)).equalsIgnoreCase("EA")) {
							jObj.put("Type",
									context.getResources().getString(R.string.Exhibitor_Schedule));
						} else if ((c.getString(1)).equalsIgnoreCase("AF")) {
							jObj.put(
									"Type",
									context.getResources().getString(R.string.Session_Schedule));
						} else if ((c.getString(1)).equalsIgnoreCase("CF")) {
							jObj.put(
									"Type",
									context.getResources().getString(R.string.Custom_Schedule));
						} else if ((c.getString(1)).equalsIgnoreCase("RF")) {
							jObj.put(
									"Type",
									context.getResources().getString(R.string.Registerd_Schedule));
						}
						allSchedulArrayFromActivityFav.put(jObj);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				c.moveToNext();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Agenda entries come first, then the qualifying activity entries in cursor order.
		return allSchedulArrayFromActivityFav;
		} finally {
			if (c != null)
				c.close();
			DatabaseManager.getInstance().closeDatabase();
		}
	}
}
