/*
 * A plain holder: every field is private with a getter and setter, and there is no constructor
 * logic. Callers fill it one setter at a time, and nothing is checked or derived. Every field is a
 * String or boolean, which is what lets the class be Serializable. Its only behaviour is
 * compareTo, which orders rows by name so that a list of them can be sorted.
 */
package com.valdatix.mti;

import java.io.Serializable;

/**
 * One row of a session list or a calendar day: an activity from Activities.json, or an
 * Activity_Favorite / Agenda_Favorite row, copied field by field by the screens that list them.
 * Type is the row's Favorited_Type ("AF", "CF", "EA", "RF", "PF") or "AGE" for an agenda item.
 * Rows sort by activity name, ignoring case.
 */
public class ActivitiesClass implements Comparable<ActivitiesClass>, Serializable {
	/**
	 * Identifies the source activity; nothing here enforces that keys are unique or non-null.
	 */
	private String EAC_EventActivityKEY = null;
	private String EAC_ActivityName = null;
	/**
	 * The date and times are kept as text; this class never parses them.
	 */
	private String EAC_Date = null;
	private String EAC_StartTime = null;
	private String EAC_EndTime = null;
	/**
	 * The UTC texts sit beside the local start and end times, and this class never relates the
	 * two.
	 */
	private String StartDateTimeUTC = null;
	private String EndDateTimeUTC = null;
	private String EAC_Description = null;
	private String EAC_Imagepath = null;
	private String ELR_Name = null;
	private String ActivityLocation = null;
	/**
	 * Presenters held as one string set by the caller; the class does not split it.
	 */
	private String PresenterlistString = null;
	private String KeyWords = null;
	private String Type = null;
	/**
	 * Kept as text; nothing here parses it as a colour.
	 */
	private String ColorCode = null;
	/**
	 * Each flag defaults to false until a caller sets it.
	 */
	private boolean Multitrack = false;
	private boolean NoteAdded = false;
	private boolean ShowDescription = false;
	private boolean AddedToMySchedule = false;
	private boolean SAC_DisplayListImageFlag = false;
	private boolean SAC_DisplayListDefaultImage = false;

	public String getEAC_EventActivityKEY() {
		return EAC_EventActivityKEY;
	}

	public void setEAC_EventActivityKEY(String eAC_EventActivityKEY) {
		EAC_EventActivityKEY = eAC_EventActivityKEY;
	}

	public String getEAC_ActivityName() {
		return EAC_ActivityName;
	}

	public void setEAC_ActivityName(String eAC_ActivityName) {
		EAC_ActivityName = eAC_ActivityName;
	}

	public String getEAC_Date() {
		return EAC_Date;
	}

	public void setEAC_Date(String eAC_Date) {
		EAC_Date = eAC_Date;
	}

	public String getEAC_StartTime() {
		return EAC_StartTime;
	}

	public void setEAC_StartTime(String eAC_StartTime) {
		EAC_StartTime = eAC_StartTime;
	}

	public String getEAC_EndTime() {
		return EAC_EndTime;
	}

	public void setEAC_EndTime(String eAC_EndTime) {
		EAC_EndTime = eAC_EndTime;
	}

	public String getStartDateTimeUTC() {
		return StartDateTimeUTC;
	}

	public void setStartDateTimeUTC(String startDateTimeUTC) {
		StartDateTimeUTC = startDateTimeUTC;
	}

	public String getEndDateTimeUTC() {
		return EndDateTimeUTC;
	}

	public void setEndDateTimeUTC(String endDateTimeUTC) {
		EndDateTimeUTC = endDateTimeUTC;
	}

	public String getEAC_Description() {
		return EAC_Description;
	}

	public void setEAC_Description(String eAC_Description) {
		EAC_Description = eAC_Description;
	}

	public String getEAC_Imagepath() {
		return EAC_Imagepath;
	}

	public void setEAC_Imagepath(String eAC_Imagepath) {
		EAC_Imagepath = eAC_Imagepath;
	}

	public String getELR_Name() {
		return ELR_Name;
	}

	public void setELR_Name(String eLR_Name) {
		ELR_Name = eLR_Name;
	}

	public String getActivityLocation() {
		return ActivityLocation;
	}

	public void setActivityLocation(String activityLocation) {
		ActivityLocation = activityLocation;
	}

	public String getPresenterlistString() {
		return PresenterlistString;
	}

	public void setPresenterlistString(String presenterlistString) {
		PresenterlistString = presenterlistString;
	}

	public String getKeyWords() {
		return KeyWords;
	}

	public void setKeyWords(String keyWords) {
		KeyWords = keyWords;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getColorCode() {
		return ColorCode;
	}

	public void setColorCode(String colorCode) {
		ColorCode = colorCode;
	}

	public boolean isMultitrack() {
		return Multitrack;
	}

	public void setMultitrack(boolean multitrack) {
		Multitrack = multitrack;
	}

	public boolean isNoteAdded() {
		return NoteAdded;
	}

	public void setNoteAdded(boolean noteAdded) {
		NoteAdded = noteAdded;
	}

	public boolean isShowDescription() {
		return ShowDescription;
	}

	public void setShowDescription(boolean showDescription) {
		ShowDescription = showDescription;
	}

	public boolean isAddedToMySchedule() {
		return AddedToMySchedule;
	}

	public void setAddedToMySchedule(boolean addedToMySchedule) {
		AddedToMySchedule = addedToMySchedule;
	}

	public boolean isSAC_DisplayListImageFlag() {
		return SAC_DisplayListImageFlag;
	}

	public void setSAC_DisplayListImageFlag(boolean sAC_DisplayListImageFlag) {
		SAC_DisplayListImageFlag = sAC_DisplayListImageFlag;
	}

	public boolean isSAC_DisplayListDefaultImage() {
		return SAC_DisplayListDefaultImage;
	}

	public void setSAC_DisplayListDefaultImage(boolean sAC_DisplayListDefaultImage) {
		SAC_DisplayListDefaultImage = sAC_DisplayListDefaultImage;
	}

	/**
	 * A null name counts as empty, so it sorts first. Names null, "beta" and "Alpha" order as
	 * null, "Alpha", "beta".
	 */
	@Override
	public int compareTo(ActivitiesClass another) {
		String name = EAC_ActivityName == null ? "" : EAC_ActivityName;
		String other = another.EAC_ActivityName == null ? "" : another.EAC_ActivityName;
		// Names differing only in case compare as 0, so a sorted set of rows would keep only one
		// of them.
		return name.compareToIgnoreCase(other);
	}
}
