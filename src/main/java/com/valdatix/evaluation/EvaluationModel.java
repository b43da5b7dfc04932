/*
 * Gson maps the user-profile rating answer onto these fields through their SerializedName keys,
 * and the getters expose them unchanged apart from the joined name.
 */
package com.valdatix.evaluation;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of Event/UserProfile/RatingList: the event's profiles the user evaluates, each with the
 * user's Rating of it (0 when not rated yet).
 */
public class EvaluationModel
{
	/**
	 * This field stays null when the answer has no RatingList key, so callers check for null
	 * before iterating.
	 */
	@SerializedName("RatingList")
	ArrayList<Profile> RatingList = null;

	public ArrayList<Profile> getRatingList()
	{
		return RatingList;
	}

	public class Profile
	{
		@SerializedName("UserProfileKEY")
		String UserProfileKEY = null;
		@SerializedName("ERE_FirstName")
		String FirstName = null;
		@SerializedName("ERE_LastName")
		String LastName = null;
		@SerializedName("ERE_Title")
		String Title = null;
		@SerializedName("ERE_CompanyName")
		String CompanyName = null;
		@SerializedName("Rating")
		float Rating = 0;

		public String getUserProfileKEY()
		{
			return UserProfileKEY;
		}
		public String getName()
		{
			// Joins first and last name with one space, so "Ana" and "Ruiz" become "Ana Ruiz".
			return FirstName + " " + LastName;
		}
		public String getTitle()
		{
			return Title;
		}
		public String getCompanyName()
		{
			return CompanyName;
		}
		public float getRating()
		{
			return Rating;
		}
	}
}
