package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

/**
 * Response of Event/UserProfile/CheckAttendee: IsSuccess is true when the user is an attendee of
 * the event.
 */
public class CheckAttendeeModel
{
	@SerializedName("IsSuccess")
	boolean IsSuccess = false;

	public boolean isSuccess()
	{
		return IsSuccess;
	}
}
