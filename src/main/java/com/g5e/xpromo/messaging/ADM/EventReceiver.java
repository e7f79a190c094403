/*
 * Receives one ADM result, a registration or a topic (un)subscription, each with its error when
 * it failed; awaitAction blocks until one arrives or the time-out passes.
 */
package com.g5e.xpromo.messaging.ADM;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.amazon.device.messaging.ADM;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Each instance waits for a single ADM broadcast. onReceive stores the error and, depending on the
 * action, either the registration token or the topic, then releases a one-count latch. A caller
 * registers the receiver, asks ADM for an action, calls awaitAction and then reads the getters.
 */
public class EventReceiver extends BroadcastReceiver {
    static final IntentFilter FILTER = new IntentFilter();
    static final long TIMEOUT_SECONDS = 30;

    static {
        FILTER.addAction(ADM.ACTION_REGISTRATION);
        FILTER.addAction(ADM.ACTION_TOPIC);
    }

    private final CountDownLatch received = new CountDownLatch(1);
    /**
     * volatile, because onReceive writes these on the receiver's thread while the getters read
     * them on the waiting thread.
     */
    private volatile String error;
    private volatile String registrationToken;
    private volatile String topic;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read for both actions, so a null error together with a stored token or topic marks
        // success.
        error = intent.getStringExtra(ADM.EXTRA_ERROR);
        if (ADM.ACTION_REGISTRATION.equals(intent.getAction())) {
            registrationToken = intent.getStringExtra(ADM.EXTRA_REGISTRATION_ID);
        } else {
            topic = intent.getStringExtra(ADM.EXTRA_TOPIC);
        }
        received.countDown();
    }

    public void awaitAction() throws InterruptedException {
        // Returns after TIMEOUT_SECONDS even when nothing arrived; the latch's own time-out result
        // is not passed on, so a caller can tell a time-out only from getters that still hold
        // null.
        received.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    public String getError() {
        return error;
    }

    public String getRegistrationToken() {
        return registrationToken;
    }

    public String getTopic() {
        return topic;
    }
}
