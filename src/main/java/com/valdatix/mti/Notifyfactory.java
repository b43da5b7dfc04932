/*
 * Builds the system notification shown for each incoming push message. The title is the app name,
 * the text is the message's alert, the small and large icons are the app icon, and tapping
 * dismisses it. On Android 8.0 (API 26) and later it first registers a high-importance channel and
 * builds with the platform builder; earlier versions use NotificationCompat.
 */
package com.valdatix.mti;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.urbanairship.push.PushMessage;
import com.urbanairship.push.notifications.NotificationFactory;

public class Notifyfactory extends NotificationFactory {
    public Notifyfactory(Context context) {
        super(context);
    }

    @Nullable
    @Override
    public Notification createNotification(PushMessage message, int notificationId) {
        Notification mNotification = null;
        android.support.v4.app.NotificationCompat.Builder builder;
        // The channel id is derived from the app name; for example, an app named Expo gets "Push
        // Notifications Expo".
        String CHANNEL_ID = "Push Notifications " + getContext().getResources().getString(R.string.app_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getContext().getResources().getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            Notification.Builder builder1 = new Notification.Builder(getContext(), CHANNEL_ID)
                    .setContentTitle(getContext().getResources().getString(R.string.app_name))
                    .setContentText(message.getAlert())
                    .setSmallIcon(R.drawable.app_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(getContext().getResources(),
                    R.drawable.app_icon))
                    .setColor(getContext().getResources().getColor(R.color.transparent_color))
                    .setAutoCancel(true)
                    .setChannelId(CHANNEL_ID);
            NotificationManager mNotificationManager =
                    (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // On API 26 and later the channel must exist before a notification posted to it can
            // show. Repeating this on each push with the same id creates no duplicate channel.
            mNotificationManager.createNotificationChannel(mChannel);
            mNotification = builder1.build();
        } else {
            // Channels don't exist before API 26, so the channel id set here has no effect on
            // these versions.
            builder = new NotificationCompat.Builder(getContext())
                    .setContentTitle(getContext().getResources().getString(R.string.app_name))
                    .setContentText(message.getAlert())
                    .setSmallIcon(R.drawable.app_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(getContext().getResources(),
                    R.drawable.app_icon))
                    .setColor(getContext().getResources().getColor(R.color.transparent_color))
                    .setAutoCancel(true)
                    .setChannelId(CHANNEL_ID);

            mNotification = builder.build();
        }
        return mNotification;
    }
}
