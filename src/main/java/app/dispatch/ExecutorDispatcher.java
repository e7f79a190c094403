/*
 * Wraps one WorkScheduler built from the constructor's pool sizes, keep-alive time and name, and
 * sends all work to it. dispatch and dispatchYield go through WorkScheduler.offerDefault, while
 * submitTask passes priority and fairness straight to offer.
 */
package app.dispatch;

import context.ExecutionContext;
import coroutine.PoolDispatcher;

// Dispatcher that runs its tasks on its own WorkScheduler.
public abstract class ExecutorDispatcher extends PoolDispatcher {

    private final String schedulerName;

    private final int corePoolSize;
    private final int maxPoolSize;
    private final long idleKeepAliveNanos;

    private WorkScheduler scheduler;

    public ExecutorDispatcher(int corePoolSize, int maxPoolSize, long idleKeepAliveNanos, String schedulerName) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.idleKeepAliveNanos = idleKeepAliveNanos;
        this.schedulerName = schedulerName;

        // Must run after all four fields are assigned, because createScheduler reads them; called
        // earlier it would see zero sizes and a null name.
        scheduler = createScheduler();
    }

    private final WorkScheduler createScheduler() {
        return new WorkScheduler(corePoolSize, maxPoolSize, idleKeepAliveNanos, schedulerName);
    }

    // The null context and the masks let the scheduler fill in its default arguments.
    @Override
    public void dispatch(ExecutionContext context, Runnable block) {
        WorkScheduler.offerDefault(this.scheduler, block, null, false, 6, null);
    }

    @Override
    public void dispatchYield(ExecutionContext context, Runnable block) {
        // Differs from dispatch only by passing true and mask 2 instead of false and 6.
        WorkScheduler.offerDefault(this.scheduler, block, null, true, 2, null);
    }

    public final void submitTask(Runnable block, TaskContext priority, boolean fairness) {
        this.scheduler.offer(block, priority, fairness);
    }
}
