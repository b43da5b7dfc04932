/*
 * Lists the titles of every item under the custom element named by the "CEI_CustomElementKEY"
 * argument, read from the event's Customelements.json. Titles and item keys are gathered into two
 * parallel lists, so index i in both refers to the same item. Tapping a row pushes
 * CustomElementsInfo with the menu name, the element key, the item key at that position and
 * IsCustomPageMenu set to false.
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
 * The items (CEI_Title) of the custom element "CEI_CustomElementKEY" in Customelements.json. A
 * row opens CustomElementsInfo for that item.
 */
public class CustomElementsList extends BaseFragment {

	View customElementsView = null;
	String Eventkey = null;
	/**
	 * ItemTitles feeds the adapter and ItemKeys feeds the click listener. Both must stay the same
	 * length and order.
	 */
	final ArrayList<String> ItemTitles = new ArrayList<String>();
	final ArrayList<String> ItemKeys = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		customElementsView = inflater.inflate(R.layout.module_list, container, false);
		Eventkey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		final String ELM_MenuName = getArguments().getString("ELM_MenuName");
		final String CEI_CustomElementKEY = getArguments().getString("CEI_CustomElementKEY");
		mainFragmentActivity.setHeaderLabel(ELM_MenuName);

		// If onCreateView runs again on the same instance, the lists would otherwise get every
		// item appended a second time.
		ItemTitles.clear();
		ItemKeys.clear();
		try {
			JSONArray elements = new JSONObject(NetworkCheck.getStringFromJsonFile(getActivity(), Eventkey, "Customelements").toString()).getJSONArray("CustEleList");
			for (int i = 0; i < elements.length(); i++) {
				JSONObject element = elements.getJSONObject(i);
				// When several elements share the key, their items are appended one after another
				// in file order.
				if (element.optString("ECE_CustomElementKEY").equalsIgnoreCase(CEI_CustomElementKEY) && element.optJSONArray("CustomList") != null) {
					JSONArray items = element.getJSONArray("CustomList");
					for (int j = 0; j < items.length(); j++) {
						// optString yields "" for a missing field, so both lists grow on every
						// item and stay aligned even when a title or key is absent.
						ItemTitles.add(items.getJSONObject(j).optString("CEI_Title"));
						ItemKeys.add(items.getJSONObject(j).optString("CEI_CustomElementItemKEY"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		ListView list = (ListView) customElementsView.findViewById(R.id.modulescreens_list);
		// The empty view shows when no titles were collected, for example when the key matched
		// nothing or the file failed to parse.
		list.setEmptyView(customElementsView.findViewById(R.id.modulescreens_empty));
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, ItemTitles));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Fragment fragment = new CustomElementsInfo();
				Bundle extras = new Bundle();
				extras.putString("ELM_MenuName", ELM_MenuName);
				extras.putBoolean("IsCustomPageMenu", false);
				extras.putString("CEI_CustomElementKEY", CEI_CustomElementKEY);
				// The position is valid for ItemKeys because it was filled in step with
				// ItemTitles.
				extras.putString("CEI_CustomElementItemKEY", ItemKeys.get(position));
				fragment.setArguments(extras);
				mainFragmentActivity.pushFragments(fragment, true, true, false);
			}
		});
		return customElementsView;
	}
}
