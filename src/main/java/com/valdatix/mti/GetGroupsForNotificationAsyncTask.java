package com.valdatix.mti;

import android.content.Context;
import android.os.AsyncTask;

import com.urbanairship.UAirship;
import com.valdatix.apptask.GetDataFromServerTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the member's groups for an event (Categories[].ClientCategoryKey) and registers the
 * device for the event's push tags with those groups (ApplicationClass.registerDevice, which
 * adds "<EventKey>" and "<EventKey>&<group>"). With register false (app start, or the user
 * declining), the tags are only refreshed when the event's notifications are already on, that is
 * when the channel's tags hold the event key, as the context menu reads it.
 */
public class GetGroupsForNotificationAsyncTask extends AsyncTask<Void, Void, ArrayList<String>> {

	Context context;
	String ekey;
	String userProfileKey;
	boolean register;

	public GetGroupsForNotificationAsyncTask(Context context, String ekey, String userProfileKey, boolean register) {
		this.context = context;
		this.ekey = ekey;
		this.userProfileKey = userProfileKey;
		this.register = register;
	}

	@Override
	protected ArrayList<String> doInBackground(Void... params) {
		ArrayList<String> groupIdList = new ArrayList<String>();
		String result = GetDataFromServerTask.get(ApplicationClass.notiGroupsUrl + ekey + "&UserProfileKey="
				+ userProfileKey);
		try {
			if (result != null) {
				JSONObject jObj = new JSONObject(result);
				if (!jObj.isNull("Categories")) {
					JSONArray jArray = jObj.getJSONArray("Categories");
					for (int i = 0; i < jArray.length(); i++) {
						String key = jArray.getJSONObject(i).optString("ClientCategoryKey");
						if (key.length() > 0 && !key.equalsIgnoreCase("null")) {
							groupIdList.add(key);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return groupIdList;
	}

	@Override
	protected void onPostExecute(ArrayList<String> groupIdList) {
		super.onPostExecute(groupIdList);
		if (register || UAirship.shared().getPushManager().getTags().contains(ekey)) {
			((ApplicationClass) context.getApplicationContext()).registerDevice(context, ekey, groupIdList);
		}
	}
}
