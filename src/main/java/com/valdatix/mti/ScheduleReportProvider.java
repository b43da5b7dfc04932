/*
 * Read-only content provider for the PDF schedule report. openFile resolves the requested name
 * inside the current event's folder under the app's files directory and opens it for reading.
 */
package com.valdatix.mti;

import java.io.File;
import java.io.FileNotFoundException;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

/**
 * Serves content://com.valdatix.mti.provider/<name>, the schedule report that the calendar
 * screens attach to their e-mail: the file <name> that GeneratePdfReport wrote in the current
 * event's folder.
 */
public class ScheduleReportProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		String ekey = ((ApplicationClass) getContext().getApplicationContext()).getCurrentEventKey();
		// getName() keeps only the part after the last separator, so the file is always looked up
		// directly inside the event's folder.
		File report = new File(new File(getContext().getFilesDir(), ekey), new File(uri.getLastPathSegment()).getName());
		return ParcelFileDescriptor.open(report, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		// Every URI is reported as a PDF, whatever file name it carries.
		return "application/pdf";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// The provider serves data only through openFile and getType; query, insert, delete and
		// update return null or 0.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
