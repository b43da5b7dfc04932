/*
 * Reads Info.json from the event's folder under filesDir and fills the image, title, date and HTML
 * description. Each part is filled only when its field passes the check, and the rest keep the
 * layout's defaults. If the file can't be read, the page stays blank apart from its header.
 */
package com.valdatix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valdatix.models.EventInfo;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;

import java.io.File;

import utils.NetworkCheck;

/**
 * The event's own page (menu EventProfile): image, long name, start date and description from
 * Info.json.
 */
public class EventInfoActivity extends BaseFragment {

	View eventInfoView = null;
	/**
	 * Set from the application's current event. It picks the folder Info.json is read from.
	 */
	String Eventkey = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		eventInfoView = inflater.inflate(R.layout.event_info_activity, container, false);
		Eventkey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		mainFragmentActivity.setHeaderLabel(getArguments().getString("MenuName"));

		EventInfo info = null;
		try {
			Gson g = new GsonBuilder().create();
			// Any read or parse exception leaves info null.
			info = NetworkCheck.fromJsonFile(g, new File(getActivity().getFilesDir().toString(), "/" + Eventkey + "/Info.json"), EventInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Without info, the layout is returned as inflated.
		if (info == null) {
			return eventInfoView;
		}

		ImageView image = (ImageView) eventInfoView.findViewById(R.id.modulescreens_image);
		if (NetworkCheck.nullCheck(info.getCEV_Image())) {
			// Event images are downloaded under filesDir with the path the data gives.
			image.setVisibility(View.VISIBLE);
			imageLoader.displayImage("file://" + getActivity().getFilesDir().toString() + "/" + info.getCEV_Image().replace("\\", "/"), image);
		}
		TextView title = (TextView) eventInfoView.findViewById(R.id.modulescreens_title);
		if (NetworkCheck.nullCheck(info.getCEV_LongName())) {
			title.setText(info.getCEV_LongName());
		}
		TextView subtitle = (TextView) eventInfoView.findViewById(R.id.modulescreens_subtitle);
		String date = info.getCEV_StartDate();
		if (NetworkCheck.nullCheck(date)) {
			// The first argument is "-" when the date text contains a hyphen and "+" otherwise.
			// The pattern writes the full weekday, full month name, two-digit day and four-digit
			// year.
			subtitle.setText(NetworkCheck.getDateStringInStringFormat(date.contains("-") ? "-" : "+", date, "EEEE, MMMM dd, yyyy"));
		}
		WebView description = (WebView) eventInfoView.findViewById(R.id.modulescreens_web);
		if (NetworkCheck.nullCheck(info.getCEV_Description())) {
			// The description is rendered as HTML with an empty base URL.
			description.loadDataWithBaseURL("", info.getCEV_Description(), "text/html", "UTF-8", null);
		}
		return eventInfoView;
	}
}
