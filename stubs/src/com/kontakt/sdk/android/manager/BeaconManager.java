// Stand-in for Kontakt.io's BeaconManager (the SDK is not served here): the app only declares a
// field of this type, so the class is empty.
package com.kontakt.sdk.android.manager;

public class BeaconManager {
}
