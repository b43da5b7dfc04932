package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Info.json's "AgendaListObject": the event agenda items under "AG".
 */
public class EventAgendaListModels
{
	@SerializedName("AG")
	ArrayList<Agendas> AG = null;

	public ArrayList<Agendas> getAG()
	{
		return AG;
	}

	/**
	 * One agenda item. EAG_Date is the raw "/Date(ms±zzzz)/" text and the times are "hh:mm AM"
	 * strings. AddedToMySchedule and AddedToDB are not in the JSON; the agenda screens set them.
	 */
	public class Agendas
	{
		@SerializedName("EAG_EventAgendaKEY")
		String EAG_EventAgendaKEY = null;
		@SerializedName("EAG_Activity")
		String EAG_Activity = null;
		@SerializedName("EAG_Date")
		String EAG_Date = null;
		@SerializedName("EAG_StartTime")
		String EAG_StartTime = null;
		@SerializedName("EAG_EndTime")
		String EAG_EndTime = null;
		@SerializedName("StartDateTimeUTC")
		String StartDateTimeUTC = null;
		@SerializedName("EndDateTimeUTC")
		String EndDateTimeUTC = null;

		boolean AddedToMySchedule = false;
		boolean AddedToDB = false;

		public String getEAG_EventAgendaKEY()
		{
			return EAG_EventAgendaKEY;
		}
		public String getEAG_Activity()
		{
			return EAG_Activity;
		}
		public String getEAG_Date()
		{
			return EAG_Date;
		}
		public String getEAG_StartTime()
		{
			return EAG_StartTime;
		}
		public String getEAG_EndTime()
		{
			return EAG_EndTime;
		}
		public String getStartDateTimeUTC()
		{
			return StartDateTimeUTC;
		}
		public String getEndDateTimeUTC()
		{
			return EndDateTimeUTC;
		}
		public boolean isAddedToMySchedule()
		{
			return AddedToMySchedule;
		}
		public void setAddedToMySchedule(boolean addedToMySchedule)
		{
			AddedToMySchedule = addedToMySchedule;
		}
		public boolean isAddedToDB()
		{
			return AddedToDB;
		}
		public void setAddedToDB(boolean addedToDB)
		{
			AddedToDB = addedToDB;
		}
	}
}
