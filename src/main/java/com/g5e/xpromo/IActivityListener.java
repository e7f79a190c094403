/*
 * What the engine's analytics services hear of the activity: its lifecycle, purchases and
 * reports.
 */
package com.g5e.xpromo;

import android.app.Activity;

interface IActivityListener {
    void onInitialize(Activity activity);

    void onResume();

    void onSuspend();

    void onShutdown();

    void onPurchase(Object data, String sku, int price, String uuid);

    void onReport(String category, String event, String[] args);
}
