/*
 * Stand-in for androidx.work's Worker: its work is the synchronous doWork.
 */
package androidx.work;

import android.content.Context;

public abstract class Worker extends p_2 {
    public Worker(Context context, WorkerParameters parameters) {
        super(context, parameters);
    }

    public abstract p_2.a_2 doWork();

    @Override
    final p_2.a_2 run() {
        return doWork();
    }
}
