// Stand-in for the vendored com.twitter.TwitterSession (its source is not part of this project): reads and
// clears the Twitter access token kept in SharedPreferences.
package com.twitter;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.auth.AccessToken;

public class TwitterSession {

	private static final String PREFS_NAME = "twitter_session";
	private static final String KEY_TOKEN = "access_token";
	private static final String KEY_TOKEN_SECRET = "access_token_secret";

	private final SharedPreferences preferences;

	public TwitterSession(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Null when no token is stored. */
	public AccessToken getAccessToken() {
		String token = preferences.getString(KEY_TOKEN, null);
		String tokenSecret = preferences.getString(KEY_TOKEN_SECRET, null);
		if (token == null || tokenSecret == null) {
			return null;
		}
		return new AccessToken(token, tokenSecret);
	}

	public void resetAccessToken() {
		preferences.edit().remove(KEY_TOKEN).remove(KEY_TOKEN_SECRET).commit();
	}
}
