/*
 * Stand-in for androidx.work's ListenableWorker: the worker's context and parameters, and its
 * Result.
 */
package androidx.work;

import android.content.Context;

import java.util.UUID;

public abstract class ListenableWorker {
    private final Context context;
    private final WorkerParameters parameters;

    ListenableWorker(Context context, WorkerParameters parameters) {
        this.context = context.getApplicationContext();
        this.parameters = parameters;
    }

    public final Context getApplicationContext() {
        return context;
    }

    public final UUID getId() {
        return parameters.id;
    }

    public final Data getInputData() {
        return parameters.input;
    }

    abstract Result run();

    /**
     * Only success and failure exist here. androidx.work also has retry and results that carry
     * output Data.
     */
    public static class Result {
        final boolean success;

        private Result(boolean success) {
            this.success = success;
        }

        public static Result success() {
            return new Result(true);
        }

        public static Result failure() {
            return new Result(false);
        }
    }
}
