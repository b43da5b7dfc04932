package com.valdatix.photoshare;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseUser;

/**
 * One entry of the event activity feed (Parse class "Activities"): what the user did (type, e.g.
 * a favourite, visit, check-in or event download), on which profile (entityKey, content = its
 * name, imagePath) of which client and event. Registered with ParseObject.registerSubclass
 * before Parse is initialised; written by ActivityFeeds.
 */
@ParseClassName("Activities")
public class Activities extends ParseObject
{
	public void setFromUser(ParseUser user)
	{
		put("fromUser", user);
	}
	public void setType(String type)
	{
		put("type", type);
	}
	public void setContent(String content)
	{
		put("content", content);
	}
	public void setClientKey(String clientKey)
	{
		put("clientKey", clientKey);
	}
	public void setEventKey(String eventKey)
	{
		put("eventKey", eventKey);
	}
	public void setEntityKey(String entityKey)
	{
		put("entityKey", entityKey);
	}
	public void setDeleted(boolean isDeleted)
	{
		put("isDeleted", isDeleted);
	}
	public void setImagePath(String imagePath)
	{
		put("imagePath", imagePath);
	}
}
