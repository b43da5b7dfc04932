package com.valdatix.models;

import java.util.ArrayList;

/**
 * One day of the calendar: the day's date text as stored ("/Date(ms±zzzz)/" or plain
 * milliseconds), the same day in milliseconds, and its entries (null for a day without any).
 */
public class DateAndSessionList
{
	String Date = null;
	ArrayList<FavActivities> ListOfSession = null;
	long DateSecond;

	public DateAndSessionList(String date, ArrayList<FavActivities> listOfSession, long dateSecond)
	{
		this.Date = date;
		this.ListOfSession = listOfSession;
		this.DateSecond = dateSecond;
	}

	public String getDate()
	{
		return Date;
	}
	/**
	 * The list itself, so entries added to it show up on this day.
	 */
	public ArrayList<FavActivities> getListOfSession()
	{
		return ListOfSession;
	}
	public long getDateSecond()
	{
		return DateSecond;
	}
}
