package com.valdatix.messagecenter;

/**
 * One row of the message center thread list: the latest message of a one-to-one thread or of a
 * group thread. Filled from the message table by MeetingCaddiesSQLiteQueries and by the message
 * list screens. Time is the stored message_date_time text (a PubNub timetoken), or "0" for a group
 * without messages.
 */
public class MessageListPojo implements Comparable<MessageListPojo>
{
	String Msg = null;
	String Key = null;
	String GroupKey = null;
	String Time = null;
	String Name = null;
	int NewMsg = 0;
	int Count = 0;
	int AttendeeCountOfGroup = 0;
	boolean Group = false;

	public String getMsg()
	{
		return Msg;
	}
	public void setMsg(String msg)
	{
		Msg = msg;
	}

	public String getKey()
	{
		return Key;
	}
	public void setKey(String key)
	{
		Key = key;
	}

	public String getGroupKey()
	{
		return GroupKey;
	}
	public void setGroupKey(String groupKey)
	{
		GroupKey = groupKey;
	}

	public String getTime()
	{
		return Time;
	}
	public void setTime(String time)
	{
		Time = time;
	}

	public String getName()
	{
		return Name;
	}
	public void setName(String name)
	{
		Name = name;
	}

	public void setNewMsg(int newMsg)
	{
		NewMsg = newMsg;
	}

	public int getCount()
	{
		return Count;
	}
	public void setCount(int count)
	{
		Count = count;
	}

	public int getAttendeeCountOfGroup()
	{
		return AttendeeCountOfGroup;
	}
	public void setAttendeeCountOfGroup(int attendeeCountOfGroup)
	{
		AttendeeCountOfGroup = attendeeCountOfGroup;
	}

	public boolean isGroup()
	{
		return Group;
	}
	public void setGroup(boolean group)
	{
		Group = group;
	}

	/**
	 * Newest thread first: Time is compared as a number, larger first, so groups without messages
	 * (Time "0") come last.
	 */
	@Override
	public int compareTo(MessageListPojo another)
	{
		return Long.valueOf(another.getTime()).compareTo(Long.valueOf(Time));
	}
}
