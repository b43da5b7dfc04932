package com.valdatix.mti;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web page at the "URL" extra (the terms of use page from
 * EventforceTermsNConditionsActivity). Links open inside the page.
 */
public class WebViewActivities extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_activities);

		WebView webView = (WebView) findViewById(R.id.webViewActivitiesPage);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}
}
