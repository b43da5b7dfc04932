/*
 * Lists exhibitor display names from the event's Exhibitors.json, keeping keys in a parallel list
 * so a tapped row pushes ExhibitorInfo with its key. When the DataFilterKey argument is set, only
 * exhibitors with that DataFilterKey (ignoring case) are considered. With flag "0", an exhibitor
 * is also kept only if the field chosen by FilterBy equals Name, ignoring case. With any other
 * flag, including none, every exhibitor within the filter key is listed.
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
 * The exhibitors of Exhibitors.json by display name, within the menu's DataFilterKey: all of
 * them (flag "1") or those whose type, category or industrial parameter level ("FilterBy", type
 * when absent, a blank type being "No Type") is "Name" (flag "0"). A row opens ExhibitorInfo.
 */
public class ExhibitorsListDetails extends BaseFragment {

	View exhibitorsListView = null;
	String Eventkey = null;
	/**
	 * Names feed the adapter and keys feed the click listener. They are appended together so
	 * indexes line up.
	 */
	final ArrayList<String> ExhibitorNames = new ArrayList<String>();
	final ArrayList<String> ExhibitorKeys = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		exhibitorsListView = inflater.inflate(R.layout.module_list, container, false);
		Eventkey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		String flag = getArguments().getString("flag");
		String Name = getArguments().getString("Name");
		String DataFilterKey = getArguments().getString("DataFilterKey");
		String FilterBy = getArguments().getString("FilterBy");
		mainFragmentActivity.setHeaderLabel(Name);

		// TYPE, a missing FilterBy and any unrecognized value all compare against EET_DisplayName.
		String field = "EET_DisplayName";
		if ("CATEGORY".equals(FilterBy)) {
			field = "EEX_Category";
		} else if ("INDUSTRIAL_PARAMETER_LEVEL".equals(FilterBy)) {
			field = "EEX_IndustrialParameterLevel";
		}
		ExhibitorNames.clear();
		ExhibitorKeys.clear();
		try {
			JSONArray jarray = new JSONObject(NetworkCheck.getStringFromJsonFile(getActivity(), Eventkey, "Exhibitors").toString()).getJSONArray("Exhibitors");
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject obj = jarray.getJSONObject(i);
				// An empty filter key argument lets every exhibitor through. A set one must equal
				// the exhibitor's own key, so an exhibitor without one is skipped.
				if (NetworkCheck.nullCheck(DataFilterKey) && !DataFilterKey.equalsIgnoreCase(obj.optString("DataFilterKey"))) {
					continue;
				}
				if ("0".equals(flag)) {
					String value = obj.optString(field);
					// Only the type field maps a blank to "No Type", so a "No Type" row matches
					// exhibitors without a type. A blank category or level is compared as "".
					if (field.equals("EET_DisplayName") && !NetworkCheck.nullCheck(value)) {
						value = "No Type";
					}
					// A null Name matches nothing here, because equalsIgnoreCase(null) is false,
					// so flag "0" then lists no one.
					if (!value.equalsIgnoreCase(Name)) {
						continue;
					}
				}
				// optString returns "" for missing fields, so both lists grow together.
				ExhibitorNames.add(obj.optString("EEX_DisplayName"));
				ExhibitorKeys.add(obj.optString("EEX_EventExhibitorKEY"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		ListView list = (ListView) exhibitorsListView.findViewById(R.id.modulescreens_list);
		list.setEmptyView(exhibitorsListView.findViewById(R.id.modulescreens_empty));
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, ExhibitorNames));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Fragment fragment = new ExhibitorInfo();
				Bundle extras = new Bundle();
				extras.putString("ExhibitorKey", ExhibitorKeys.get(position));
				fragment.setArguments(extras);
				mainFragmentActivity.pushFragments(fragment, true, true, false);
			}
		});
		return exhibitorsListView;
	}
}
