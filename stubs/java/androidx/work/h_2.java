/*
 * Stand-in for androidx.work's Data under the shrunk names the code was built against: a_2 is
 * its Builder.
 */
package androidx.work;

import java.util.HashMap;
import java.util.Map;

public class h_2 {
    private final Map<String, byte[]> values;

    h_2(Map<String, byte[]> values) {
        this.values = values;
    }

    /** getByteArray */
    public byte[] j(String key) {
        return values.get(key);
    }

    public static class a_2 {
        private final Map<String, byte[]> values = new HashMap<>();

        /** putByteArray */
        public a_2 f(String key, byte[] value) {
            values.put(key, value.clone());
            return this;
        }

        /** build */
        public h_2 a() {
            return new h_2(new HashMap<>(values));
        }
    }
}
