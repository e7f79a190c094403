/*
 * Stand-in for Amazon Device Messaging's client. The messaging service is not rebuilt: it is
 * supported on Amazon devices only; registration makes an id once per install, kept in the app's
 * private preferences, and topics must match the topic pattern. Each request answers with a
 * broadcast to the app: ACTION_REGISTRATION with the id, or ACTION_TOPIC with the topic, or either
 * with an error.
 */
package com.amazon.device.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.util.UUID;
import java.util.regex.Pattern;

public class ADM {
    public static final String ACTION_REGISTRATION = "com.amazon.device.messaging.intent.REGISTRATION";
    public static final String ACTION_TOPIC = "com.amazon.device.messaging.intent.TOPIC";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String EXTRA_TOPIC = "topic";
    public static final String EXTRA_ERROR = "error";

    private static final Pattern TOPIC = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

    private final Context context;
    private final SharedPreferences store;

    public ADM(Context context) {
        this.context = context.getApplicationContext();
        store = this.context.getSharedPreferences("adm", Context.MODE_PRIVATE);
    }

    public boolean isSupported() {
        return "Amazon".equals(Build.MANUFACTURER);
    }

    public String getRegistrationId() {
        return store.getString(EXTRA_REGISTRATION_ID, null);
    }

    public void startRegister() {
        Intent answer = new Intent(ACTION_REGISTRATION);
        if (isSupported()) {
            String id = "amzn1.adm-registration." + UUID.randomUUID();
            store.edit().putString(EXTRA_REGISTRATION_ID, id).commit();
            answer.putExtra(EXTRA_REGISTRATION_ID, id);
        } else {
            answer.putExtra(EXTRA_ERROR, "SERVICE_NOT_AVAILABLE");
        }
        send(answer);
    }

    public void subscribeToTopic(String topic) {
        topic("subscribe", topic);
    }

    public void unsubscribeFromTopic(String topic) {
        topic("unsubscribe", topic);
    }

    private void topic(String action, String topic) {
        Intent answer = new Intent(ACTION_TOPIC);
        if (topic != null && TOPIC.matcher(topic).matches()) {
            answer.putExtra(EXTRA_TOPIC, topic);
        } else {
            answer.putExtra(EXTRA_ERROR, "INVALID_TOPIC " + topic);
        }
        send(answer);
        Log.i("ADM", action + " " + topic);
    }

    private void send(Intent answer) {
        context.sendBroadcast(answer.setPackage(context.getPackageName()));
    }
}
