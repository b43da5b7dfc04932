package com.valdatix.fragments;

import android.content.Context;
import android.os.AsyncTask;

import com.valdatix.apptask.PostDataToServerTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posts a rating body ({Ratings:[{EntityKey, UserProfileKey, DeviceID, Rating}], EventKey}) and,
 * once the server accepts it, keeps the rating in filesDir/<EventKey>/Rate<type>.json as
 * {"Rate":[{"<entity key>":"<rating>"}, ...]}, the file the rating bar is restored from.
 */
public class RatePostAsyncTask extends AsyncTask<Void, Void, String> {

	Context context;
	String eventKey;
	String type;
	String url;
	String json;
	String entityKey;
	String rating;

	public RatePostAsyncTask(Context context, String eventKey, String type, String url, String json,
			String entityKey, String rating) {
		this.context = context.getApplicationContext();
		this.eventKey = eventKey;
		this.type = type;
		this.url = url;
		this.json = json;
		this.entityKey = entityKey;
		this.rating = rating;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = PostDataToServerTask.post(url, json);
		if (result != null && isAccepted(result)) {
			saveRating();
		}
		return result;
	}

	private boolean isAccepted(String result) {
		try {
			return new JSONObject(result).optBoolean("IsSuccess", false);
		} catch (Exception e) {
			return false;
		}
	}

	private void saveRating() {
		try {
			// The readers name the files RateActivity, RatePresenter and RatePresentation; the
			// presentation screen passes the type "Presentations".
			String name = "Presentations".equals(type) ? "RatePresentation" : "Rate" + type;
			File dir = new File(context.getFilesDir(), eventKey);
			dir.mkdirs();
			File f = new File(dir, name + ".json");
			JSONObject jobj = new JSONObject();
			if (f.exists()) {
				Scanner sc = new Scanner(f, "UTF-8");
				jobj = new JSONObject(sc.useDelimiter("\\A").next());
				sc.close();
			}
			JSONArray old = jobj.optJSONArray("Rate");
			JSONArray rates = new JSONArray();
			if (old != null) {
				for (int i = 0; i < old.length(); i++) {
					if (old.getJSONObject(i).isNull(entityKey)) {
						rates.put(old.getJSONObject(i));
					}
				}
			}
			rates.put(new JSONObject().put(entityKey, rating));
			jobj.put("Rate", rates);
			FileOutputStream fos = new FileOutputStream(f, false);
			fos.write(jobj.toString().getBytes("UTF-8"));
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
