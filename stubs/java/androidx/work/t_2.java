/*
 * Stand-in for androidx.work's OneTimeWorkRequest under the shrunk names the code was built
 * against: a_2 is its Builder.
 */
package androidx.work;

import java.util.concurrent.TimeUnit;

public class t_2 extends D_2 {
    t_2(Class<? extends p_2> workerClass, h_2 input, long delayMillis) {
        super(workerClass, input, delayMillis);
    }

    public static class a_2 {
        private final Class<? extends p_2> workerClass;
        private h_2 input = new h_2.a_2().a();
        private long delayMillis;

        public a_2(Class<? extends p_2> workerClass) {
            this.workerClass = workerClass;
        }

        /** setInputData */
        public a_2 l(h_2 data) {
            input = data;
            return this;
        }

        /** setInitialDelay */
        public a_2 k(long delay, TimeUnit unit) {
            delayMillis = unit.toMillis(delay);
            return this;
        }

        /** build */
        public t_2 a() {
            return new t_2(workerClass, input, delayMillis);
        }
    }
}
