/*
 * Thrown, unchecked, when messaging fails; the message says why.
 */
package com.g5e.xpromo.messaging.exception;

public class TopicUnsubscriptionException extends RuntimeException {
    public TopicUnsubscriptionException(String message) {
        super(message);
    }
}
