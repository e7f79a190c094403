/*
 * The outcome of asynchronous work: a result or an exception, once complete. Listeners run in the
 * order they were added, on the thread that completes the task, or at once when added after
 * completion.
 */
package com.g5e.xpromo.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private boolean successful;
    private T result;
    private Exception exception;

    Task() {}

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        synchronized (this) {
            if (listeners != null) {
                listeners.add(listener);
                return this;
            }
        }
        listener.onComplete(this);
        return this;
    }

    public synchronized boolean isSuccessful() {
        return successful;
    }

    public synchronized T getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    /**
     * Completes the task unless it is already complete; returns whether it did.
     */
    boolean complete(T value, Exception failure) {
        List<OnCompleteListener<T>> waiting;
        synchronized (this) {
            if (listeners == null) return false;
            successful = failure == null;
            result = value;
            exception = failure;
            waiting = listeners;
            listeners = null;
        }
        for (OnCompleteListener<T> listener : waiting) {
            listener.onComplete(this);
        }
        return true;
    }
}
