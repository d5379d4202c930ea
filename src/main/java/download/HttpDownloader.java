/*
 * Downloads a URL into a file through a shared HTTP client and turns the callbacks into a single
 * result string. Connection, progress, success and failure are also passed to an optional
 * listener. downloadSync builds the request with its usable headers and records it under the URL
 * so cancelTask can cancel it. The entry is removed again once executeAsync returns. Callbacks
 * write the outcome into a one-element array that the method reads afterwards, and an
 * AtomicBoolean keeps onError and the final check from both reporting failure.
 */
package download;

import android.text.TextUtils;

import app.download.callback.FileDownloadCallback;
import app.http2.HttpClientManager;
import app.http2.RequestBuilder;
import app.http2.RequestConfig;

import com.renvozo.aigckit.util.AppFlags;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import check.UrlChecker;
import listener.DownloadListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class HttpDownloader {
    private static volatile HttpDownloader instance;

    /**
     * Shared client taken once in the constructor; every download runs through it.
     */
    private HttpClientManager client;
    /**
     * Requests in progress keyed by URL, with the map created on the first putTask. A second
     * download of the same URL replaces the earlier entry, so cancelTask then reaches only the
     * newest request.
     */
    private Map<String, RequestBuilder> tasks;
    final String TAG = "httpclient";

    private HttpDownloader() {
        client = HttpClientManager.getInstance();
    }

    /**
     * The two timeouts are passed through unchanged, and certificate checking is not switched to
     * trust-all. createDefaultConfig uses 20000 and 30000.
     */
    public static RequestConfig createConfig(long connectionTimeOut, long readTimeOut) {
        RequestConfig config = new RequestConfig();
        config.setConnectTimeout(connectionTimeOut);
        config.setReadTimeout(readTimeOut);
        config.setTrustAllCerts(false);
        return config;
    }

    public static RequestConfig createDefaultConfig() {
        return createConfig(20 * 1000, 30 * 1000);
    }

    /**
     * Double-checked locking; the volatile field makes the published instance, with its client set
     * in the constructor, visible to other threads.
     */
    public static HttpDownloader getInstance() {
        if (instance == null) {
            synchronized (HttpDownloader.class) {
                if (instance == null) {
                    instance = new HttpDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when no map exists yet or the key is absent, so removing the same URL twice
     * does no harm.
     */
    private RequestBuilder removeTask(String key) {
        if (tasks == null) {
            return null;
        }
        return tasks.containsKey(key) ? tasks.remove(key) : null;
    }

    private void putTask(String key, RequestBuilder request) {
        if (tasks == null) {
            tasks = new HashMap<>(16);
        }
        tasks.put(key, request);
    }

    public void cancelTask(String url) {
        // The entry is removed before cancel, so a second cancelTask for the same URL, or the
        // removeTask that downloadSync calls later, finds nothing.
        RequestBuilder client2 = removeTask(url);
        if (client2 != null) {
            client2.cancel();
        }
    }

    public String downloadSync(final String url,
                               String filePath,
                               final DownloadListener listener,
                               RequestConfig config, Map<String, String> headers) {
        RequestBuilder client2 = new RequestBuilder();
        client2.setContext(BaseApplication.getApplication());
        client2.setUrl(url);
        // A header whose key or value is null or empty is skipped. Only the key is logged, and
        // only when the flag is on.
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                String headerKey = header.getKey();
                String value = header.getValue();
                if (!TextUtils.isEmpty(headerKey) && !TextUtils.isEmpty(value)) {
                    client2.addHeader(headerKey, value);
                    if (AppFlags.INSTANCE.isPrimaryFlag()) {
                        Debug.m("httpclient", "downloadSync addHeader key["+headerKey+"]");
                    }
                }
            }
        }
        // Registered before the path check so cancelTask can reach the request for the rest of the
        // call.
        putTask(url, client2);
        // Identifies this download in the state manager, where it is used only on the exception
        // path to set state 5.
        String stateKey = url + filePath;
        try {
            // A filePath that fails UrlChecker ends the call as unwriteable before any network
            // work, and the task is removed so it does not stay in the map.
            if (!UrlChecker.isValidUrl(filePath)) {
                if (listener != null) {
                    listener.onFailure(DownloadErrors.errorUnwriteable, null);
                }
                removeTask(url);
                return DownloadErrors.errorUnwriteable;
            }
            // One-slot array so the anonymous callback can store a result that the enclosing
            // method reads. It stays null if neither onError nor onDone runs, and the later check
            // treats that as a network error.
            final String[] result = new String[1];
            // Shared by onError and the final check, so the listener gets at most one onFailure
            // from those two paths.
            final AtomicBoolean failureReported = new AtomicBoolean();
            client.executeAsync(client2, new FileDownloadCallback(filePath) {
                @Override
                public void onError(RequestBuilder request, int code, Exception e) {
                    result[0] = DownloadErrors.error;
                    if (listener != null && failureReported.compareAndSet(false, true)) {
                        listener.onFailure(result[0], e);
                    }
                }

                @Override
                public void onProgress(long total, long start, long loaded) {
                    // Negative values count as zero
                    if (total < 0) {
                        total = 0;
                    }
                    if (start < 0) {
                        start = 0;
                    }
                    if (loaded < 0) {
                        loaded = 0;
                    }
                    // start is this response's length, so total - start is what an earlier run
                    // already wrote.
                    float progress = total - start + loaded;
                    // Example: total 1000, start 600 and loaded 300 give 1000 - 600 + 300 = 700,
                    // which is 70 percent. With total 0 the float division gives NaN or infinity,
                    // which the cast turns into 0 or Integer.MAX_VALUE.
                    int percent = (int) ((progress / total) * 100);
                    if (listener != null) {
                        listener.onProgress(percent);
                    }
                }

                @Override
                public void onDone(long total, long start, long loaded) {
                    // A negative total or start marks the run as failed even though onDone was
                    // called.
                    if (total < 0 || start < 0) {
                        result[0] = DownloadErrors.error;
                    } else {
                        result[0] = "success";
                    }
                }

                @Override
                public void onResume(long offset, long fileLength) {
                    if (listener != null) {
                        // Reported as a connection whatever the offset, whether the download
                        // starts fresh or resumes.
                        listener.onConnected();
                    }
                }

            }, config == null ? createDefaultConfig() : config);
            // Removed for both success and failure, so only the exception path can leave the entry
            // in place.
            removeTask(url);

            // Any outcome other than "success", including the error set by onError or no result at
            // all, is returned as errorNet instead of the generic error.
            if ("success".equals(result[0])) {
                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                if (listener != null && failureReported.compareAndSet(false, true)) {
                    listener.onFailure(DownloadErrors.errorNet, null);
                }
                return DownloadErrors.errorNet;
            }
            return result[0];
        } catch (Exception e) {
            // Exceptions from the header, check or execute steps set state 5 for stateKey and are
            // reported to the listener and the caller as errorUnknown.
            DownloadStateManager.getInstance().setState(5, stateKey);
            Debug.c("httpclient", "exception: " + e.getClass().getName() + " " + e.getMessage());
            Debug.j(e);
            if (listener != null) {
                listener.onFailure(DownloadErrors.errorUnknown, e);
            }
            return DownloadErrors.errorUnknown;
        }
    }
}
