package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

/**
 * Content of Info.json (event/info): the event's own fields, its "Settings" object and the
 * agenda list under "AgendaListObject". Missing keys leave null or false.
 */
public class EventInfo
{
	@SerializedName("CEV_Logo")
	String CEV_Logo = null;
	@SerializedName("CEV_LongName")
	String CEV_LongName = null;
	/**
	 * Kept as the raw "/Date(ms±zzzz)/" text; callers cut the milliseconds out themselves.
	 */
	@SerializedName("CEV_StartDate")
	String CEV_StartDate = null;
	@SerializedName("CEV_Image")
	String CEV_Image = null;
	@SerializedName("CEV_Description")
	String CEV_Description = null;
	@SerializedName("CEV_MemberFuseURL")
	String CEV_MemberFuseURL = null;
	@SerializedName("QuestionAccessCode")
	String QuestionAccessCode = null;

	@SerializedName("Settings")
	Settings Settings = null;

	@SerializedName("AgendaListObject")
	EventAgendaListModels AgendaListObject = null;

	public String getCEV_Logo()
	{
		return CEV_Logo;
	}
	public String getCEV_LongName()
	{
		return CEV_LongName;
	}
	public String getCEV_StartDate()
	{
		return CEV_StartDate;
	}
	public String getCEV_Image()
	{
		return CEV_Image;
	}
	public String getCEV_Description()
	{
		return CEV_Description;
	}
	public String getCEV_MemberFuseURL()
	{
		return CEV_MemberFuseURL;
	}
	public String getQuestionAccessCode()
	{
		return QuestionAccessCode;
	}
	public Settings getSettings()
	{
		return Settings;
	}
	/**
	 * Null when Info.json has no "AgendaListObject".
	 */
	public EventAgendaListModels getAgendaListObject()
	{
		return AgendaListObject;
	}

	/**
	 * Event-level switches: sponsor splash, login wizard and the countdown "curtain" page.
	 */
	public class Settings
	{
		@SerializedName("DisplayEventLevelSponsorSplash")
		boolean DisplayEventLevelSponsorSplash = false;
		@SerializedName("DisplayWizard")
		boolean DisplayWizard = false;
		@SerializedName("DisplayCurtain")
		boolean DisplayCurtain = false;
		@SerializedName("CurtainWelcomeText")
		String CurtainWelcomeText = null;
		@SerializedName("CurtainButtonStatus")
		String CurtainButtonStatus = null;
		@SerializedName("CurtainButtonLabel")
		String CurtainButtonLabel = null;

		public boolean isDisplayEventLevelSponsorSplash()
		{
			return DisplayEventLevelSponsorSplash;
		}
		public boolean isDisplayWizard()
		{
			return DisplayWizard;
		}
		public boolean isDisplayCurtain()
		{
			return DisplayCurtain;
		}
		public String getCurtainWelcomeText()
		{
			return CurtainWelcomeText;
		}
		public String getCurtainButtonStatus()
		{
			return CurtainButtonStatus;
		}
		public String getCurtainButtonLabel()
		{
			return CurtainButtonLabel;
		}
	}
}
