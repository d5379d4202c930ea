package callback;

/**
 * Hears the parsed answer of one model-kit HTTP request, or why it failed.
 */
public interface ResponseCallback<T> {
    void onSuccess(T result);

    void onFailure(String errorMessage);
}
