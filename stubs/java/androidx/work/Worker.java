/*
 * Stand-in for androidx.work's Worker: its work is the synchronous doWork.
 */
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {
    public Worker(Context context, WorkerParameters parameters) {
        super(context, parameters);
    }

    public abstract Result doWork();

    @Override
    final Result run() {
        return doWork();
    }
}
