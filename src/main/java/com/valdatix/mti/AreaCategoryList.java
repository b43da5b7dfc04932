/*
 * Lists the category names that ListCountSingleton holds for menu type "AreaCategoryList" in the
 * current event, and pushes AreaInfoList for the tapped category. The Categories field backs both
 * the adapter and the click listener, so a tapped position always picks the shown name.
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

import java.util.ArrayList;

import utils.ListCountSingleton;

/**
 * The area category page: one row per category of AreaInfo.json. A row opens AreaInfoList for
 * that category ("MenuInfoName").
 */
public class AreaCategoryList extends BaseFragment {

	View areaCategoryView = null;
	String Eventkey = null;
	String MenuTypeName = "AreaCategoryList";
	final ArrayList<String> Categories = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		areaCategoryView = inflater.inflate(R.layout.module_list, container, false);
		Eventkey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		final String Name = getArguments().getString("Name");
		mainFragmentActivity.setHeaderLabel(Name);

		// Cleared first so that a second onCreateView on the same fragment instance, as after
		// returning from the back stack, does not add a second copy of every category.
		Categories.clear();
		Categories.addAll(ListCountSingleton.getInstance(getActivity(), Eventkey, MenuTypeName, null).getMenuTypeList(MenuTypeName));

		ListView list = (ListView) areaCategoryView.findViewById(R.id.modulescreens_list);
		list.setEmptyView(areaCategoryView.findViewById(R.id.modulescreens_empty));
		// The adapter wraps Categories itself, so position in onItemClick indexes the same list in
		// the same order.
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, Categories));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Fragment fragment = new AreaInfoList();
				Bundle extras = new Bundle();
				// AreaInfoList shows MenuName as its header only when MenuInfoName is "All"; for a
				// real category it shows the category name.
				extras.putString("MenuName", Name);
				extras.putString("MenuInfoName", Categories.get(position));
				extras.putString("Name", Name);
				fragment.setArguments(extras);
				mainFragmentActivity.pushFragments(fragment, true, true, false);
			}
		});
		return areaCategoryView;
	}
}
