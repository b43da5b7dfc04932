package com.valdatix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdatix.mti.BaseFragment;
import com.valdatix.mti.R;

/**
 * Shows the web page at the "url" argument, with "Name" as the header label. Links open inside
 * the page.
 */
public class WebViewActivity extends BaseFragment {

	View webViewLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webViewLayout = inflater.inflate(R.layout.web_view_fragment, null);
		Bundle extras = getArguments();
		mainFragmentActivity.setHeaderLabel(extras.getString("Name"));

		WebView webView = (WebView) webViewLayout.findViewById(R.id.webViewFragmentPage);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(extras.getString("url"));
		return webViewLayout;
	}
}
