/*
 * What a StateSource produces.
 */
package state;

public class StateResult {
}
