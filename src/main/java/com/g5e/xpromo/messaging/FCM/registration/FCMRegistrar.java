/*
 * Fetches the Firebase Cloud Messaging registration token, either as a library Task or as a
 * callback result. Both methods ask FirebaseMessaging for the token and act only in its completion
 * listener, so neither blocks the caller.
 */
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
     * Adapts the Firebase result to this library's Task. A success passes on the token, and a
     * failure the exception.
     */
    public Task<String> getToken() {
        TaskCompletionSource<String> taskCompletionSource = new TaskCompletionSource<>();
        // The listener may run after getToken has returned, so the caller gets a still-pending
        // Task at once.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                taskCompletionSource.setResult(task.getResult());
            } else {
                taskCompletionSource.setException(task.getException());
            }
        });
        return taskCompletionSource.getTask();
    }

    public void registerDevice(OnInitCallback onInitCallback) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            DeviceRegistrar deviceRegistrar = new DeviceRegistrar();

            // On failure the callback gets FAIL. When Firebase supplies no exception, a
            // RegistrationException is created so the response still carries one. The return keeps
            // the success path from running.
            if (!task.isSuccessful()) {
                Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                if (task.getException() != null) {
                    deviceRegistrar.sendCallBackResponse(onInitCallback, "FAIL", task.getException().getMessage(), task.getException(), null);
                } else {
                    deviceRegistrar.sendCallBackResponse(onInitCallback, "FAIL", "Unknown error occurred", new RegistrationException("Unknown error occurred"), null);
                }
                return;
            }

            // Get new FCM registration token
            String result = task.getResult();
            // Success carries no error message or exception, only the token.
            deviceRegistrar.sendCallBackResponse(onInitCallback, "SUCCESS", null, null, result);
        });
    }

}
