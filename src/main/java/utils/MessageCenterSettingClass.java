/*
 * The class is both the cached settings object and the Gson target for the "Settings" object. The
 * nested MessageCenterFile mirrors the file's top level, so Gson fills these fields directly. Once
 * getMessageSetting has built an instance, it serves every later call until the static field is
 * cleared.
 */
package utils;

import java.io.File;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

/**
 * The chat (message center) settings of an event, read from the "Settings" object of
 * filesDir/<EventKey>/MessageCenter.json. A missing file or object gives empty labels and false
 * flags. Only the first call builds the instance; the downloads set obj_MessageSetting to null.
 */
public class MessageCenterSettingClass {

	/**
	 * While this is set, the ekey argument of later calls is ignored and the earlier event's
	 * settings are returned.
	 */
	public static MessageCenterSettingClass obj_MessageSetting = null;

	/**
	 * Gson runs the field initialisers through the implicit no-argument constructor, so a key
	 * missing from the file leaves false or null.
	 */
	@SerializedName("DisplayContextMenu")
	boolean DisplayContextMenu = false;
	@SerializedName("ContextMenuOptedInLabel")
	String ContextMenuOptedInLabel = null;
	@SerializedName("ContextMenuOptedOutLabel")
	String ContextMenuOptedOutLabel = null;
	@SerializedName("ProfileOptOutLabel")
	String ProfileOptOutLabel = null;
	@SerializedName("UserListHeading")
	String UserListHeading = null;
	@SerializedName("DisplayOnProfile")
	boolean DisplayOnProfile = false;

	static class MessageCenterFile {
		@SerializedName("Settings")
		MessageCenterSettingClass Settings;
	}

	public static MessageCenterSettingClass getMessageSetting(Context c, String ekey) {
		if (obj_MessageSetting == null) {
			// Stays null when the file is missing or cannot be parsed, or when it has no Settings
			// object.
			MessageCenterSettingClass read = null;
			File file = new File(c.getApplicationContext().getFilesDir(), ekey + "/MessageCenter.json");
			if (file.exists()) {
				try {
					Gson g = new GsonBuilder().create();
					MessageCenterFile f = NetworkCheck.fromJsonFile(g, file, MessageCenterFile.class);
					if (f != null)
						read = f.Settings;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Caching a default instance as well means an event without settings does not re-read
			// the file on every call.
			obj_MessageSetting = read != null ? read : new MessageCenterSettingClass();
		}
		return obj_MessageSetting;
	}

	public boolean isDisplayContextMenu() {
		return DisplayContextMenu;
	}

	public String getContextMenuOptedInLabel() {
		return ContextMenuOptedInLabel;
	}

	public String getContextMenuOptedOutLabel() {
		return ContextMenuOptedOutLabel;
	}

	public String getProfileOptOutLabel() {
		return ProfileOptOutLabel;
	}

	public String getUserListHeading() {
		return UserListHeading;
	}

	public boolean isDisplayOnProfile() {
		return DisplayOnProfile;
	}
}
