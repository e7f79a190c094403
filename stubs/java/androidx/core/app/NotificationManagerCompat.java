/*
 * Stand-in for androidx.core's NotificationManagerCompat, handing on to
 * android.app.NotificationManager. c0_2 serves the shrunk names of the same type.
 */
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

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
}
