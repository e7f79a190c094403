/*
 * The kind of work a task is; told when each of its tasks has run.
 */
package app.dispatch;

public interface TaskContext {
    void afterTask();
}
