package listener;

/**
 * Progress and outcome of one file download; failures carry a DownloadErrors code.
 */
public interface DownloadListener {
    void onConnected();

    void onProgress(int percent);

    void onSuccess();

    void onFailure(String errorCode, Exception e);
}
