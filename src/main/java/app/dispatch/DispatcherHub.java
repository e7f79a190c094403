/*
 * Holds the shared I/O scheduler and hands out the dispatcher that submits to it.
 */
package app.dispatch;

import coroutine.TaskDispatcher;

import java.util.concurrent.TimeUnit;

public final class DispatcherHub {
    static final ExecutorDispatcher io = new ExecutorDispatcher(Runtime.getRuntime().availableProcessors(),
            DispatchPriority.PARALLELISM_LIMIT, TimeUnit.SECONDS.toNanos(60), "io") {
    };

    private DispatcherHub() {}

    public static TaskDispatcher getIO() {
        return ImmediateDispatcher.INSTANCE;
    }
}
