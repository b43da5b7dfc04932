package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Content of Customelements.json (event/Customelements): the custom elements under
 * "CustEleList", each with its items under "CustomList".
 */
public class CustomElementsListModel
{
	@SerializedName("CustEleList")
	ArrayList<CustomElement> CustEleList = null;

	public ArrayList<CustomElement> getCustEleList()
	{
		return CustEleList;
	}

	public class CustomElement
	{
		@SerializedName("ECE_CustomElementKEY")
		String ECE_CustomElementKEY = null;
		@SerializedName("CustomList")
		ArrayList<ElementItemList> CustomList = null;

		public String getECE_CustomElementKEY()
		{
			return ECE_CustomElementKEY;
		}
		/**
		 * Null or empty when the element has no items.
		 */
		public ArrayList<ElementItemList> getCustomList()
		{
			return CustomList;
		}

		public class ElementItemList
		{
			@SerializedName("CEI_CustomElementItemKEY")
			String CEI_CustomElementItemKEY = null;

			public String getCEI_CustomElementItemKEY()
			{
				return CEI_CustomElementItemKEY;
			}
		}
	}
}
