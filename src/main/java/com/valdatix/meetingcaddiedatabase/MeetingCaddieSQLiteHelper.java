/*
 * Opens the app's SQLite database file through SQLiteOpenHelper and builds its schema the first
 * time the file is created, with every column stored as text except the message flags and status
 * integers. DatabaseManager constructs this helper once and asks it for the writable database, so
 * onCreate runs on the first open on a device that has no database file yet. Column order matters
 * in two tables because some readers fetch columns by position.
 */
package com.valdatix.meetingcaddiedatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the app's tables. chat_group_table, Winners_Favorite and profile_scan are created by
 * SplashActivity, which also adds its migration columns only when they are missing.
 */
public class MeetingCaddieSQLiteHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "MeetingCaddie.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, not onCreate, on devices that
	 * already have the file. Because onUpgrade below is empty, their tables would keep their old
	 * layout.
	 */
	private static final int DATABASE_VERSION = 1;

	public MeetingCaddieSQLiteHelper(Context context) {
		// The null cursor factory means the default Cursor class is used. The file is opened only
		// when getWritableDatabase is first called, not here.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs once per database file, so a table or column added here reaches only devices that
	 * create the file afterwards.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// CEV_ClientEventKEY stays first: some readers query all columns and read index 0.
		db.execSQL("create table Event(CEV_ClientEventKEY text, CEV_ClientKEY text,"
				+ " CEV_Code text, CEV_Enddate text, CEV_EventTypeKEY text, CEV_Image text,"
				+ " CEV_Icon text, CEV_Logo text, CEV_LongName text, CEV_ShortName text,"
				+ " CEV_StartDate text, DateInfo text, ELO_City text, ELO_Country text,"
				+ " ELO_State text, ServerDateTime text, UpdatedDateTime text, is_opt_in text,"
				+ " CEV_RequireLoginFlag text, ContentSize text, is_added_toCal text)");

		// MyFavoriteActivity reads Activity_Key and Activity_Name from rows whose
		// Activity_Is_Deleted_ is '0' and whose Favorited_Type is AF, RF or PF. It orders them by
		// the Activity_Date text, so dates sort as strings, not as times.
		db.execSQL("create table Activity_Favorite(Activity_Key text, Event_Key text,"
				+ " Activity_Name text, Activity_Date text, Location text, Activity_Stime text,"
				+ " Activity_Etime text, Activity_EventId text, Activity_imagepath text,"
				+ " ImageFlag text, Default_ImageFlag text, A_PresenterName text,"
				+ " Favorited_Type text, Activity_Sync_Flag text, Activity_Is_Deleted_ text,"
				+ " EA_Fname text, EA_Lname text, EA_Email text, EA_Phone text, EA_Title text,"
				+ " EA_Company text)");

		db.execSQL("create table Agenda_Favorite(Agenda_Key text, Event_Key text,"
				+ " Agenda_Name text, Agenda_Date text, Agenda_Time_Start text,"
				+ " Agenda_Time_End text, Agenda_EventId text, Agenda_Sync_Flag text,"
				+ " Agenda_Is_Deleted_ text)");

		// MyFavoriteActivity lists Presenter_Key and Presenter_Name for an event, sorted by name.
		db.execSQL("create table Presenter_Favorite(Presenter_Key text, Event_Key text,"
				+ " Presenter_Name text, Presenter_Title text, Presenter_Employer text,"
				+ " Presenter_Email text, Presenter_Phone text, Presenter_ImagePath text,"
				+ " ImageFlag text, Default_ImageFlag text, ContactId text)");

		db.execSQL("create table Sponsers_Favorite(Sponsers_Key text, Event_Key text,"
				+ " Sponsers_SmallLogo text, Sponsers_TypeName text, Sponsers_Website text)");

		db.execSQL("create table Exbitors_Favorite(Event_Key text, Exhibitor_type text)");

		db.execSQL("create table Attendees_Contact(Attendee_Key text, Event_Key text,"
				+ " Attendee_Name text, Attendee_Title text, Attendee_Employer text,"
				+ " Attendee_Email text, Attendee_Phone text, ContactId text, is_Favorited text,"
				+ " ImagePath text, ImageFlag text, Default_ImageFlag text)");

		// Like Attendee_Setting and User_Visited, this table holds only an event key column.
		db.execSQL("create table Attendees(ERE_ClientEventKEY text)");

		db.execSQL("create table Attendee_Setting(Event_Key text)");

		db.execSQL("create table Attendee_DateTime(Event_Key text, DateTime text)");

		db.execSQL("create table User_Visited(Event_Key text)");

		// message_type and message_new are integers: the queries compare them with '1' and ' 1',
		// which match a stored 1 only under integer affinity.
		db.execSQL("create table message(message_id text, message_text text,"
				+ " message_sender text, message_date_time text, message_type integer,"
				+ " message_new integer, message_event_key text, message_group_key text,"
				+ " message_user_profile_key text, message_event_registration_key text)");

		// The opt-in status is stored as an integer, like the message flags above.
		db.execSQL("create table message_center_status_table(message_center_event_key text,"
				+ " message_center_log_in_user_key text, message_center_optin_status integer)");

		// turn_out_now_status stays second: getTurnOutNowStatus reads column 1 of SELECT *.
		db.execSQL("create table turn_out_now(event_key text, turn_out_now_status integer)");
	}

	/**
	 * Does nothing, so a raised DATABASE_VERSION would neither alter nor recreate any table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
