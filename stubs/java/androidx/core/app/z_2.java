/*
 * Stand-in for androidx.core's NotificationChannelCompat under the shrunk names the code was built
 * against: a_2 is its Builder.
 */
package androidx.core.app;

import android.app.NotificationChannel;

public class z_2 extends NotificationChannelCompat {
    z_2(NotificationChannel channel) {
        super(channel);
    }

    public static class a_2 extends NotificationChannelCompat.Builder {
        public a_2(String id, int importance) {
            super(id, importance);
        }

        /** setName */
        public a_2 b(CharSequence name) { setName(name); return this; }

        /** build */
        public z_2 a() { return new z_2(channel); }
    }
}
