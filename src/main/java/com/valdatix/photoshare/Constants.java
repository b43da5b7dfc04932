package com.valdatix.photoshare;

/**
 * Names used with Parse: the ParseUser fields that the app reads and writes, and the feed types
 * of the entries that ActivityFeeds.addActivityFeedsImplicitly records.
 */
public class Constants {

	public static final String PARSE_USER_UNAME = "username";
	public static final String PARSE_USER_DISPNAME = "displayName";
	public static final String PARSE_USER_CLIKEY = "clientKey";
	public static final String PARSE_USER_FNAME = "firstName";
	public static final String PARSE_USER_LNAME = "lastName";
	public static final String PARSE_USER_PROFPIC = "profilePicture";
	public static final String PARSE_USER_PROFTHUMB = "profilePictureThumbnail";

	public static final String TYPE_PARSE_DOWNLOAD_EVENT = "DownloadEvent";
	public static final String TYPE_PARSE_FAV_ACTIVITY = "FavActivity";
	public static final String TYPE_PARSE_FAV_PRESENTER = "FavPresenter";
	public static final String TYPE_PARSE_VISIT_PRESENTER = "VisitPresenter";
	public static final String TYPE_PARSE_CHECKIN_PRESENTER = "CheckinPresenter";
}
