/*
 * Top-level result of parsing the presenters feed: the "Presenters" array becomes a list of
 * PresentersListModel entries and the "Settings" object becomes a PresenterSetting. The settings
 * hold screen headings, section labels and boolean switches that say which presenter sections and
 * images to show, while each list entry holds one presenter's data. Gson fills both through
 * SerializedName keys; the getters and setters only store and return values, with no defaults
 * beyond null and false.
 */
package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PresentersModel 
{

	@SerializedName("Presenters")
	ArrayList<PresentersListModel> PreList=null;
	
	@SerializedName("Settings")
	PresenterSetting setting=null;
	
	
	
	/**
	 * Returns the stored list itself, so sorting it in place by PresentersListModel's name
	 * ordering reorders this model's data too.
	 */
	public ArrayList<PresentersListModel> getAP() 
	{
		return PreList;
	}
	public void setAP(ArrayList<PresentersListModel> aP) 
	{
		PreList = aP;
	}
	
	public PresenterSetting getSetting() 
	{
		return setting;
	}
	public void setSetting(PresenterSetting setting)
	{
		this.setting = setting;
	}
	
	/**
	 * Options that apply to the whole presenter feed rather than to one presenter; a missing
	 * boolean key reads as false and a missing label as null.
	 */
	public class PresenterSetting
	{
		/**
		 * Unprefixed, unlike the SPR_ keys; JSON names must match these annotations exactly,
		 * including case.
		 */
		@SerializedName("DisplayPresentations")
		boolean DisplayPresentations=false;
		
		@SerializedName("SPR_ActivityLabel")
		String SPR_ActivityLabel=null;
		
		@SerializedName("SPR_AdditionalInfoLabel")
		String SPR_AdditionalInfoLabel=null;
		
		@SerializedName("SPR_DescriptionLabel")
		String SPR_DescriptionLabel=null;
		
		@SerializedName("SPR_DetailInfoLabel")
		String SPR_DetailInfoLabel=null;
		
		/**
		 * The SPR_Display flags pair with label fields below, such as SPR_DisplayActivity with
		 * SPR_ActivityLabel, but the class does not link them; each is read on its own.
		 */
		@SerializedName("SPR_DisplayActivity")
		boolean SPR_DisplayActivity=false;
		
		@SerializedName("SPR_DisplayAdditionalInfo")
		boolean SPR_DisplayAdditionalInfo=false;
		
		@SerializedName("SPR_DisplayDocument")
		boolean SPR_DisplayDocument=false;
		
		/**
		 * List and profile screens have separate image flags, each with a default-image variant,
		 * giving four independent switches.
		 */
		@SerializedName("SPR_DisplayListDefaultImage")
		boolean SPR_DisplayListDefaultImage=false;
		
		@SerializedName("SPR_DisplayListImage")
		boolean SPR_DisplayListImage=false;
		
		@SerializedName("SPR_DisplayProfileDefaultImage")
		boolean SPR_DisplayProfileDefaultImage=false;
		
		@SerializedName("SPR_DisplayProfileImage")
		boolean SPR_DisplayProfileImage=false;
		
		@SerializedName("SPR_DisplaySocialInfo")
		boolean SPR_DisplaySocialInfo=false;
		
		@SerializedName("SPR_DocumentLabel")
		String SPR_DocumentLabel=null;
		
		@SerializedName("SPR_ListPageHeading")
		String SPR_ListPageHeading=null;
		
		@SerializedName("SPR_NotesLabel")
		String SPR_NotesLabel=null;
		
		@SerializedName("SPR_ProfilePageHeading")
		String SPR_ProfilePageHeading=null;
		
		@SerializedName("SPR_SocialInfoLabel")
		String SPR_SocialInfoLabel=null;
		
		@SerializedName("SPR_SummaryLabel")
		String SPR_SummaryLabel=null;
		
		/**
		 * Also unprefixed, like DisplayPresentations and ShowRating.
		 */
		@SerializedName("DisplayTypeListPage")
		boolean DisplayTypeListPage=false;
		
		/**
		 * Separate from the ShowRating field on each PresentersListModel; nothing here combines
		 * the feed-wide and per-presenter values.
		 */
		@SerializedName("ShowRating")
		boolean ShowRating=false;
		
		
		/**
		 * Returns false when the key was absent, the same as an explicit false, so the two cases
		 * cannot be told apart here.
		 */
		public boolean isDisplayPresentations()
		{
			return DisplayPresentations;
		}
		public void setDisplayPresentations(boolean displayPresentations)
		{
			DisplayPresentations = displayPresentations;
		}
		public String getSPR_ActivityLabel()
		{
			return SPR_ActivityLabel;
		}
		public void setSPR_ActivityLabel(String sPR_ActivityLabel)
		{
			SPR_ActivityLabel = sPR_ActivityLabel;
		}
		public String getSPR_AdditionalInfoLabel()
		{
			return SPR_AdditionalInfoLabel;
		}
		public void setSPR_AdditionalInfoLabel(String sPR_AdditionalInfoLabel) 
		{
			SPR_AdditionalInfoLabel = sPR_AdditionalInfoLabel;
		}
		public String getSPR_DescriptionLabel() 
		{
			return SPR_DescriptionLabel;
		}
		public void setSPR_DescriptionLabel(String sPR_DescriptionLabel) 
		{
			SPR_DescriptionLabel = sPR_DescriptionLabel;
		}
		public String getSPR_DetailInfoLabel()
		{
			return SPR_DetailInfoLabel;
		}
		public void setSPR_DetailInfoLabel(String sPR_DetailInfoLabel)
		{
			SPR_DetailInfoLabel = sPR_DetailInfoLabel;
		}
		public boolean isSPR_DisplayActivity()
		{
			return SPR_DisplayActivity;
		}
		public void setSPR_DisplayActivity(boolean sPR_DisplayActivity)
		{
			SPR_DisplayActivity = sPR_DisplayActivity;
		}
		public boolean isSPR_DisplayAdditionalInfo() 
		{
			return SPR_DisplayAdditionalInfo;
		}
		public void setSPR_DisplayAdditionalInfo(boolean sPR_DisplayAdditionalInfo) 
		{
			SPR_DisplayAdditionalInfo = sPR_DisplayAdditionalInfo;
		}
		public boolean isSPR_DisplayDocument()
		{
			return SPR_DisplayDocument;
		}
		public void setSPR_DisplayDocument(boolean sPR_DisplayDocument) 
		{
			SPR_DisplayDocument = sPR_DisplayDocument;
		}
		public boolean isSPR_DisplayListDefaultImage() 
		{
			return SPR_DisplayListDefaultImage;
		}
		public void setSPR_DisplayListDefaultImage(boolean sPR_DisplayListDefaultImage)
		{
			SPR_DisplayListDefaultImage = sPR_DisplayListDefaultImage;
		}
		public boolean isSPR_DisplayListImage()
		{
			return SPR_DisplayListImage;
		}
		public void setSPR_DisplayListImage(boolean sPR_DisplayListImage) 
		{
			SPR_DisplayListImage = sPR_DisplayListImage;
		}
		public boolean isSPR_DisplayProfileDefaultImage() 
		{
			return SPR_DisplayProfileDefaultImage;
		}
		public void setSPR_DisplayProfileDefaultImage(boolean sPR_DisplayProfileDefaultImage) 
		{
			SPR_DisplayProfileDefaultImage = sPR_DisplayProfileDefaultImage;
		}
		public boolean isSPR_DisplayProfileImage() 
		{
			return SPR_DisplayProfileImage;
		}
		public void setSPR_DisplayProfileImage(boolean sPR_DisplayProfileImage)
		{
			SPR_DisplayProfileImage = sPR_DisplayProfileImage;
		}
		public boolean isSPR_DisplaySocialInfo()
		{
			return SPR_DisplaySocialInfo;
		}
		public void setSPR_DisplaySocialInfo(boolean sPR_DisplaySocialInfo) 
		{
			SPR_DisplaySocialInfo = sPR_DisplaySocialInfo;
		}
		public String getSPR_DocumentLabel()
		{
			return SPR_DocumentLabel;
		}
		public void setSPR_DocumentLabel(String sPR_DocumentLabel) 
		{
			SPR_DocumentLabel = sPR_DocumentLabel;
		}
		public String getSPR_ListPageHeading()
		{
			return SPR_ListPageHeading;
		}
		public void setSPR_ListPageHeading(String sPR_ListPageHeading) 
		{
			SPR_ListPageHeading = sPR_ListPageHeading;
		}
		public String getSPR_NotesLabel() 
		{
			return SPR_NotesLabel;
		}
		public void setSPR_NotesLabel(String sPR_NotesLabel)
		{
			SPR_NotesLabel = sPR_NotesLabel;
		}
		public String getSPR_ProfilePageHeading()
		{
			return SPR_ProfilePageHeading;
		}
		public void setSPR_ProfilePageHeading(String sPR_ProfilePageHeading)
		{
			SPR_ProfilePageHeading = sPR_ProfilePageHeading;
		}
		public String getSPR_SocialInfoLabel() 
		{
			return SPR_SocialInfoLabel;
		}
		public void setSPR_SocialInfoLabel(String sPR_SocialInfoLabel) 
		{
			SPR_SocialInfoLabel = sPR_SocialInfoLabel;
		}
		public String getSPR_SummaryLabel()
		{
			return SPR_SummaryLabel;
		}
		public void setSPR_SummaryLabel(String sPR_SummaryLabel) 
		{
			SPR_SummaryLabel = sPR_SummaryLabel;
		}
		public boolean isDisplayTypeListPage() 
		{
			return DisplayTypeListPage;
		}
		public void setDisplayTypeListPage(boolean displayTypeListPage)
		{
			DisplayTypeListPage = displayTypeListPage;
		}
		/**
		 * Returns only the feed-wide flag; a presenter's own flag comes from
		 * PresentersListModel.isShowRating.
		 */
		public boolean isShowRating() 
		{
			return ShowRating;
		}
		public void setShowRating(boolean showRating) 
		{
			ShowRating = showRating;
		}
		
		
	}
	
}
