/*
 * Builds the appointment screen and reads the row once, while the view is inflated. The save
 * listener later writes back to the row found by the same two keys. The PrimaryKey and ekey fields
 * carry those keys from the query to the update. Each database use opens and closes through
 * DatabaseManager in a pair. Once the update has run, the screen shows a message and leaves.
 */
package com.valdatix.fragments;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import utils.Theme;

/**
 * An exhibitor appointment of My Calendar: the Activity_Favorite row of type "EA" whose
 * Activity_Key is the PrimaryKey argument. The callers open it with isEdit true and leave the
 * other arguments blank, so everything shown comes from the row. Save writes the edited name,
 * location and times back with Activity_Sync_Flag "1", so the next schedule sync sends them.
 */
public class ViewEditAppointmentFragment extends BaseFragment {

	/**
	 * Both keys are set in onCreateView before the save button can be clicked. The click listener
	 * reads them later, so the update targets the row the query loaded.
	 */
	String ekey = null;
	String PrimaryKey = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_edit_appointment, container, false);
		// The event key also filters both statements, so a row with the same Activity_Key under
		// another event is never read or changed.
		ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		PrimaryKey = getArguments().getString("PrimaryKey");
		mainFragmentActivity.setHeaderLabel(getString(R.string.appointment_title));

		Theme thm = Theme.getInstance(getActivity(), ekey);
		view.findViewById(R.id.inner_content).setBackgroundColor(thm.getPageBackColor());

		TextView appointment_date = (TextView) view.findViewById(R.id.appointment_date);
		final EditText appointment_name = (EditText) view.findViewById(R.id.appointment_name);
		final EditText appointment_location = (EditText) view.findViewById(R.id.appointment_location);
		final EditText appointment_start = (EditText) view.findViewById(R.id.appointment_start);
		final EditText appointment_end = (EditText) view.findViewById(R.id.appointment_end);
		Button appointment_save = (Button) view.findViewById(R.id.appointment_save);
		appointment_save.setBackgroundColor(thm.getHeaderBackColor());
		appointment_date.setTextColor(thm.getItemHeaderForeColor());

		// closeDatabase runs in finally, so the manager gets back each open it handed out, even
		// when the query throws.
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		try {
			Cursor c = db.query("Activity_Favorite", new String[] { "Activity_Name", "Activity_Date", "Location",
					"Activity_Stime", "Activity_Etime" }, "Activity_Key = ? and Event_Key = ?",
					new String[] { PrimaryKey, ekey }, null, null, null);
			// When no row matches, every field keeps what the layout gives it.
			if (c.moveToFirst()) {
				appointment_name.setText(c.getString(0));
				// The stored day goes through getDateText. For example, "86400000" is shown as
				// "Friday, January 02 1970".
				appointment_date.setText(getDateText(c.getString(1)));
				appointment_location.setText(c.getString(2));
				appointment_start.setText(c.getString(3));
				appointment_end.setText(c.getString(4));
			}
			c.close();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}

		appointment_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The update changes only these columns and the sync flag. Activity_Date keeps its
				// stored value, because the date is shown in a plain TextView and cannot be
				// edited.
				ContentValues cv = new ContentValues();
				cv.put("Activity_Name", appointment_name.getText().toString());
				cv.put("Location", appointment_location.getText().toString());
				cv.put("Activity_Stime", appointment_start.getText().toString());
				cv.put("Activity_Etime", appointment_end.getText().toString());
				cv.put("Activity_Sync_Flag", "1");
				SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
				try {
					db.update("Activity_Favorite", cv, "Activity_Key = ? and Event_Key = ?",
							new String[] { PrimaryKey, ekey });
				} finally {
					DatabaseManager.getInstance().closeDatabase();
				}
				// The message and popFragments run after finally has closed the database, whatever
				// count of rows the update reports.
				showMessage(getString(R.string.appointment_saved));
				mainFragmentActivity.popFragments();
			}
		});
		return view;
	}

	/**
	 * Appointment rows keep the day as epoch milliseconds of midnight UTC; any other text is shown
	 * as it is.
	 */
	private String getDateText(String date) {
		try {
			// Locale.US keeps the day and month names in English on any device. UTC keeps a
			// midnight-UTC value on its own day; in a zone behind UTC, the value 0 would show as
			// Wednesday, December 31 1969.
			SimpleDateFormat format = new SimpleDateFormat("EEEE, MMMM dd yyyy", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			return format.format(new Date(Long.parseLong(date)));
		} catch (NumberFormatException e) {
			return date;
		}
	}
}
