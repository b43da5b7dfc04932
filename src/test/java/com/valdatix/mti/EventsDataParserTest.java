/*
 * Parses the same event twice through EventsDataParser into the app's SQLite database, the second
 * time without a server time. It then checks through MeetingCaddiesSQLiteQueries that the event is
 * listed as downloaded once, keyed to its client, with the first server time still stored.
 */
package com.valdatix.mti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.meetingcaddiedatabase.MeetingCaddiesSQLiteQueries;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EventsDataParserTest {

	@Before
	public void setUp() throws Exception {
		// The static instance outlives Robolectric's per-test application, so start afresh.
		Field instance = DatabaseManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		DatabaseManager.initializeInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void parsedEventIsListedAsDownloadedOnceEvenWhenParsedAgain() {
		EventsDataParser parser = new EventsDataParser(RuntimeEnvironment.getApplication());
		parser.parseEvent(event("2024-05-01T10:00:00"));
		// An update download without a server time must not add a row or blank the stored time.
		parser.parseEvent(event(""));

		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		MeetingCaddiesSQLiteQueries queries = new MeetingCaddiesSQLiteQueries();
		// singletonList makes a second row for EV1 fail the test, not only a missing one.
		assertEquals(Collections.singletonList("EV1"),
				queries.getDownloadedEventlist(db, RuntimeEnvironment.getApplication()));
		assertEquals("CL1", queries.getDownloadedEventKes_n_ClientKeys(db,
				RuntimeEnvironment.getApplication()).get("EV1"));
		Cursor c = db.query("Event", new String[] { "ServerDateTime" }, "CEV_ClientEventKEY = ?",
				new String[] { "EV1" }, null, null, null);
		// moveToFirst is false when no Event row has this key.
		assertTrue(c.moveToFirst());
		assertEquals("2024-05-01T10:00:00", c.getString(0));
		c.close();
		// Closes what openDatabase opened above, keeping the manager's open and close calls
		// paired.
		DatabaseManager.getInstance().closeDatabase();
	}

	// Filled the way EventListActivity fills it from an events list entry.
	private static EventClass event(String serverDateTime) {
		EventClass ec = new EventClass();
		ec.setClienteventKey("EV1");
		ec.setCevClientkey("CL1");
		ec.setCEV_Code("CONF24");
		// Dates are given in the /Date(milliseconds)/ form; only the server time differs between
		// the two events this builds.
		ec.setCEV_Enddate("/Date(1714723200000)/");
		ec.setCEV_EventTypeKEY("TYPE1");
		ec.setCEV_Image("ev1.png");
		ec.setCEV_LongName("Conference 2024");
		ec.setCEV_ShortName("Conf");
		ec.setCEV_StartDate("/Date(1714550400000)/");
		ec.setDateInfo("May 1-3, 2024");
		ec.setELO_City("Springfield");
		ec.setELO_Country("USA");
		ec.setELO_State("IL");
		ec.setCEV_Icon("icon.png");
		ec.setCEV_Logo("logo.png");
		ec.setCEV_RequireLoginFlag(false);
		ec.setServerDateTime(serverDateTime);
		return ec;
	}
}
