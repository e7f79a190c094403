/*
 * Stand-in for Firebase Cloud Messaging. The messaging service is not rebuilt: the token is made
 * once per process, and a topic name outside Firebase's pattern fails; each call is logged (tag
 * "FirebaseMessaging").
 */
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.UUID;
import java.util.regex.Pattern;

public class FirebaseMessaging {
    private static final Pattern TOPIC = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        if (token == null) token = UUID.randomUUID().toString().replace("-", "");
        return Task.forResult(token);
    }

    private Task<Void> topic(String action, String topic) {
        if (topic == null || !TOPIC.matcher(topic).matches()) {
            return Task.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        Log.i("FirebaseMessaging", action + " " + topic);
        return Task.forResult(null);
    }

    public Task<Void> subscribeToTopic(String topic) {
        return topic("subscribe", topic);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return topic("unsubscribe", topic);
    }
}
