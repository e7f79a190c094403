/*
 * Runs offered blocks as TimedTasks on named worker threads: at most maxPoolSize of them, and
 * those beyond corePoolSize end after idleKeepAliveNanos without work. A task offered without
 * fairness from one of its own workers runs next; all others queue at the end.
 */
package app.dispatch;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * Blocks offered to this scheduler are stamped with their queue time, put on one shared deque and
 * taken by daemon Worker threads that the scheduler starts on demand. offer and every worker share
 * threads, idle and created under the scheduler's monitor, but they touch the deque outside it as
 * well. A new worker starts when the queued count exceeds the idle count and fewer than
 * maxPoolSize run. A worker whose poll times out ends only when more than corePoolSize run and the
 * queue is empty.
 */
final class WorkScheduler {
    private final int corePoolSize;
    private final int maxPoolSize;
    private final long idleKeepAliveNanos;
    private final String name;

    private final LinkedBlockingDeque<TimedTask> queue = new LinkedBlockingDeque<>();
    /**
     * threads counts workers started and not yet ended, and idle counts those waiting in poll;
     * both change only under the scheduler's monitor.
     */
    private int threads;
    private int idle;
    /**
     * Only ever grows, so worker names never repeat: name-worker-1, name-worker-2, and so on.
     */
    private int created;

    WorkScheduler(int corePoolSize, int maxPoolSize, long idleKeepAliveNanos, String name) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.idleKeepAliveNanos = idleKeepAliveNanos;
        this.name = name;
    }

    void offer(Runnable block, TaskContext context, boolean fairness) {
        TimedTask task = new TimedTask(block, System.nanoTime(), context);
        synchronized (this) {
            if (!fairness && Thread.currentThread() instanceof Worker
                    && ((Worker) Thread.currentThread()).owner() == this) {
                queue.addFirst(task);
            } else {
                queue.addLast(task);
            }
            // Example: with 2 workers idle and 3 tasks queued, 3 > 2 starts a third worker unless
            // maxPoolSize already run. threads is raised here, before the thread starts, so a
            // second offer cannot push past the limit.
            if (queue.size() > idle && threads < maxPoolSize) {
                threads++;
                new Worker(name + "-worker-" + ++created).start();
            }
        }
    }

    private final class Worker extends Thread {
        Worker(String name) {
            super(name);
            setDaemon(true);
        }

        WorkScheduler owner() {
            return WorkScheduler.this;
        }

        @Override
        public void run() {
            while (true) {
                TimedTask task;
                synchronized (WorkScheduler.this) {
                    idle++;
                }
                try {
                    // Waits outside the monitor so offer can add work meanwhile; an interrupt is
                    // handled like a time-out.
                    task = queue.poll(idleKeepAliveNanos, TimeUnit.NANOSECONDS);
                } catch (InterruptedException e) {
                    task = null;
                }
                synchronized (WorkScheduler.this) {
                    idle--;
                    if (task == null) {
                        // Workers at or below corePoolSize never end; they loop back and poll
                        // again.
                        if (threads > corePoolSize && queue.isEmpty()) {
                            threads--;
                            return;
                        }
                        continue;
                    }
                }
                try {
                    task.run();
                } catch (RuntimeException e) {
                    // The worker goes on with the next task.
                    e.printStackTrace();
                }
            }
        }
    }
}
