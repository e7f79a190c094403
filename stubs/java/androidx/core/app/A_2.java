/*
 * Stand-in for androidx.core's NotificationCompat under the shrunk names the code was built
 * against: e_2 is its Builder and c_2 its BigTextStyle, both on top of NotificationCompat.
 */
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class A_2 extends NotificationCompat {
    public static class e_2 extends NotificationCompat.Builder {
        public e_2(Context context, String channelId) {
            super(context, channelId);
        }

        /** setPriority */
        public e_2 n(int priority) { builder.setPriority(priority); return this; }

        /** setAutoCancel */
        public e_2 g(boolean autoCancel) { builder.setAutoCancel(autoCancel); return this; }

        /** setSmallIcon */
        public e_2 z(int icon) { setSmallIcon(icon); return this; }

        /** setWhen */
        public e_2 F(long when) { builder.setWhen(when); return this; }

        /** setTicker */
        public e_2 C(CharSequence ticker) { builder.setTicker(ticker); return this; }

        /** setContentText */
        public e_2 l(CharSequence text) { setContentText(text); return this; }

        /** setStyle */
        public e_2 B(Style style) { setStyle(style); return this; }

        /** setContentTitle */
        public e_2 m(CharSequence title) { setContentTitle(title); return this; }

        /** setContentIntent */
        public e_2 k(PendingIntent intent) { setContentIntent(intent); return this; }

        /** setCategory */
        public e_2 h(String category) { builder.setCategory(category); return this; }

        /** setVisibility */
        public e_2 E(int visibility) { builder.setVisibility(visibility); return this; }

        /** setLargeIcon */
        public e_2 t(Bitmap icon) { setLargeIcon(icon); return this; }

        /** setColor */
        public e_2 j(int color) { builder.setColor(color); return this; }

        /** setSound */
        public e_2 A(Uri sound) { builder.setSound(sound); return this; }

        /** build */
        public Notification c() { return build(); }
    }

    /** BigTextStyle */
    public static class c_2 extends Style {
        public c_2() {
            super(new Notification.BigTextStyle());
        }

        /** bigText */
        public c_2 h(CharSequence text) {
            ((Notification.BigTextStyle) style).bigText(text);
            return this;
        }
    }
}
