/*
 * Carries a native context and function pair as a Runnable. obtain fills an instance from sPool,
 * or a new one, with context, function and priority. run calls invoke once and hands the instance
 * back through recycle, so no caller may use it after it has run.
 */
package com.g5e;

import androidx.core.util.Pools;

public final class KDNativeCallback implements Runnable, Comparable<KDNativeCallback> {
	private static final Pools.SynchronizedPool<KDNativeCallback> sPool = new Pools.SynchronizedPool<>(64);

	long context;
	long function;
	int priority;

	public static KDNativeCallback obtain() {
        KDNativeCallback callback = sPool.acquire();
		return callback != null ? callback : new KDNativeCallback();
	}

	public void recycle() {
        sPool.release(this);
	}

	@Override
	public void run() {
		invoke(context, function);
		recycle();
	}

	@Override
	public int compareTo(KDNativeCallback value) {
        // The arguments are swapped, so higher priority sorts first: with priorities 5 and 1, the
        // callback with 5 compares as smaller.
        return Integer.compare(value.priority, priority);
	}

	public static KDNativeCallback obtain(long context, long function, int priority) {
        KDNativeCallback callback = obtain();
        callback.context = context;
        callback.function = function;
        callback.priority = priority;
		return callback;
	}

    static native void invoke(long context, long function);
}
