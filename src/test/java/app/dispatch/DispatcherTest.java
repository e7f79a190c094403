/*
 * Checks the dispatchers through their public entry points: an executor dispatcher must run each
 * of three blocks exactly once on its named workers, a timed task must still run its after-hook
 * when its block throws, and a limited view of the IO dispatcher must let at most two blocks
 * overlap while still reaching two.
 */
package app.dispatch;

import static org.junit.Assert.*;

import coroutine.TaskDispatcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class DispatcherTest {
    @Test
    public void executorDispatcherRunsEachBlockOnceOnItsThreads() throws Exception {
        ExecutorDispatcher dispatcher = new ExecutorDispatcher(1, 2, TimeUnit.SECONDS.toNanos(1), "game") {};
        Map<String, String> ran = new ConcurrentHashMap<>();
        CountDownLatch done = new CountDownLatch(3);
        // merge with String::concat makes a second run under the same key append a name, e.g.
        // "game-worker-1game-worker-1", which then fails the pattern check below.
        dispatcher.dispatch(null, () -> { ran.merge("dispatch", Thread.currentThread().getName(), String::concat); done.countDown(); });
        dispatcher.dispatchYield(null, () -> { ran.merge("yield", Thread.currentThread().getName(), String::concat); done.countDown(); });
        dispatcher.submitTask(() -> { ran.merge("submit", Thread.currentThread().getName(), String::concat); done.countDown(); },
                DispatchPriority.PRIORITY_IO, true);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Gives a duplicate run time to land after the latch reaches zero, before the map is read.
        Thread.sleep(50);
        assertEquals(3, ran.size());
        ran.values().forEach(name -> assertTrue(name, name.matches("game-worker-\\d+")));
    }

    @Test
    public void timedTaskCallsAfterTaskWhenTheBlockThrows() {
        AtomicInteger after = new AtomicInteger();
        TimedTask task = new TimedTask(() -> { throw new IllegalStateException(); }, 0, after::incrementAndGet);
        assertThrows(IllegalStateException.class, task::run);
        assertEquals(1, after.get());
    }

    @Test
    public void ioDispatcherLimitsParallelism() throws Exception {
        TaskDispatcher io = DispatcherHub.getIO();
        TaskDispatcher limited = io.limitedParallelism(2);
        AtomicInteger running = new AtomicInteger(), most = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(8);
        for (int i = 0; i < 8; i++) {
            limited.dispatch(null, () -> {
                // Keeps the highest number of blocks seen in flight at once.
                most.accumulateAndGet(running.incrementAndGet(), Math::max);
                assertTrue(Thread.currentThread().getName().startsWith("io-worker-"));
                // The sleep makes blocks overlap, so with eight blocks and a limit of two the peak
                // reaches exactly two.
                try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
                running.decrementAndGet();
                done.countDown();
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(2, most.get());

        // The base limitedParallelism always wraps in a new view, so getting the same object back
        // shows the IO dispatcher returns itself when asked for its full limit.
        assertSame(io, io.limitedParallelism(DispatchPriority.PARALLELISM_LIMIT));
        assertThrows(IllegalArgumentException.class, () -> io.limitedParallelism(0));
    }
}
