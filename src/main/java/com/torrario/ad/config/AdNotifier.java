/*
 * Builds and posts a notification with the given icon, texts, and sound and vibration choices;
 * tapping it starts the given intent as an activity and dismisses the notification.
 */
package com.torrario.ad.config;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts the plugin's notifications; a tap opens the given intent.
 */
public abstract class AdNotifier {

    private static final String CHANNEL = "ad_plugin";

    public static void showNotification(Context context, Intent intent, int icon, boolean sound,
            boolean vibrate, String title, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 a notification needs a channel; calling again with the same id does
            // not add a second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Ad Plugin",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(CHANNEL);
        }
        // The two flags map to platform defaults: both true gives DEFAULT_SOUND | DEFAULT_VIBRATE,
        // both false gives 0.
        int defaults = (sound ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0);
        builder.setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setDefaults(defaults)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, 0));
        // Tagged by title with id 0, so a new notification with the same title replaces the
        // earlier one rather than stacking.
        manager.notify(title, 0, builder.build());
    }
}
