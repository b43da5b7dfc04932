/*
 * Shows one exhibitor from the event's Exhibitors.json, chosen by an exact, case-sensitive match
 * of EEX_EventExhibitorKEY against the "ExhibitorKey" argument. The title, type subtitle, phone
 * and e-mail lines, and HTML description are filled from that record. The header uses the menu
 * name for ExhibitorTypeList, with "Exhibitors" as the default. backToBackScreen sets the
 * application's back-pressed flag and then pops this fragment.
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

import utils.MenuNameValueSingleton;
import utils.NetworkCheck;

/**
 * One exhibitor of Exhibitors.json, found by the "ExhibitorKey" argument (from the exhibitor
 * list, a notification or a deep link): name, type, phone, e-mail and description.
 */
public class ExhibitorInfo extends BaseFragment {

	View exhibitorInfoView = null;
	String Eventkey = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		exhibitorInfoView = inflater.inflate(R.layout.exhibitor_info, container, false);
		Eventkey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		String ExhibitorKey = getArguments().getString("ExhibitorKey");
		mainFragmentActivity.setHeaderLabel(MenuNameValueSingleton.getMenu_instance(getActivity(), Eventkey).getMenuName("ExhibitorTypeList", "Exhibitors"));

		try {
			JSONArray jarray = new JSONObject(NetworkCheck.getStringFromJsonFile(getActivity(), Eventkey, "Exhibitors").toString()).getJSONArray("Exhibitors");
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject obj = jarray.getJSONObject(i);
				// Unlike the exhibitor list filters, this key match is case-sensitive.
				if (obj.optString("EEX_EventExhibitorKEY").equals(ExhibitorKey)) {
					((TextView) exhibitorInfoView.findViewById(R.id.modulescreens_title)).setText(obj.optString("EEX_DisplayName"));
					// The subtitle is left as inflated when the type name fails
					// nullCheckWithField.
					if (NetworkCheck.nullCheckWithField(obj, "EET_DisplayName")) {
						((TextView) exhibitorInfoView.findViewById(R.id.modulescreens_subtitle)).setText(obj.optString("EET_DisplayName"));
					}
					// Phone P and e-mail E give "P\nE". With only one of them present there is no
					// newline, and with neither the detail text becomes empty.
					StringBuilder contact = new StringBuilder();
					if (NetworkCheck.nullCheckWithField(obj, "EEX_Phone")) {
						contact.append(obj.optString("EEX_Phone"));
					}
					if (NetworkCheck.nullCheckWithField(obj, "EEX_Email")) {
						contact.append(contact.length() > 0 ? "\n" : "").append(obj.optString("EEX_Email"));
					}
					((TextView) exhibitorInfoView.findViewById(R.id.modulescreens_detail)).setText(contact.toString());
					if (NetworkCheck.nullCheckWithField(obj, "EEX_Description")) {
						((WebView) exhibitorInfoView.findViewById(R.id.modulescreens_web)).loadDataWithBaseURL("", obj.optString("EEX_Description"), "text/html", "UTF-8", null);
					}
					// Only the first exhibitor with the key is shown.
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When no exhibitor matches, the layout is returned with its inflated defaults.
		return exhibitorInfoView;
	}

	/**
	 * Back from this page: the screen below it is shown again.
	 */
	public void backToBackScreen() {
		((ApplicationClass) getActivity().getApplication()).setBackPressed(true);
		mainFragmentActivity.popFragments();
	}
}
