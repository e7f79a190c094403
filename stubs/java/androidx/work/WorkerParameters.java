/*
 * Stand-in for androidx.work's WorkerParameters: the request's id and input.
 */
package androidx.work;

import java.util.UUID;

public final class WorkerParameters {
    final UUID id;
    final Data input;

    WorkerParameters(UUID id, Data input) {
        this.id = id;
        this.input = input;
    }
}
