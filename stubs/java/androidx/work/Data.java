/*
 * Stand-in for androidx.work's Data and its Builder.
 */
package androidx.work;

import java.util.HashMap;
import java.util.Map;

public class Data {
    private final Map<String, byte[]> values;

    Data(Map<String, byte[]> values) {
        this.values = values;
    }

    public byte[] getByteArray(String key) {
        return values.get(key);
    }

    public static class Builder {
        private final Map<String, byte[]> values = new HashMap<>();

        public Builder putByteArray(String key, byte[] value) {
            values.put(key, value.clone());
            return this;
        }

        /**
         * There is no size limit here, unlike androidx.work, which throws when the serialized data
         * passes 10240 bytes.
         */
        public Data build() {
            return new Data(new HashMap<>(values));
        }
    }
}
