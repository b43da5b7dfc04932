/*
 * Holds up to three string keys (a member profile key, a client key and an optional event profile
 * key) as a mutable value object with plain getters and setters.
 */
package utils;

public class ClientProfile {

	String memberprofileKey = null;
	String ClientKey = null;
	String UserEventProfileKey = null;

	/**
	 * Leaves the event profile key null. Use the three-argument constructor or
	 * setUserEventProfileKey to fill it.
	 */
	public ClientProfile(String memberporfileKey, String clientKey) {
		this.memberprofileKey = memberporfileKey;
		this.ClientKey = clientKey;
	}

	public ClientProfile(String memberporfileKey, String clientKey,
			String eventProfileKey) {
		this.memberprofileKey = memberporfileKey;
		this.ClientKey = clientKey;
		this.UserEventProfileKey = eventProfileKey;
	}

	public String getUserEventProfileKey() {
		return UserEventProfileKey;
	}

	public void setUserEventProfileKey(String userEventProfileKey) {
		UserEventProfileKey = userEventProfileKey;
	}

	public String getMemberprofileKey() {
		return memberprofileKey;
	}

	public void setMemberprofileKey(String memberprofileKey) {
		this.memberprofileKey = memberprofileKey;
	}

	public String getClientKey() {
		return ClientKey;
	}

	public void setClientKey(String clientKey) {
		ClientKey = clientKey;
	}

}
