/*
 * Holds a flat set of public string constants, one for each user-profile or social-info attribute.
 * Code can use these fields to name those attributes instead of writing literals. Each value
 * spells its own field name. The one exception is EventKey, whose value ends in upper-case KEY.
 */
package com.valdatix.signin;

/**
 * The fields are public, static and not final, so an assignment anywhere in the program changes
 * the value that every later reader sees.
 */
public class UserProfileConstants {
	public static String ApplicationUserProfileKey = "ApplicationUserProfileKey";
	public static String ApplicationKey = "ApplicationKey";
	
	public static String AddressLine1 = "AddressLine1";
	public static String AddressLine2 = "AddressLine2";
	public static String AddressLine3 = "AddressLine3";
	public static String AuthenticationType = "AuthenticationType";
	public static String Chapter = "Chapter";
	public static String City = "City";
	/**
	 * ClientKEY, UserProfileKEY and EventKey have values ending in upper-case KEY, unlike
	 * ApplicationKey and SocialInfoKey, so match the case exactly when comparing against them.
	 */
	public static String ClientKEY = "ClientKEY";
	public static String Country = "Country";
	public static String CreateUpdateBy = "CreateUpdateBy";
	public static String Description = "Description";
	public static String DetailInfo = "DetailInfo";
	public static String Email = "Email";
	public static String Employer = "Employer";
	public static String Fax = "Fax";
	public static String FirstName = "FirstName";
	public static String Image = "Image";
	public static String Keywords = "Keywords";
	public static String LastName = "LastName";
	public static String MiddleName = "MiddleName";
	public static String NickName = "NickName";
	public static String Notes = "Notes";
	public static String OldImage = "OldImage";
	public static String OldProfileImage = "OldProfileImage";
	public static String Password = "Password";
	public static String PasswordChangeDate = "PasswordChangeDate";
	public static String PasswordState = "PasswordState";
	public static String Phone = "Phone";
	public static String PostalCode = "PostalCode";
	public static String Prefix = "Prefix";
	public static String ProfileImage = "ProfileImage";
	public static String ShareDisplayAddress = "ShareDisplayAddress";
	public static String ShareDisplayEmail = "ShareDisplayEmail";
	public static String ShareDisplayEmployerInfo = "ShareDisplayEmployerInfo";
	public static String ShareDisplayPhone = "ShareDisplayPhone";
	public static String SocialInfo = "SocialInfo";
	public static String FacebookFeedURL = "FacebookFeedURL";
	public static String FacebookID = "FacebookID";
	public static String FacebookPageURL = "FacebookPageURL";
	public static String GooglePlusFeedURL = "GooglePlusFeedURL";
	public static String GooglePlusPageURL = "GooglePlusPageURL";
	public static String LinkedInFeedURL = "LinkedInFeedURL";
	public static String LinkedInPageURL = "LinkedInPageURL";
	public static String RSSFeedURL = "RSSFeedURL";
	public static String SocialInfoKey = "SocialInfoKey";
	public static String TwitterFeedURL = "TwitterFeedURL";
	public static String TwitterPageURL = "TwitterPageURL";
	public static String TwitterSearchText = "TwitterSearchText";
	public static String TwitterUserName = "TwitterUserName";
	/**
	 * The field name ends in Key but the value is EventKEY, so a lookup through this constant
	 * matches only the upper-case spelling.
	 */
	public static String EventKey = "EventKEY";
	public static String State = "State";
	public static String Suffix = "Suffix";
	public static String Summary = "Summary";
	public static String Title = "Title";
	public static String UserName = "UserName";
	public static String UserProfileID = "UserProfileID";
	public static String UserProfileKEY = "UserProfileKEY";
	public static String UserType = "UserType";
	public static String DisplayInAttendeeList = "DisplayInAttendeeList";
	
	
	
	
}
