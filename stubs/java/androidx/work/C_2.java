/*
 * Stand-in for androidx.work's WorkManager under the shrunk names the code was built against.
 * Enqueued work runs after its delay on a Handler of the main looper: the worker class is built
 * through its (Context, WorkerParameters) constructor and run once. Cancelling removes work that
 * has not run yet.
 */
package androidx.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.UUID;

public class C_2 {
    private static C_2 instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private C_2(Context context) {
        this.context = context.getApplicationContext();
    }

    /** getInstance */
    public static synchronized C_2 g(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new C_2(context);
        }
        return instance;
    }

    /** enqueue */
    public void b(final D_2 request) {
        handler.postAtTime(() -> {
            try {
                p_2 worker = request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(context, new WorkerParameters(request.id, request.input));
                Log.i("WorkManager", "Work " + request.id + (worker.run().success ? " succeeded" : " failed"));
            } catch (ReflectiveOperationException e) {
                Log.e("WorkManager", "Cannot run " + request.workerClass, e);
            }
        }, request.id, SystemClock.uptimeMillis() + Math.max(0, request.delayMillis));
    }

    /** cancelWorkById */
    public void a(UUID id) {
        handler.removeCallbacksAndMessages(id);
    }
}
