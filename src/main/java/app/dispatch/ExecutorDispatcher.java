/*
 * Wraps one WorkScheduler built from the constructor's pool sizes, keep-alive time and name, and
 * sends all work to it. dispatch and dispatchYield offer their blocks as PRIORITY_DEFAULT work,
 * while submitTask passes priority and fairness straight to offer.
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

    @Override
    public void dispatch(ExecutionContext context, Runnable block) {
        this.scheduler.offer(block, DispatchPriority.PRIORITY_DEFAULT, false);
    }

    @Override
    public void dispatchYield(ExecutionContext context, Runnable block) {
        // Differs from dispatch only by passing fairness true instead of false.
        this.scheduler.offer(block, DispatchPriority.PRIORITY_DEFAULT, true);
    }

    public final void submitTask(Runnable block, TaskContext priority, boolean fairness) {
        this.scheduler.offer(block, priority, fairness);
    }
}
