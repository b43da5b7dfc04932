/*
 * The constructor reads the file once and keeps its settings object. It then walks the sessions
 * and adds each kept one to both the list and the key map. Whichever overload builds the instance
 * first fixes whether it is filtered. Later calls of either overload return that same instance,
 * and their groups argument is ignored.
 */
package com.valdatix.mti;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valdatix.models.ActivitiesModel;
import com.valdatix.models.MySessionModelList;

import utils.NetworkCheck;

/**
 * The event's sessions, read from filesDir/<EventKey>/Activities.json, with a lookup by
 * EAC_EventActivityKEY. Only the first call builds the instance; act_instance is set to null to
 * read the file again. The "my sessions" variant keeps only the sessions of the given groups.
 */
public class ActivityClassSingleton {

	public static ActivityClassSingleton act_instance = null;
	ArrayList<ActivitiesModel.ActivitiesList> activities = new ArrayList<ActivitiesModel.ActivitiesList>();
	ActivitiesModel.Settings activitySetting = null;
	/**
	 * Holds the same sessions as the list. On a duplicate key the map keeps the later session,
	 * while the list keeps both.
	 */
	HashMap<String, ActivitiesModel.ActivitiesList> activityByKey = new HashMap<String, ActivitiesModel.ActivitiesList>();

	public static ActivityClassSingleton getAct_instance(Context c, String ekey) {
		if (act_instance == null) {
			act_instance = new ActivityClassSingleton(c, ekey, null);
		}
		return act_instance;
	}

	public static ActivityClassSingleton getAct_instance(Context c, String ekey,
			List<MySessionModelList.MySessionModel> groups) {
		if (act_instance == null) {
			act_instance = new ActivityClassSingleton(c, ekey, groups);
		}
		return act_instance;
	}

	private ActivityClassSingleton(Context c, String ekey, List<MySessionModelList.MySessionModel> groups) {
		ActivitiesModel model = null;
		// For the event key E1 this is filesDir/E1/Activities.json.
		File file = new File(c.getApplicationContext().getFilesDir(), ekey + "/Activities.json");
		if (file.exists()) {
			try {
				Gson g = new GsonBuilder().create();
				model = NetworkCheck.fromJsonFile(g, file, ActivitiesModel.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A missing or unreadable file leaves the instance empty rather than null, with the
		// settings also null.
		if (model == null)
			return;
		activitySetting = model.getActivitySetting();
		// The settings are kept even when the file has no sessions list.
		if (model.getActivities() == null)
			return;
		for (ActivitiesModel.ActivitiesList act : model.getActivities()) {
			if (groups == null || isInGroups(act.getEAC_EventActivityKEY(), groups)) {
				activities.add(act);
				activityByKey.put(act.getEAC_EventActivityKEY(), act);
			}
		}
	}

	/**
	 * A linear scan that matches keys ignoring case. Groups with a null key are skipped, and a
	 * null activityKey matches none of them.
	 */
	private static boolean isInGroups(String activityKey, List<MySessionModelList.MySessionModel> groups) {
		for (MySessionModelList.MySessionModel group : groups) {
			if (group.getActivityKey() != null && group.getActivityKey().equalsIgnoreCase(activityKey))
				return true;
		}
		return false;
	}

	/**
	 * Returns the live list, so a caller's changes show in every later getAct_instance result.
	 */
	public ArrayList<ActivitiesModel.ActivitiesList> getActivities() {
		return activities;
	}

	public ActivitiesModel.Settings getActivitySetting() {
		return activitySetting;
	}

	/**
	 * The session with that key, or null.
	 */
	public ActivitiesModel.ActivitiesList getActivityModel(String activityKey) {
		return activityByKey.get(activityKey);
	}
}
