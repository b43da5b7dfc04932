/*
 * Checks two static NetworkCheck helpers. One reports whether a column exists in a table, tested
 * on an in-memory SQLite table. The other formats a time in UTC, whether it is given as
 * "/Date(millis)/", with or without an offset, or as plain milliseconds.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkCheckTest {

	@Test
	public void existsColumnInTableTellsAnExistingColumnFromAMissingOne() {
		// A null path opens a database held only in memory, so no file outlives the test.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		try {
			db.execSQL("CREATE TABLE Event (CEV_ClientEventKEY TEXT, ServerDateTime TEXT)");
			assertTrue(NetworkCheck.existsColumnInTable(db, "Event", "ServerDateTime"));
			assertFalse(NetworkCheck.existsColumnInTable(db, "Event", "is_added_toCal"));
		} finally {
			db.close();
		}
	}

	@Test
	public void getDateStringInStringFormatFormatsTheMillisInUtcWithAndWithoutAnOffset() {
		// 1490102100000 ms is Tuesday, 21 March 2017, 13:15 UTC; the offset text is not applied.
		assertEquals("2017-03-21 13:15", NetworkCheck.getDateStringInStringFormat("-",
				"/Date(1490102100000-0500)/", "yyyy-MM-dd HH:mm"));
		// This call passes an empty first argument and a date with no offset; the pattern gives
		// the weekday and the full month name.
		assertEquals("Tuesday, March 21", NetworkCheck.getDateStringInStringFormat("",
				"/Date(1490102100000)/", "EEEE, MMMM dd"));
		// Activity_Date is stored as plain milliseconds.
		assertEquals("2017-03-21", NetworkCheck.getDateStringInStringFormat("", "1490102100000",
				"yyyy-MM-dd"));
	}
}
