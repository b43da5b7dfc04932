package com.valdatix.mti;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Counts an event's unread notifications: the entries of filesDir/<EventKey>/Notification.json
 * whose EUP_EventUpdateKEY is not listed in ReadNotify.json, the way the Notification screen
 * marks them.
 */
public class PrepareNotificationData {

	Context context;
	String ekey;

	public PrepareNotificationData(Context context, String ekey) {
		this.context = context;
		this.ekey = ekey;
	}

	/** 0 when the event has no Notification.json; entries before a parse error count. */
	public int getNotificationDataForEvent() {
		int count = 0;
		File dir = new File(context.getFilesDir(), ekey);
		File notificationFile = new File(dir, "Notification.json");
		if (!notificationFile.exists()) {
			return count;
		}
		ArrayList<String> readKeys = new ArrayList<String>();
		File readFile = new File(dir, "ReadNotify.json");
		if (readFile.exists()) {
			try {
				JSONArray jrray = new JSONObject(readText(readFile)).getJSONArray("Notification");
				for (int j = 0; j < jrray.length(); j++) {
					readKeys.add(jrray.get(j).toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			JSONArray notifications = new JSONObject(readText(notificationFile)).getJSONArray("Notifications");
			for (int i = 0; i < notifications.length(); i++) {
				if (!readKeys.contains(notifications.getJSONObject(i).getString("EUP_EventUpdateKEY"))) {
					count++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	private static String readText(File f) throws Exception {
		Scanner sc = new Scanner(f, "UTF-8");
		try {
			return sc.useDelimiter("\\A").next();
		} finally {
			sc.close();
		}
	}
}
