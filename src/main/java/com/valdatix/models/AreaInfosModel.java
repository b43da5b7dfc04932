package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

/**
 * Content of AreaInfo.json (event/areainfo). Only the "Setting" object is read.
 */
public class AreaInfosModel
{
	@SerializedName("Setting")
	Setting Setting = null;

	public Setting getSetting()
	{
		return Setting;
	}

	public class Setting
	{
		/**
		 * When true the area module may open on its category list page.
		 */
		@SerializedName("DisplayTypeListPage")
		boolean DisplayTypeListPage = false;

		public boolean isDisplayTypeListPage()
		{
			return DisplayTypeListPage;
		}
	}
}
