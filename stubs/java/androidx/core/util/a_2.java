/*
 * Stand-in for androidx.core's Consumer, under the shrunk name the code was built against.
 */
package androidx.core.util;

public interface a_2 {
    void accept(Object value);
}
