package com.valdatix.mti;

import android.content.Context;
import android.os.AsyncTask;

import utils.ApplicationSettingClass;

/**
 * Asks the data service whether the event has newer content than its stored download
 * (ApplicationSettingClass.getEventDataUpdateFlag) and tells the delegate on the UI thread. The
 * EventClass argument is not used.
 */
public class CheckUpdatesJson extends AsyncTask<Void, Void, Boolean> {

	public interface AsyncResponse {
		void processFinish(boolean output);
	}

	Context context;
	String eventKey;
	AsyncResponse delegate;

	public CheckUpdatesJson(Context context, String eventKey, EventClass ec, AsyncResponse delegate) {
		this.context = context;
		this.eventKey = eventKey;
		this.delegate = delegate;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return "true".equals(ApplicationSettingClass.getEventDataUpdateFlag(context, eventKey));
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		delegate.processFinish(result);
	}
}
