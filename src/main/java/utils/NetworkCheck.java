package utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Shared helpers: network state, empty-value checks, the service's date text and the
 * database's columns.
 */
public class NetworkCheck {

	public static boolean checkNetworkConnection(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** True when the value holds text other than "null". */
	public static boolean nullCheck(String value) {
		return value != null && value.trim().length() > 0
				&& !value.trim().equalsIgnoreCase("null");
	}

	/**
	 * Formats a service date such as "/Date(1490054400000-0500)/" with the given pattern, in
	 * UTC. sign is the offset's sign ("-" or "+"), or "" when the text has no offset.
	 */
	public static String getDateStringInStringFormat(String sign, String date,
			String pattern) {
		int start = date.indexOf("(") + 1;
		int end = sign.length() > 0 ? date.lastIndexOf(sign) : date.indexOf(")");
		if (end < start)
			end = date.indexOf(")");
		long millis = Long.parseLong(date.substring(start, end));
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(millis));
	}

	public static boolean existsColumnInTable(SQLiteDatabase db, String table,
			String column) {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
			return cursor.getColumnIndex(column) != -1;
		} catch (Exception e) {
			return false;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
}
