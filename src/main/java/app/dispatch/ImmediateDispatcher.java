/*
 * Sends every block from its single INSTANCE to the shared DispatcherHub.io at PRIORITY_IO, with
 * fairness true only for dispatchYield.
 */
package app.dispatch;

import context.ExecutionContext;
import coroutine.TaskDispatcher;
import limits.ParallelismValidator;

/**
 * Dispatcher that submits work to the shared I/O scheduler.
 */
final class ImmediateDispatcher extends TaskDispatcher {
    public static final ImmediateDispatcher INSTANCE = new ImmediateDispatcher();

    private ImmediateDispatcher() {

    }

    @Override
    public void dispatch(ExecutionContext context, Runnable block) {
        DispatcherHub.io.submitTask(block, DispatchPriority.PRIORITY_IO, false);
    }

    @Override
    public void dispatchYield(ExecutionContext context, Runnable block) {
        DispatcherHub.io.submitTask(block, DispatchPriority.PRIORITY_IO, true);
    }

    @Override
    public TaskDispatcher limitedParallelism(int parallelism) {
        ParallelismValidator.check(parallelism);
        // A request at or above PARALLELISM_LIMIT gets this same instance back; smaller ones get
        // the base class's limited view.
        if (parallelism >= DispatchPriority.PARALLELISM_LIMIT) return this;
        return super.limitedParallelism(parallelism);
    }
}
