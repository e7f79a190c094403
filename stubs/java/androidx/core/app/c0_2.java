/*
 * Stand-in for androidx.core's NotificationManagerCompat under the shrunk names the code was built
 * against.
 */
package androidx.core.app;

import android.app.Notification;
import android.content.Context;

public class c0_2 extends NotificationManagerCompat {
    c0_2(Context context) {
        super(context);
    }

    /** from */
    public static c0_2 f(Context context) { return new c0_2(context); }

    /** createNotificationChannel */
    public void e(NotificationChannelCompat channel) { createNotificationChannel(channel); }

    /** notify */
    public void h(int id, Notification notification) { manager.notify(id, notification); }
}
