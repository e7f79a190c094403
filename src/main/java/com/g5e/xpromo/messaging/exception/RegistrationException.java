/*
 * Thrown, unchecked, when messaging fails; the message says why.
 */
package com.g5e.xpromo.messaging.exception;

public class RegistrationException extends RuntimeException {
    public RegistrationException(String message) {
        super(message);
    }
}
