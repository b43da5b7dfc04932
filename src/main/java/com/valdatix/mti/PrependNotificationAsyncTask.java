package com.valdatix.mti;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.valdatix.apptask.GetDataFromServerTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches an event's notifications newer than lastCreatedDate and puts them in front of the ones
 * in filesDir/<EventKey>/Notification.json, with the server's Settings block; the same request and
 * merge as the Notification screen's own PrependNotificationAsyncTask, for callers outside that
 * screen. The file stays as it was when the request or its answer fails.
 */
public class PrependNotificationAsyncTask extends AsyncTask<Void, Void, Void> {

	Context context;
	String lastCreatedDate;
	String ekey;

	public PrependNotificationAsyncTask(Context context, String lastCreatedDate, String ekey) {
		this.context = context.getApplicationContext();
		this.lastCreatedDate = lastCreatedDate;
		this.ekey = ekey;
	}

	@Override
	protected Void doInBackground(Void... params) {
		String url = ApplicationClass.EventsUrl + "event/Notifications?eventkey=" + ekey;
		String profileKey = writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(context,
				ApplicationClass.ClientKey);
		if (profileKey.length() > 0) {
			url += "&UserProfileKey=" + profileKey;
		}
		if (!TextUtils.isEmpty(lastCreatedDate)) {
			url += "&CreateDate=" + Uri.encode(lastCreatedDate);
		}
		String response = GetDataFromServerTask.get(url);
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		try {
			File f = new File(new File(context.getFilesDir(), ekey), "Notification.json");
			JSONObject server = new JSONObject(response);
			JSONArray merged = new JSONArray();
			JSONArray fresh = server.getJSONArray("Notifications");
			for (int i = 0; i < fresh.length(); i++) {
				merged.put(fresh.getJSONObject(i));
			}
			if (f.exists()) {
				Scanner sc = new Scanner(f, "UTF-8");
				JSONArray cached = new JSONObject(sc.useDelimiter("\\A").next()).getJSONArray("Notifications");
				sc.close();
				for (int i = 0; i < cached.length(); i++) {
					merged.put(cached.getJSONObject(i));
				}
			}
			JSONObject out = new JSONObject();
			out.put("Settings", server.getJSONObject("Settings"));
			out.put("Notifications", merged);
			FileOutputStream fos = new FileOutputStream(f, false);
			fos.write(out.toString().getBytes("UTF-8"));
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
