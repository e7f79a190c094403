/*
 * Told the outcome of a device registration.
 */
package com.g5e.xpromo.messaging.registration;

public interface OnInitCallback {
    void onReady(InitCallbackResponse response);
}
