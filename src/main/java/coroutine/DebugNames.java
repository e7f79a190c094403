/*
 * Names for debug output: an object's class name and its identity hash in hex.
 */
package coroutine;

public final class DebugNames {
    private DebugNames() {}

    public static String className(Object value) {
        return value.getClass().getSimpleName();
    }

    public static String hexAddress(Object value) {
        return Integer.toHexString(System.identityHashCode(value));
    }
}
