/*
 * Stand-in for Firebase Messaging's NotificationParams: a message's notification values, read from
 * its extras ("gcm.n.*" keys).
 */
package com.google.firebase.messaging;

import android.os.Bundle;

public class NotificationParams {
    final Bundle data;

    public NotificationParams(Bundle data) {
        this.data = new Bundle(data);
    }

    public String getString(String key) {
        return data.getString(key);
    }

    public String getNotificationChannelId() {
        return getString("gcm.n.android_channel_id");
    }
}
