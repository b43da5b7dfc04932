package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A presenter's "PresenterActivities" object in Presenters.json: its "Activities" array.
 */
public class PresenterActivitiesModel
{
	/**
	 * Null when "Activities" is absent.
	 */
	@SerializedName("Activities")
	ArrayList<Activities> ActList = null;

	public ArrayList<Activities> getActList()
	{
		return ActList;
	}

	/**
	 * One activity of the presenter. EAC_Date keeps the server text as given ("/Date(ms+zzzz)/");
	 * times are text too.
	 */
	public class Activities
	{
		@SerializedName("EAC_EventActivityKEY")
		String EAC_EventActivityKEY = null;
		@SerializedName("EAC_ActivityName")
		String EAC_ActivityName = null;
		@SerializedName("EAC_Date")
		String EAC_Date = null;
		@SerializedName("EAC_StartTime")
		String EAC_StartTime = null;
		@SerializedName("EAC_EndTime")
		String EAC_EndTime = null;
		@SerializedName("EAC_Image")
		String EAC_Image = null;
		@SerializedName("ELR_Name")
		String ELR_Name = null;

		public String getEAC_EventActivityKEY()
		{
			return EAC_EventActivityKEY;
		}
		public String getEAC_ActivityName()
		{
			return EAC_ActivityName;
		}
		public String getEAC_Date()
		{
			return EAC_Date;
		}
		public String getEAC_StartTime()
		{
			return EAC_StartTime;
		}
		public String getEAC_EndTime()
		{
			return EAC_EndTime;
		}
		public String getEAC_Image()
		{
			return EAC_Image;
		}
		public String getELR_Name()
		{
			return ELR_Name;
		}
	}
}
