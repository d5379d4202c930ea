package listener;

import java.util.Map;

/** Hears the player's events on an effect. */
public interface EffectChangeListener {
    void onEffectEvent(int effectId, String type, int eventType, int rangeStart, Map<String, String> info);
}
