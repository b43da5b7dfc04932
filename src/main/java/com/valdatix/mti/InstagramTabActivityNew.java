/*
 * Shows the current event's Instagram page inside the app: it reads the event's cached Instagram
 * JSON, takes the URL from its InstagramDetails object and loads it into a JavaScript-enabled web
 * view.
 */
package com.valdatix.mti;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import utils.NetworkCheck;

/**
 * The event's Instagram page: loads InstagramDetails.ESI_InstagramURL of Instagram.json
 * in a web view, under the menu name.
 */
public class InstagramTabActivityNew extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.instagram_tab_activity_new, container, false);
		String ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		// The header reads the "MenuName" argument, not the "Name" key used by most other screens
		// here.
		mainFragmentActivity.setHeaderLabel(getArguments().getString("MenuName"));

		WebView webView = (WebView) view.findViewById(R.id.instagram_tab_activity_new_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Keeps pages the user opens inside this web view rather than an external browser.
		webView.setWebViewClient(new WebViewClient());
		try {
			JSONObject InstagramDetails = new JSONObject(NetworkCheck.getStringFromJsonFile(getActivity(), ekey, "Instagram").toString())
					.getJSONObject("InstagramDetails");
			webView.loadUrl(InstagramDetails.getString("ESI_InstagramURL"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return view;
	}
}
