/*
 * Tests the chat-message and message-center opt-in queries against the app's SQLite database under
 * Robolectric. setUp resets the DatabaseManager singleton by reflection and opens the database,
 * and tearDown closes it, so each test makes one open and one close. The message test stores an
 * incoming one-to-one message, reads the thread back, and checks that both unread counts drop from
 * 1 to 0 once the sender's messages are marked read.
 */
package com.valdatix.meetingcaddiedatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.valdatix.messagecenter.OneComment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeetingCaddiesSQLiteQueriesTest {

	/**
	 * Each query takes the database as a parameter, so one instance serves every test.
	 */
	private final MeetingCaddiesSQLiteQueries queries = new MeetingCaddiesSQLiteQueries();
	private SQLiteDatabase db;

	@Before
	public void setUp() throws Exception {
		// The static instance outlives Robolectric's per-test application, so start afresh.
		Field instance = DatabaseManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the static field lets initializeInstance bind to this test's application
		// instead of keeping an earlier one.
		instance.set(null, null);
		DatabaseManager.initializeInstance(RuntimeEnvironment.getApplication());
		db = DatabaseManager.getInstance().openDatabase();
	}

	@After
	public void tearDown() {
		DatabaseManager.getInstance().closeDatabase();
	}

	@Test
	public void incomingChatMessageIsReadBackAndCountedAsNewUntilMarkedRead() {
		// As PubnubService stores a one-to-one message (group key "-1") from another attendee.
		long rowId = queries.insert_message(db, "Hello", "SENDER", "15000000000000000", 1, 1,
				"EV1", "MSG1", "-1", "ME", "REG1");
		// SQLite's insert returns -1 on failure, so a positive row id means the message was
		// stored.
		assertTrue(rowId > 0);

		List<OneComment> thread = queries.getAllMessageOfAttendee(db, "SENDER", "-1", "EV1", "ME");
		assertEquals(1, thread.size());
		assertEquals("Hello", thread.get(0).getComment());
		assertEquals("SENDER", thread.get(0).getSender());
		assertTrue(thread.get(0).isIncoming());
		// The first count covers every sender's unread messages in the event; the second covers
		// only SENDER's.
		assertEquals(1, queries.getCountofAllNewIndivisualMessageOfEvent(db, "EV1", "ME"));
		assertEquals(1, queries.getCountofAllNewMessageOfAttendee(db, "EV1", "SENDER", "ME"));

		queries.setAsReadIndivisualMsg(db, "SENDER", "EV1", "ME");

		assertEquals(0, queries.getCountofAllNewIndivisualMessageOfEvent(db, "EV1", "ME"));
		assertEquals(0, queries.getCountofAllNewMessageOfAttendee(db, "EV1", "SENDER", "ME"));
	}

	@Test
	public void messageCenterOptInStatusIsKeptPerEventAndUser() {
		queries.insert_message_center_status(db, RuntimeEnvironment.getApplication(), 1, "EV1", "ME");

		assertEquals(1, queries.get_message_center_status(db, "EV1", "ME"));
		// Without a stored row for an event, the status reads as 0.
		assertEquals(0, queries.get_message_center_status(db, "EV2", "ME"));
	}
}
