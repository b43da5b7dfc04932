/*
 * Inserts one favourite agenda item and one favourite session for event EV1 straight into the
 * database, then checks that getSchedulesArray turns them into two schedule objects, agenda first
 * and session second. Each object carries its local key and its start and end times. setUp first
 * replaces the static DatabaseManager instance by reflection, so the database belongs to the
 * current test's application.
 */
package utils;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.valdatix.meetingcaddiedatabase.DatabaseManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class CommonMethodsForSyncSchedulesTest {

	@Before
	public void setUp() throws Exception {
		// The static instance outlives Robolectric's per-test application, so start afresh.
		Field instance = DatabaseManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Passing null as the target sets the static field. The new instance from
		// initializeInstance then uses this test's application.
		instance.set(null, null);
		DatabaseManager.initializeInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void schedulesCarryStartAndEndTimesOfAgendaAndSessionFavorites() throws Exception {
		// The handle opened here is closed at 214, before the method under test runs.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		// As MyScheduleAgendaFragment stores a favourite agenda item.
		ContentValues agenda = new ContentValues();
		agenda.put("Agenda_Key", "AG1");
		agenda.put("Event_Key", "EV1");
		agenda.put("Agenda_Name", "Breakfast");
		agenda.put("Agenda_Date", "/Date(1714550400000)/");
		agenda.put("Agenda_Time_Start", "8:00 AM");
		agenda.put("Agenda_EventId", "0");
		agenda.put("Agenda_Time_End", "9:00 AM");
		agenda.put("Agenda_Sync_Flag", "1");
		agenda.put("Agenda_Is_Deleted_", "0");
		db.insert("Agenda_Favorite", null, agenda);
		// As ActivityInfo stores a favourite session.
		ContentValues session = new ContentValues();
		session.put("Activity_Key", "AC1");
		session.put("Activity_Name", "Keynote");
		session.put("Activity_Date", "/Date(1714550400000)/");
		session.put("Location", "Hall A");
		session.put("Activity_Stime", "10:00 AM");
		session.put("Activity_Etime", "11:30 AM");
		session.put("Activity_EventId", "0");
		session.put("Event_Key", "EV1");
		session.put("Activity_Sync_Flag", "1");
		session.put("Activity_Is_Deleted_", "0");
		session.put("Favorited_Type", "AF");
		session.put("A_PresenterName", "");
		db.insert("Activity_Favorite", null, session);
		DatabaseManager.getInstance().closeDatabase();

		// "EV1" matches the Event_Key of both rows inserted above.
		JSONArray schedules = CommonMethodsForSyncSchedules.getSchedulesArray(
				RuntimeEnvironment.getApplication(), "EV1");

		// The index checks below also fix the order: the agenda favourite comes before the session
		// favourite.
		assertEquals(2, schedules.length());
		JSONObject agendaSchedule = schedules.getJSONObject(0);
		assertEquals("AG1", agendaSchedule.getString("LocalKey"));
		assertEquals("8:00 AM", agendaSchedule.getString("ScheduleStartTime"));
		assertEquals("9:00 AM", agendaSchedule.getString("ScheduleEndTime"));
		JSONObject sessionSchedule = schedules.getJSONObject(1);
		assertEquals("AC1", sessionSchedule.getString("LocalKey"));
		assertEquals("10:00 AM", sessionSchedule.getString("ScheduleStartTime"));
		assertEquals("11:30 AM", sessionSchedule.getString("ScheduleEndTime"));
	}
}
