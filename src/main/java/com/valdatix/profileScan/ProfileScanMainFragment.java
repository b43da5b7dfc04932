/*
 * Keeps a local list of scanned attendees for the current event. onCreateView wires the scan
 * button and fills the list from the profile_scan table. The button starts ScanActivity with
 * SCAN_REQUEST. onActivityResult takes the SCAN_RESULT code, asks the server for that attendee,
 * saves the reply as a row through saveScan and reloads the list. Each openDatabase on the shared
 * DatabaseManager is paired with closeDatabase in a finally block.
 */
package com.valdatix.profileScan;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.valdatix.apptask.GetDataFromServerTask;
import com.valdatix.customlisteners.DataResponseListener;
import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.models.AttendeesModel;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;
import com.valdatix.mti.ScanActivity;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import utils.MenuNameValueSingleton;
import utils.Theme;

/**
 * The Scan module: lists the event's scanned profiles of the profile_scan table (rows with
 * ps_is_deleted "0"), by name with title and employer. Its button opens ScanActivity; the scanned
 * badge code (an attendee's registration or profile key) is looked up in the event's attendees
 * (Event/attendee/details) and the attendee is kept as a row, once per attendee.
 */
public class ProfileScanMainFragment extends BaseFragment {

	/**
	 * Request code checked in onActivityResult, so results meant for other requests are ignored.
	 */
	static final int SCAN_REQUEST = 1;
	/**
	 * Kept in fields because showScans and saveScan also run later, from the server callback,
	 * after onCreateView has returned.
	 */
	String ekey;
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.profile_scan_main_fragment, container, false);
		ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		Theme thm = Theme.getInstance(getActivity(), ekey);
		view.findViewById(R.id.inner_content).setBackgroundColor(thm.getPageBackColor());
		mainFragmentActivity.setHeaderLabel(MenuNameValueSingleton.getMenu_instance(getActivity(), ekey)
				.getMenuName("Scan", getString(R.string.profile_scan_title)));

		Button profile_scan_button = (Button) view.findViewById(R.id.profile_scan_button);
		profile_scan_button.setBackgroundColor(thm.getHeaderBackColor());
		profile_scan_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getActivity(), ScanActivity.class), SCAN_REQUEST);
			}
		});
		showScans();
		return view;
	}

	private void showScans() {
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		try {
			// Selects only this event's rows whose flag is "0". saveScan always writes "0", so
			// every saved scan shows here.
			Cursor c = db.query("profile_scan", new String[] { "ps_first_name", "ps_last_name", "ps_title",
					"ps_employer" }, "ps_event_key = ? and ps_is_deleted = ?", new String[] { ekey, "0" }, null, null,
					null);
			while (c.moveToNext()) {
				HashMap<String, String> row = new HashMap<String, String>();
				// Two-line rows: Name joins first and last name with a space, and Detail joins
				// title and employer with ", ".
				row.put("Name", c.getString(0) + " " + c.getString(1));
				row.put("Detail", c.getString(2) + ", " + c.getString(3));
				rows.add(row);
			}
			// The cursor is closed inside the try, before the finally releases the database.
			c.close();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}

		TextView profile_scan_main_fragment_empty = (TextView) view.findViewById(R.id.profile_scan_main_fragment_empty);
		profile_scan_main_fragment_empty.setVisibility(rows.size() == 0 ? View.VISIBLE : View.GONE);
		ListView profile_scan_main_fragment_list = (ListView) view.findViewById(R.id.profile_scan_main_fragment_list);
		profile_scan_main_fragment_list.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
				new String[] { "Name", "Detail" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled scan, a result for another request or a missing Intent ends here without any
		// message.
		if (requestCode != SCAN_REQUEST || resultCode != Activity.RESULT_OK || data == null)
			return;
		String code = data.getStringExtra("SCAN_RESULT");
		// An empty code is reported as unknown without calling the server.
		if (code == null || code.length() == 0) {
			showMessage(getString(R.string.profile_scan_unknown));
			return;
		}
		String url;
		try {
			// The code is URL-encoded because it becomes a query value, where an & or space would
			// otherwise split or break the query. The event key is appended unencoded.
			url = ApplicationClass.EventsUrl + "Event/attendee/details?EventKey=" + ekey + "&EventUserProfileKey="
					+ URLEncoder.encode(code, "UTF-8");
		} catch (Exception e) {
			// If encoding fails, no lookup is made and nothing is shown.
			return;
		}
		new GetDataFromServerTask(getActivity(), url, true, new DataResponseListener() {
			@Override
			public void getResponseData(String result) {
				// The reply can arrive after the fragment has left its activity; getString and the
				// list need it, so the reply is dropped without saving.
				if (getActivity() == null)
					return;
				AttendeesModel model = null;
				try {
					// Gson errors are caught, and fromJson returns null for a null reply, so both
					// cases fall into the unknown-attendee message below.
					model = new GsonBuilder().create().fromJson(result, AttendeesModel.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (model == null || model.getAttendeeOnlineObject() == null) {
					showMessage(getString(R.string.profile_scan_unknown));
					return;
				}
				// The row is saved first, then showScans rereads the table so the new entry
				// appears.
				saveScan(model.getAttendeeOnlineObject());
				showScans();
			}
		}).execute();
	}

	/** Keeps the attendee as the event's profile_scan row of that profile key, scanned now. */
	private void saveScan(AttendeesModel.AttendeeiesInfoModel attendee) {
		ContentValues row = new ContentValues();
		row.put("ps_user_profile_id", attendee.getUserProfileID());
		row.put("ps_user_profile_key", attendee.getUserProfileKEY());
		row.put("ps_user_event_reg_key", attendee.getERE_EventRegistrationKey());
		row.put("ps_event_key", ekey);
		row.put("ps_first_name", attendee.getFirstName());
		row.put("ps_last_name", attendee.getERE_LastName());
		row.put("ps_title", attendee.getERE_Title());
		row.put("ps_email", attendee.getERE_Email());
		row.put("ps_phone", attendee.getERE_Phone());
		row.put("ps_employer", attendee.getERE_CompanyName());
		row.put("ps_address", address(attendee.getERE_AddressLine1(), attendee.getERE_City(), attendee.getERE_State(),
				attendee.getERE_Country()));
		// The scan time uses the device's local clock, formatted with Locale.US so the digits stay
		// ASCII under any device locale.
		row.put("ps_date_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		row.put("ps_is_deleted", "0");
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		try {
			// Deleting this event's row for the profile key before inserting keeps one row per
			// attendee. A rescan replaces the earlier row and refreshes its details and time.
			db.delete("profile_scan", "ps_event_key = ? and ps_user_profile_key = ?",
					new String[] { ekey, attendee.getUserProfileKEY() });
			db.insert("profile_scan", null, row);
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}

	/** The parts that are not empty, joined by ", ". */
	static String address(String... parts) {
		// Null or blank parts are skipped, and the separator goes only between kept parts. For
		// example, ("a", null, " b ", "") gives "a, b".
		StringBuilder address = new StringBuilder();
		for (String part : parts) {
			if (part != null && part.trim().length() > 0)
				address.append(address.length() > 0 ? ", " : "").append(part.trim());
		}
		return address.toString();
	}
}
