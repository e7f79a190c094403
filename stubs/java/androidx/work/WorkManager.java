/*
 * Stand-in for androidx.work's WorkManager. Enqueued work runs after its delay on a Handler of the
 * main looper: the worker class is built through its (Context, WorkerParameters) constructor and
 * run once. Cancelling removes work that has not run yet.
 */
package androidx.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.UUID;

public class WorkManager {
    private static WorkManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private WorkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new WorkManager(context);
        }
        return instance;
    }

    public void enqueue(final WorkRequest request) {
        handler.postAtTime(() -> {
            try {
                ListenableWorker worker = request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(context, new WorkerParameters(request.id, request.input));
                Log.i("WorkManager", "Work " + request.id + (worker.run().success ? " succeeded" : " failed"));
            } catch (ReflectiveOperationException e) {
                Log.e("WorkManager", "Cannot run " + request.workerClass, e);
            }
        }, request.id, SystemClock.uptimeMillis() + Math.max(0, request.delayMillis));
    }

    public void cancelWorkById(UUID id) {
        handler.removeCallbacksAndMessages(id);
    }
}
