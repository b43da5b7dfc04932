/*
 * Maps the online attendee list response onto Gson-annotated fields: a top-level list of
 * per-attendee records and two settings objects, each read back through a plain getter. Gson fills
 * each field from its matching JSON key. A key that is absent leaves the field at its initial
 * value: null for the list, objects and strings, and false for the two flags. Readers must
 * therefore check for null before iterating or dereferencing.
 */
package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response of Event/attendee/list, cached as AttendeeOnline.json: the "OnlineAttList" array and
 * the "Setting" and "DetailedSetting" objects.
 */
public class AttendeeOnlineModel
{
	/**
	 * Null, not empty, when the response has no "OnlineAttList"; an empty JSON array gives an
	 * empty list.
	 */
	@SerializedName("OnlineAttList")
	ArrayList<OnlineAttendeeList> OnlineAttList = null;

	@SerializedName("Setting")
	AttendeeSetting Setting = null;

	@SerializedName("DetailedSetting")
	AttendeeDetailedSetting DetailedSetting = null;

	/**
	 * Returns the deserialized list itself, not a copy, so changes made through it are seen by
	 * every holder of this model.
	 */
	public ArrayList<OnlineAttendeeList> getOnlineAttList()
	{
		return OnlineAttList;
	}
	public AttendeeSetting getSetting()
	{
		return Setting;
	}
	public AttendeeDetailedSetting getDetailedSetting()
	{
		return DetailedSetting;
	}

	/**
	 * One attendee. Only those with DisplayInAttendeeList are listed; DisplayInMessageCenter
	 * allows a chat with them.
	 */
	public class OnlineAttendeeList
	{
		@SerializedName("UserProfileKEY")
		String UserProfileKEY = null;
		@SerializedName("UserProfileID")
		String UserProfileID = null;
		@SerializedName("ERE_EventRegistrationKey")
		String ERE_EventRegistrationKey = null;
		@SerializedName("ERE_FirstName")
		String ERE_FirstName = null;
		@SerializedName("ERE_LastName")
		String ERE_LastName = null;
		@SerializedName("ERE_CompanyName")
		String ERE_CompanyName = null;
		@SerializedName("ERE_Title")
		String ERE_Title = null;
		@SerializedName("ERE_ProfileImage")
		String ERE_ProfileImage = null;
		/**
		 * Kept as raw text; nothing in this class parses it as a date.
		 */
		@SerializedName("ProfileImageUpdateDate")
		String ProfileImageUpdateDate = null;
		/**
		 * Both flags default to false, so an attendee whose record lacks the key is neither listed
		 * nor offered for chat.
		 */
		@SerializedName("DisplayInAttendeeList")
		boolean DisplayInAttendeeList = false;
		@SerializedName("DisplayInMessageCenter")
		boolean DisplayInMessageCenter = false;

		public String getUserProfileKEY()
		{
			return UserProfileKEY;
		}
		public String getUserProfileID()
		{
			return UserProfileID;
		}
		public String getERE_EventRegistrationKey()
		{
			return ERE_EventRegistrationKey;
		}
		public String getERE_FirstName()
		{
			return ERE_FirstName;
		}
		public String getERE_LastName()
		{
			return ERE_LastName;
		}
		public String getERE_CompanyName()
		{
			return ERE_CompanyName;
		}
		public String getERE_Title()
		{
			return ERE_Title;
		}
		public String getERE_ProfileImage()
		{
			return ERE_ProfileImage;
		}
		public String getProfileImageUpdateDate()
		{
			return ProfileImageUpdateDate;
		}
		public boolean isDisplayInAttendeeList()
		{
			return DisplayInAttendeeList;
		}
		public boolean isDisplayInMessageCenter()
		{
			return DisplayInMessageCenter;
		}
	}

	/**
	 * The list's "Setting" object. SingletonOnlineAttendeeClass only keeps it.
	 */
	public class AttendeeSetting
	{
	}

	/**
	 * The list's "DetailedSetting" object. SingletonOnlineAttendeeClass only keeps it.
	 */
	public class AttendeeDetailedSetting
	{
	}
}
