/*
 * When run, passes a.this$0.isEnabledI() to a.val$a.onIsEnabledRead, using the receiver given at
 * construction.
 */
package com.adjust.sdk;

class c_2 implements Runnable {
    public final ActivityHandler.R a;

    public c_2(ActivityHandler.R receiver) {
        this.a = receiver;
    }

    @Override
    public final void run() {
        this.a.val$a.onIsEnabledRead(this.a.this$0.isEnabledI());
    }
}
