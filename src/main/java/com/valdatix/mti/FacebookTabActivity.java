/*
 * Shows the current event's Facebook page inside the app: it reads the event's cached Facebook
 * JSON, takes the page URL from its FacebookDetails object and loads it into a JavaScript-enabled
 * web view.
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
 * The event's Facebook page: loads FacebookDetails.ESI_FacebookPageURL of Facebook.json
 * in a web view, under the menu name.
 */
public class FacebookTabActivity extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.facebook_tab_activity, container, false);
		String ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		mainFragmentActivity.setHeaderLabel(getArguments().getString("Name"));

		WebView webView = (WebView) view.findViewById(R.id.facebook_tab_activity_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links the user follows inside this web view instead of
		// handing them to an external browser.
		webView.setWebViewClient(new WebViewClient());
		try {
			JSONObject FacebookDetails = new JSONObject(NetworkCheck.getStringFromJsonFile(getActivity(), ekey, "Facebook").toString())
					.getJSONObject("FacebookDetails");
			webView.loadUrl(FacebookDetails.getString("ESI_FacebookPageURL"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return view;
	}
}
