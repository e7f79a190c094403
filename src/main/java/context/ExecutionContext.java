/*
 * The context a block is dispatched in.
 */
package context;

public interface ExecutionContext {
}
