/*
 * Stand-in for Firebase Analytics. The analytics service is not rebuilt: each event is logged
 * with its parameters (tag "FirebaseAnalytics").
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    public static class Event {
        public static final String TUTORIAL_COMPLETE = "tutorial_complete";
        public static final String LEVEL_UP = "level_up";
    }

    public static class Param {
        public static final String LEVEL = "level";
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle parameters) {
        StringBuilder line = new StringBuilder(name);
        for (String key : parameters.keySet()) line.append(' ').append(key).append('=').append(parameters.get(key));
        Log.i("FirebaseAnalytics", line.toString());
    }
}
