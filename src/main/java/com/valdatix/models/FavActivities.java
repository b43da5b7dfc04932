package com.valdatix.models;

/**
 * One entry of a calendar day: a favourite session, agenda item or custom schedule. The hours
 * (0-23) and minutes are parsed from the "hh:mm AM" texts kept in OriStartTime and OriEndTime;
 * Type is the favourite type ("AF", "CF", "EA", "RF", "PF", "AGE").
 */
public class FavActivities
{
	int StH;
	int EtH;
	int StM;
	int EtM;
	String SessionName = null;
	String ActivityLocation = null;
	String OriStartTime = null;
	String OriEndTime = null;
	String EventActivityKey = null;
	String Type = null;
	String UTC_StartDateTime = null;
	String UTC_EndDateTime = null;

	public FavActivities(int startHour, int endHour, int startMinute, int endMinute,
			String sessionName, String activityLocation, String oriStartTime, String oriEndTime,
			String eventActivityKey, String type, String utcStartDateTime, String utcEndDateTime)
	{
		this.StH = startHour;
		this.EtH = endHour;
		this.StM = startMinute;
		this.EtM = endMinute;
		this.SessionName = sessionName;
		this.ActivityLocation = activityLocation;
		this.OriStartTime = oriStartTime;
		this.OriEndTime = oriEndTime;
		this.EventActivityKey = eventActivityKey;
		this.Type = type;
		this.UTC_StartDateTime = utcStartDateTime;
		this.UTC_EndDateTime = utcEndDateTime;
	}

	/**
	 * The start hour, 0-23; the calendar day view uses it as the row of the entry.
	 */
	public int getStH()
	{
		return StH;
	}
	public String getSessionName()
	{
		return SessionName;
	}
	public String getActivityLocation()
	{
		return ActivityLocation;
	}
	public String getOriStartTime()
	{
		return OriStartTime;
	}
	public String getOriEndTime()
	{
		return OriEndTime;
	}
	public String getEventActivityKey()
	{
		return EventActivityKey;
	}
	public String getType()
	{
		return Type;
	}
	public String getUTC_StartDateTime()
	{
		return UTC_StartDateTime;
	}
	public String getUTC_EndDateTime()
	{
		return UTC_EndDateTime;
	}
}
