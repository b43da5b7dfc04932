package com.valdatix.apptask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.valdatix.customlisteners.DataResponseListener;
import com.valdatix.mti.ApplicationClass;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs a JSON body to a data service URL and hands the answer to the listener on the UI thread,
 * or null when the request failed. A progress dialog shows the given message ("Please wait..."
 * when none is given) while it runs.
 */
public class PostDataToServerTask extends AsyncTask<Void, Void, String> {

	Context context;
	String url;
	String json;
	String message;
	DataResponseListener listener;
	ProgressDialog pd;

	public PostDataToServerTask(Context context, String url, String json, DataResponseListener listener) {
		this(context, url, json, "Please wait...", listener);
	}

	public PostDataToServerTask(Context context, String url, String json, String message, DataResponseListener listener) {
		this.context = context;
		this.url = url;
		this.json = json;
		this.message = message;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pd = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
		pd.setMessage(message);
		pd.setCancelable(false);
		pd.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		return post(url, json);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		listener.getResponseData(result);
	}

	/**
	 * Sends json as a UTF-8 "application/json" POST with the service's Authorization header.
	 * Returns the body for a 2xx status, otherwise null (also on any connection error).
	 */
	public static String post(String url, String json) {
		HttpURLConnection conn = null;
		try {
			byte[] bytes = json.getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("Content-Language", "en-US");
			conn.setRequestProperty("Authorization", ApplicationClass.BasicAuth);
			conn.setUseCaches(false);
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			OutputStream os = conn.getOutputStream();
			os.write(bytes);
			os.close();
			return GetDataFromServerTask.readBody(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
