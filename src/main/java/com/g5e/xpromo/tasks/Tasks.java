/*
 * Task combinators: a time limit on a task, and a task that completes when all given tasks have.
 */
package com.g5e.xpromo.tasks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public final class Tasks {
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Tasks-timeout");
        thread.setDaemon(true);
        return thread;
    });

    private Tasks() {}

    /**
     * The task's outcome, or a TimeoutException when it is not complete in time.
     */
    public static <T> Task<T> withTimeout(Task<T> task, long timeout, TimeUnit unit) {
        final Task<T> limited = new Task<>();
        final ScheduledFuture<?> timer = TIMER.schedule(
                () -> limited.complete(null, new TimeoutException("Task not complete after " + timeout + " " + unit)),
                timeout, unit);
        task.addOnCompleteListener(done -> {
            timer.cancel(false);
            limited.complete(done.getResult(), done.getException());
        });
        return limited;
    }

    /**
     * Completes, successfully, with the given tasks once all of them are complete, whatever their
     * outcome.
     */
    public static Task<List<Task<?>>> whenAllComplete(Collection<? extends Task<?>> tasks) {
        final Task<List<Task<?>>> all = new Task<>();
        final List<Task<?>> list = new ArrayList<>(tasks);
        final AtomicInteger left = new AtomicInteger(list.size());
        if (list.isEmpty()) all.complete(list, null);
        for (Task<?> task : list) {
            task.addOnCompleteListener(done -> {
                if (left.decrementAndGet() == 0) all.complete(list, null);
            });
        }
        return all;
    }
}
