/*
 * Stand-in for Firebase Messaging's CommonNotificationBuilder: getOrCreateChannel picks the
 * channel, createNotificationInfo builds the notification from the message's params.
 */
package com.google.firebase.messaging;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

public class CommonNotificationBuilder {
    static final String FALLBACK_CHANNEL = "fcm_fallback_notification_channel";

    /** The builder, the tag and the id to post it under. */
    public static class DisplayNotificationInfo {
        public final NotificationCompat.Builder notificationBuilder;
        public final String tag;
        public final int id;

        DisplayNotificationInfo(NotificationCompat.Builder notificationBuilder, String tag, int id) {
            this.notificationBuilder = notificationBuilder;
            this.tag = tag;
            this.id = id;
        }
    }

    /**
     * The asked channel when it exists, else the fallback channel, created when missing.
     */
    public static String getOrCreateChannel(Context context, String channelId, Bundle config) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (channelId != null && manager.getNotificationChannel(channelId) != null) return channelId;
        if (manager.getNotificationChannel(FALLBACK_CHANNEL) == null) {
            manager.createNotificationChannel(
                    new NotificationChannel(FALLBACK_CHANNEL, "Misc", NotificationManager.IMPORTANCE_DEFAULT));
        }
        return FALLBACK_CHANNEL;
    }

    /**
     * The notification of the params: title, body and icon (a drawable of that name, else the app
     * icon) on the channel, opening the app's launcher activity when tapped; tagged with its tag,
     * or a fresh one.
     */
    public static DisplayNotificationInfo createNotificationInfo(Context context, Context appContext, NotificationParams params,
                                                                 String channel, Bundle config) {
        String iconName = params.getString("gcm.n.icon");
        int icon = iconName == null ? 0 : context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, channel)
                .setContentTitle(params.getString("gcm.n.title"))
                .setContentText(params.getString("gcm.n.body"))
                .setSmallIcon(icon != 0 ? icon : context.getApplicationInfo().icon)
                .setContentIntent(PendingIntent.getActivity(context, 0,
                        context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE));
        String tag = params.getString("gcm.n.tag");
        return new DisplayNotificationInfo(builder, tag != null ? tag : "FCM-Notification:" + SystemClock.uptimeMillis(), 0);
    }
}
