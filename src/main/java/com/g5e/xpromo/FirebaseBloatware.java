/*
 * Turns report calls into Firebase Analytics events. The analytics instance is created in
 * onInitialize, so onReport depends on that call coming first; the other lifecycle and purchase
 * hooks do nothing.
 */
package com.g5e.xpromo;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/** @PreserveClassMembers */
class FirebaseBloatware implements IActivityListener {
    FirebaseAnalytics m_analytics;
    final Map<String, String> m_reportEvents;

    FirebaseBloatware(Map<String, String> reportEvents) {
        m_reportEvents = reportEvents;
    }

    @Override public void onInitialize(Activity activity) {
        m_analytics = FirebaseAnalytics.getInstance(activity);
    }

    @Override public void onResume() {}
    @Override public void onSuspend() {}
    @Override public void onShutdown() {}

    @Override public void onPurchase(Object data, String sku, int price, String uuid) {}

    @Override public void onReport(String category, String event, String[] args) {
        // The category picks an event name; "tutorial_complete" maps to Firebase's standard
        // constant, any other name is logged as given, both with empty parameters.
        String eventName = m_reportEvents.get(category);
        if(eventName != null) {
            if(eventName.equals("tutorial_complete")) {
                m_analytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, new Bundle());
            }
            else {
                m_analytics.logEvent(eventName, new Bundle());
            }
        }

        // Independent of the category lookup: "inc_level" with at least two args logs LEVEL_UP
        // with args[1] as the level, e.g. {"x","7"} gives level 7; a non-numeric args[1] throws
        // NumberFormatException.
        if(event.equals("inc_level") && args.length >= 2) {
            Bundle bundle = new Bundle();
            bundle.putLong(FirebaseAnalytics.Param.LEVEL, Long.parseLong(args[1]));
            m_analytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, bundle);
        }
    }
}
