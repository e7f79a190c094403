/*
 * Runs blocks somewhere. dispatchYield defaults to dispatch, and limitedParallelism gives a view
 * that runs at most that many of its blocks at once through this dispatcher.
 */
package coroutine;

import context.ExecutionContext;
import limits.ParallelismValidator;

import java.util.ArrayDeque;

public abstract class TaskDispatcher {

    public abstract void dispatch(ExecutionContext context, Runnable block);

    public void dispatchYield(ExecutionContext context, Runnable block) {
        dispatch(context, block);
    }

    public TaskDispatcher limitedParallelism(int parallelism) {
        ParallelismValidator.check(parallelism);
        return new Limited(this, parallelism);
    }

    /**
     * Queues its blocks and keeps at most parallelism runners on the base dispatcher; each runner
     * takes blocks from the queue until it is empty.
     */
    private static final class Limited extends TaskDispatcher {
        private final TaskDispatcher base;
        private final int parallelism;
        private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
        private int running;

        Limited(TaskDispatcher base, int parallelism) {
            this.base = base;
            this.parallelism = parallelism;
        }

        @Override
        public void dispatch(ExecutionContext context, Runnable block) {
            synchronized (queue) {
                queue.add(block);
                if (running >= parallelism) return;
                running++;
            }
            base.dispatch(context, this::drain);
        }

        private void drain() {
            while (true) {
                Runnable next;
                synchronized (queue) {
                    next = queue.poll();
                    if (next == null) {
                        running--;
                        return;
                    }
                }
                try {
                    next.run();
                } catch (RuntimeException e) {
                    // One failing block must not stop the ones queued behind it.
                    e.printStackTrace();
                }
            }
        }
    }
}
