package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

/**
 * Content of schedulesetting.json (event/schedule): which My Schedule tabs are shown. The
 * update task keeps a new file only when its "Settings" object is non-null.
 */
public class ScaheduleSettings
{
	@SerializedName("Settings")
	Setting Setting = null;

	public Setting getSetting()
	{
		return Setting;
	}

	public class Setting
	{
		@SerializedName("DisplayMySchedule")
		boolean DisplayMySchedule = false;
		@SerializedName("DisplayUpcoming")
		boolean DisplayUpcoming = false;
		@SerializedName("DisplayActivity")
		boolean DisplayActivity = false;
		@SerializedName("DisplayAgenda")
		boolean DisplayAgenda = false;

		public boolean isDisplayMySchedule()
		{
			return DisplayMySchedule;
		}
		public boolean isDisplayUpcoming()
		{
			return DisplayUpcoming;
		}
		public boolean isDisplayActivity()
		{
			return DisplayActivity;
		}
		public boolean isDisplayAgenda()
		{
			return DisplayAgenda;
		}
	}
}
