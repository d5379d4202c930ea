package callback;

/**
 * A component that is handed the receivers it notifies.
 */
public interface EffectCallback<T> {
    void inject(InjectTarget<T> target);
}
