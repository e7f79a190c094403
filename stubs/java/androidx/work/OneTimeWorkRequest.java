/*
 * Stand-in for androidx.work's OneTimeWorkRequest and its Builder.
 */
package androidx.work;

import java.util.concurrent.TimeUnit;

/**
 * Only the input and the initial delay are kept here. androidx.work's request also carries
 * constraints, backoff and tags.
 */
public class OneTimeWorkRequest extends WorkRequest {
    OneTimeWorkRequest(Class<? extends ListenableWorker> workerClass, Data input, long delayMillis) {
        super(workerClass, input, delayMillis);
    }

    public static class Builder {
        private final Class<? extends ListenableWorker> workerClass;
        private Data input = new Data.Builder().build();
        private long delayMillis;

        public Builder(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
        }

        public Builder setInputData(Data data) {
            input = data;
            return this;
        }

        public Builder setInitialDelay(long delay, TimeUnit unit) {
            delayMillis = unit.toMillis(delay);
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(workerClass, input, delayMillis);
        }
    }
}
