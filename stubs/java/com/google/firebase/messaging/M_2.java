/*
 * Stand-in for Firebase Messaging's NotificationParams under the shrunk names the code was built
 * against: a message's notification values, read from its extras ("gcm.n.*" keys).
 */
package com.google.firebase.messaging;

import android.os.Bundle;

public class M_2 {
    final Bundle data;

    public M_2(Bundle data) {
        this.data = new Bundle(data);
    }

    /** getString */
    public String p(String key) {
        return data.getString(key);
    }

    /** getNotificationChannelId */
    public String k() {
        return p("gcm.n.android_channel_id");
    }
}
