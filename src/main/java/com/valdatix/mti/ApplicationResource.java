package com.valdatix.mti;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import utils.NetworkCheck;

/**
 * The application's UI texts, read from filesDir/Resources.json (one JSON object of key to
 * text, as the ApplicationResources service answers). A key that the file lacks gives the
 * caller's default. _instance is cleared when a new file is downloaded.
 */
public class ApplicationResource {

	public static ApplicationResource _instance = null;
	Map<String, String> values = new HashMap<String, String>();

	public static ApplicationResource getInstance(Context c) {
		if (_instance == null) {
			_instance = new ApplicationResource(c);
		}
		return _instance;
	}

	@SuppressWarnings("unchecked")
	private ApplicationResource(Context c) {
		File ResourcesFile = new File(c.getApplicationContext().getFilesDir(), "Resources.json");
		if (ResourcesFile.exists()) {
			try {
				Gson g = new GsonBuilder().create();
				Map<String, String> read = NetworkCheck.fromJsonFile(g, ResourcesFile, HashMap.class);
				if (read != null)
					values = read;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getValue(String key, String defaultValue) {
		String value = values.get(key);
		return (value == null || value.length() == 0) ? defaultValue : value;
	}
}
