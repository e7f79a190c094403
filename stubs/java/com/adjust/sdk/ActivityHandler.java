/*
 * Stand-in for the piece of the Adjust SDK's ActivityHandler that IsEnabledReader reads: whether
 * the SDK is enabled, and IsEnabledRequest, the pair of a listener and its handler that
 * IsEnabledReader answers.
 */
package com.adjust.sdk;

public class ActivityHandler {
    public boolean isEnabledI() {
        return true;
    }

    public interface OnIsEnabledListener {
        void onIsEnabledRead(boolean enabled);
    }

    public static class IsEnabledRequest {
        public final OnIsEnabledListener listener;
        public final ActivityHandler handler;

        public IsEnabledRequest(ActivityHandler handler, OnIsEnabledListener listener) {
            this.handler = handler;
            this.listener = listener;
        }
    }
}
