/*
 * Intents that the messaging library sends to the app.
 */
package com.g5e.xpromo.messaging.util;

import android.content.Context;
import android.content.Intent;

public final class A3LMessagingServiceHelper {
    public static final String ACTION_DEVICE_ID = "com.g5e.xpromo.messaging.DEVICE_ID";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";

    private A3LMessagingServiceHelper() {}

    /**
     * The broadcast, to this app only, that carries the registration id, or null when registration
     * failed.
     */
    public static Intent getDeviceIdIntent(Context context, String registrationId) {
        return new Intent(ACTION_DEVICE_ID)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_REGISTRATION_ID, registrationId);
    }
}
