package com.g5e.xpromo.messaging.FCM.registration;

import android.util.Log;

import com.g5e.xpromo.messaging.exception.RegistrationException;
import com.g5e.xpromo.messaging.registration.DeviceRegistrar;
import com.g5e.xpromo.messaging.registration.OnInitCallback;
import com.g5e.xpromo.tasks.Task;
import com.g5e.xpromo.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

public class FCMRegistrar {


    private static final String TAG = "FCMMessagingHelper";

    /**
     * Adapts the Firebase result to this library's Task. A success is cast to String, and a
     * failure passes on the exception from k().
     */
    public Task<String> getToken() {
        TaskCompletionSource<String> taskCompletionSource = new TaskCompletionSource<>();
        FirebaseMessaging.r().u().c(task -> {
            if (task.p()) {
                taskCompletionSource.setResult((String) task.l());
            } else {
                taskCompletionSource.setException(task.k());
            }
        });
        return taskCompletionSource.getTask();
    }

    public void registerDevice(OnInitCallback onInitCallback) {
        // Does not block; the callback runs later from the listener. With a null callback nothing
        // is reported, because sendCallBackResponse ignores it.
        FirebaseMessaging.r().u().c(task -> {
            DeviceRegistrar deviceRegistrar = new DeviceRegistrar();

            if (!task.p()) {
                Log.w(TAG, "Fetching FCM registration token failed", task.k());
                // The callback always gets an exception with FAIL. When none is attached, a
                // generic RegistrationException is supplied.
                if (task.k() != null) {
                    deviceRegistrar.sendCallBackResponse(onInitCallback, "FAIL", task.k().getMessage(), task.k(), null);
                } else {
                    deviceRegistrar.sendCallBackResponse(onInitCallback, "FAIL", "Unknown error occurred", new RegistrationException("Unknown error occurred"), null);
                }
                return;
            }

            // Get new FCM registration token
            String result = (String) task.l();
            deviceRegistrar.sendCallBackResponse(onInitCallback, "SUCCESS", null, null, result);
        });
    }

}
