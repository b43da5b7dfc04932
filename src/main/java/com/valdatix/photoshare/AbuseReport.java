package com.valdatix.photoshare;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseUser;

/**
 * A report of an abusive photo-feed entry (Parse class "AbuseReport"): the photo and the user who
 * reported it. Registered with ParseObject.registerSubclass before Parse is initialised.
 */
@ParseClassName("AbuseReport")
public class AbuseReport extends ParseObject
{
	public void setPhoto(Photo photo)
	{
		put("photo", photo);
	}
	public void setFromUser(ParseUser user)
	{
		put("fromUser", user);
	}
}
