package callback;

/**
 * Hears one model-kit file download: its progress, then the result or the failure.
 */
public interface DownloadCallback<T> extends ResponseCallback<T> {
    void onProgress(int progress);
}
