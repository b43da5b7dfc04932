/*
 * Shows one item of a custom element from the event's Customelements.json: the title goes to the
 * title view and the description is rendered as HTML in the web view. The element is matched on
 * ECE_CustomElementKEY and the item on CEI_CustomElementItemKEY, both case-insensitively, against
 * the fragment arguments. Any parse or lookup failure is printed and leaves the inflated layout
 * unchanged.
 */
package com.valdatix.mti;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.NetworkCheck;

/**
 * One item ("CEI_CustomElementItemKEY") of the custom element "CEI_CustomElementKEY" in
 * Customelements.json: its title and its HTML description. Opened from CustomElementsList or
 * directly from the menu as a custom page ("IsCustomPageMenu").
 */
public class CustomElementsInfo extends BaseFragment {

	View customElementsInfoView = null;
	String Eventkey = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		customElementsInfoView = inflater.inflate(R.layout.custom_elements_info, container, false);
		Eventkey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		String CEI_CustomElementKEY = getArguments().getString("CEI_CustomElementKEY");
		String CEI_CustomElementItemKEY = getArguments().getString("CEI_CustomElementItemKEY");
		mainFragmentActivity.setHeaderLabel(getArguments().getString("ELM_MenuName"));

		try {
			// A missing file, a missing "CustEleList" or malformed JSON throws here, which skips
			// to the catch block.
			JSONArray elements = new JSONObject(NetworkCheck.getStringFromJsonFile(getActivity(), Eventkey, "Customelements").toString()).getJSONArray("CustEleList");
			for (int i = 0; i < elements.length(); i++) {
				JSONObject element = elements.getJSONObject(i);
				// optJSONArray gives null when "CustomList" is absent or is not an array, so
				// skipping those elements keeps getJSONArray below from throwing.
				if (!element.optString("ECE_CustomElementKEY").equalsIgnoreCase(CEI_CustomElementKEY) || element.optJSONArray("CustomList") == null) {
					continue;
				}
				JSONArray items = element.getJSONArray("CustomList");
				for (int j = 0; j < items.length(); j++) {
					JSONObject item = items.getJSONObject(j);
					// The loops never break, so with duplicate item keys the last match sets the
					// title. A later match without a description keeps the HTML of an earlier one.
					if (item.optString("CEI_CustomElementItemKEY").equalsIgnoreCase(CEI_CustomElementItemKEY)) {
						((TextView) customElementsInfoView.findViewById(R.id.modulescreens_title)).setText(item.optString("CEI_Title"));
						if (NetworkCheck.nullCheckWithField(item, "CEI_Description")) {
							((WebView) customElementsInfoView.findViewById(R.id.modulescreens_web)).loadDataWithBaseURL("", item.optString("CEI_Description"), "text/html", "UTF-8", null);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The view is returned even when nothing matched, showing the layout's empty defaults.
		return customElementsInfoView;
	}
}
