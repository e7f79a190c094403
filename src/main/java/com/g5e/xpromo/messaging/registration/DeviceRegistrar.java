/*
 * Chooses the push platform by name and either fetches its token as a Task or runs device
 * registration and reports the outcome to an OnInitCallback. Only "ADM_PLATFORM" and
 * "FCM_PLATFORM" are recognized. getToken fails any other name at once, while
 * startDeviceRegistration does nothing for it.
 */
package com.g5e.xpromo.messaging.registration;

import android.content.Context;

import com.g5e.xpromo.messaging.ADM.registration.ADMRegistrar;
import com.g5e.xpromo.messaging.FCM.registration.FCMRegistrar;
import com.g5e.xpromo.messaging.exception.PlatformNotSupportedException;
import com.g5e.xpromo.tasks.Task;
import com.g5e.xpromo.tasks.TaskCompletionSource;

public class DeviceRegistrar {

    private final String TAG= "DeviceRegistrar";

    /**
     * Returns a Task that has already failed, so callers handle an unknown platform the same way
     * as a failed fetch.
     */
    private Task<String> getPlatformNotFoundExceptionTask() {
        TaskCompletionSource<String> taskCompletionSource = new TaskCompletionSource<>();
        taskCompletionSource.setException(new PlatformNotSupportedException("None of the valid platforms available."));
        return taskCompletionSource.getTask();
    }

    public Task<String> getToken(final Context context, final String platform) {
        // Calling equals on the constant means a null platform falls through to the failed Task
        // rather than throwing.
        if ("ADM_PLATFORM".equals(platform)) {
            ADMRegistrar admRegistrar = new ADMRegistrar();
            return admRegistrar.getToken(context);

        } else if ("FCM_PLATFORM".equals(platform)) {
            FCMRegistrar fcmRegistrar = new FCMRegistrar();
            return fcmRegistrar.getToken();

        } else {
            return getPlatformNotFoundExceptionTask();
        }
    }

    public void sendCallBackResponse(OnInitCallback onInitCallback, String m3lInitStage, String errorMessage, Exception exception, String registrationID) {
        // A null callback is skipped silently, so reporting is optional.
        if (onInitCallback != null) {
            InitCallbackResponse res = new InitCallbackResponse(m3lInitStage, errorMessage, exception, registrationID);
            onInitCallback.onReady(res);
        }
    }

    public void startDeviceRegistration(final Context context, final OnInitCallback onInitCallback, final String currentPlatform) {
        // A new thread keeps the blocking ADM registration off the caller's thread. For an unknown
        // platform the thread ends without calling the callback.
        new Thread() {
            @Override
            public void run() {
                if ("ADM_PLATFORM".equals(currentPlatform)) {
                    ADMRegistrar admRegistrar = new ADMRegistrar();
                    admRegistrar.registerDevice(context, onInitCallback);

                } else if ("FCM_PLATFORM".equals(currentPlatform)) {
                    FCMRegistrar fcmRegistrar = new FCMRegistrar();
                    fcmRegistrar.registerDevice(onInitCallback);
                }

            }
        }.start();
    }
}
