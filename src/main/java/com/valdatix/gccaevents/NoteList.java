/*
 * Holds one note as plain mutable state: an activity's name, date, time, note text, note type and
 * key, two profile types, and exhibitor or contact details, each read and written through its own
 * getter and setter. Every string field starts as null and milliseconds starts at zero, so any
 * reader must handle null for a field that was never set. No setter checks or converts its input,
 * so every value comes back exactly as it was given.
 */
package com.valdatix.gccaevents;

/**
 * This entity class contains the details of Notes Model
 *
 */

public class NoteList {

    private String Activityname = null;
    private String activityIndicator=null;
    /**
     * Seven independent contact fields share one declaration. Each is null until its own setter
     * runs, and setting one never touches the others.
     */
    private String exhibitorBooth=null,Employer = null, Title=null, exhibitorContactPerson=null,
            Phone=null, Email=null,Website = null;
    /**
     * This field has no initializer, so it reads as zero until setMilliseconds is called. Nothing
     * here derives it from ActivityDate or ActivityTime, so callers must keep them consistent
     * themselves.
     */
    private long milliseconds;
    /**
     * Date and time are kept as two separate strings with no parsing or format check, so their
     * format is whatever the caller supplied.
     */
    private String ActivityDate = null;
    private String ActivityTime = null;
    private String ActivityNotes = null;
    /**
     * Both fields are null until set. Nothing here relates noteType to ActivityKey or checks
     * either one's value.
     */
    private String noteType=null,ActivityKey=null;
    private String ActivityProfileType = null;
    private String PresenterProfileType=null;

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
        Activityname = activityname;
    }

    public String getActivityDate() {
        return ActivityDate;
    }

    public void setActivityDate(String activityDate) {
        ActivityDate = activityDate;
    }

    public String getActivityTime() {
        return ActivityTime;
    }

    public void setActivityTime(String activityTime) {
        ActivityTime = activityTime;
    }

    public String getActivityNotes() {
        return ActivityNotes;
    }

    public void setActivityNotes(String activityNotes) {
        ActivityNotes = activityNotes;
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
     * Unlike the other setters, this one returns a value: the same number it just stored. For
     * example, setMilliseconds(5000) stores 5000 and also returns 5000, so a caller can store a
     * value and use it in one expression.
     */
    public long setMilliseconds(long milliseconds) {
        this.milliseconds = milliseconds;
        return milliseconds;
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
