/*
 * Stand-in for androidx.work's WorkRequest under the shrunk name the code was built against: the
 * worker class, its input and its initial delay, under a fresh id.
 */
package androidx.work;

import java.util.UUID;

public class D_2 {
    final UUID id = UUID.randomUUID();
    final Class<? extends p_2> workerClass;
    final h_2 input;
    final long delayMillis;

    D_2(Class<? extends p_2> workerClass, h_2 input, long delayMillis) {
        this.workerClass = workerClass;
        this.input = input;
        this.delayMillis = delayMillis;
    }

    /** getId */
    public UUID a() {
        return id;
    }
}
