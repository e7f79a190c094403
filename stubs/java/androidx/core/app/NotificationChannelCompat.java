/*
 * Stand-in for androidx.core's NotificationChannelCompat, handing on to
 * android.app.NotificationChannel.
 */
package androidx.core.app;

import android.app.NotificationChannel;
import android.media.AudioAttributes;
import android.net.Uri;

/**
 * Makes the framework NotificationChannel as soon as the builder is made, using the id as the name
 * until setName is called. androidx.core only makes one on API 26 and up.
 */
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

        public Builder setSound(Uri sound, AudioAttributes attributes) {
            channel.setSound(sound, attributes);
            return this;
        }

        public NotificationChannelCompat build() {
            return new NotificationChannelCompat(channel);
        }
    }
}
