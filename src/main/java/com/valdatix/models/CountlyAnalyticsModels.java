/*
 * Holds the three analytics configuration strings read from the JSON file. Each is null when its
 * key is absent, so callers must check them before use.
 */
package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

/**
 * Content of CountlyAnalytics.json (event/CountlyAnalytics): the Countly app key and server.
 */
public class CountlyAnalyticsModels
{
	@SerializedName("AppKey")
	String AppKey = null;
	@SerializedName("CountlyURL")
	String CountlyURL = null;
	@SerializedName("ApplicationName")
	String ApplicationName = null;

	public String getAppKey()
	{
		return AppKey;
	}
	public String getCountlyURL()
	{
		return CountlyURL;
	}
	public String getApplicationName()
	{
		return ApplicationName;
	}
}
