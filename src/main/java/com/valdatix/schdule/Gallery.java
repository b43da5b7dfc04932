package com.valdatix.schdule;

import java.io.Serializable;

/**
 * One photo of a profile's gallery: its file name inside the gallery folder, whether its
 * selection box is shown (selection mode) and whether it is checked. Serializable because it is
 * handed to the pager screen in a Bundle.
 */
public class Gallery implements Serializable
{
	String FilePath = null;
	boolean isShow = false;
	boolean CheckFlag = false;

	public Gallery(String filePath, boolean isShow)
	{
		this.FilePath = filePath;
		this.isShow = isShow;
	}

	public String getFilePath()
	{
		return FilePath;
	}
	public boolean isShow()
	{
		return isShow;
	}
	public void setisShow(boolean isShow)
	{
		this.isShow = isShow;
	}
	public boolean isCheckFlag()
	{
		return CheckFlag;
	}
	public void setCheckFlag(boolean checkFlag)
	{
		CheckFlag = checkFlag;
	}
}
