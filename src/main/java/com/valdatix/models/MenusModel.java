/*
 * Deserializes the event's menu file into one flat list. A caller separates main and left-menu
 * entries by MenuTypeName and links a left-menu entry to its header through ParentKEY. Gson fills
 * each annotated field from its matching key; absent keys leave strings null, ELM_SortOrder at 0
 * and both flags false. The list keeps JSON order, and nothing here sorts by ELM_SortOrder.
 */
package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Content of Menu.json (event/menu): every menu entry of the event, main menu and left context
 * menu alike, under "Menus".
 */
public class MenusModel
{
	@SerializedName("Menus")
	ArrayList<Menus> Menu = null;

	/**
	 * Returns the list itself; null when "Menus" is missing.
	 */
	public ArrayList<Menus> getMenu()
	{
		return Menu;
	}

	/**
	 * One menu entry. MenuTypeName tells the menu it belongs to ("Main Menu", "Left Context
	 * Menu"), ELP_ControllerMethod the module it opens, ParentKEY the ELM_EventMenuKEY of its left
	 * menu header.
	 */
	public class Menus
	{
		@SerializedName("ELM_EventMenuKEY")
		String ELM_EventMenuKEY = null;
		@SerializedName("ELM_DisplayName")
		String ELM_DisplayName = null;
		@SerializedName("ELM_MenuName")
		String ELM_MenuName = null;
		@SerializedName("ELM_IconFileName")
		String ELM_IconFileName = null;
		/**
		 * Defaults to 0 when missing, so in an ascending sort entries without the key come ahead
		 * of those with positive orders.
		 */
		@SerializedName("ELM_SortOrder")
		int ELM_SortOrder = 0;
		/**
		 * Defaults to false, so an entry whose record lacks the key reads as unavailable on
		 * Android.
		 */
		@SerializedName("ELM_IsAndroidAvailable")
		boolean ELM_IsAndroidAvailable = false;
		/**
		 * Like the flag above, false when the key is missing.
		 */
		@SerializedName("ELM_IsAuthReq")
		boolean ELM_IsAuthReq = false;
		@SerializedName("ELM_AccessCode")
		String ELM_AccessCode = null;
		@SerializedName("BackgroundImageName")
		String BackgroundImageName = null;
		@SerializedName("MenuTypeName")
		String MenuTypeName = null;
		@SerializedName("ELP_ControllerMethod")
		String ELP_ControllerMethod = null;
		@SerializedName("ELP_ControllerParameter")
		String ELP_ControllerParameter = null;
		@SerializedName("ELP_PageController")
		String ELP_PageController = null;
		@SerializedName("ParentKEY")
		String ParentKEY = null;

		public String getELM_EventMenuKEY()
		{
			return ELM_EventMenuKEY;
		}
		public String getELM_DisplayName()
		{
			return ELM_DisplayName;
		}
		public String getELM_MenuName()
		{
			return ELM_MenuName;
		}
		public String getELM_IconFileName()
		{
			return ELM_IconFileName;
		}
		public int getELM_SortOrder()
		{
			return ELM_SortOrder;
		}
		public boolean isELM_IsAndroidAvailable()
		{
			return ELM_IsAndroidAvailable;
		}
		public boolean isELM_IsAuthReq()
		{
			return ELM_IsAuthReq;
		}
		public String getELM_AccessCode()
		{
			return ELM_AccessCode;
		}
		public String getBackgroundImageName()
		{
			return BackgroundImageName;
		}
		public String getMenuTypeName()
		{
			return MenuTypeName;
		}
		public String getELP_ControllerMethod()
		{
			return ELP_ControllerMethod;
		}
		public String getELP_ControllerParameter()
		{
			return ELP_ControllerParameter;
		}
		public String getELP_PageController()
		{
			return ELP_PageController;
		}
		public String getParentKEY()
		{
			return ParentKEY;
		}
	}
}
