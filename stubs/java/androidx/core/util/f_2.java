/*
 * Stand-in for androidx.core's Pools.SynchronizedPool, under the shrunk name the code was built
 * against: keeps up to maxSize released objects for reuse.
 */
package androidx.core.util;

public class f_2 {
    private final Object[] pool;
    private int size;

    public f_2(int maxSize) {
        pool = new Object[maxSize];
    }

    /**
     * Acquire: a released object, or null when the pool is empty.
     */
    public synchronized Object a() {
        if (size == 0) return null;
        Object instance = pool[--size];
        pool[size] = null;
        return instance;
    }

    /**
     * Release: keeps the object unless the pool is full.
     */
    public synchronized boolean c(Object instance) {
        if (size == pool.length) return false;
        pool[size++] = instance;
        return true;
    }
}
