package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

/**
 * Response of Event/activity/ActionCount: the session's registration count, and whether the
 * user in the request is registered, under "ActionCount".
 */
public class ActivityRegisterCount
{
	@SerializedName("ActionCount")
	ActionCount ActivityRegClass = null;

	/**
	 * Null when the response has no "ActionCount".
	 */
	public ActionCount getActivityRegClass()
	{
		return ActivityRegClass;
	}

	public class ActionCount
	{
		@SerializedName("TotalActionCount")
		int TotalActionCount = 0;
		@SerializedName("UserActionDone")
		boolean UserActionDone = false;

		public int getTotalActionCount()
		{
			return TotalActionCount;
		}
		public boolean isUserActionDone()
		{
			return UserActionDone;
		}
	}
}
