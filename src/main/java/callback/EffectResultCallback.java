package callback;

/**
 * Hears the result of one model-kit request (a model fetch or a scene preload).
 */
public interface EffectResultCallback<T> {
    void onSuccess(T result);
}
