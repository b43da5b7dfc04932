/*
 * Holds one event's data for a list: text fields for codes, names, dates, location and image
 * references, plus view state such as a bitmap, download progress, progress-bar visibility, row
 * height and a reference to the list adapter. Each accessor reads or writes one field directly,
 * with no conversion, validation or synchronization. Related fields, such as the text start date
 * and the millisecond start date, match only if callers set both.
 */
package com.valdatix.gccaevents;

import android.graphics.Bitmap;

import com.valdatix.adapters.EventListRecyclerAdapter;

public class EventClass {
	
	/**
	 * ContentSize and opt_in default to "0" rather than null, so their getters return "0" before
	 * any set; both are text and nothing here parses them.
	 */
	private String ContentSize     		=   "0"; 
	private String ClienteventKey  		=   null;
	private String opt_in         		=   "0"; 
	private String cevClientkey  		=   null;
	private String CEV_Code  			=   null;
	private String CEV_Enddate  		=   null;
	private String CEV_EventTypeKEY  	=   null;
	private String CEV_Image  			=   null;
	private String CEV_LongName  		=   null;
	private String CEV_ShortName       	=   null; 
	private String CEV_StartDate  		=   null;
	private String DateInfo 			= 	null;
	private String ELO_City  			=   null;
	private String ELO_Country  		=   null;
	private String ELO_State			=	null;
	
	private String CEV_Icon 			=   null;
	private String CEV_Logo 			=   null;
	
	private String ServerDateTime  		=   null;
	/**
	 * LastUpdatedDateTime starts as an empty string, unlike most text fields, which start as null,
	 * so a null check will not detect that it was never set.
	 */
	private String LastUpdatedDateTime  =    "";
	
	/**
	 * These two flags, like CEV_AccessCode, progress and ItemHeight, have package access, so other
	 * code in this package can use them without the accessors.
	 */
	boolean CEV_RequireLoginFlag		=	false;
	boolean CEV_ShowFeeds	  			=	false;
	
	/**
	 * Holds a decoded image in memory; it is separate from the CEV_Image, CEV_Icon and CEV_Logo
	 * strings, and setting one neither loads nor clears another.
	 */
	private Bitmap EventBitmap     		=   null;
	/**
	 * Start time in milliseconds, 0 until set; it is not derived from CEV_StartDate, so sorting or
	 * comparing by time depends on callers filling it in.
	 */
	private long StartDateMilliSecond   =   0;
	private String EventUserProfileKey	=	null;
	private String UserProfileKey		=	null;
	private boolean OnlyAttendeeCanAccess = false;
	
	
	private String Keywords 			=	null;
	/**
	 * NotificationCount starts at 0, and its setter accepts any int, including negatives.
	 */
	private int NotificationCount 		= 0;
	

	
	/**
	 * This public field is also read and written through isDownloadedEvent and setDownloadedEvent;
	 * the method and the field can share a name because Java keeps them apart.
	 */
	public boolean isDownloadedEvent = false;

	
	String CEV_AccessCode =	null;
	
	/**
	 * Lets code that holds only the event reach the adapter that shows it; it stays null until
	 * setAdapterOfList is called.
	 */
	private EventListRecyclerAdapter adapter = null;
	
	/**
	 * Progress starts at 0, and setProgress1 enforces no range, so any int is stored as given.
	 */
	int progress =0;
	private boolean ProgressBarVisibility = false;
	
	/**
	 * Row height starts at 0, meaning no height has been recorded yet.
	 */
	int ItemHeight = 0;
	
	
	
	public int getItemHeight() {
		return ItemHeight;
	}

	public void setItemHeight(int itemHeight) {
		ItemHeight = itemHeight;
	}

	public String getContentSize() {
		return ContentSize;
	}

	public void setContentSize(String contentSize) {
		ContentSize = contentSize;
	}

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
	
	
	public String getKeywords() {
		return Keywords;
	}

	public void setKeywords(String keywords) {
		Keywords = keywords;
	}

	public int getNotificationCount() {
		return NotificationCount;
	}

	public void setNotificationCount(int notificationCount) {
		NotificationCount = notificationCount;
	}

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
		this.StartDateMilliSecond = startDateMilliSecond;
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

	public String getCEV_AccessCode() {
		return CEV_AccessCode;
	}

	public void setCEV_AccessCode(String cEV_AccessCode) {
		CEV_AccessCode = cEV_AccessCode;
	}

	/**
	 * The "1" in these accessor names does not match the field name; they read and write the
	 * progress field.
	 */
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
	
	

	
}
