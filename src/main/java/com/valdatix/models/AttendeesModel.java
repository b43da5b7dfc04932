/*
 * Serves both attendee payloads with one class. The details response fills only
 * AttendeeOnlineObject, while the offline list fills Attendees and Setting, so on any one instance
 * the fields of the other shape stay null. Gson matches each annotated key to its field and leaves
 * absent keys at null or false. The two inner classes carry the per-attendee profile and the
 * profile screen's labels and switches. Callers pick the getter that matches the payload they
 * parsed and must check it for null.
 */
package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Attendee data in two shapes: the Event/attendee/details response, one attendee under
 * "AttendeeOnlineObject", and the offline list Attendees.json (event/attendeelist), the
 * "Attendees" array with its "Setting" object.
 */
public class AttendeesModel
{
	/**
	 * Filled only from the single-attendee details response; null after parsing the offline list.
	 */
	@SerializedName("AttendeeOnlineObject")
	AttendeeiesInfoModel AttendeeOnlineObject = null;

	/**
	 * Filled only from the offline list; null when the key is missing, empty when the array is.
	 */
	@SerializedName("Attendees")
	ArrayList<AttendeeiesInfoModel> Attendees = null;

	@SerializedName("Setting")
	Setting Setting = null;

	public AttendeeiesInfoModel getAttendeeOnlineObject()
	{
		return AttendeeOnlineObject;
	}
	/**
	 * Returns the list itself, not a copy, so sorting or filtering it changes it for every other
	 * holder of this model.
	 */
	public ArrayList<AttendeeiesInfoModel> getAttendees()
	{
		return Attendees;
	}
	public Setting getSetting()
	{
		return Setting;
	}

	/**
	 * Labels and display flags of the attendee profile. The flags are the texts "true" or
	 * "false", as the profile screens compare them.
	 */
	public class Setting
	{
		/**
		 * Label texts; each stays null when its key is missing.
		 */
		@SerializedName("SRE_ProfilePageHeading")
		String SRE_ProfilePageHeading = null;
		@SerializedName("SRE_DescriptionLabel")
		String SRE_DescriptionLabel = null;
		@SerializedName("SRE_SummaryLabel")
		String SRE_SummaryLabel = null;
		@SerializedName("SRE_DetailInfoLabel")
		String SRE_DetailInfoLabel = null;
		@SerializedName("SRE_NotesLabel")
		String SRE_NotesLabel = null;
		/**
		 * Kept as String, not boolean, so the value must be compared as text, and a missing key
		 * gives null rather than false. Compare with the literal first ("true".equals(x)) to avoid
		 * a NullPointerException.
		 */
		@SerializedName("SRE_DisplayProfileImage")
		String SRE_DisplayProfileImage = null;
		@SerializedName("SRE_DisplayProfileDefaultImage")
		String SRE_DisplayProfileDefaultImage = null;
		@SerializedName("SRE_DisplayListImage")
		String SRE_DisplayListImage = null;
		@SerializedName("SRE_DisplayListDefaultImage")
		String SRE_DisplayListDefaultImage = null;
		/**
		 * Same "true"/"false" text form and null-on-missing rule as the flags above.
		 */
		@SerializedName("DisplayBadgeName")
		String DisplayBadgeName = null;
		@SerializedName("DisplayRegistrationType")
		String DisplayRegistrationType = null;

		public String getSRE_ProfilePageHeading()
		{
			return SRE_ProfilePageHeading;
		}
		public String getSRE_DescriptionLabel()
		{
			return SRE_DescriptionLabel;
		}
		public String getSRE_SummaryLabel()
		{
			return SRE_SummaryLabel;
		}
		public String getSRE_DetailInfoLabel()
		{
			return SRE_DetailInfoLabel;
		}
		public String getSRE_NotesLabel()
		{
			return SRE_NotesLabel;
		}
		public String getSRE_DisplayProfileImage()
		{
			return SRE_DisplayProfileImage;
		}
		public String getSRE_DisplayProfileDefaultImage()
		{
			return SRE_DisplayProfileDefaultImage;
		}
		public String getSRE_DisplayListImage()
		{
			return SRE_DisplayListImage;
		}
		public String getSRE_DisplayListDefaultImage()
		{
			return SRE_DisplayListDefaultImage;
		}
		public String getDisplayBadgeName()
		{
			return DisplayBadgeName;
		}
		public String getDisplayRegistrationType()
		{
			return DisplayRegistrationType;
		}
	}

	/**
	 * One attendee's profile. The first name comes from ERE_FirstName.
	 */
	public class AttendeeiesInfoModel
	{
		/**
		 * UserProfileKEY, UserProfileID and ERE_EventRegistrationKey identify the record; all
		 * three are plain strings with no format checks here.
		 */
		@SerializedName("UserProfileKEY")
		String UserProfileKEY = null;
		@SerializedName("UserProfileID")
		String UserProfileID = null;
		@SerializedName("ERE_EventRegistrationKey")
		String ERE_EventRegistrationKey = null;
		@SerializedName("ERE_Prefix")
		String ERE_Prefix = null;
		/**
		 * The only field in this class whose Java name differs from its JSON key. The field can be
		 * renamed, but the annotation must keep "ERE_FirstName" or first names stop being read.
		 */
		@SerializedName("ERE_FirstName")
		String FirstName = null;
		@SerializedName("ERE_MiddleName")
		String ERE_MiddleName = null;
		@SerializedName("ERE_LastName")
		String ERE_LastName = null;
		@SerializedName("ERE_Suffix")
		String ERE_Suffix = null;
		@SerializedName("ERE_BadgeName")
		String ERE_BadgeName = null;
		@SerializedName("ERE_RegistrationType")
		String ERE_RegistrationType = null;
		@SerializedName("ERE_Title")
		String ERE_Title = null;
		@SerializedName("ERE_CompanyName")
		String ERE_CompanyName = null;
		@SerializedName("ERE_Email")
		String ERE_Email = null;
		@SerializedName("ERE_Phone")
		String ERE_Phone = null;
		@SerializedName("ERE_Website")
		String ERE_Website = null;
		@SerializedName("ERE_AddressLine1")
		String ERE_AddressLine1 = null;
		/**
		 * The key's lowercase "l" differs from ERE_AddressLine1. Gson matches keys
		 * case-sensitively, so this spelling must match the payload exactly or the field stays
		 * null.
		 */
		@SerializedName("ERE_Addressline2")
		String ERE_Addressline2 = null;
		@SerializedName("ERE_City")
		String ERE_City = null;
		@SerializedName("ERE_State")
		String ERE_State = null;
		@SerializedName("ERE_Country")
		String ERE_Country = null;
		@SerializedName("ERE_Description")
		String ERE_Description = null;
		@SerializedName("ERE_Summary")
		String ERE_Summary = null;
		@SerializedName("ERE_DetailInfo")
		String ERE_DetailInfo = null;
		@SerializedName("ERE_Notes")
		String ERE_Notes = null;
		@SerializedName("ERE_ProfileImage")
		String ERE_ProfileImage = null;
		/**
		 * Kept as raw text; nothing in this class parses it as a date.
		 */
		@SerializedName("ProfileImageUpdateDate")
		String ProfileImageUpdateDate = null;
		/**
		 * Social page links are kept exactly as given; a missing one is null, not an empty string.
		 */
		@SerializedName("FacebookPageURL")
		String FacebookPageURL = null;
		@SerializedName("TwitterPageURL")
		String TwitterPageURL = null;
		@SerializedName("LinkedInPageURL")
		String LinkedInPageURL = null;
		@SerializedName("GooglePlusPageURL")
		String GooglePlusPageURL = null;
		/**
		 * The only non-String field of the profile; a record without the key reads as false.
		 */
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
		public String getERE_Prefix()
		{
			return ERE_Prefix;
		}
		/**
		 * The getter is named after the field, not the JSON key, so it is getFirstName rather than
		 * getERE_FirstName like its neighbours.
		 */
		public String getFirstName()
		{
			return FirstName;
		}
		public String getERE_MiddleName()
		{
			return ERE_MiddleName;
		}
		public String getERE_LastName()
		{
			return ERE_LastName;
		}
		public String getERE_Suffix()
		{
			return ERE_Suffix;
		}
		public String getERE_BadgeName()
		{
			return ERE_BadgeName;
		}
		public String getERE_RegistrationType()
		{
			return ERE_RegistrationType;
		}
		public String getERE_Title()
		{
			return ERE_Title;
		}
		public String getERE_CompanyName()
		{
			return ERE_CompanyName;
		}
		public String getERE_Email()
		{
			return ERE_Email;
		}
		public String getERE_Phone()
		{
			return ERE_Phone;
		}
		public String getERE_Website()
		{
			return ERE_Website;
		}
		public String getERE_AddressLine1()
		{
			return ERE_AddressLine1;
		}
		public String getERE_Addressline2()
		{
			return ERE_Addressline2;
		}
		public String getERE_City()
		{
			return ERE_City;
		}
		public String getERE_State()
		{
			return ERE_State;
		}
		public String getERE_Country()
		{
			return ERE_Country;
		}
		public String getERE_Description()
		{
			return ERE_Description;
		}
		public String getERE_Summary()
		{
			return ERE_Summary;
		}
		public String getERE_DetailInfo()
		{
			return ERE_DetailInfo;
		}
		public String getERE_Notes()
		{
			return ERE_Notes;
		}
		public String getERE_ProfileImage()
		{
			return ERE_ProfileImage;
		}
		public String getProfileImageUpdateDate()
		{
			return ProfileImageUpdateDate;
		}
		public String getFacebookPageURL()
		{
			return FacebookPageURL;
		}
		public String getTwitterPageURL()
		{
			return TwitterPageURL;
		}
		public String getLinkedInPageURL()
		{
			return LinkedInPageURL;
		}
		public String getGooglePlusPageURL()
		{
			return GooglePlusPageURL;
		}
		public boolean isDisplayInMessageCenter()
		{
			return DisplayInMessageCenter;
		}
	}
}
