/*
 * Stand-in for the piece of the Adjust SDK's ActivityHandler that the first commit's c_2 reads:
 * whether the SDK is enabled, and R, the pair of a listener and its handler that c_2 answers.
 */
package com.adjust.sdk;

public class ActivityHandler {
    public boolean isEnabledI() {
        return true;
    }

    public interface OnIsEnabledListener {
        void onIsEnabledRead(boolean enabled);
    }

    public static class R {
        public final OnIsEnabledListener val$a;
        public final ActivityHandler this$0;

        public R(ActivityHandler handler, OnIsEnabledListener listener) {
            this$0 = handler;
            val$a = listener;
        }
    }
}
