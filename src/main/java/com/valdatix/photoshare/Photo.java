package com.valdatix.photoshare;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseUser;

/**
 * A shared photo of the event photo feed (Parse class "Photo"): the image file, the user who
 * uploaded it and the event it belongs to. Registered with ParseObject.registerSubclass before
 * Parse is initialised; uploaded and listed by photoactivity.PhtoActivityTabFragment.
 */
@ParseClassName("Photo")
public class Photo extends ParseObject
{
	public ParseFile getImage()
	{
		return getParseFile("image");
	}
	public void setImage(ParseFile image)
	{
		put("image", image);
	}
	public ParseUser getUser()
	{
		return getParseUser("user");
	}
	public void setUser(ParseUser user)
	{
		put("user", user);
	}
	public void setEventKey(String eventKey)
	{
		put("eventKey", eventKey);
	}
}
