// Stand-in for Google Play services' InstanceID (play-services-iid is not served here): the token
// is a random UUID made on the first request and kept in this app's SharedPreferences, one per
// authorized entity and scope, until deleteToken.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

	private static final String PREFS_NAME = "com.google.android.gms.iid";

	private final SharedPreferences preferences;

	private InstanceID(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context.getApplicationContext());
	}

	/** extras is not used. */
	public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
		String key = tokenKey(authorizedEntity, scope);
		String token = preferences.getString(key, null);
		if (token == null) {
			token = UUID.randomUUID().toString();
			preferences.edit().putString(key, token).commit();
		}
		return token;
	}

	public void deleteToken(String authorizedEntity, String scope) throws IOException {
		preferences.edit().remove(tokenKey(authorizedEntity, scope)).commit();
	}

	private static String tokenKey(String authorizedEntity, String scope) {
		return "token|" + authorizedEntity + "|" + scope;
	}
}
