package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body posted to Event/Activity/Like: the event key and the likes under "Likes".
 */
public class ActivityLike
{
	@SerializedName("EventKey")
	String EventKey = null;

	@SerializedName("Likes")
	ArrayList<ActivityLikes> Actlist = null;

	public void setEventKey(String eventKey)
	{
		EventKey = eventKey;
	}

	public void setActlist(ArrayList<ActivityLikes> actlist)
	{
		Actlist = actlist;
	}

	/**
	 * One like (Like 1, Deleted false) or unlike (Like 0, Deleted true) of a session. Made with
	 * likemain.new ActivityLikes(); Gson leaves the link to the outer object out of the JSON.
	 */
	public class ActivityLikes
	{
		@SerializedName("EntityKey")
		String EntityKey = null;
		@SerializedName("Like")
		int Like = 0;
		@SerializedName("Deleted")
		boolean Deleted = false;
		@SerializedName("DeviceID")
		String DeviceID = null;
		@SerializedName("UserProfileKey")
		String UserProfileKey = null;

		public void setEntityKey(String entityKey)
		{
			EntityKey = entityKey;
		}
		public void setLike(int like)
		{
			Like = like;
		}
		public void setDeleted(boolean deleted)
		{
			Deleted = deleted;
		}
		public void setDeviceID(String deviceID)
		{
			DeviceID = deviceID;
		}
		public void setUserProfileKey(String userProfileKey)
		{
			UserProfileKey = userProfileKey;
		}
	}
}
