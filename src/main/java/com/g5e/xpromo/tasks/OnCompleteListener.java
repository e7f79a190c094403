/*
 * Told when a Task completes.
 */
package com.g5e.xpromo.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
