/*
 * Represents one presenter entry from the Presenters JSON array, mapping keys such as
 * "EPR_LastName" or "PSI_TwitterPageURL" onto fields through Gson's SerializedName annotations.
 * Nested objects carry the presenter's presentations, activities, extra info and documents, so
 * parsing one entry fills a small tree of models. Fields marked transient are skipped by Gson and
 * hold state set after parsing, such as the favourite flag or a loaded image. compareTo orders
 * presenters by last name and then first name, ignoring case, which any sort of the presenter list
 * relies on.
 */
package com.valdatix.models;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PresentersListModel implements Comparable<PresentersListModel>
{

	/**
	 * Parsed from the nested "PresenterPresentations" object into PresenterPresentationsModel,
	 * which carries its own Settings and Presentations list; null when the key is absent.
	 */
	@SerializedName("PresenterPresentations")
	PresenterPresentationsModel PresenterPresentations=null;
	
	@SerializedName("PresenterActivities")
	PresenterActivitiesModel PresenterActivities=null;
	
	@SerializedName("PresenterAdditionalInfoList")
	ArrayList<EventAdditionalInfoList> PresenterAdditionalInfoList=null;
	
	/**
	 * The Java name differs from the JSON key; Gson matches on "PresenterDocumentList", so
	 * renaming the field is harmless but changing the annotation breaks parsing.
	 */
	@SerializedName("PresenterDocumentList")
	ArrayList<EventDocumentList> DocList=null;
	
	@SerializedName("EPR_Credential")
	String EPR_Credential=null;
	
	@SerializedName("EPR_Description")
	String EPR_Description=null;
	
	@SerializedName("EPR_Email")
	String EPR_Email=null;
	
	@SerializedName("EPR_Employer")
	String EPR_Employer=null;
	
	@SerializedName("EPR_FirstName")
	String EPR_FirstName=null;
	
	@SerializedName("EPR_Image")
	String EPR_Image=null;
	
	/**
	 * Last and first name are both read by compareTo; a presenter parsed without either key keeps
	 * null here.
	 */
	@SerializedName("EPR_LastName")
	String EPR_LastName=null;
	
	@SerializedName("EPR_MiddleName")
	String EPR_MiddleName=null;
	
	@SerializedName("EPR_Phone")
	String EPR_Phone=null;
	
	@SerializedName("EPR_Prefix")
	String EPR_Prefix=null;
	
	@SerializedName("EPR_PresenterKEY")
	String EPR_PresenterKEY=null;
	
	@SerializedName("EPR_Suffix")
	String EPR_Suffix=null;
	
	@SerializedName("EPR_Title")
	String EPR_Title=null;
	
	@SerializedName("EPR_WebSite")
	String EPR_WebSite=null;
	
	@SerializedName("EPR_DetailInfo")
	String EPR_DetailInfo=null;
	
	@SerializedName("EPR_Notes")
	String EPR_Notes=null;
	
	@SerializedName("EPR_Summary")
	String EPR_Summary=null;
	
	@SerializedName("EPT_DisplayName")
	String EPT_DisplayName=null;
	
	@SerializedName("EPT_PresenterTypeName")
	String EPT_PresenterTypeName=null;
	
	/**
	 * Defaults to 0 when the key is missing; compareTo does not read it, so the natural ordering
	 * of presenters ignores this value.
	 */
	@SerializedName("EPT_SortOrder")
	int EPT_SortOrder=0;
	
	@SerializedName("PSI_FacebookPageURL")
	String PSI_FacebookPageURL=null;
	
	@SerializedName("PSI_GooglePlusPageURL")
	String PSI_GooglePlusPageURL=null;
	
	@SerializedName("PSI_LinkedInPageURL")
	String PSI_LinkedInPageURL=null;
	
	@SerializedName("PSI_TwitterPageURL")
	String PSI_TwitterPageURL=null;
	
	@SerializedName("Keywords")
	String Keywords=null;
	
	@SerializedName("DataFilterKey")
	String DataFilterKey=null;
	
	@SerializedName("ShowRating")
	boolean ShowRating=false;
	
	/**
	 * Feature flag read from JSON and exposed as isFeatured/setFeatured; it is separate from the
	 * transient presenterfeatured below, and nothing here keeps the two in step.
	 */
	@SerializedName("IsFeatured")
	boolean IsFeatured=false;
	
	/**
	 * Gson leaves transient fields out of both parsing and serializing, so these keep their
	 * initial values after parsing until a caller sets them.
	 */
	transient boolean presenterfeatured=false;
	
	transient String FeatureName=null;
	
	private transient boolean Fav=false;
	
	/**
	 * Holds a Drawable loaded at runtime, whereas EPR_Image holds the string from JSON; nothing in
	 * this class fills one from the other.
	 */
	private transient Drawable PresenterImage=null;
	
	transient boolean PresenterNotesAvalible=false;
	
	public PresenterPresentationsModel getPresenterPresentations() 
	{
		return PresenterPresentations;
	}
	public void setPresenterPresentations(PresenterPresentationsModel presenterPresentations) 
	{
		PresenterPresentations = presenterPresentations;
	}
	
	public PresenterActivitiesModel getPresenterActivities()
	{
		return PresenterActivities;
	}
	public void setPresenterActivities(PresenterActivitiesModel presenterActivities) 
	{
		PresenterActivities = presenterActivities;
	}
	
	public ArrayList<EventAdditionalInfoList> getPresenterAdditionalInfoList()
	{
		return PresenterAdditionalInfoList;
	}
	public void setPresenterAdditionalInfoList(ArrayList<EventAdditionalInfoList> presenterAdditionalInfoList) 
	{
		PresenterAdditionalInfoList = presenterAdditionalInfoList;
	}
	
	/**
	 * Returns the stored list itself, so edits by the caller change this presenter's documents.
	 */
	public ArrayList<EventDocumentList> getDocList()
	{
		return DocList;
	}
	public void setDocList(ArrayList<EventDocumentList> docList) 
	{
		DocList = docList;
	}

	
	public String getEPR_Description() 
	{
		return EPR_Description;
	}
	public void setEPR_Description(String ePR_Description) 
	{
		EPR_Description = ePR_Description;
	}
	
	public String getEPR_Email() 
	{
		return EPR_Email;
	}
	public void setEPR_Email(String ePR_Email) 
	{
		EPR_Email = ePR_Email;
	}
	
	public String getEPR_Employer() 
	{
		return EPR_Employer;	
	}
	public void setEPR_Employer(String ePR_Employer) 
	{
		EPR_Employer = ePR_Employer;
	}
	
	public String getEPR_FirstName()
	{
		return EPR_FirstName;
	}
	public void setEPR_FirstName(String ePR_FirstName) 
	{
		EPR_FirstName = ePR_FirstName;
	}
	
	public String getEPR_Image() 
	{
		return EPR_Image;
	}
	public void setEPR_Image(String ePR_Image)
	{
		EPR_Image = ePR_Image;
	}
	
	public String getEPR_LastName() 
	{
		return EPR_LastName;
	}
	public void setEPR_LastName(String ePR_LastName)
	{
		EPR_LastName = ePR_LastName;
	}
	
	public String getEPR_MiddleName() 
	{
		return EPR_MiddleName;
	}
	public void setEPR_MiddleName(String ePR_MiddleName) 
	{
		EPR_MiddleName = ePR_MiddleName;
	}
	
	public String getEPR_Phone()
	{
		return EPR_Phone;
	}
	public void setEPR_Phone(String ePR_Phone)
	{
		EPR_Phone = ePR_Phone;
	}
	
	public String getEPR_Prefix() 
	{
		return EPR_Prefix;
	}
	public void setEPR_Prefix(String ePR_Prefix) 
	{
		EPR_Prefix = ePR_Prefix;
	}
	
	public String getEPR_PresenterKEY()
	{
		return EPR_PresenterKEY;
	}
	public void setEPR_PresenterKEY(String ePR_PresenterKEY) 
	{
		EPR_PresenterKEY = ePR_PresenterKEY;
	}

	public String getEPR_Suffix()
	{
		return EPR_Suffix;
	}
	public void setEPR_Suffix(String ePR_Suffix) 
	{
		EPR_Suffix = ePR_Suffix;
	}
	
	public String getEPR_Title()
	{
		return EPR_Title;
	}
	public void setEPR_Title(String ePR_Title)
	{
		EPR_Title = ePR_Title;
	}
	
	public String getEPR_WebSite() 
	{
		return EPR_WebSite;
	}
	public void setEPR_WebSite(String ePR_WebSite) 
	{
		EPR_WebSite = ePR_WebSite;
	}
	
	public String getEPR_DetailInfo() 
	{
		return EPR_DetailInfo;
	}
	public void setEPR_DetailInfo(String ePR_DetailInfo) 
	{
		EPR_DetailInfo = ePR_DetailInfo;
	}
	
	public String getEPR_Notes()
	{
		return EPR_Notes;
	}
	public void setEPR_Notes(String ePR_Notes)
	{
		EPR_Notes = ePR_Notes;
	}
	
	public String getEPR_Summary() 
	{
		return EPR_Summary;
	}
	public void setEPR_Summary(String ePR_Summary) 
	{
		EPR_Summary = ePR_Summary;
	}
	
	public String getEPT_DisplayName() 
	{
		return EPT_DisplayName;
	}
	public void setEPT_DisplayName(String ePT_DisplayName) 
	{
		EPT_DisplayName = ePT_DisplayName;
	}
	
	public String getEPT_PresenterTypeName() 
	{
		return EPT_PresenterTypeName;
	}
	public void setEPT_PresenterTypeName(String ePT_PresenterTypeName) 
	{
		EPT_PresenterTypeName = ePT_PresenterTypeName;
	}
	
	public int getEPT_SortOrder()
	{
		return EPT_SortOrder;
	}
	public void setEPT_SortOrder(int ePT_SortOrder) 
	{
		EPT_SortOrder = ePT_SortOrder;
	}
	
	public String getPSI_FacebookPageURL() 
	{
		return PSI_FacebookPageURL;
	}
	public void setPSI_FacebookPageURL(String pSI_FacebookPageURL) 
	{
		PSI_FacebookPageURL = pSI_FacebookPageURL;
	}
	
	public String getPSI_GooglePlusPageURL()
	{
		return PSI_GooglePlusPageURL;
	}
	public void setPSI_GooglePlusPageURL(String pSI_GooglePlusPageURL) 
	{
		PSI_GooglePlusPageURL = pSI_GooglePlusPageURL;
	}
	
	public String getPSI_LinkedInPageURL() 
	{
		return PSI_LinkedInPageURL;
	}
	public void setPSI_LinkedInPageURL(String pSI_LinkedInPageURL) 
	{
		PSI_LinkedInPageURL = pSI_LinkedInPageURL;
	}
	
	public String getPSI_TwitterPageURL()
	{
		return PSI_TwitterPageURL;
	}
	public void setPSI_TwitterPageURL(String pSI_TwitterPageURL) 
	{
		PSI_TwitterPageURL = pSI_TwitterPageURL;
	}
	
	public String getEPR_Credential() 
	{
		return EPR_Credential;
	}
	/**
	 * The parameter shadows the field, hence the explicit this.
	 */
	public void setEPR_Credential(String EPR_Credential) 
	{
		this.EPR_Credential = EPR_Credential;
	}
	
	public boolean isShowRating() 
	{
		return ShowRating;
	}
	public void setShowRating(boolean showRating) 
	{
		ShowRating = showRating;
	}
	
	/**
	 * Reads IsFeatured from JSON, not presenterfeatured.
	 */
	public boolean isFeatured() 
	{
		return IsFeatured;
	}
	public void setFeatured(boolean isFeatured) 
	{
		IsFeatured = isFeatured;
	}
	public boolean isPresenterfeatured() 
	{
		return presenterfeatured;
	}
	public void setPresenterfeatured(boolean presenterfeatured) 
	{
		this.presenterfeatured = presenterfeatured;
	}

	
	public String getFeatureName() 
	{
		return FeatureName;
	}

	
	public void setFeatureName(String featureName) 
	{
		FeatureName = featureName;
	}
	
	public String getDataFilterKey() 
	{
		return DataFilterKey;
	}
	public void setDataFilterKey(String dataFilterKey) 
	{
		DataFilterKey = dataFilterKey;
	}
	public String getKeywords()
	{
		return Keywords;
	}
	public void setKeywords(String keywords)
	{
		Keywords = keywords;
	}
	/**
	 * Favourite state is transient, so it does not survive a Gson round trip and has to be set
	 * again after each parse.
	 */
	public boolean isFav()
	{
		return Fav;
	}
	public void setFav(boolean fav)
	{
		Fav = fav;
	}
	public Drawable getPresenterImage()
	{
		return PresenterImage;
	}
	public void setPresenterImage(Drawable presenterImage)
	{
		PresenterImage = presenterImage;
	}
	public boolean isPresenterNotesAvalible() 
	{
		return PresenterNotesAvalible;
	}
	public void setPresenterNotesAvalible(boolean presenterNotesAvalible) 
	{
		PresenterNotesAvalible = presenterNotesAvalible;
	}

	/**
	 * Sorts by last name with compareToIgnoreCase and falls back to first name only when last
	 * names tie; for example "Smith, Ann" against "smith, Bob" gives 0 on the last names, then
	 * "Ann" against "Bob" yields a negative result, so Ann sorts first.
	 */
	@Override
	public int compareTo(PresentersListModel another) 
	{
		// Both objects need non-null last names: a null on this object throws NullPointerException
		// here, and a null from another.getEPR_LastName() makes compareToIgnoreCase throw as well.
		int reccnt=this.EPR_LastName.compareToIgnoreCase(another.getEPR_LastName());
		
		if(reccnt==0)
		{
			// Reached only on a last-name tie, so first names must be non-null just for presenters
			// that share a last name.
			reccnt=this.EPR_FirstName.compareToIgnoreCase(another.getEPR_FirstName());
		}
		
		// Only the sign matters to callers; its size is the character difference from
		// compareToIgnoreCase, or the length difference when one name is a prefix of the other.
		return reccnt;
	}
}
