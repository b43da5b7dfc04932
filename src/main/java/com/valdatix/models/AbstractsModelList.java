package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

/**
 * Holder of the abstract entry type. An activity's "Abstracts" array in Activities.json is read
 * into AbstractsList items (ActivitiesModel.ActivitiesList.getAbstraList).
 */
public class AbstractsModelList
{
	/**
	 * One abstract. Date keeps the server text as given ("/Date(ms+zzzz)/"); times are text too.
	 */
	public class AbstractsList
	{
		@SerializedName("EventAbstractKEY")
		String EventAbstractKEY = null;
		@SerializedName("AbstractTitle")
		String AbstractTitle = null;
		@SerializedName("AbstractCode")
		String AbstractCode = null;
		@SerializedName("ProgramCode")
		String ProgramCode = null;
		@SerializedName("Date")
		String Date = null;
		@SerializedName("StartTime")
		String StartTime = null;
		@SerializedName("EndTime")
		String EndTime = null;

		public String getEventAbstractKEY()
		{
			return EventAbstractKEY;
		}
		public String getAbstractTitle()
		{
			return AbstractTitle;
		}
		public String getAbstractCode()
		{
			return AbstractCode;
		}
		public String getProgramCode()
		{
			return ProgramCode;
		}
		public String getDate()
		{
			return Date;
		}
		public String getStartTime()
		{
			return StartTime;
		}
		public String getEndTime()
		{
			return EndTime;
		}
	}
}
