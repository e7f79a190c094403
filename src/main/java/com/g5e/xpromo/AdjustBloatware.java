/*
 * Connects an activity's lifecycle to the Adjust attribution SDK. onInitialize builds the config,
 * starts the SDK, tags callbacks with the device id, forwards any launch deep link, registers for
 * later intents and hands the Firebase push token to Adjust. Resume and suspend map to Adjust's
 * resume and pause, and onShutdown unregisters the intent listener. Purchases and reports become
 * Adjust events only after onInitialize has set m_config. The Adjust ad id reaches native code
 * asynchronously through setAdID.
 */
package com.g5e.xpromo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustDeeplink;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAdidReadListener;
import com.g5e.KDNativeContext;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Map;

/** @PreserveClassMembers */
class AdjustBloatware implements IActivityListener, KDNativeContext.OnNewIntentListener {
    final String m_apiKey;
    final KDNativeContext m_nativeContext;
    /**
     * Maps a report category to an Adjust event token; onReport ignores categories that are not
     * keys here.
     */
    final Map<String, String> m_reportEventTokens;
    final String m_purchaseToken;
    final boolean m_isDebugMode;
    /**
     * Stays null until onInitialize runs, so onPurchase and onReport use it as the "SDK started"
     * check.
     */
    AdjustConfig m_config;
    final String m_uniqueDeviceID;

    AdjustBloatware(String apiKey,
                    boolean isDebugMode,
                    String uniqueDeviceID,
                    String purchaseToken,
                    Map<String, String> reportEventTokens,
                    KDNativeContext nativeContext)
    {
        m_apiKey = apiKey;
        m_isDebugMode = isDebugMode;
        m_uniqueDeviceID = uniqueDeviceID;
        m_purchaseToken = purchaseToken;
        m_reportEventTokens = reportEventTokens;
        m_nativeContext = nativeContext;
    }

    /**
     * Implemented in native code; receives the Adjust ad id.
     */
    static native void setAdID(String id);

    /**
     * Returns at once; the id arrives later on the listener, which passes it to native code.
     */
    void getAdIDAsync() {
        Adjust.getAdid(new OnAdidReadListener() {
            @Override
            public void onAdidRead(String id) {
                AdjustBloatware.setAdID(id);
            }
        });
    }

    @Override public void onInitialize(Activity activity) {
        // Debug mode selects the sandbox environment and verbose logging; otherwise events go to
        // production.
        m_config = new AdjustConfig(activity, m_apiKey, m_isDebugMode ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION);
        if(m_isDebugMode)
            m_config.setLogLevel(LogLevel.VERBOSE);
        Adjust.initSdk(m_config);

        // Called after initSdk; the "udid" parameter is attached to every later callback.
        Adjust.addGlobalCallbackParameter("udid", m_uniqueDeviceID);

        Uri data = activity.getIntent().getData();
        if(data != null)
            Adjust.processDeeplink(new AdjustDeeplink(data), activity.getApplicationContext());

        // Later intents reach onNewIntent through this list; onShutdown removes the entry again.
        m_nativeContext.onNewIntentListeners.add(this);

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if(task.isSuccessful()) {
                        String token = task.getResult();
                        Adjust.setPushToken(token, activity);
                    }
                    else {
                        Exception e = task.getException();
                        Log.w("AdjustBloatware", "Failed to get FCM registration token: " + e.getMessage());
                    }
                });
    }

    @Override public void onNewIntent(Activity activity, Intent intent) {
        Uri data = intent.getData();
        if(data != null)
            Adjust.processDeeplink(new AdjustDeeplink(data), activity.getApplicationContext());
    }

    @Override public void onResume() {
        Adjust.onResume();
    }

    @Override public void onSuspend() {
        Adjust.onPause();
    }

    @Override public void onShutdown() {
        m_nativeContext.onNewIntentListeners.remove(this);
    }

    @Override public void onPurchase(Object data, String sku, int price, String uuid) {
        if(m_config == null)
            return;

        if(sku == null)
            return;

        // The price is in cents, e.g. 499 gives revenue 4.99 USD; uuid serves as both order id and
        // deduplication id.
        AdjustEvent purchaseEvent = new AdjustEvent(m_purchaseToken);
        purchaseEvent.setRevenue(price * 0.01, "USD");
        purchaseEvent.setOrderId(uuid);
        purchaseEvent.setDeduplicationId(uuid);
        Adjust.trackEvent(purchaseEvent);
    }

    @Override public void onReport(String category, String event, String[] args) {
        if(m_config == null)
            return;

        String token = m_reportEventTokens.get(category);
        if(token != null) {
            Adjust.trackEvent(new AdjustEvent(token));
        }
    }
}
