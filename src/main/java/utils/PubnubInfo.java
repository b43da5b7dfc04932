package utils;

/**
 * A small value stored as JSON in SharedPreferences by writeRegistrationData: either an event key
 * (EVENT_DATA, per client) or an event's PubNub subscribe and publish keys (PUBNUB_KEYS, per
 * event). Fields not given stay null.
 */
public class PubnubInfo {

	private String Eventkey = null;
	private String SubscribeKey = null;
	private String PublishKey = null;

	public PubnubInfo(String eventkey) {
		Eventkey = eventkey;
	}

	public PubnubInfo(String subscribeKey, String publishKey) {
		SubscribeKey = subscribeKey;
		PublishKey = publishKey;
	}

	public String getEventkey() {
		return Eventkey;
	}

	public String getSubscribeKey() {
		return SubscribeKey;
	}

	public String getPublishKey() {
		return PublishKey;
	}
}
