package com.valdatix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;
import com.valdatix.schdule.ModuleVisitManagementClass;

import java.util.ArrayList;

import utils.ListCountSingleton;
import utils.NetworkCheck;

/**
 * The session type page: one row per activity type of Activities.json, and a favorites row
 * when the event has favorited sessions. A row opens ActivitiesDateWiseTab for that type
 * (flag "0", the type being the header label it filters on) or for the favorites (flag "2").
 */
public class ActivitiesMenu extends BaseFragment {

	View activitiesMenuView = null;
	String Eventkey = null;
	String DataFilterKey = null;
	String MenuTypeName = "ActivityTypeList";
	final ArrayList<String> Labels = new ArrayList<String>();
	final ArrayList<String> Flags = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activitiesMenuView = inflater.inflate(R.layout.activities_menu, container, false);
		Eventkey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		DataFilterKey = getArguments().getString("DataFilterKey");
		mainFragmentActivity.setHeaderLabel(getArguments().getString("Name"));

		final ListCountSingleton TypeList = ListCountSingleton.getInstance(getActivity(), Eventkey, MenuTypeName, DataFilterKey);
		Labels.clear();
		Flags.clear();
		ModuleVisitManagementClass ActivityManagement = new ModuleVisitManagementClass(getActivity());
		int ActivityCountinFavorite;
		if (NetworkCheck.nullCheck(DataFilterKey)) {
			ActivityCountinFavorite = ActivityManagement.getCountInMyFavoriteWithDataFilter("Activity_Favorite", Eventkey, "Event_Key", DataFilterKey, MenuTypeName);
		} else {
			ActivityCountinFavorite = ActivityManagement.getCountInMyFavorite("Activity_Favorite", Eventkey, "Event_Key");
		}
		if (ActivityCountinFavorite > 0) {
			Labels.add(getString(R.string.modulescreens_favorites));
			Flags.add("2");
		}
		for (String type : TypeList.getMenuTypeList(MenuTypeName)) {
			Labels.add(type);
			Flags.add("0");
		}

		ListView list = (ListView) activitiesMenuView.findViewById(R.id.modulescreens_list);
		list.setEmptyView(activitiesMenuView.findViewById(R.id.modulescreens_empty));
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, Labels));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ActivitiesDateWiseTab takes its type filter from the header label name.
				((ApplicationClass) getActivity().getApplication()).setHeaderLabelName(Labels.get(position));
				Fragment fragment = new ActivitiesDateWiseTab();
				Bundle extras = new Bundle();
				extras.putString("flag", Flags.get(position));
				extras.putString("Name", Labels.get(position));
				extras.putString("DataFilterKey", DataFilterKey);
				extras.putString("calenderDate", "");
				extras.putInt("ListCount", TypeList.getCount(MenuTypeName));
				fragment.setArguments(extras);
				mainFragmentActivity.pushFragments(fragment, true, true, false);
			}
		});
		return activitiesMenuView;
	}
}
