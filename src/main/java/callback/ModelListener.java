package callback;

/**
 * Hears a model-kit request that answers with a message: null or empty means it went well.
 */
public interface ModelListener {
    void onResult(String result);
}
