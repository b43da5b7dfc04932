package utils;

import com.pubnub.api.PNConfiguration;

/**
 * Points a PubNub configuration at the server named by the system property "PubNubOrigin"
 * (host:port, spoken to over plain http). Without the property the configuration keeps PubNub's
 * own origin.
 */
public class PubnubOrigin {

	public static PNConfiguration apply(PNConfiguration config) {
		String origin = System.getProperty("PubNubOrigin");
		if (origin != null) {
			config.setOrigin(origin);
			config.setSecure(false);
		}
		return config;
	}
}
