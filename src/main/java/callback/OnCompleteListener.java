package callback;

/**
 * Told when an asynchronous job has finished.
 */
public interface OnCompleteListener {
    void onComplete();
}
