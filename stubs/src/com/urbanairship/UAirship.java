// Stand-in for Urban Airship's UAirship (the SDK is not served here): one shared instance made by
// takeOff, holding the application context and the push manager.
package com.urbanairship;

import android.app.Application;
import android.content.Context;

import com.urbanairship.push.PushManager;

public class UAirship {

	private static UAirship sharedAirship;
	private static Context applicationContext;

	private final PushManager pushManager;

	private UAirship(Application application) {
		pushManager = new PushManager(application);
	}

	/**
	 * Creates the shared instance on the first call and hands it to the autopilot, on the
	 * calling thread.
	 */
	public static void takeOff(Application application, Autopilot autopilot) {
		if (sharedAirship == null) {
			applicationContext = application.getApplicationContext();
			sharedAirship = new UAirship(application);
		}
		autopilot.onAirshipReady(sharedAirship);
	}

	/** Null until takeOff has run. */
	public static UAirship shared() {
		return sharedAirship;
	}

	public static Context getApplicationContext() {
		return applicationContext;
	}

	public PushManager getPushManager() {
		return pushManager;
	}
}
