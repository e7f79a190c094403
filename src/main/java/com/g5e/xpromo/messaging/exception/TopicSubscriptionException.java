/*
 * Thrown, unchecked, when messaging fails; the message says why.
 */
package com.g5e.xpromo.messaging.exception;

public class TopicSubscriptionException extends RuntimeException {
    public TopicSubscriptionException(String message) {
        super(message);
    }
}
