/*
 * Builds the exhibitor grouping page as two parallel lists: each label and the grouping it belongs
 * to. Type names come first from ListCountSingleton for ExhibitorTypeList. Distinct categories and
 * then distinct industrial parameter levels follow, taken from Exhibitors.json in first-seen order
 * and limited to the menu's DataFilterKey when one is set. Tapping a row pushes
 * ExhibitorsListDetails with flag "0", the label as Name, its grouping as FilterBy, the same
 * DataFilterKey and the type list count. ExhibitorsListDetails uses FilterBy to decide which
 * exhibitor field it compares.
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

import utils.ListCountSingleton;
import utils.NetworkCheck;

/**
 * The exhibitor type page: one row per exhibitor type (EET_DisplayName), category (EEX_Category)
 * and industrial parameter level (EEX_IndustrialParameterLevel) of Exhibitors.json, within the
 * menu's DataFilterKey. A row opens ExhibitorsListDetails (flag "0") for that name, with
 * "FilterBy" naming its grouping ("TYPE", "CATEGORY" or "INDUSTRIAL_PARAMETER_LEVEL").
 */
public class ExhibitorsTypeActivity extends BaseFragment {

	View exhibitorsTypeView = null;
	String Eventkey = null;
	String DataFilterKey = null;
	String MenuTypeName = "ExhibitorTypeList";
	/**
	 * Labels feeds the adapter and Groupings carries each row's FilterBy value. They are kept
	 * index-aligned.
	 */
	final ArrayList<String> Labels = new ArrayList<String>();
	final ArrayList<String> Groupings = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		exhibitorsTypeView = inflater.inflate(R.layout.module_list, container, false);
		Eventkey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		DataFilterKey = getArguments().getString("DataFilterKey");
		mainFragmentActivity.setHeaderLabel(getArguments().getString("Name"));

		// The instance is built for this event, menu type and filter key, and the click listener
		// reuses it for the count.
		final ListCountSingleton TypeList = ListCountSingleton.getInstance(getActivity(), Eventkey, MenuTypeName, DataFilterKey);
		Labels.clear();
		Groupings.clear();
		// Types are tagged "TYPE", which ExhibitorsListDetails compares against EET_DisplayName.
		for (String type : TypeList.getMenuTypeList(MenuTypeName)) {
			Labels.add(type);
			Groupings.add("TYPE");
		}
		ArrayList<String> categories = new ArrayList<String>();
		ArrayList<String> levels = new ArrayList<String>();
		try {
			JSONArray jarray = new JSONObject(NetworkCheck.getStringFromJsonFile(getActivity(), Eventkey, "Exhibitors").toString()).getJSONArray("Exhibitors");
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject obj = jarray.getJSONObject(i);
				// This uses the same filter-key rule as the list screen, so each row here leads to
				// a list drawn from the same exhibitors.
				if (NetworkCheck.nullCheck(DataFilterKey) && !DataFilterKey.equalsIgnoreCase(obj.optString("DataFilterKey"))) {
					continue;
				}
				String category = obj.optString("EEX_Category");
				// The contains check is exact and case-sensitive. "Gold" and "gold" become two
				// rows, yet the list screen matches ignoring case, so each of them shows
				// exhibitors of both spellings.
				if (NetworkCheck.nullCheck(category) && !categories.contains(category)) {
					categories.add(category);
				}
				String level = obj.optString("EEX_IndustrialParameterLevel");
				if (NetworkCheck.nullCheck(level) && !levels.contains(level)) {
					levels.add(level);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A name that occurs both as a category and as a level appears twice, and the two rows
		// filter on different fields.
		for (String category : categories) {
			Labels.add(category);
			Groupings.add("CATEGORY");
		}
		for (String level : levels) {
			Labels.add(level);
			Groupings.add("INDUSTRIAL_PARAMETER_LEVEL");
		}

		ListView list = (ListView) exhibitorsTypeView.findViewById(R.id.modulescreens_list);
		list.setEmptyView(exhibitorsTypeView.findViewById(R.id.modulescreens_empty));
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, Labels));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Fragment fragment = new ExhibitorsListDetails();
				Bundle extras = new Bundle();
				extras.putString("flag", "0");
				// The label and grouping at the tapped position belong together because both lists
				// were appended in step.
				extras.putString("Name", Labels.get(position));
				extras.putString("FilterBy", Groupings.get(position));
				extras.putString("DataFilterKey", DataFilterKey);
				extras.putInt("ListCount", TypeList.getCount(MenuTypeName));
				fragment.setArguments(extras);
				mainFragmentActivity.pushFragments(fragment, true, true, false);
			}
		});
		return exhibitorsTypeView;
	}
}
