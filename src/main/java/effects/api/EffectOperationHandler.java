package effects.api;

import effects.callback.EffectCallback;
import effects.callback.EffectEvent;
import effects.event.TrackEvent;

public interface EffectOperationHandler extends EffectCallback<EffectEvent> {

    /**
     * Both take a source label and any number of event parameters, including none.
     */
    void applyOperations(String from, TrackEvent.EventParam... params);

    void revertOperations(String from, TrackEvent.EventParam... params);
}
