// Stand-in for Urban Airship's Autopilot (the SDK is not served here): the callback that
// UAirship.takeOff runs once the shared instance exists.
package com.urbanairship;

public abstract class Autopilot {

	public abstract void onAirshipReady(UAirship airship);
}
