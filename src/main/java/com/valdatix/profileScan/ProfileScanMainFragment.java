package com.valdatix.profileScan;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.valdatix.meetingcaddiedatabase.DatabaseManager;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;

import java.util.ArrayList;
import java.util.HashMap;

import utils.MenuNameValueSingleton;
import utils.Theme;

/**
 * The Scan module: lists the event's scanned profiles of the profile_scan table (rows with
 * ps_is_deleted "0"), by name with title and employer.
 */
public class ProfileScanMainFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.profile_scan_main_fragment, container, false);
		String ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		view.findViewById(R.id.inner_content).setBackgroundColor(Theme.getInstance(getActivity(), ekey).getPageBackColor());
		mainFragmentActivity.setHeaderLabel(MenuNameValueSingleton.getMenu_instance(getActivity(), ekey)
				.getMenuName("Scan", getString(R.string.profile_scan_title)));

		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
		try {
			Cursor c = db.query("profile_scan", new String[] { "ps_first_name", "ps_last_name", "ps_title",
					"ps_employer" }, "ps_event_key = ? and ps_is_deleted = ?", new String[] { ekey, "0" }, null, null,
					null);
			while (c.moveToNext()) {
				HashMap<String, String> row = new HashMap<String, String>();
				row.put("Name", c.getString(0) + " " + c.getString(1));
				row.put("Detail", c.getString(2) + ", " + c.getString(3));
				rows.add(row);
			}
			c.close();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}

		TextView profile_scan_main_fragment_empty = (TextView) view.findViewById(R.id.profile_scan_main_fragment_empty);
		profile_scan_main_fragment_empty.setVisibility(rows.size() == 0 ? View.VISIBLE : View.GONE);
		ListView profile_scan_main_fragment_list = (ListView) view.findViewById(R.id.profile_scan_main_fragment_list);
		profile_scan_main_fragment_list.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
				new String[] { "Name", "Detail" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		return view;
	}
}
