/*
 * Holds a client key, a user profile key and an event user profile key, set once by the
 * constructor, which takes the user profile key before the event user profile key.
 */
package utils;

public class TempProfileKeys {

	String clientKey;
	String eventUserProfileKey;
	String userProfileKey;
	public TempProfileKeys(String clientKey, String userProfileKey, String eventUserProfileKey){
		this.clientKey=clientKey;
		this.userProfileKey=userProfileKey;
		this.eventUserProfileKey=eventUserProfileKey;
	}
	public String getClientKey() {
		return clientKey;
	}
	public String getUserProfileKey() {
		return userProfileKey;
	}
	public String getEventUserProfileKey() {
		return eventUserProfileKey;
	}
}
