/*
 * Lists the sessions of one event that are on today and are running or about to start. It reads
 * Activities.json from the event folder named by the "ekey" argument. It keeps listed sessions
 * whose formatted date equals today's, then compares times of day. Matches go into NowActivities
 * and rows in the same order, so a tapped position finds its session.
 */
package com.valdatix.mti;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valdatix.fragments.ActivityInfo;
import com.valdatix.models.ActivitiesModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import utils.NetworkCheck;

/**
 * The sessions happening now: the listed sessions of Activities.json dated today that are running
 * or start within the next four hours (the session list's "happening now" rule). A row opens the
 * session in ActivityInfo.
 */
public class HappeningNowActivity extends BaseFragment {

	View happeningNowView = null;
	final ArrayList<ActivitiesModel.ActivitiesList> NowActivities = new ArrayList<ActivitiesModel.ActivitiesList>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		happeningNowView = inflater.inflate(R.layout.happening_now_activity, container, false);
		// The event comes from the fragment's "ekey" argument, not from the application's current
		// event key.
		String ekey = getArguments().getString("ekey");
		mainFragmentActivity.setHeaderLabel(getArguments().getString("Name"));

		// Stays null when the file is missing or unreadable, which leaves the list empty and shows
		// the empty view.
		ActivitiesModel ActModel = null;
		try {
			Gson g = new GsonBuilder().create();
			ActModel = NetworkCheck.fromJsonFile(g, new File(getActivity().getFilesDir().toString(), "/" + ekey + "/Activities.json"), ActivitiesModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Uses the same pattern the session date is converted to below, so a plain string
		// comparison decides "today".
		CharSequence CurrentDate = DateFormat.format("EEEE, MMMM dd", System.currentTimeMillis());
		// The clock is cut to hours and minutes and parsed again with the same format as the
		// session times, so CT, ST and ET are all milliseconds of one common base day.
		CharSequence CurrentTime = DateFormat.format("kk:mm", System.currentTimeMillis());
		NowActivities.clear();
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		if (ActModel != null && ActModel.getActivities() != null) {
			for (ActivitiesModel.ActivitiesList Act : ActModel.getActivities()) {
				if (!Act.isShowInList() || !NetworkCheck.nullCheck(Act.getEAC_Date())) {
					continue;
				}
				// The first argument is "-" when the stored date contains a minus sign and "+"
				// otherwise.
				String Sdate = NetworkCheck.getDateStringInStringFormat(Act.getEAC_Date().contains("-") ? "-" : "+", Act.getEAC_Date(), "EEEE, MMMM dd");
				if (!Sdate.equals(CurrentDate.toString())) {
					continue;
				}
				try {
					SimpleDateFormat df = new SimpleDateFormat("kk:mm");
					// Example: at 13:00, a session from 15:30 to 16:30 starts before 17:00 (CT +
					// 14400000 ms), so it is listed; one starting at 18:00 is not.
					long CT = df.parse(CurrentTime.toString()).getTime();
					long ST = df.parse(Act.getEAC_StartTime24H()).getTime();
					long ET = df.parse(Act.getEAC_EndTime24H()).getTime();
					// running now, or starting within four hours
					if ((ST <= CT && CT <= ET) || (CT <= ST && ST <= CT + 14400000)) {
						// Appended at the same index as its row, which the click handler relies
						// on.
						NowActivities.add(Act);
						HashMap<String, String> row = new HashMap<String, String>();
						row.put("name", Act.getEAC_ActivityName());
						row.put("time", Act.getEAC_StartTime() + " - " + Act.getEAC_EndTime());
						rows.add(row);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		ListView list = (ListView) happeningNowView.findViewById(R.id.modulescreens_list);
		// Shown in place of the list when no session matched.
		list.setEmptyView(happeningNowView.findViewById(R.id.modulescreens_empty));
		list.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "time" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Fragment fragment = new ActivityInfo();
				Bundle extras = new Bundle();
				extras.putString("ActivityKey", NowActivities.get(position).getEAC_EventActivityKEY());
				fragment.setArguments(extras);
				mainFragmentActivity.pushFragments(fragment, true, true, false);
			}
		});
		return happeningNowView;
	}
}
