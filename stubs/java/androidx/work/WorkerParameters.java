/*
 * Stand-in for androidx.work's WorkerParameters: the request's id and input.
 */
package androidx.work;

import java.util.UUID;

public final class WorkerParameters {
    final UUID id;
    final h_2 input;

    WorkerParameters(UUID id, h_2 input) {
        this.id = id;
        this.input = input;
    }
}
