package utils;

import java.io.File;
import java.util.HashMap;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valdatix.models.AttendeesModel;

/**
 * The event's downloaded attendee list, read from filesDir/<EventKey>/Attendees.json (array
 * "Attendees", object "Setting"), indexed by user profile key and by event registration key.
 * The first call, and the first call for another event key, builds the instance; object is set
 * to null to read the file again.
 */
public class SingletonObjects {

	public static SingletonObjects object = null;
	HashMap<String, AttendeesModel.AttendeeiesInfoModel> value = new HashMap<String, AttendeesModel.AttendeeiesInfoModel>();
	HashMap<String, AttendeesModel.AttendeeiesInfoModel> valueRegistrationKey = new HashMap<String, AttendeesModel.AttendeeiesInfoModel>();
	AttendeesModel.Setting settings = null;
	String EventKey = null;

	public static SingletonObjects get_Objects(Context c, String ek) {
		if (object == null || !TextUtils.equals(object.EventKey, ek))
			object = new SingletonObjects(c, ek);
		return object;
	}

	private SingletonObjects(Context c, String EventKey) {
		this.EventKey = EventKey;
		File file = new File(c.getApplicationContext().getFilesDir(), EventKey + "/Attendees.json");
		if (file.exists()) {
			try {
				Gson g = new GsonBuilder().create();
				AttendeesModel model;
				model = NetworkCheck.fromJsonFile(g, file, AttendeesModel.class);
				if (model != null) {
					settings = model.getSetting();
					if (model.getAttendees() != null) {
						for (AttendeesModel.AttendeeiesInfoModel a : model.getAttendees()) {
							value.put(a.getUserProfileKEY(), a);
							valueRegistrationKey.put(a.getERE_EventRegistrationKey(), a);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The attendees by user profile key.
	 */
	public HashMap<String, AttendeesModel.AttendeeiesInfoModel> getValue() {
		return value;
	}

	public AttendeesModel.Setting getSettings() {
		return settings;
	}

	/**
	 * Looks up by user profile key; null when unknown.
	 */
	public AttendeesModel.AttendeeiesInfoModel getAttendeeModel(String UserProfileKey) {
		return value.get(UserProfileKey);
	}

	/**
	 * Looks up by event registration key; null when unknown.
	 */
	public AttendeesModel.AttendeeiesInfoModel getAttendee(String AttendeeKey) {
		return valueRegistrationKey.get(AttendeeKey);
	}
}
