/*
 * Stand-in for Firebase Messaging's notification builder under the shrunk names the code was built
 * against: k picks the channel, d builds the notification from the message's params.
 */
package com.google.firebase.messaging;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

public class d_2 {
    static final String FALLBACK_CHANNEL = "fcm_fallback_notification_channel";

    /** DisplayNotificationInfo: the builder, the tag and the id to post it under. */
    public static class a_2 {
        public final NotificationCompat.Builder a;
        public final String b;
        public final int c;

        a_2(NotificationCompat.Builder builder, String tag, int id) {
            a = builder;
            b = tag;
            c = id;
        }
    }

    /**
     * The asked channel when it exists, else the fallback channel, created when missing.
     */
    public static String k(Context context, String channelId, Bundle config) {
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
    public static a_2 d(Context context, Context appContext, M_2 params, String channel, Bundle config) {
        String iconName = params.p("gcm.n.icon");
        int icon = iconName == null ? 0 : context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, channel)
                .setContentTitle(params.p("gcm.n.title"))
                .setContentText(params.p("gcm.n.body"))
                .setSmallIcon(icon != 0 ? icon : context.getApplicationInfo().icon)
                .setContentIntent(PendingIntent.getActivity(context, 0,
                        context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE));
        String tag = params.p("gcm.n.tag");
        return new a_2(builder, tag != null ? tag : "FCM-Notification:" + SystemClock.uptimeMillis(), 0);
    }
}
