package com.g5e.xpromo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each package removal that the system broadcasts to IsolatedHelperService.
 */
public class UninstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IsolatedHelperService.enqueueWork(context, intent);
    }
}
