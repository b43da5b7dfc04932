package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Top-level content of Exhibitors.json: the "Exhibitors" array and the "Settings" object. Both
 * stay null when their key is missing.
 */
public class ExhibitorsModel
{
	@SerializedName("Exhibitors")
	ArrayList<ExhibitorsList> ExbList = null;

	@SerializedName("Settings")
	Settings setting = null;

	public ArrayList<ExhibitorsList> getExbList()
	{
		return ExbList;
	}

	public Settings getSettings()
	{
		return setting;
	}

	public class Settings
	{
		/**
		 * When true the exhibitor module may open on its type list page.
		 */
		@SerializedName("DisplayTypeListPage")
		boolean DisplayTypeListPage = false;

		public boolean isDisplayTypeListPage()
		{
			return DisplayTypeListPage;
		}
	}

	/**
	 * One exhibitor. IMC_ImageMapCoordinateKEY is its map position when it has no "Booths".
	 */
	public class ExhibitorsList
	{
		@SerializedName("EEX_EventExhibitorKEY")
		String EEX_EventExhibitorKEY = null;
		@SerializedName("EEX_DisplayName")
		String EEX_DisplayName = null;
		@SerializedName("IMC_ImageMapCoordinateKEY")
		String IMC_ImageMapCoordinateKEY = null;
		@SerializedName("Booths")
		ArrayList<ExhibitorBooths> Booths = null;

		public String getEEX_EventExhibitorKEY()
		{
			return EEX_EventExhibitorKEY;
		}
		public String getEEX_DisplayName()
		{
			return EEX_DisplayName;
		}
		public String getIMC_ImageMapCoordinateKEY()
		{
			return IMC_ImageMapCoordinateKEY;
		}
		public ArrayList<ExhibitorBooths> getBooths()
		{
			return Booths;
		}
	}

	/**
	 * One booth of an exhibitor, placed on a map by its ImageMapCoordinateKEY.
	 */
	public class ExhibitorBooths
	{
		@SerializedName("ImageMapCoordinateKEY")
		String ImageMapCoordinateKEY = null;

		public String getImageMapCoordinateKEY()
		{
			return ImageMapCoordinateKEY;
		}
	}
}
