/*
 * Holds the presentations of one presenter as Gson reads them from JSON: a "Settings" object with
 * label and heading text goes into a PPSetting, and a "Presentations" array becomes a list of
 * Presentations entries. The object is reached through the "PresenterPresentations" key of each
 * presenter entry, so it is filled while a presenter is parsed rather than on its own. Every value
 * is a plain string passed through getters and setters with no checks or conversion.
 */
package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PresenterPresentationsModel 
{
	@SerializedName("Settings")
	PPSetting sett=null;
	@SerializedName("Presentations")
	ArrayList<Presentations> presentationsList=null;
	
	
	
	public PPSetting getSett() 
	{
		return sett;
	}
	public void setSett(PPSetting sett) 
	{
		this.sett = sett;
	}
	
	/**
	 * Returns the stored list itself, not a copy, so sorting or editing it changes this model.
	 */
	public ArrayList<Presentations> getPresentationsList() 
	{
		return presentationsList;
	}
	public void setPresentationsList(ArrayList<Presentations> presentationsList) 
	{
		this.presentationsList = presentationsList;
	}
	/**
	 * One presentation entry; dates and times stay as the raw strings from JSON, and FormattedDate
	 * is a separate field that nothing here derives from PresentationDate.
	 */
	public class Presentations
	{
		@SerializedName("EndTime")
		String EndTime=null;
		@SerializedName("EventPresentationKey")
		String EventPresentationKey=null;
		@SerializedName("PresentationCode")
		String PresentationCode=null;
		@SerializedName("PresentationDate")
		String PresentationDate=null;
		@SerializedName("PresentationTitle")
		String PresentationTitle=null;
		@SerializedName("PresenterKey")
		String PresenterKey=null;
		@SerializedName("StartTime")
		String StartTime=null;
		@SerializedName("FormattedDate")
		String FormattedDate=null;
		public String getFormattedDate() 
		{
			return FormattedDate;
		}
		public void setFormattedDate(String formattedDate) 
		{
			FormattedDate = formattedDate;
		}
		public String getEndTime() 
		{
			return EndTime;
		}
		public void setEndTime(String endTime) 
		{
			EndTime = endTime;
		}
		public String getEventPresentationKey() 
		{
			return EventPresentationKey;
		}
		public void setEventPresentationKey(String eventPresentationKey) 
		{
			EventPresentationKey = eventPresentationKey;
		}
		public String getPresentationCode() 
		{
			return PresentationCode;
		}
		public void setPresentationCode(String presentationCode) 
		{
			PresentationCode = presentationCode;
		}
		public String getPresentationDate() 
		{
			return PresentationDate;
		}
		public void setPresentationDate(String presentationDate)
		{
			PresentationDate = presentationDate;
		}
		public String getPresentationTitle() 
		{
			return PresentationTitle;
		}
		public void setPresentationTitle(String presentationTitle) 
		{
			PresentationTitle = presentationTitle;
		}
		public String getPresenterKey() 
		{
			return PresenterKey;
		}
		public void setPresenterKey(String presenterKey) 
		{
			PresenterKey = presenterKey;
		}
		public String getStartTime()
		{
			return StartTime;
		}
		public void setStartTime(String startTime) 
		{
			StartTime = startTime;
		}
		
		
	}
	/**
	 * Display text for the presentations screens; every field is a label string with no fallback,
	 * null when its key is missing.
	 */
	public class PPSetting
	{
		@SerializedName("DescriptionLabel")
		String DescriptionLabel=null;
		@SerializedName("ListPageHeading")
		String ListPageHeading=null;
		@SerializedName("PresentationsLabel")
		String PresentationsLabel=null;
		@SerializedName("PresentersLabel")
		String PresentersLabel=null;
		@SerializedName("ProfilePageHeading")
		String ProfilePageHeading=null;
		
		public String getDescriptionLabel() 
		{
			return DescriptionLabel;
		}
		public void setDescriptionLabel(String descriptionLabel) 
		{
			DescriptionLabel = descriptionLabel;
		}
		public String getListPageHeading() 
		{
			return ListPageHeading;
		}
		public void setListPageHeading(String listPageHeading)
		{
			ListPageHeading = listPageHeading;
		}
		public String getPresentationsLabel() 
		{
			return PresentationsLabel;
		}
		public void setPresentationsLabel(String presentationsLabel) 
		{
			PresentationsLabel = presentationsLabel;
		}
		public String getPresentersLabel() 
		{
			return PresentersLabel;
		}
		public void setPresentersLabel(String presentersLabel) 
		{
			PresentersLabel = presentersLabel;
		}
		public String getProfilePageHeading() 
		{
			return ProfilePageHeading;
		}
		public void setProfilePageHeading(String profilePageHeading) 
		{
			ProfilePageHeading = profilePageHeading;
		}
		
		
	}
}
