/*
 * Fetches one event's attendee list with an HTTP GET, writes the response body to
 * AttendeeOnline.json in a folder named after the event key, then parses that file with Gson. It
 * indexes every attendee in three maps, keyed by profile key, profile ID and event registration
 * key, and keeps a separate list of only the attendees marked for display. get_Objects keeps one
 * shared instance and rebuilds it whenever the event key changes. Because the constructor does
 * blocking network I/O, the first call for an event waits until the request finishes or times out.
 * If the request fails or returns no attendees, the maps stay null, so every lookup returns null.
 */
package utils;

import android.content.Context;
import android.text.TextUtils;

import com.valdatix.models.AttendeeOnlineModel;
import com.valdatix.models.AttendeeOnlineModel.AttendeeDetailedSetting;
import com.valdatix.models.AttendeeOnlineModel.AttendeeSetting;
import com.valdatix.models.AttendeeOnlineModel.OnlineAttendeeList;
import com.valdatix.mti.ApplicationClass;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class SingletonOnlineAttendeeClass {

	/**
	 * Maps user profile key to attendee; a later attendee with the same key overwrites the earlier
	 * one.
	 */
	public HashMap<String, OnlineAttendeeList> value = null;
	public HashMap<String, OnlineAttendeeList> valueprofileID = null;
	HashMap<String, OnlineAttendeeList> valueRegistrationKey = null;

	/**
	 * Starts empty, so getAttList returns an empty list rather than null when the fetch yields
	 * nothing.
	 */
	ArrayList<OnlineAttendeeList> attList = new ArrayList<OnlineAttendeeList>();

	AttendeeSetting settings = null;

	AttendeeDetailedSetting detailedSetting = null;

	Context context = null;

	/**
	 * Replaces only the profile-key map; the profile-ID and registration-key maps keep their old
	 * contents.
	 */
	public void setValue(HashMap<String, OnlineAttendeeList> value) {
		this.value = value;
	}

	String EventKey = null;
	/**
	 * The shared instance that get_Objects returns, replaced whenever a different event key is
	 * requested.
	 */
	public static SingletonOnlineAttendeeClass object = null;

	private SingletonOnlineAttendeeClass(Context context, String EventKey) {
		this.EventKey = EventKey;
		value = null;

		this.context = context;

		String path = context.getFilesDir() + "/" + EventKey;
		File f = new File(path, "AttendeeOnline.json");
		AttendeeOnlineModel attendeesModel = null;
		try {
			URL u;
			HttpURLConnection conn;

			String applicationUniqueKey = "";
			if (!TextUtils.isEmpty(applicationUniqueKey)) {
				u = new URL(ApplicationClass.EventsUrl
						+ "Event/attendee/list?EventKey=" + EventKey
						+ "&ApplicationKey=" + applicationUniqueKey);
			} else {
				u = new URL(ApplicationClass.EventsUrl
						+ "Event/attendee/list?EventKey=" + EventKey);
			}
			conn = (HttpURLConnection) u.openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-length", "0");
			conn.setUseCaches(false);
			conn.setAllowUserInteraction(false);
			// 80000 ms gives up to 80 seconds each for connecting and for reading before an
			// exception lands in the catch.
			conn.setConnectTimeout(80000);
			conn.setReadTimeout(80000);
			conn.setRequestProperty("Authorization", ApplicationClass.BasicAuth);

			conn.connect();
			int status = conn.getResponseCode();
			if (status == 200 || status == 201) {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = br.readLine()) != null) {
					sb.append(line + "\n");
				}
				// The body is written to disk first and parsed back from that file, so the cache
				// always matches the last non-empty response.
				if (sb.length() != 0) {
					// cache the response, then parse it from the cached file
					FileOutputStream fos;
					fos = new FileOutputStream(f, false);
					fos.write(sb.toString().getBytes());
					fos.flush();
					fos.close();
					br.close();

					Gson gson = new GsonBuilder().create();
					attendeesModel = NetworkCheck.fromJsonFile(gson, f,
							AttendeeOnlineModel.class);
				}
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Settings and maps are set only when at least one attendee came back; otherwise the
		// previous defaults (nulls and an empty list) remain.
		if (attendeesModel != null && attendeesModel.getOnlineAttList() != null
				&& attendeesModel.getOnlineAttList().size() > 0) {
			setSettings(attendeesModel.getSetting());
			setDetailedSetting(attendeesModel.getDetailedSetting());
			value = new HashMap<String, OnlineAttendeeList>();
			valueRegistrationKey = new HashMap<String, OnlineAttendeeList>();
			valueprofileID = new HashMap<String, OnlineAttendeeList>();

			ArrayList<OnlineAttendeeList> displayedAttendees = new ArrayList<OnlineAttendeeList>();

			for (OnlineAttendeeList attendees : attendeesModel
					.getOnlineAttList()) {
				value.put(attendees.getUserProfileKEY(), attendees);
				valueRegistrationKey.put(
						attendees.getERE_EventRegistrationKey(), attendees);
				valueprofileID.put(attendees.getUserProfileID(), attendees);
				// All attendees go into the three maps, but only those flagged for display go into
				// attList.
				if (attendees.isDisplayInAttendeeList()) {
					displayedAttendees.add(attendees);
				}
			}
			setAttList(displayedAttendees);
		}
	}

	public ArrayList<OnlineAttendeeList> getAttList() {
		return attList;
	}

	public void setAttList(ArrayList<OnlineAttendeeList> attList2) {
		attList = attList2;
	}

	public HashMap<String, OnlineAttendeeList> getValue() {
		return value;
	}

	public AttendeeSetting getSettings() {
		return settings;
	}

	/**
	 * Returns the map keyed by event registration key, the same map getAttendee reads.
	 */
	public HashMap<String, OnlineAttendeeList> getValue1() {
		return valueRegistrationKey;
	}

	public void setSettings(AttendeeSetting settings) {
		this.settings = settings;
	}

	public AttendeeDetailedSetting getDetailedSetting() {
		return detailedSetting;
	}

	public void setDetailedSetting(AttendeeDetailedSetting detailedSetting) {
		this.detailedSetting = detailedSetting;
	}

	/**
	 * The first call, and the first call for another event key, builds the instance. Later calls
	 * for the same event return it unchanged.
	 */
	public static SingletonOnlineAttendeeClass get_Objects(Context c, String ek) {
		if (object == null || !TextUtils.equals(object.EventKey, ek))
			object = new SingletonOnlineAttendeeClass(c, ek);
		return object;
	}

	public OnlineAttendeeList getAttendeeModel(String AttendeeKey) {
		if (value != null && value.containsKey(AttendeeKey))
			return value.get(AttendeeKey);
		else
			return null;
	}

	public OnlineAttendeeList getAttendeeModelFromprofileID(String ProfileID) {
		if (valueprofileID != null && valueprofileID.containsKey(ProfileID))
			return valueprofileID.get(ProfileID);
		else
			return null;
	}

	/**
	 * Despite the parameter name, this looks up by event registration key, not by profile key.
	 */
	public OnlineAttendeeList getAttendee(String AttendeeKey) {
		if (valueRegistrationKey != null && valueRegistrationKey.containsKey(AttendeeKey))
			return valueRegistrationKey.get(AttendeeKey);
		else
			return null;
	}
}
