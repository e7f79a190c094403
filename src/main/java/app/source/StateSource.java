/*
 * Provides a primary StateResult and a fallback one, optionally forcing regeneration.
 */
package app.source;

import state.StateResult;

public interface StateSource {

    StateResult getPrimary();

    StateResult getFallback(boolean forceRegenerate);
}
