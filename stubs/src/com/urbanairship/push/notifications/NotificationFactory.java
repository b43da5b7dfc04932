// Stand-in for Urban Airship's NotificationFactory (the SDK is not served here): builds the
// Notification that AirshipReceiver posts for a received push.
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;

import com.urbanairship.push.PushMessage;

public abstract class NotificationFactory {

	private final Context context;

	public NotificationFactory(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/** Returns null when no notification should be shown. */
	public abstract Notification createNotification(PushMessage message, int notificationId);
}
