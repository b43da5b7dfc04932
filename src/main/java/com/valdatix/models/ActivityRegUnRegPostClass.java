/*
 * Holds the four values of one register or unregister request in fields that can only be written.
 * A caller fills them through the setters, and the object is then serialized into the JSON body
 * under the annotated keys; any field never set stays null.
 */
package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body posted to Event/Activity/Register. Type is "RG" to register and "UNRG" to unregister.
 */
public class ActivityRegUnRegPostClass
{
	@SerializedName("EventKey")
	String EventKey = null;
	@SerializedName("ActivityKey")
	String ActivityKey = null;
	@SerializedName("Type")
	String Type = null;
	@SerializedName("UserProfileKey")
	String UserProfileKey = null;

	public void setEventKey(String eventKey)
	{
		EventKey = eventKey;
	}
	public void setActivityKey(String activityKey)
	{
		ActivityKey = activityKey;
	}
	public void setType(String type)
	{
		Type = type;
	}
	public void setUserProfileKey(String userProfileKey)
	{
		UserProfileKey = userProfileKey;
	}
}
