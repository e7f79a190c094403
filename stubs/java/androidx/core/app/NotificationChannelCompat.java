/*
 * Stand-in for androidx.core's NotificationChannelCompat, handing on to
 * android.app.NotificationChannel. z_2 serves the shrunk names of the same type.
 */
package androidx.core.app;

import android.app.NotificationChannel;
import android.media.AudioAttributes;
import android.net.Uri;

public class NotificationChannelCompat {
    final NotificationChannel channel;

    NotificationChannelCompat(NotificationChannel channel) {
        this.channel = channel;
    }

    public static class Builder {
        final NotificationChannel channel;

        public Builder(String id, int importance) {
            channel = new NotificationChannel(id, id, importance);
        }

        public Builder setName(CharSequence name) {
            channel.setName(name);
            return this;
        }

        /** setSound */
        public Builder c(Uri sound, AudioAttributes attributes) {
            channel.setSound(sound, attributes);
            return this;
        }

        public NotificationChannelCompat build() {
            return new NotificationChannelCompat(channel);
        }
    }
}
