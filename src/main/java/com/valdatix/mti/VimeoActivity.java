/*
 * A fragment whose onCreateView does all the work: the event key from the application object
 * selects which event's stored JSON is read, and the channel address found there is loaded into a
 * JavaScript-enabled web view.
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
 * The event's Vimeo channel: loads VimeoDetails.ESI_VimeoChannelURL of Vimeo.json
 * in a web view, under the menu name.
 */
public class VimeoActivity extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.vimeo_activity, container, false);
		String ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		mainFragmentActivity.setHeaderLabel(getArguments().getString("Name"));

		WebView webView = (WebView) view.findViewById(R.id.vimeo_activity_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this web view instead of handing them
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
		try {
			JSONObject VimeoDetails = new JSONObject(NetworkCheck.getStringFromJsonFile(getActivity(), ekey, "Vimeo").toString())
					.getJSONObject("VimeoDetails");
			webView.loadUrl(VimeoDetails.getString("ESI_VimeoChannelURL"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return view;
	}
}
