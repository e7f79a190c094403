/*
 * Thrown, unchecked, when messaging fails; the message says why.
 */
package com.g5e.xpromo.messaging.exception;

public class PlatformNotSupportedException extends RuntimeException {
    public PlatformNotSupportedException(String message) {
        super(message);
    }
}
