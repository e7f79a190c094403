/*
 * Stand-in for androidx.work's WorkRequest: the worker class, its input and its initial delay,
 * under a fresh id.
 */
package androidx.work;

import java.util.UUID;

public class WorkRequest {
    final UUID id = UUID.randomUUID();
    final Class<? extends ListenableWorker> workerClass;
    final Data input;
    final long delayMillis;

    WorkRequest(Class<? extends ListenableWorker> workerClass, Data input, long delayMillis) {
        this.workerClass = workerClass;
        this.input = input;
        this.delayMillis = delayMillis;
    }

    public UUID getId() {
        return id;
    }
}
