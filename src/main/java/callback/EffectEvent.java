package callback;

/**
 * Receives the actions a component dispatches.
 */
public interface EffectEvent {
    void onAction(int action);
}
