/*
 * Stand-in for androidx.core's NotificationManagerCompat, handing on to
 * android.app.NotificationManager.
 */
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Hands each call straight to NotificationManager, so createNotificationChannel needs API 26.
 * androidx.core's version does nothing below API 26.
 */
public class NotificationManagerCompat {
    final NotificationManager manager;

    NotificationManagerCompat(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    public void createNotificationChannel(NotificationChannelCompat channel) {
        manager.createNotificationChannel(channel.channel);
    }

    public void notify(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
