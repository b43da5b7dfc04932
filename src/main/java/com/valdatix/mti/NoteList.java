/*
 * Holds one note's details as mutable strings: activity name, indicator, date, time, notes text
 * and keys, exhibitor booth and contact details, note type and profile types, plus a millisecond
 * count. Each field is written and read only through its paired getter and setter, which store and
 * return values as given, with no checks, trimming or conversion.
 */
package com.valdatix.mti;

public class NoteList {
	/**
	 * Every string field starts null, so each getter returns null until its setter has run, and
	 * callers must handle that.
	 */
	private String Activityname = null;
	private String activityIndicator = null;
	private String exhibitorBooth = null;
	private String Employer = null;
	private String Title = null;
	private String exhibitorContactPerson = null;
	private String Phone = null;
	private String Email = null;
	private String Website = null;
	/**
	 * Date and time are kept as separate unparsed strings; nothing here enforces a format or keeps
	 * them consistent with the millisecond count.
	 */
	private String ActivityDate = null;
	private String ActivityTime = null;
	private String ActivityNotes = null;
	private String noteType = null;
	/**
	 * A primitive, so it starts at 0 rather than null; an unset count cannot be told apart from a
	 * stored zero.
	 */
	private long milliseconds;
	private String ActivityKey = null;
	private String ActivityProfileType = null;
	private String PresenterProfileType = null;

	public String getEmployer() {
		return Employer;
	}

	public void setEmployer(String employer) {
		Employer = employer;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getExhibitorBooth() {
		return exhibitorBooth;
	}

	public void setExhibitorBooth(String exhibitorBooth) {
		this.exhibitorBooth = exhibitorBooth;
	}

	public String getExhibitorContactPerson() {
		return exhibitorContactPerson;
	}

	public void setExhibitorContactPerson(String exhibitorContactPerson) {
		this.exhibitorContactPerson = exhibitorContactPerson;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getWebsite() {
		return Website;
	}

	public void setWebsite(String website) {
		Website = website;
	}

	public String getActivityIndicator() {
		return activityIndicator;
	}

	public void setActivityIndicator(String activityIndicator) {
		this.activityIndicator = activityIndicator;
	}

	public String getActivityname() {

		return Activityname;
	}

	public void setActivityname(String activityname) {
		this.Activityname = activityname;
	}

	public String getActivityDate() {
		return ActivityDate;
	}

	public void setActivityDate(String activityDate) {
		this.ActivityDate = activityDate;
	}

	public String getActivityTime() {
		return ActivityTime;
	}

	public void setActivityTime(String activityTime) {
		this.ActivityTime = activityTime;
	}

	public String getActivityNotes() {
		return ActivityNotes;
	}

	public void setActivityNotes(String activityNotes) {
		this.ActivityNotes = activityNotes;
	}

	public String getNoteType() {
		return noteType;
	}

	public void setNoteType(String noteType) {
		this.noteType = noteType;
	}

	public long getMilliseconds() {
		return milliseconds;
	}

	/**
	 * Unlike the other setters this returns what it stored, so it can sit inside an expression:
	 * long t = note.setMilliseconds(1500) leaves both the field and t at 1500.
	 */
	public long setMilliseconds(long value) {
		this.milliseconds = value;
		return value;
	}

	public String getActivityKey() {
		return ActivityKey;
	}

	public void setActivityKey(String activityKey) {
		ActivityKey = activityKey;
	}

	public String getActivityProfileType() {
		return ActivityProfileType;
	}

	public void setActivityProfileType(String activityProfileType) {
		ActivityProfileType = activityProfileType;
	}

	public String getPresenterProfileType() {
		return PresenterProfileType;
	}

	public void setPresenterProfileType(String presenterProfileType) {
		PresenterProfileType = presenterProfileType;
	}

}
