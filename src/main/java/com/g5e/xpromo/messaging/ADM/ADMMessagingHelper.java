/*
 * Access to Amazon Device Messaging: whether it is available here, its client, and a receiver
 * for its results.
 */
package com.g5e.xpromo.messaging.ADM;

import android.content.Context;
import android.os.Build;

import com.amazon.device.messaging.ADM;

public class ADMMessagingHelper {
    public boolean isADMAvailable(Context context) {
        return getADMInstance(context).isSupported();
    }

    public ADM getADMInstance(Context context) {
        return new ADM(context);
    }

    /**
     * A new EventReceiver, already registered for ADM's registration and topic results; the
     * caller unregisters it.
     */
    public EventReceiver getRegisteredEventReceiver(Context context) {
        EventReceiver receiver = new EventReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, EventReceiver.FILTER, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, EventReceiver.FILTER);
        }
        return receiver;
    }
}
