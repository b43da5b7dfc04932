package com.valdatix.mti;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs the caller's loadDoInBackground on a background thread and then its loadOnPostExecute on
 * the UI thread. When a message is given, a progress dialog shows it meanwhile.
 */
public class AllActivityCommonTask extends AsyncTask<Void, Void, Void> {

	Context context;
	String message;
	AllActivityCommonInterface listener;
	ProgressDialog pd;

	public AllActivityCommonTask(Context context, AllActivityCommonInterface listener) {
		this(context, null, listener);
	}

	public AllActivityCommonTask(Context context, String message, AllActivityCommonInterface listener) {
		this.context = context;
		this.message = message;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (message != null) {
			pd = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			pd.setMessage(message);
			pd.setCancelable(false);
			pd.show();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		listener.loadDoInBackground();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		listener.loadOnPostExecute();
	}
}
