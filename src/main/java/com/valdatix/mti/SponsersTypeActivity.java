package com.valdatix.mti;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valdatix.schdule.ModuleVisitManagementClass;

import java.util.ArrayList;

import utils.ListCountSingleton;
import utils.NetworkCheck;

/**
 * The sponsor type page: one row per sponsor type of Sponsers.json, and a favorites row when the
 * event has favorited sponsors. A row opens SponsersList for that type (flag "0") or for the
 * favorites (flag "2").
 */
public class SponsersTypeActivity extends BaseFragment {

	View sponsersTypeView = null;
	String Eventkey = null;
	String DataFilterKey = null;
	String MenuTypeName = "SponsorTypeList";
	final ArrayList<String> Labels = new ArrayList<String>();
	final ArrayList<String> Flags = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		sponsersTypeView = inflater.inflate(R.layout.sponsers_type_activity, container, false);
		Eventkey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		DataFilterKey = getArguments().getString("DataFilterKey");
		mainFragmentActivity.setHeaderLabel(getArguments().getString("Name"));

		final ListCountSingleton TypeList = ListCountSingleton.getInstance(getActivity(), Eventkey, MenuTypeName, DataFilterKey);
		Labels.clear();
		Flags.clear();
		ModuleVisitManagementClass SponsorsManagement = new ModuleVisitManagementClass(getActivity());
		int SponsorsCountinFavorite;
		if (NetworkCheck.nullCheck(DataFilterKey)) {
			SponsorsCountinFavorite = SponsorsManagement.getCountInMyFavoriteWithDataFilter("Sponsers_Favorite", Eventkey, "Event_Key", DataFilterKey, MenuTypeName);
		} else {
			SponsorsCountinFavorite = SponsorsManagement.getCountInMyFavorite("Sponsers_Favorite", Eventkey, "Event_Key");
		}
		if (SponsorsCountinFavorite > 0) {
			Labels.add(getString(R.string.modulescreens_favorites));
			Flags.add("2");
		}
		for (String type : TypeList.getMenuTypeList(MenuTypeName)) {
			Labels.add(type);
			Flags.add("0");
		}

		ListView list = (ListView) sponsersTypeView.findViewById(R.id.modulescreens_list);
		list.setEmptyView(sponsersTypeView.findViewById(R.id.modulescreens_empty));
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, Labels));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Fragment fragment = new SponsersList();
				Bundle extras = new Bundle();
				extras.putString("flag", Flags.get(position));
				extras.putString("Name", Labels.get(position));
				extras.putString("DataFilterKey", DataFilterKey);
				extras.putInt("ListCount", TypeList.getCount(MenuTypeName));
				fragment.setArguments(extras);
				mainFragmentActivity.pushFragments(fragment, true, true, false);
			}
		});
		return sponsersTypeView;
	}
}
