package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Content of a notes file (files/<EventKey>/<FILE_NAME>.json, written by NoteAddEditFragment):
 * {"Notes":[...]}, one entry per profile and event.
 */
public class NotesModel
{
	@SerializedName("Notes")
	public ArrayList<Notes> notes = null;

	public class Notes
	{
		@SerializedName("profileKey")
		String profileKey = null;
		@SerializedName("eventKey")
		String eventKey = null;
		@SerializedName("Note")
		String Note = null;

		public String getProfileKey()
		{
			return profileKey;
		}
		public String getEventKey()
		{
			return eventKey;
		}
		public String getNote()
		{
			return Note;
		}
	}
}
