// Stand-in for Urban Airship's AirshipReceiver (the SDK is not served here): push delivery is the
// host's part, so a push arrives here as a broadcast whose extras are the push data. A received
// push is shown through the PushManager's NotificationFactory (when user notifications are on),
// and tapping that notification comes back here as the opened action.
package com.urbanairship;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushMessage;

public class AirshipReceiver extends BroadcastReceiver {

	public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.OPENED";

	public static class NotificationInfo {

		private final PushMessage message;

		public NotificationInfo(PushMessage message) {
			this.message = message;
		}

		public PushMessage getMessage() {
			return message;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle pushBundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
		PushMessage message = new PushMessage(pushBundle);

		if (ACTION_PUSH_RECEIVED.equals(intent.getAction())) {
			onPushReceived(context, message, postNotification(context, message));
		} else if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// When the hook launches nothing, the app is opened at its launcher activity.
			if (!onNotificationOpened(context, new NotificationInfo(message))) {
				Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
				if (launch != null) {
					launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(launch);
				}
			}
		}
	}

	/**
	 * Posts the factory's notification for an alert push. A tap on it broadcasts the opened
	 * action, with the same push data, back to this receiver.
	 */
	private boolean postNotification(Context context, PushMessage message) {
		PushManager pushManager = UAirship.shared().getPushManager();
		if (!pushManager.getUserNotificationsEnabled() || pushManager.getNotificationFactory() == null
				|| TextUtils.isEmpty(message.getAlert())) {
			return false;
		}
		int notificationId = (int) SystemClock.elapsedRealtime();
		Notification notification = pushManager.getNotificationFactory().createNotification(message, notificationId);
		if (notification == null) {
			return false;
		}
		if (notification.contentIntent == null) {
			Intent opened = new Intent(ACTION_NOTIFICATION_OPENED);
			opened.setClass(context, getClass());
			opened.putExtras(message.getPushBundle());
			notification.contentIntent = PendingIntent.getBroadcast(context, notificationId, opened,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notificationId, notification);
		return true;
	}

	protected void onPushReceived(Context context, PushMessage message, boolean notificationPosted) {
	}

	/** Returns true when the hook launched an activity itself. */
	protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo) {
		return false;
	}
}
