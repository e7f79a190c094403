/*
 * Checks that a KDNativeCallback reports its two values to the engine when run and then goes back
 * to a pool, and that sorting puts higher priorities first.
 */
package com.g5e;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KDNativeCallbackTest {
    @Test
    public void runInvokesTheEngineAndReturnsToThePool() {
        Engine.reset();
        KDNativeCallback callback = KDNativeCallback.obtain(11, 22, 0);
        callback.run();
        assertEquals("KDNativeCallback.invoke 11 22", Engine.lines().get(0));
        // run returned the object to the pool, so the next obtain reuses it and the one after gets
        // another.
        assertSame(callback, KDNativeCallback.obtain(3, 4, 1));
        assertNotSame(callback, KDNativeCallback.obtain(3, 4, 1));
    }

    @Test
    public void higherPrioritySortsFirst() {
        KDNativeCallback[] callbacks = {KDNativeCallback.obtain(0, 1, 1), KDNativeCallback.obtain(0, 5, 5),
                KDNativeCallback.obtain(0, 3, 3)};
        Arrays.sort(callbacks);
        assertEquals(5, callbacks[0].priority);
        assertEquals(1, callbacks[2].priority);
    }
}
