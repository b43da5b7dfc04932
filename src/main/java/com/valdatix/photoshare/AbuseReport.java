package com.valdatix.photoshare;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * A report of an abusive photo-feed entry (Parse class "AbuseReport"). Registered with
 * ParseObject.registerSubclass before Parse is initialised.
 */
@ParseClassName("AbuseReport")
public class AbuseReport extends ParseObject
{
}
