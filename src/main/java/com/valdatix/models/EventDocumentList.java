package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

/**
 * One document entry, from an activity's "ActivityDocumentList" or a presenter's
 * "PresenterDocumentList". EDO_Path is the document's path relative to the document host and to
 * external storage once downloaded.
 */
public class EventDocumentList
{
	@SerializedName("EDO_Name")
	String EDO_Name = null;
	@SerializedName("EDO_Path")
	String EDO_Path = null;
	@SerializedName("EDO_Size")
	String EDO_Size = null;
	@SerializedName("LDT_DocumentTypeName")
	String LDT_DocumentTypeName = null;
	@SerializedName("LDT_MIMEType")
	String LDT_MIMEType = null;
	@SerializedName("AccessCode")
	String AccessCode = null;
	@SerializedName("IsAuthenticationRequired")
	boolean IsAuthenticationRequired = false;

	public String getEDO_Name()
	{
		return EDO_Name;
	}
	public String getEDO_Path()
	{
		return EDO_Path;
	}
	public String getEDO_Size()
	{
		return EDO_Size;
	}
	public String getLDT_DocumentTypeName()
	{
		return LDT_DocumentTypeName;
	}
	public String getLDT_MIMEType()
	{
		return LDT_MIMEType;
	}
	public String getAccessCode()
	{
		return AccessCode;
	}
	public boolean isIsAuthenticationRequired()
	{
		return IsAuthenticationRequired;
	}
}
