/*
 * Stand-in for the Pushwoosh SDK's notification settings. The push service is not rebuilt: the
 * lazy start is only logged (tag "Pushwoosh").
 */
package com.pushwoosh.notification;

import android.content.Context;
import android.util.Log;

public class PushwooshNotificationSettings {
    public static void lazyInitPushwoosh(Context context) {
        Log.i("Pushwoosh", "lazyInitPushwoosh " + context.getPackageName());
    }
}
