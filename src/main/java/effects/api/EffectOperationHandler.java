/*
 * An EffectCallback for EffectEvent that also applies or reverts operations, given a source string
 * and analytics event parameters.
 */
package effects.api;

import callback.EffectCallback;
import callback.EffectEvent;
import event.AnalyticsEvent;

public interface EffectOperationHandler extends EffectCallback<EffectEvent> {

    void applyOperations(String from, AnalyticsEvent.EventParam... params);

    void revertOperations(String from, AnalyticsEvent.EventParam... params);
}
