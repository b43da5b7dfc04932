/*
 * Lists the current event's maps from its cached Maps JSON and opens the chosen one. Names and
 * keys are read in one pass into two lists indexed alike. The names feed the list adapter, and a
 * tap uses its position to pass both the key and the name to TouchImageViewActivity.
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

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import utils.NetworkCheck;

/**
 * The event maps of Maps.json ("Maps", each with its EventMapKEY and Name). A row opens the map
 * in TouchImageViewActivity.
 */
public class MapData extends BaseFragment {

	View mapDataView = null;
	String Eventkey = null;
	/**
	 * MapNames and MapKeys stay aligned by index, which is how a tapped row finds its key.
	 */
	final ArrayList<String> MapNames = new ArrayList<String>();
	final ArrayList<String> MapKeys = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mapDataView = inflater.inflate(R.layout.module_list, container, false);
		Eventkey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		mainFragmentActivity.setHeaderLabel(getArguments().getString("Name"));

		// onCreateView can run again on the same instance, and clearing keeps the maps from
		// appearing twice.
		MapNames.clear();
		MapKeys.clear();
		try {
			// If parsing fails partway, maps added before the failure stay listed and the error is
			// only logged.
			JSONArray jarray = new JSONObject(NetworkCheck.getStringFromJsonFile(getActivity(), Eventkey, "Maps").toString()).getJSONArray("Maps");
			for (int i = 0; i < jarray.length(); i++) {
				// optString gives an empty string for a map without Name or EventMapKEY, so such a
				// map still gets a row.
				MapNames.add(jarray.getJSONObject(i).optString("Name"));
				MapKeys.add(jarray.getJSONObject(i).optString("EventMapKEY"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		ListView list = (ListView) mapDataView.findViewById(R.id.modulescreens_list);
		list.setEmptyView(mapDataView.findViewById(R.id.modulescreens_empty));
		// The adapter shows MapNames directly, one text row per map.
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, MapNames));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Fragment fragment = new TouchImageViewActivity();
				Bundle extras = new Bundle();
				extras.putString("MapKey", MapKeys.get(position));
				// The display name goes along with the key so the map screen can use it as its
				// title.
				extras.putString("displayName", MapNames.get(position));
				fragment.setArguments(extras);
				mainFragmentActivity.pushFragments(fragment, true, true, false);
			}
		});
		return mapDataView;
	}
}
