/*
 * Turns an incoming Airship push message into an Android notification. The title is the app's
 * name, the body is the message's alert text, and the app icon serves as both the small and the
 * large icon. The notification is dismissed automatically when tapped. On Android 8.0 and later it
 * first registers a high-importance channel named after the app and builds through the platform
 * builder. On earlier versions, where channels do not exist, it builds through the support
 * library's compat builder.
 */
package com.valdatix.gccaevents;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.urbanairship.push.PushMessage;
import com.urbanairship.push.notifications.NotificationFactory;

public  class Notifyfactory extends NotificationFactory {



        public Notifyfactory(Context context) {

            super(context);         }

        @Nullable
        @Override
        public android.app.Notification createNotification (PushMessage message,int notificationid){

            android.support.v4.app.NotificationCompat.Builder notibuilder;
            android.app.Notification nb;
            android.app.Notification.Builder channelnotibuilder;

            // The channel id is derived from the app name. If app_name resolved to "Events", the
            // id would be "Push Notifications Events", so changing the app name string produces a
            // different channel.
            String CHANNEL_ID = "Push Notifications "+getContext().getResources().getString(R.string.app_name);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                CharSequence name =getContext().getResources().getString(R.string.app_name);

                // High importance lets notifications on this channel make sound and appear as
                // heads-up alerts. Once the channel exists, the user's own settings for it take
                // precedence.
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

                channelnotibuilder = new android.app.Notification.Builder(getContext(),CHANNEL_ID)
                        .setContentTitle(getContext().getResources().getString(R.string.app_name))
                        .setContentText(message.getAlert())
                        .setSmallIcon(R.drawable.app_icon)
                        .setLargeIcon(BitmapFactory.decodeResource(getContext().getResources(),
                                R.drawable.app_icon))
                        .setColor(getContext().getResources().getColor(R.color.transparent_color))
                        .setAutoCancel(true)
                        .setChannelId(CHANNEL_ID);


                // The builder only refers to the channel by its id, so the channel must be
                // registered before the notification is posted. This runs for every push, and
                // registering an existing id again does not reset the user's settings for it.
                NotificationManager mNotificationManager = (NotificationManager)getContext().getSystemService(Context.NOTIFICATION_SERVICE);

                mNotificationManager.createNotificationChannel(mChannel);

                nb = channelnotibuilder.build();
            }else {
                // Below Android 8.0 the channel id set on this builder has no effect. The title,
                // text, icons, color and auto-cancel settings match the other branch.
                notibuilder = new NotificationCompat.Builder(getContext())
                        .setContentTitle(getContext().getResources().getString(R.string.app_name))
                        .setContentText(message.getAlert())
                        .setSmallIcon(R.drawable.app_icon)
                        .setLargeIcon(BitmapFactory.decodeResource(getContext().getResources(),
                                R.drawable.app_icon))
                        .setColor(getContext().getResources().getColor(R.color.transparent_color))
                        .setAutoCancel(true)
                        .setChannelId(CHANNEL_ID);
                nb = notibuilder.build();
            }

            // Both branches assign nb, so a built notification is returned on every path even
            // though the method is marked @Nullable.
            return nb;
        }
    }
