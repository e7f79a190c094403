/*
 * Obtains an Amazon Device Messaging registration token, reusing the one ADM already holds or
 * requesting a new one and blocking until an event receiver answers. getToken does this on a
 * shared background pool and hands the result over as a Task. registerDevice does it on the
 * calling thread and reports through an OnInitCallback, or through a broadcast when there is no
 * callback.
 */
package com.g5e.xpromo.messaging.ADM.registration;

import android.content.Context;
import android.os.AsyncTask;

import com.amazon.device.messaging.ADM;
import com.g5e.xpromo.messaging.ADM.ADMMessagingHelper;
import com.g5e.xpromo.messaging.ADM.EventReceiver;
import com.g5e.xpromo.messaging.exception.RegistrationException;
import com.g5e.xpromo.messaging.registration.DeviceRegistrar;
import com.g5e.xpromo.messaging.registration.OnInitCallback;
import com.g5e.xpromo.messaging.util.A3LMessagingServiceHelper;
import com.g5e.xpromo.tasks.Task;
import com.g5e.xpromo.tasks.TaskCompletionSource;

public class ADMRegistrar {

    private ADMMessagingHelper admMessagingHelper = new ADMMessagingHelper();

    /**
     * Blocks until the receiver answers. A reported error wins, and the absence of both an error
     * and a token is treated as a timeout.
     */
    private String createRegistrationId(final Context context, final ADM adm) {
        // Fetched before startRegister so the receiver is already in place when ADM answers.
        EventReceiver eventReceiver = admMessagingHelper.getRegisteredEventReceiver(context);
        adm.startRegister();
        try {
            eventReceiver.awaitAction();
        } catch (InterruptedException e) {
            // Restores the interrupt flag before turning the interruption into a
            // RegistrationException.
            Thread.currentThread().interrupt();
            throw new RegistrationException("ADM registration interrupted");
        } finally {
            // Runs on success, error and interruption alike, so each call releases the receiver it
            // registered.
            context.unregisterReceiver(eventReceiver);
        }
        if (eventReceiver.getError() != null) {
            throw new RegistrationException(eventReceiver.getError());
        }
        if (eventReceiver.getRegistrationToken() == null) {
            throw new RegistrationException("Registration time out");
        }
        return eventReceiver.getRegistrationToken();
    }

    private String getRegistrationId(Context context) {
        final ADM adm = admMessagingHelper.getADMInstance(context);
        String registrationId = adm.getRegistrationId();
        // A null id means ADM holds no registration yet, so only then is a new registration
        // started and awaited.
        if (registrationId == null) {
            registrationId = createRegistrationId(context, adm);
        }
        return registrationId;
    }

    public Task<String> getToken(final Context context) {
        TaskCompletionSource<String> taskCompletionSource = new TaskCompletionSource<>();
        // createRegistrationId blocks, so the work runs on the pool rather than on the caller's
        // thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                // getRegistrationId either returns a token or throws a RegistrationException
                taskCompletionSource.setResult(getRegistrationId(context));

            } catch (RegistrationException exception) {
                taskCompletionSource.setException(exception);

            }
        });
        return taskCompletionSource.getTask();
    }

    public void registerDevice(final Context context, OnInitCallback onInitCallback) {
        DeviceRegistrar deviceRegistrar = new DeviceRegistrar();
        String result = null;
        String error = null;
        RegistrationException registrationException = null;
        try {
            result = getRegistrationId(context);
        } catch (RegistrationException exception) {
            error = exception.getMessage();
            registrationException = exception;
        }
        // Without a callback the id is broadcast instead; result is still null here if
        // registration failed.
        if (onInitCallback == null) {
            context.sendBroadcast(A3LMessagingServiceHelper.getDeviceIdIntent(context, result));
        } else {
            deviceRegistrar.sendCallBackResponse(onInitCallback, registrationException == null ? "SUCCESS" : "FAIL", error, registrationException, result);
        }
    }

}
