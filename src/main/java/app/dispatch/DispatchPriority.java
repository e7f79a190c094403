/*
 * The task contexts: PRIORITY_DEFAULT for computing work, PRIORITY_IO for blocking work, and the
 * parallelism at which a limited view of the I/O dispatcher is the dispatcher itself.
 */
package app.dispatch;

enum DispatchPriority implements TaskContext {
    PRIORITY_DEFAULT,
    PRIORITY_IO;

    static final int PARALLELISM_LIMIT = Math.max(64, Runtime.getRuntime().availableProcessors());

    @Override
    public void afterTask() {
    }
}
