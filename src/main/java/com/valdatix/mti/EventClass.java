/*
 * Holds one event's listing data together with the per-row state used while the event is shown in
 * a list. Names, codes, dates and location parts are Strings. Beside them sit a start time in
 * milliseconds, several flags, a notification count, a decoded Bitmap and a reference to the list
 * adapter. Every accessor only stores or returns its field, and nothing keeps related values in
 * step: setting CEV_StartDate does not update StartDateMilliSecond, so whoever sets one must also
 * set the other. Instances are mutable and unsynchronized.
 */
package com.valdatix.mti;

import android.graphics.Bitmap;

import com.valdatix.adapters.EventListRecyclerAdapter;

public class EventClass 
{
	
	/**
	 * Unlike most fields, the content size and the opt-in value default to "0", so their getters
	 * return "0" rather than null before any setter runs.
	 */
	private String ContentSize = "0";
	private String ClienteventKey = null;
	private String opt_in = "0";
	private String cevClientkey = null;
	private String CEV_Code = null;
	private String CEV_Enddate = null;
	private String CEV_EventTypeKEY = null;
	private String CEV_Image = null;
	private String CEV_LongName = null;
	private String CEV_ShortName = null;
	private String CEV_StartDate = null;
	private String DateInfo = null;
	private String ELO_City = null;
	private String ELO_Country = null;
	private String ELO_State = null;
 	private String CEV_Icon = null;
 	private String CEV_Logo = null;
 	private String ServerDateTime = null;
    /**
     * Defaults to an empty string rather than null, so callers can compare it without a null check
     * unless a setter later passes null.
     */
    private String LastUpdatedDateTime ="";
    /**
     * These two flags, along with CEV_AccessCode, progress and ItemHeight, have package access, so
     * code in this package can change them without going through their setters.
     */
    boolean CEV_RequireLoginFlag = false;
    boolean CEV_ShowFeeds = false;
    /**
     * Keeps the decoded image in memory for as long as the event object lives.
     */
    private Bitmap EventBitmap = null;
    /**
     * Stays 0 until setStartDateMilliSecond is called; nothing here derives it from CEV_StartDate.
     */
    private long StartDateMilliSecond = 0;
    private String EventUserProfileKey=null;
    private String UserProfileKey=null;
    
    private boolean OnlyAttendeeCanAccess = false;
    
    public String getEventUserProfileKey() {
		return EventUserProfileKey;
	}
	public void setEventUserProfileKey(String eventUserProfileKey) {
		EventUserProfileKey = eventUserProfileKey;
	}
	public String getUserProfileKey() {
		return UserProfileKey;
	}
	public void setUserProfileKey(String userProfileKey) {
		UserProfileKey = userProfileKey;
	}
	
	
	
	public boolean isOnlyAttendeeCanAccess() {
		return OnlyAttendeeCanAccess;
	}
	public void setOnlyAttendeeCanAccess(boolean onlyAttendeeCanAccess) {
		OnlyAttendeeCanAccess = onlyAttendeeCanAccess;
	}
	private String Keywords = null;
	
	public String getKeywords() {
		return Keywords;
	}
	public void setKeywords(String keywords) {
		Keywords = keywords;
	}
	
	private int NotificationCount = 0;
	
	
	public int getNotificationCount() {
		return NotificationCount;
	}
	public void setNotificationCount(int notificationCount) {
		NotificationCount = notificationCount;
	}
	/**
	 * Public as well as wrapped by isDownloadedEvent() and setDownloadedEvent(). The field and the
	 * getter can share a name because Java keeps fields and methods in separate namespaces.
	 */
	public boolean isDownloadedEvent = false;
	

	public boolean isDownloadedEvent() {
		return isDownloadedEvent;
	}
	public void setDownloadedEvent(boolean isDownloadedEvent) {
		this.isDownloadedEvent = isDownloadedEvent;
	}

	public String getOpt_in() {
		return opt_in;
	}
	public void setOpt_in(String opt_in) {
		this.opt_in = opt_in;
	}
	public long getStartDateMilliSecond() {
		return StartDateMilliSecond;
	}
	public void setStartDateMilliSecond(long startDateMilliSecond) {
		StartDateMilliSecond = startDateMilliSecond;
	}

	public boolean isCEV_ShowFeeds() {
		return CEV_ShowFeeds;
	}
	public void setCEV_ShowFeeds(boolean cEV_ShowFeeds) {
		CEV_ShowFeeds = cEV_ShowFeeds;
	}
	public boolean isCEV_RequireLoginFlag() {
		return CEV_RequireLoginFlag;
	}
	public void setCEV_RequireLoginFlag(boolean cEV_RequireLoginFlag) {
		CEV_RequireLoginFlag = cEV_RequireLoginFlag;
	}
	public String getLastUpdatedDateTime() {
		return LastUpdatedDateTime;
	}
	public void setLastUpdatedDateTime(String lastUpdatedDateTime) {
		LastUpdatedDateTime = lastUpdatedDateTime;
	}
	
	
	String CEV_AccessCode = null;
	
	public String getCEV_AccessCode() {
		return CEV_AccessCode;
	}
	public void setCEV_AccessCode(String cEV_AccessCode) {
		CEV_AccessCode = cEV_AccessCode;
	}
	
	/**
	 * Holds whatever adapter reference is passed in, which keeps that adapter reachable while the
	 * event is; nothing here creates or clears it.
	 */
	private EventListRecyclerAdapter adapter = null;
	/**
	 * Progress and bar visibility are plain per-event state for a list row, and no range is
	 * enforced on progress.
	 */
	int progress = 0;
	private boolean ProgressBarVisibility = false;
	
	
	/**
	 * Defaults to 0 and is never computed here; it only holds what setItemHeight stores.
	 */
	int ItemHeight = 0;
	
	
	public int getItemHeight() {
		return ItemHeight;
	}
	public void setItemHeight(int itemHeight) {
		ItemHeight = itemHeight;
	}
	public int getProgress1() {
		return progress;
	}
	public void setProgress1(int progress) {
		this.progress = progress;
	}
	public EventListRecyclerAdapter getAdapterOfList() {
		return adapter;
	}
	public void setAdapterOfList(EventListRecyclerAdapter adapter) {
		this.adapter = adapter;
	}
	public boolean isProgressBarVisibility() {
		return ProgressBarVisibility;
	}
	public void setProgressBarVisibility(boolean progressBarVisibility) {
		ProgressBarVisibility = progressBarVisibility;
	}
	public Bitmap getEventBitmap() {
		return EventBitmap;
	}
	public void setEventBitmap(Bitmap eventBitmap) {
		EventBitmap = eventBitmap;
	}
	public String getServerDateTime() {
		return ServerDateTime;
	}
	public void setServerDateTime(String serverDateTime) {
		ServerDateTime = serverDateTime;
	}
	public String getClienteventKey() {
		return ClienteventKey;
	}
	public void setClienteventKey(String clienteventKey) {
		ClienteventKey = clienteventKey;
	}
	public String getCevClientkey() {
		return cevClientkey;
	}
	public void setCevClientkey(String cevClientkey) {
		this.cevClientkey = cevClientkey;
	}
	public String getCEV_Code() {
		return CEV_Code;
	}
	public void setCEV_Code(String cEV_Code) {
		CEV_Code = cEV_Code;
	}
	public String getCEV_Enddate() {
		return CEV_Enddate;
	}
	public void setCEV_Enddate(String cEV_Enddate) {
		CEV_Enddate = cEV_Enddate;
	}
	public String getCEV_EventTypeKEY() {
		return CEV_EventTypeKEY;
	}
	public void setCEV_EventTypeKEY(String cEV_EventTypeKEY) {
		CEV_EventTypeKEY = cEV_EventTypeKEY;
	}
	public String getCEV_Image() {
		return CEV_Image;
	}
	public void setCEV_Image(String cEV_Image) {
		CEV_Image = cEV_Image;
	}
	public String getCEV_LongName() {
		return CEV_LongName;
	}
	public void setCEV_LongName(String cEV_LongName) {
		CEV_LongName = cEV_LongName;
	}
	public String getCEV_ShortName() {
		return CEV_ShortName;
	}
	public void setCEV_ShortName(String cEV_ShortName) {
		CEV_ShortName = cEV_ShortName;
	}
	public String getCEV_StartDate() {
		return CEV_StartDate;
	}
	public void setCEV_StartDate(String cEV_StartDate) {
		CEV_StartDate = cEV_StartDate;
	}
	public String getDateInfo() {
		return DateInfo;
	}
	public void setDateInfo(String dateInfo) {
		DateInfo = dateInfo;
	}
	public String getELO_City() {
		return ELO_City;
	}
	public void setELO_City(String eLO_City) {
		ELO_City = eLO_City;
	}
	public String getELO_Country() {
		return ELO_Country;
	}
	public void setELO_Country(String eLO_Country) {
		ELO_Country = eLO_Country;
	}
	public String getELO_State() {
		return ELO_State;
	}
	public void setELO_State(String eLO_State) {
		ELO_State = eLO_State;
	}
	public String getCEV_Icon() {
		return CEV_Icon;
	}
	public void setCEV_Icon(String cEV_Icon) {
		CEV_Icon = cEV_Icon;
	}
	public String getCEV_Logo() {
		return CEV_Logo;
	}
	public void setCEV_Logo(String cEV_Logo) {
		CEV_Logo = cEV_Logo;
	}
	public String getContentSize() {
		return ContentSize;
	}
	/**
	 * The parameter shadows the field, hence this.ContentSize; without the prefix the assignment
	 * would set the parameter to itself and leave the field at "0".
	 */
	public void setContentSize(String ContentSize) {
		this.ContentSize = ContentSize;
	}
	

	
}
