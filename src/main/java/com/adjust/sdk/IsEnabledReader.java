/*
 * When run, passes request.handler.isEnabledI() to request.listener.onIsEnabledRead, using the
 * request given at construction.
 */
package com.adjust.sdk;

class IsEnabledReader implements Runnable {
    public final ActivityHandler.IsEnabledRequest request;

    public IsEnabledReader(ActivityHandler.IsEnabledRequest request) {
        this.request = request;
    }

    @Override
    public final void run() {
        this.request.listener.onIsEnabledRead(this.request.handler.isEnabledI());
    }
}
