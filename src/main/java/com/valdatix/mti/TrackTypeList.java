/*
 * Lists the distinct tracks of the current event. It walks the listed sessions of Activities.json
 * that pass the menu's DataFilterKey and collects each track key the first time it appears. The
 * matching name goes at the same index in a second list. The adapter shows TrackNames in order of
 * first appearance, and the click handler looks up the key at the same position to open that
 * track's sessions.
 */
package com.valdatix.mti;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valdatix.models.ActivitiesModel;

import java.io.File;
import java.util.ArrayList;

import utils.NetworkCheck;

/**
 * The tracks of the event: each track named in a listed session's TrackList in Activities.json,
 * within the menu's DataFilterKey. A row opens TrackDateWiseWithActivityListInfo for that track.
 */
public class TrackTypeList extends BaseFragment {

	View trackTypeView = null;
	String Eventkey = null;
	/**
	 * TrackNames and TrackKeys are parallel: index i of each describes the same track.
	 */
	final ArrayList<String> TrackNames = new ArrayList<String>();
	final ArrayList<String> TrackKeys = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		trackTypeView = inflater.inflate(R.layout.module_list, container, false);
		Eventkey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		// An empty DataFilterKey lists tracks from all sessions.
		String DataFilterKey = getArguments().getString("DataFilterKey");
		mainFragmentActivity.setHeaderLabel(getArguments().getString("Name"));

		ActivitiesModel ActModel = null;
		try {
			Gson g = new GsonBuilder().create();
			ActModel = NetworkCheck.fromJsonFile(g, new File(getActivity().getFilesDir().toString(), "/" + Eventkey + "/Activities.json"), ActivitiesModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		TrackNames.clear();
		TrackKeys.clear();
		if (ActModel != null && ActModel.getActivities() != null) {
			for (ActivitiesModel.ActivitiesList Act : ActModel.getActivities()) {
				// Sessions hidden from lists or lacking a track list add no tracks.
				if (!Act.isShowInList() || Act.getTrackList() == null) {
					continue;
				}
				// The session's own DataFilterKey is compared ignoring case.
				if (NetworkCheck.nullCheck(DataFilterKey) && !DataFilterKey.equalsIgnoreCase(Act.getDataFilterKey())) {
					continue;
				}
				for (ActivitiesModel.ActivitiesList.TrackList t : Act.getTrackList()) {
					// Tracks are deduplicated by key; when the same key appears with different
					// names, the first name seen is kept.
					if (!TrackKeys.contains(t.getTrackKEY())) {
						TrackKeys.add(t.getTrackKEY());
						TrackNames.add(t.getName());
					}
				}
			}
		}

		ListView list = (ListView) trackTypeView.findViewById(R.id.modulescreens_list);
		list.setEmptyView(trackTypeView.findViewById(R.id.modulescreens_empty));
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, TrackNames));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Fragment fragment = new TrackDateWiseWithActivityListInfo();
				Bundle extras = new Bundle();
				// The current event key is passed as EKEY, so the next page reads the same
				// Activities.json.
				extras.putString("EKEY", Eventkey);
				extras.putString("ETKEY", TrackKeys.get(position));
				fragment.setArguments(extras);
				mainFragmentActivity.pushFragments(fragment, true, true, false);
			}
		});
		return trackTypeView;
	}
}
