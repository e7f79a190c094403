/*
 * Pairs a Runnable with its enqueue time and TaskContext; run executes the block and then notifies
 * the context.
 */
package app.dispatch;

import coroutine.DebugNames;

public final class TimedTask extends QueuedTask {

    public final Runnable block;

    public TimedTask(Runnable block, long enqueuedAt, TaskContext context) {
        super(enqueuedAt, context);
        this.block = block;
    }

    @Override
    public void run() {
        try {
            block.run();
        }
        finally {
            // Sits in finally, so afterTask runs even when the block throws.
            context.afterTask();
        }
    }

    @Override
    public String toString() {
        return "Task[" + DebugNames.className(block) + '@' + DebugNames.hexAddress(block) + ", " + enqueuedAt + ", " + context +
                ']';
    }
}
