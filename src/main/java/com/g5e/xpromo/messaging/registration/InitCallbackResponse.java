/*
 * The outcome of a device registration: its stage ("SUCCESS" or "FAIL"), and the error message
 * and exception or the registration id.
 */
package com.g5e.xpromo.messaging.registration;

public class InitCallbackResponse {
    public final String stage;
    public final String errorMessage;
    public final Exception exception;
    public final String registrationId;

    public InitCallbackResponse(String stage, String errorMessage, Exception exception, String registrationId) {
        this.stage = stage;
        this.errorMessage = errorMessage;
        this.exception = exception;
        this.registrationId = registrationId;
    }
}
