package com.valdatix.photoshare;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * A shared photo of the event photo feed (Parse class "Photo"). Registered with
 * ParseObject.registerSubclass before Parse is initialised.
 */
@ParseClassName("Photo")
public class Photo extends ParseObject
{
}
