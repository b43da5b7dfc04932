/*
 * Lists the sessions of one track. It reads Activities.json of the event given by the "EKEY"
 * argument and keeps each listed session whose TrackList contains the "ETKEY" track. It sorts them
 * by date text, then by 24-hour start text, and builds a two-line row per session. TrackActivities
 * is filled, sorted and only then turned into rows, so a row's position is also the session's
 * index there, which the click handler relies on.
 */
package com.valdatix.mti;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import utils.NetworkCheck;

/**
 * The sessions of one track ("ETKEY") of event "EKEY" from Activities.json, ordered by date and
 * start time, each with its date and times. The header shows the track's name. A row opens the
 * session in ActivityInfo.
 */
public class TrackDateWiseWithActivityListInfo extends BaseFragment {

	View trackActivityView = null;
	/**
	 * A field, so that the click listener can map a row position back to its session.
	 */
	final ArrayList<ActivitiesModel.ActivitiesList> TrackActivities = new ArrayList<ActivitiesModel.ActivitiesList>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		trackActivityView = inflater.inflate(R.layout.module_list, container, false);
		String EKEY = getArguments().getString("EKEY");
		String ETKEY = getArguments().getString("ETKEY");

		ActivitiesModel ActModel = null;
		try {
			Gson g = new GsonBuilder().create();
			// The file path uses the EKEY argument, not the application's current event key.
			ActModel = NetworkCheck.fromJsonFile(g, new File(getActivity().getFilesDir().toString(), "/" + EKEY + "/Activities.json"), ActivitiesModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		TrackActivities.clear();
		if (ActModel != null && ActModel.getActivities() != null) {
			for (ActivitiesModel.ActivitiesList Act : ActModel.getActivities()) {
				// Sessions hidden from lists or lacking a track list are skipped.
				if (!Act.isShowInList() || Act.getTrackList() == null) {
					continue;
				}
				for (ActivitiesModel.ActivitiesList.TrackList t : Act.getTrackList()) {
					if (t.getTrackKEY() != null && t.getTrackKEY().equals(ETKEY)) {
						// The header is set on every match, so it ends with the name given in the
						// last matching session; with no match it stays unchanged.
						mainFragmentActivity.setHeaderLabel(t.getName());
						TrackActivities.add(Act);
						// Breaking after the first match adds a session once even if its track
						// list names the same track twice.
						break;
					}
				}
			}
		}
		// Dates compare as their raw text, as the session tabs order them; times by 24-hour text.
		Collections.sort(TrackActivities, new Comparator<ActivitiesModel.ActivitiesList>() {
			@Override
			public int compare(ActivitiesModel.ActivitiesList lhs, ActivitiesModel.ActivitiesList rhs) {
				// String.valueOf turns a null date or time into "null", so sorting does not fail.
				// Times sort correctly only as zero-padded text: "09:30" comes before "14:00", but
				// "9:30" would come after it.
				int byDate = String.valueOf(lhs.getEAC_Date()).compareTo(String.valueOf(rhs.getEAC_Date()));
				return byDate != 0 ? byDate : String.valueOf(lhs.getEAC_StartTime24H()).compareTo(String.valueOf(rhs.getEAC_StartTime24H()));
			}
		});

		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (ActivitiesModel.ActivitiesList Act : TrackActivities) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("name", Act.getEAC_ActivityName());
			String date = "";
			if (NetworkCheck.nullCheck(Act.getEAC_Date())) {
				// The separator handed to the formatter is "-" when the date contains one and "+"
				// otherwise; the pattern asks for weekday, month name and day.
				date = NetworkCheck.getDateStringInStringFormat(Act.getEAC_Date().contains("-") ? "-" : "+", Act.getEAC_Date(), "EEEE, MMMM dd");
			}
			// A blank date leaves the row starting with two spaces before the times.
			row.put("time", date + "  " + Act.getEAC_StartTime() + " - " + Act.getEAC_EndTime());
			rows.add(row);
		}

		ListView list = (ListView) trackActivityView.findViewById(R.id.modulescreens_list);
		list.setEmptyView(trackActivityView.findViewById(R.id.modulescreens_empty));
		list.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "time" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Fragment fragment = new ActivityInfo();
				Bundle extras = new Bundle();
				// Position indexes TrackActivities directly, because the rows were built from it
				// after sorting.
				extras.putString("ActivityKey", TrackActivities.get(position).getEAC_EventActivityKEY());
				fragment.setArguments(extras);
				mainFragmentActivity.pushFragments(fragment, true, true, false);
			}
		});
		return trackActivityView;
	}
}
