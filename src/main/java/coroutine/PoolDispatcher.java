/*
 * A TaskDispatcher whose blocks run on a pool of threads.
 */
package coroutine;

public abstract class PoolDispatcher extends TaskDispatcher {
}
