/*
 * Stand-in for androidx.core's Pools: SynchronizedPool keeps up to maxSize released objects for
 * reuse.
 */
package androidx.core.util;

public final class Pools {
    private Pools() {}

    public static class SynchronizedPool<T> {
        private final Object[] pool;
        private int size;

        public SynchronizedPool(int maxSize) {
            pool = new Object[maxSize];
        }

        /**
         * A released object, or null when the pool is empty.
         */
        @SuppressWarnings("unchecked")
        public synchronized T acquire() {
            if (size == 0) return null;
            T instance = (T) pool[--size];
            pool[size] = null;
            return instance;
        }

        /**
         * Keeps the object unless the pool is full.
         */
        public synchronized boolean release(T instance) {
            if (size == pool.length) return false;
            pool[size++] = instance;
            return true;
        }
    }
}
