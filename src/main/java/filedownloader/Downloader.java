package filedownloader;

import app.callback2.ConnectionCallback;
import app.http2.RequestConfig;
import download.HttpDownloader;
import listener.DownloadListener;

/**
 * Blocking file download for the material downloaders: fetches the URL into the path through
 * HttpDownloader and reports to a ConnectionCallback. Returns "success" or a DownloadErrors code.
 */
public final class Downloader {
    private static final Downloader INSTANCE = new Downloader();

    private Downloader() {
    }

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public String download(String url, String path, final ConnectionCallback callback, RequestConfig config) {
        if (callback != null) {
            callback.onStart();
        }
        return HttpDownloader.getInstance().downloadSync(url, path, callback == null ? null : new DownloadListener() {
            @Override
            public void onConnected() {
                callback.onConnected();
            }

            @Override
            public void onProgress(int percent) {
                callback.onProgress(percent);
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String errorCode, Exception e) {
                callback.onError(errorCode, e);
            }
        }, config, null);
    }
}
