/*
 * doInBackground posts the check-in body. If any answer comes back, it rewrites CheckedIn.json
 * through updateCheckedInFile. onPostExecute then gives the result to the handler on the main
 * thread, where null means either the post or the file update failed. The constructor's isDeleted
 * decides whether the key is added or only removed.
 */
package com.valdatix.fragments;

import android.os.AsyncTask;

import com.valdatix.apptask.PostDataToServerTask;
import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.writeRegistrationData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts a session check-in (or, with isDeleted "1", its undo) and, once the server accepts it,
 * adds or removes the activity key in filesDir/<EventKey>/CheckedIn.json, the file ActivityInfo
 * reads the check-in state from ({"<member profile key>":["<activity key>", ...]}).
 */
public class SessionCheckedIntask extends AsyncTask<Void, Void, String> {

	String ActivityKey;
	String EventKey;
	String isDeleted;
	String postData;
	onPostResulthandler handler;
	/**
	 * Set only by updateCheckedInFile and read right after it in doInBackground.
	 */
	boolean checkedInFileFailed;

	public SessionCheckedIntask(String ActivityKey, String EventKey, String isDeleted, String postData,
			onPostResulthandler handler) {
		this.ActivityKey = ActivityKey;
		this.EventKey = EventKey;
		this.isDeleted = isDeleted;
		this.postData = postData;
		this.handler = handler;
	}

	@Override
	protected String doInBackground(Void... params) {
		// The check-in endpoint sits beside Event/Activity/Like, Register and Rate.
		String result = PostDataToServerTask.post(ApplicationClass.EventsUrl + "Event/Activity/CheckIn", postData);
		// The file is updated for any non-null answer, and the answer body is not inspected.
		if (result != null) {
			updateCheckedInFile();
			if (checkedInFileFailed) {
				// A failed file write is reported to the handler the same way as a failed post.
				result = null;
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The handler must be non-null.
		handler.onResultHandle(result);
	}

	private void updateCheckedInFile() {
		try {
			ApplicationClass app = ApplicationClass.getInstance();
			// Each member profile key owns its own array in the file.
			String profileKey = writeRegistrationData.checkPreferencesClientRegisterGetMemberProfileKEY(app,
					ApplicationClass.ClientKey);
			File dir = new File(app.getFilesDir(), EventKey);
			dir.mkdirs();
			File f = new File(dir, "CheckedIn.json");
			JSONObject jobj = new JSONObject();
			if (f.exists()) {
				Scanner sc = new Scanner(f, "UTF-8");
				jobj = new JSONObject(sc.useDelimiter("\\A").next());
				sc.close();
			}
			JSONArray old = jobj.optJSONArray(profileKey);
			JSONArray keys = new JSONArray();
			if (old != null) {
				for (int i = 0; i < old.length(); i++) {
					// Every existing copy of the key is dropped, compared without regard to case.
					// With old ["A1","b2"] and key "B2", the result is ["A1","B2"] for a check-in
					// and ["A1"] for an undo.
					if (!old.getString(i).equalsIgnoreCase(ActivityKey)) {
						keys.put(old.getString(i));
					}
				}
			}
			if (!"1".equals(isDeleted)) {
				keys.put(ActivityKey);
			}
			jobj.put(profileKey, keys);
			// The rebuilt object overwrites the file completely.
			FileOutputStream fos = new FileOutputStream(f, false);
			fos.write(jobj.toString().getBytes("UTF-8"));
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			checkedInFileFailed = true;
		}
	}
}
