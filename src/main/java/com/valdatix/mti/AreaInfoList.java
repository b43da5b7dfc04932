/*
 * Reads AreaInfo.json for the current event as text through NetworkCheck, parses it with org.json,
 * keeps the areas whose category matches, and shows each as a two-line row of name and plain-text
 * description. A read or parse failure is printed, and the rows gathered up to that point are
 * still shown, or the empty view when none were.
 */
package com.valdatix.mti;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import utils.NetworkCheck;

/**
 * The areas of AreaInfo.json ("AreaInfos"), each with its name and description: all of them
 * ("MenuInfoName" "All") or those of the category named by "MenuInfoName" (a blank
 * EAI_CategoryName being "No Type").
 */
public class AreaInfoList extends BaseFragment {

	View areaInfoListView = null;
	String Eventkey = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		areaInfoListView = inflater.inflate(R.layout.module_list, container, false);
		Eventkey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		String MenuName = getArguments().getString("MenuName");
		String MenuInfoName = getArguments().getString("MenuInfoName");
		// For example, MenuInfoName "Hall A" puts "Hall A" in the header; "All" puts the menu name
		// there instead.
		mainFragmentActivity.setHeaderLabel("All".equals(MenuInfoName) ? MenuName : MenuInfoName);

		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		try {
			JSONArray jarray = new JSONObject(NetworkCheck.getStringFromJsonFile(getActivity(), Eventkey, "AreaInfo").toString()).getJSONArray("AreaInfos");
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject obj = jarray.getJSONObject(i);
				// An area with no category counts as "No Type", so it appears under a category row
				// of that name as well as under "All".
				String category = NetworkCheck.nullCheckWithField(obj, "EAI_CategoryName") ? obj.optString("EAI_CategoryName") : "No Type";
				// The match ignores case, so "hall a" matches "Hall A". A null MenuInfoName
				// matches nothing, since neither test can pass, and gives an empty list.
				if (!"All".equals(MenuInfoName) && !category.equalsIgnoreCase(MenuInfoName)) {
					continue;
				}
				HashMap<String, String> row = new HashMap<String, String>();
				row.put("name", obj.optString("EAI_Name"));
				// Html.fromHtml turns the stored markup into plain text; an area without a
				// description gets an empty second line.
				row.put("description", NetworkCheck.nullCheckWithField(obj, "EAI_Description") ? Html.fromHtml(obj.optString("EAI_Description")).toString() : "");
				rows.add(row);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		ListView list = (ListView) areaInfoListView.findViewById(R.id.modulescreens_list);
		list.setEmptyView(areaInfoListView.findViewById(R.id.modulescreens_empty));
		list.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "description" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		return areaInfoListView;
	}
}
