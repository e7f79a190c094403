/*
 * Stand-in for androidx.credentials' GetCredentialRequest under the shrunk names the code was
 * built against: a_2 is its Builder.
 */
package v;

import java.util.ArrayList;
import java.util.List;

public class Z_2 {
    final List<c0_2> options;

    Z_2(List<c0_2> options) {
        this.options = options;
    }

    public static class a_2 {
        private final List<c0_2> options = new ArrayList<>();

        /** addCredentialOption */
        public a_2 a(c0_2 option) {
            options.add(option);
            return this;
        }

        /** build */
        public Z_2 b() {
            return new Z_2(new ArrayList<>(options));
        }
    }
}
