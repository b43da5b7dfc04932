package com.valdatix.mti;

import java.io.File;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import utils.NetworkCheck;

/**
 * The client's settings, read from the "Settings" object of filesDir/<ClientKey>/AppSettings.json
 * (the Client/Settings answer as the download stores it). AppSetting holds the loaded settings;
 * the downloads set it to null so that the next getAppSetting reads the new file. A missing or
 * unreadable file gives the defaults below.
 */
public class ApplicationSettings {

	public static ApplicationSettings AppSetting = null;

	@SerializedName("IsCreateProfile")
	boolean IsCreateProfile = false;
	@SerializedName("IsRegistrationRequired")
	boolean IsRegistrationRequired = false;
	@SerializedName("Culture")
	String Culture = "en-US";
	@SerializedName("UserProfilewiseEventList")
	boolean UserProfilewiseEventList = false;

	static class AppSettingsFile {
		@SerializedName("Settings")
		ApplicationSettings Settings;
	}

	public static ApplicationSettings getAppSetting(Context c) {
		if (AppSetting == null) {
			ApplicationSettings read = null;
			File file = new File(c.getApplicationContext().getFilesDir(),
					ApplicationClass.ClientKey + "/AppSettings.json");
			if (file.exists()) {
				try {
					Gson g = new GsonBuilder().create();
					AppSettingsFile f = NetworkCheck.fromJsonFile(g, file, AppSettingsFile.class);
					if (f != null)
						read = f.Settings;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			AppSetting = read != null ? read : new ApplicationSettings();
		}
		return AppSetting;
	}

	public boolean isIsCreateProfile() {
		return IsCreateProfile;
	}

	public boolean isIsRegistrationRequired() {
		return IsRegistrationRequired;
	}

	public String getCulture() {
		return Culture == null || Culture.length() == 0 ? "en-US" : Culture;
	}

	public boolean isUserProfilewiseEventList() {
		return UserProfilewiseEventList;
	}
}
