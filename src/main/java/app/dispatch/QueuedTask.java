/*
 * A block waiting in a WorkScheduler, with the time it was queued and its TaskContext.
 */
package app.dispatch;

public abstract class QueuedTask implements Runnable {
    public final long enqueuedAt;
    public final TaskContext context;

    protected QueuedTask(long enqueuedAt, TaskContext context) {
        this.enqueuedAt = enqueuedAt;
        this.context = context;
    }
}
