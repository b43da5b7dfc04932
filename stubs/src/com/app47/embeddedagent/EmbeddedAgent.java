// Stand-in for App47's EmbeddedAgent, the analytics agent (the SDK is not served here): the
// activity lifecycle reports go nowhere.
package com.app47.embeddedagent;

import android.app.Activity;

public class EmbeddedAgent {

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
