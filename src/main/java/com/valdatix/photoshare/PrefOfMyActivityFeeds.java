package com.valdatix.photoshare;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the user shows the activity feed: the menu then lists ActivityFeed entries and the app
 * records feed entries (downloads, favourites, presenter visits and check-ins). Stored in the
 * preferences file "PrefOfMyActivityFeeds" under "ShowFeedsActivity"; off until set.
 */
public class PrefOfMyActivityFeeds {

	public static boolean getShowFeedsActivity(Context c) {
		SharedPreferences pref = c.getSharedPreferences("PrefOfMyActivityFeeds", Context.MODE_PRIVATE);
		return pref.getBoolean("ShowFeedsActivity", false);
	}
}
