package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An activity's "ActivityPresenters" object in Activities.json: its "Presenters" array.
 */
public class ActivityPresentersModel
{
	/**
	 * Read directly by ActivityInfo. Null when "Presenters" is absent.
	 */
	@SerializedName("Presenters")
	public ArrayList<Presenters> Pre = null;

	/**
	 * One presenter of the activity. APR_PresenterRole groups the presenters on the session
	 * screen; APR_PresenterKEY opens the presenter's profile.
	 */
	public class Presenters
	{
		@SerializedName("APR_PresenterKEY")
		String APR_PresenterKEY = null;
		@SerializedName("APR_PresenterRole")
		String APR_PresenterRole = null;
		@SerializedName("EPR_FirstName")
		String EPR_FirstName = null;
		@SerializedName("EPR_LastName")
		String EPR_LastName = null;
		@SerializedName("EPR_Credential")
		String EPR_Credential = null;
		@SerializedName("EPR_Employer")
		String EPR_Employer = null;
		@SerializedName("EPR_Title")
		String EPR_Title = null;
		@SerializedName("EPR_Image")
		String EPR_Image = null;

		public String getAPR_PresenterKEY()
		{
			return APR_PresenterKEY;
		}
		public String getAPR_PresenterRole()
		{
			return APR_PresenterRole;
		}
		public String getEPR_FirstName()
		{
			return EPR_FirstName;
		}
		public String getEPR_LastName()
		{
			return EPR_LastName;
		}
		public String getEPR_Credential()
		{
			return EPR_Credential;
		}
		public String getEPR_Employer()
		{
			return EPR_Employer;
		}
		public String getEPR_Title()
		{
			return EPR_Title;
		}
		public String getEPR_Image()
		{
			return EPR_Image;
		}
	}
}
