/*
 * A fragment whose onCreateView does all the work: the event key from the application object
 * selects which event's stored JSON is read, and the playlist address found there is loaded into a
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
 * The event's YouTube playlist: loads YoutubeDetails.ESI_YoutubePlayListURL of Youtube.json
 * in a web view, under the menu name.
 */
public class YoutubePlayListActivity extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.youtube_play_list_activity, container, false);
		String ekey = ((ApplicationClass) getActivity().getApplication()).getCurrentEventKey();
		// The header text comes from the "MenuName" argument.
		mainFragmentActivity.setHeaderLabel(getArguments().getString("MenuName"));

		WebView webView = (WebView) view.findViewById(R.id.youtube_play_list_activity_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this web view instead of handing them
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
		try {
			JSONObject YoutubeDetails = new JSONObject(NetworkCheck.getStringFromJsonFile(getActivity(), ekey, "Youtube").toString())
					.getJSONObject("YoutubeDetails");
			webView.loadUrl(YoutubeDetails.getString("ESI_YoutubePlayListURL"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return view;
	}
}
