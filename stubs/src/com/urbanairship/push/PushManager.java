// Stand-in for Urban Airship's PushManager (the SDK is not served here): keeps the channel's tags,
// notification flags and channel id in SharedPreferences, and holds the notification factory.
package com.urbanairship.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.urbanairship.push.notifications.NotificationFactory;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushManager {

	private static final String PREFS_NAME = "com.urbanairship.push";
	private static final String KEY_TAGS = "tags";
	private static final String KEY_USER_NOTIFICATIONS_ENABLED = "user_notifications_enabled";
	private static final String KEY_SOUND_ENABLED = "sound_enabled";
	private static final String KEY_VIBRATE_ENABLED = "vibrate_enabled";
	private static final String KEY_CHANNEL_ID = "channel_id";

	private final SharedPreferences preferences;
	private NotificationFactory notificationFactory;

	public PushManager(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void setNotificationFactory(NotificationFactory factory) {
		notificationFactory = factory;
	}

	public NotificationFactory getNotificationFactory() {
		return notificationFactory;
	}

	/** A copy: changing it does not change the stored tags. */
	public Set<String> getTags() {
		return new HashSet<String>(preferences.getStringSet(KEY_TAGS, new HashSet<String>()));
	}

	public void setTags(Set<String> tags) {
		preferences.edit().putStringSet(KEY_TAGS, new HashSet<String>(tags)).apply();
	}

	public void setUserNotificationsEnabled(boolean enabled) {
		preferences.edit().putBoolean(KEY_USER_NOTIFICATIONS_ENABLED, enabled).apply();
	}

	public boolean getUserNotificationsEnabled() {
		return preferences.getBoolean(KEY_USER_NOTIFICATIONS_ENABLED, false);
	}

	public void setSoundEnabled(boolean enabled) {
		preferences.edit().putBoolean(KEY_SOUND_ENABLED, enabled).apply();
	}

	public void setVibrateEnabled(boolean enabled) {
		preferences.edit().putBoolean(KEY_VIBRATE_ENABLED, enabled).apply();
	}

	/** Made on the first call and kept from then on. */
	public String getChannelId() {
		String channelId = preferences.getString(KEY_CHANNEL_ID, null);
		if (channelId == null) {
			channelId = UUID.randomUUID().toString();
			preferences.edit().putString(KEY_CHANNEL_ID, channelId).apply();
		}
		return channelId;
	}
}
