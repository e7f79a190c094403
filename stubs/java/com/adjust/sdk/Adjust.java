/*
 * Stand-in for the Adjust SDK's entry point. The attribution service is not rebuilt: each call
 * logs what it is handed (tag "Adjust"), and the adid is made from the app token and the device's
 * Android id once the SDK is initialized.
 */
package com.adjust.sdk;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

public class Adjust {
    private static final String TAG = "Adjust";
    private static AdjustConfig config;

    public static void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "initSdk " + config.appToken + " " + config.environment + " " + config.logLevel);
    }

    public static void addGlobalCallbackParameter(String key, String value) {
        Log.i(TAG, "addGlobalCallbackParameter " + key + "=" + value);
    }

    public static void processDeeplink(AdjustDeeplink deeplink, Context context) {
        Log.i(TAG, "processDeeplink " + deeplink.url);
    }

    public static void setPushToken(String token, Context context) {
        Log.i(TAG, "setPushToken " + token);
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent " + event);
    }

    /**
     * Hands the listener the adid, or null before initSdk.
     */
    public static void getAdid(OnAdidReadListener listener) {
        String adid = null;
        if (config != null) {
            String device = Settings.Secure.getString(config.context.getContentResolver(), Settings.Secure.ANDROID_ID);
            adid = UUID.nameUUIDFromBytes((config.appToken + device).getBytes()).toString().replace("-", "");
        }
        listener.onAdidRead(adid);
    }
}
