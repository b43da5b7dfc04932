/*
 * Maps one additional-info record onto six Gson-annotated strings with plain getters, a shape
 * shared by activity and presenter lists. A key missing from the record leaves its field null, so
 * callers must null-check each text before use.
 */
package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

/**
 * One additional-info entry, from an activity's "ActivityAdditionalInfoList" or a presenter's
 * "PresenterAdditionalInfoList".
 */
public class EventAdditionalInfoList
{
	@SerializedName("AdditionalInfoKEY")
	String AdditionalInfoKEY = null;
	@SerializedName("Heading")
	String Heading = null;
	@SerializedName("Description")
	String Description = null;
	@SerializedName("Summary")
	String Summary = null;
	@SerializedName("DetailInfo")
	String DetailInfo = null;
	@SerializedName("Notes")
	String Notes = null;

	public String getAdditionalInfoKEY()
	{
		return AdditionalInfoKEY;
	}
	public String getHeading()
	{
		return Heading;
	}
	public String getDescription()
	{
		return Description;
	}
	public String getSummary()
	{
		return Summary;
	}
	public String getDetailInfo()
	{
		return DetailInfo;
	}
	public String getNotes()
	{
		return Notes;
	}
}
