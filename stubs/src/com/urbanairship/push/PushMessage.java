// Stand-in for Urban Airship's PushMessage (the SDK is not served here): wraps the data bundle of
// one push as it reaches AirshipReceiver.
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {

	/** Bundle key of the alert text. */
	public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";

	private final Bundle pushBundle;

	public PushMessage(Bundle pushBundle) {
		this.pushBundle = pushBundle;
	}

	public String getAlert() {
		return pushBundle.getString(EXTRA_ALERT);
	}

	public Bundle getPushBundle() {
		return pushBundle;
	}
}
