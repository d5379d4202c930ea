package effects;

/**
 * Reports whether the core's emergency cloud control is active.
 */
public interface EffectStatusProvider {
    boolean isEmergency();
}
