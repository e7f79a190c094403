/*
 * Content provider start-up hook that sets up push messaging: it disables the messaging fallback
 * when ADM is unavailable, lazily starts Pushwoosh and then runs the parent's init. Whether that
 * succeeds or throws, it then creates the "g5_passive" notification channel.
 */
package com.g5e.xpromo;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

import com.g5e.xpromo.messaging.ADM.ADMMessagingHelper;
import com.g5e.xpromo.messaging.util.A3LMessagingInitProvider;
import com.pushwoosh.notification.PushwooshNotificationSettings;

import messaging.MessagingFallback;

public class PushNotificationInit extends A3LMessagingInitProvider {
    @Override
    public boolean onCreate() {
        try {
            if (!(new ADMMessagingHelper()).isADMAvailable(getContext())) {
                MessagingFallback.disable();
            }
            PushwooshNotificationSettings.lazyInitPushwoosh(getContext());
            // The parent's result is returned; any throwable along the way yields false.
            return super.onCreate();
        }
        catch (Throwable ee) {
            ee.printStackTrace();
            return false;
        }
        finally {
            // Runs from finally, so the channel is created even when setup fails.
            onCreated(getContext());
        }
    }

    private void onCreated(Context context) {
        try {
            // A low-importance, silent channel named with the system's generic "unknown" string;
            // creation errors are only printed.
            NotificationChannelCompat.Builder builder = new NotificationChannelCompat.Builder("g5_passive", NotificationManager.IMPORTANCE_LOW);
            builder.setName(context.getResources().getString(android.R.string.unknownName));
            builder.setSound(null, null);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.createNotificationChannel(builder.build());
        }
        catch(Throwable ee) {
            ee.printStackTrace();
        }
    }
}
