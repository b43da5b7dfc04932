package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response of Event/UserProfile/ActivitiesByGroup: the sessions of the user's groups under
 * "Groups".
 */
public class MySessionModelList
{
	@SerializedName("Groups")
	ArrayList<MySessionModel> Groups = null;

	public ArrayList<MySessionModel> getGroups()
	{
		return Groups;
	}

	public class MySessionModel
	{
		@SerializedName("ActivityKey")
		String ActivityKey = null;

		public String getActivityKey()
		{
			return ActivityKey;
		}
	}
}
