package com.valdatix.meetingcaddiedatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Shares one writable database among all callers. The database is opened by the first
 * openDatabase call and closed when the last matching closeDatabase call is made.
 */
public class DatabaseManager {

	private static DatabaseManager instance;
	private static MeetingCaddieSQLiteHelper mDatabaseHelper;

	private int mOpenCounter;
	private SQLiteDatabase mDatabase;

	/**
	 * Creates the instance on the first call; later calls do nothing.
	 */
	public static synchronized void initializeInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseManager();
			mDatabaseHelper = new MeetingCaddieSQLiteHelper(context);
		}
	}

	public static synchronized DatabaseManager getInstance() {
		if (instance == null) {
			throw new IllegalStateException(DatabaseManager.class.getSimpleName()
					+ " is not initialized, call initializeInstance(..) method first.");
		}
		return instance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		mOpenCounter++;
		if (mOpenCounter == 1) {
			mDatabase = mDatabaseHelper.getWritableDatabase();
		}
		return mDatabase;
	}

	public synchronized void closeDatabase() {
		mOpenCounter--;
		if (mOpenCounter == 0) {
			mDatabase.close();
		}
	}
}
