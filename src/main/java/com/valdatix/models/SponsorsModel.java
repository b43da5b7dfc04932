/*
 * Gson fills the annotated fields from the sponsors file, and the list and the setting object are
 * then read only through getters. Each sponsor row carries two kinds of field. The server's fields
 * are read-only through getters. The screen-side fields have setters, so the same parsed objects
 * can serve as the sponsor list's rows, header rows included. The setting object holds five
 * display switches, each a primitive boolean.
 */
package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Content of Sponsers.json (event/sponsors): the "SponsorsList" array and the "Setting" object.
 * Both stay null when their key is missing.
 */
public class SponsorsModel
{
	@SerializedName("SponsorsList")
	ArrayList<SponsorsList> SponsorsList = null;

	@SerializedName("Setting")
	SponsorsSetting Setting = null;

	public ArrayList<SponsorsList> getSponsorsList()
	{
		return SponsorsList;
	}

	public SponsorsSetting getSetting()
	{
		return Setting;
	}

	/**
	 * Each switch is a primitive boolean, so a key missing from the JSON reads as false rather
	 * than null.
	 */
	public class SponsorsSetting
	{
		@SerializedName("RandomizeRotatingBanner")
		boolean RandomizeRotatingBanner = false;
		@SerializedName("SSP_DisplayProfilePageOnBanner")
		boolean SSP_DisplayProfilePageOnBanner = false;
		@SerializedName("DisplayTypeListPage")
		boolean DisplayTypeListPage = false;
		@SerializedName("SSP_DisplayListImage")
		boolean SSP_DisplayListImage = false;
		@SerializedName("SSP_DisplayListDefaultImage")
		boolean SSP_DisplayListDefaultImage = false;

		public boolean isRandomizeRotatingBanner()
		{
			return RandomizeRotatingBanner;
		}
		public boolean isSSP_DisplayProfilePageOnBanner()
		{
			return SSP_DisplayProfilePageOnBanner;
		}
		public boolean isDisplayTypeListPage()
		{
			return DisplayTypeListPage;
		}
		/**
		 * These two switches use the get prefix, unlike the three above, so callers must use these
		 * exact names.
		 */
		public boolean getSSP_DisplayListImage()
		{
			return SSP_DisplayListImage;
		}
		public boolean getSSP_DisplayListDefaultImage()
		{
			return SSP_DisplayListDefaultImage;
		}
	}

	/**
	 * One sponsor. ESS_ShowBanner is compared with the text "true". BannerClickAction holds a
	 * number as text. AddedToFav, NotesAvalible, Featured, Featuredname, FilerType and Headername
	 * are not in the JSON: the sponsor list screen sets them, Featured with Featuredname "F" or
	 * "NF" marking a header row that shows only Headername.
	 */
	public class SponsorsList
	{
		@SerializedName("ESS_EventSponsorKEY")
		String ESS_EventSponsorKEY = null;
		@SerializedName("ESS_SponsorName")
		String ESS_SponsorName = null;
		@SerializedName("ESS_WebSite")
		String ESS_WebSite = null;
		@SerializedName("ESS_BigLogo")
		String ESS_BigLogo = null;
		/**
		 * Comes from the JSON and is separate from the Featured field below, which the screen
		 * sets, so the two can differ on the same row.
		 */
		@SerializedName("IsFeatured")
		boolean IsFeatured = false;
		@SerializedName("ESS_ShowBanner")
		String ESS_ShowBanner = null;
		@SerializedName("ESS_BannerImage")
		String ESS_BannerImage = null;
		/**
		 * Kept as the server's text; nothing in this class converts it, so a caller needing a
		 * number must parse it and handle null.
		 */
		@SerializedName("BannerTimeInterval")
		String BannerTimeInterval = null;
		@SerializedName("BannerActionValue")
		String BannerActionValue = null;
		@SerializedName("BannerClickAction")
		String BannerClickAction = null;

		/**
		 * These have no annotation, so Gson would bind them by their field names if the file had
		 * such keys. Otherwise they keep these defaults until the screen calls the setters below.
		 */
		boolean AddedToFav = false;
		boolean NotesAvalible = false;
		boolean Featured = false;
		String Featuredname = null;
		String FilerType = null;
		String Headername = null;

		public String getESS_EventSponsorKEY()
		{
			return ESS_EventSponsorKEY;
		}
		public String getESS_SponsorName()
		{
			return ESS_SponsorName;
		}
		public String getESS_WebSite()
		{
			return ESS_WebSite;
		}
		public String getESS_BigLogo()
		{
			return ESS_BigLogo;
		}
		public boolean isIsFeatured()
		{
			return IsFeatured;
		}
		public String getESS_ShowBanner()
		{
			return ESS_ShowBanner;
		}
		public String getESS_BannerImage()
		{
			return ESS_BannerImage;
		}
		public String getBannerTimeInterval()
		{
			return BannerTimeInterval;
		}
		public String getBannerActionValue()
		{
			return BannerActionValue;
		}
		public String getBannerClickAction()
		{
			return BannerClickAction;
		}
		public boolean isAddedToFav()
		{
			return AddedToFav;
		}
		/**
		 * The setters change the parsed row in place, so every list holding this object sees the
		 * new value.
		 */
		public void setAddedToFav(boolean addedToFav)
		{
			AddedToFav = addedToFav;
		}
		public boolean isNotesAvalible()
		{
			return NotesAvalible;
		}
		public void setNotesAvalible(boolean notesAvalible)
		{
			NotesAvalible = notesAvalible;
		}
		public boolean isFeatured()
		{
			return Featured;
		}
		public void setFeatured(boolean featured)
		{
			Featured = featured;
		}
		public String getFeaturedname()
		{
			return Featuredname;
		}
		public void setFeaturedname(String featuredname)
		{
			Featuredname = featuredname;
		}
		public String getFilerType()
		{
			return FilerType;
		}
		public void setFilerType(String filerType)
		{
			FilerType = filerType;
		}
		public String getHeadername()
		{
			return Headername;
		}
		public void setHeadername(String headername)
		{
			Headername = headername;
		}
	}
}
