/*
 * Gson binds each JSON key named in a @SerializedName annotation to its field, and any key missing
 * from the file leaves that field at its null default. The top-level object holds the list of
 * updates and a settings object with two labels. All values are read through plain getters, except
 * the list, which is read directly.
 */
package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Content of Notification.json (event/Notifications): the "Notifications" array and the
 * "Settings" labels.
 */
public class NotificationsModel
{
	/**
	 * Public and read directly, with no getter. It is null, not empty, when the JSON has no
	 * "Notifications" key, so a caller must check it before iterating.
	 */
	@SerializedName("Notifications")
	public ArrayList<Notifications> notificationList = null;

	/**
	 * Package-private, so code outside this package reaches it only through getnSetting.
	 */
	@SerializedName("Settings")
	NotificationSetting nSetting = null;

	public NotificationSetting getnSetting()
	{
		return nSetting;
	}

	public class NotificationSetting
	{
		@SerializedName("SUP_ListPageHeading")
		String SUP_ListPageHeading = null;
		@SerializedName("SUP_DescriptionLabel")
		String SUP_DescriptionLabel = null;

		public String getSUP_ListPageHeading()
		{
			return SUP_ListPageHeading;
		}
		public String getSUP_DescriptionLabel()
		{
			return SUP_DescriptionLabel;
		}
	}

	/**
	 * One update. EUP_Description is HTML.
	 */
	public class Notifications
	{
		@SerializedName("EUP_EventUpdateKEY")
		String EUP_EventUpdateKEY = null;
		@SerializedName("EUP_Title")
		String EUP_Title = null;
		@SerializedName("EUP_Description")
		String EUP_Description = null;
		@SerializedName("EUP_CreateDate_Formatted")
		String EUP_CreateDate_Formatted = null;
		@SerializedName("EUP_AlertActionDate_Formatted")
		String EUP_AlertActionDate_Formatted = null;

		public String getEUP_EventUpdateKEY()
		{
			return EUP_EventUpdateKEY;
		}
		public String getEUP_Title()
		{
			return EUP_Title;
		}
		public String getEUP_Description()
		{
			return EUP_Description;
		}
		public String getEUP_CreateDate_Formatted()
		{
			return EUP_CreateDate_Formatted;
		}
		public String getEUP_AlertActionDate_Formatted()
		{
			return EUP_AlertActionDate_Formatted;
		}
	}
}
