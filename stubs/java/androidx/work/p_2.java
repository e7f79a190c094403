/*
 * Stand-in for androidx.work's ListenableWorker under the shrunk names the code was built
 * against: the worker's context and parameters, and a_2, its Result.
 */
package androidx.work;

import android.content.Context;

import java.util.UUID;

public abstract class p_2 {
    private final Context context;
    private final WorkerParameters parameters;

    p_2(Context context, WorkerParameters parameters) {
        this.context = context.getApplicationContext();
        this.parameters = parameters;
    }

    public final Context getApplicationContext() {
        return context;
    }

    public final UUID getId() {
        return parameters.id;
    }

    public final h_2 getInputData() {
        return parameters.input;
    }

    abstract a_2 run();

    public static class a_2 {
        final boolean success;

        private a_2(boolean success) {
            this.success = success;
        }

        /** success */
        public static a_2 c() {
            return new a_2(true);
        }

        /** failure */
        public static a_2 a() {
            return new a_2(false);
        }
    }
}
