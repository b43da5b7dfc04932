package com.valdatix.models;

/**
 * The last opened event and its client, kept as JSON in the "APP_DATA" preferences by
 * writeRegistrationData.saveAppsKey.
 */
public class AppData
{
	String EventKey = null;
	String ClientKey = null;

	public AppData(String eventKey, String clientKey)
	{
		this.EventKey = eventKey;
		this.ClientKey = clientKey;
	}

	public String getEventKey()
	{
		return EventKey;
	}
	public String getClientKey()
	{
		return ClientKey;
	}
}
