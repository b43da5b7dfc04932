package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

/**
 * Content of photoshare.json (event/photoshare): the event's Parse keys and server under
 * "psinfo".
 */
public class PhotoActivityModel
{
	@SerializedName("psinfo")
	public PsInfo psinfo = null;

	public class PsInfo
	{
		@SerializedName("ParseApplicationID")
		String ParseApplicationID = null;
		@SerializedName("ParseClientKey")
		String ParseClientKey = null;
		/**
		 * Null or empty when the default Parse server is to be used.
		 */
		@SerializedName("ParseAPIURL")
		String ParseAPIURL = null;

		public String getParseApplicationID()
		{
			return ParseApplicationID;
		}
		public String getParseClientKey()
		{
			return ParseClientKey;
		}
		public String getParseAPIURL()
		{
			return ParseAPIURL;
		}
	}
}
