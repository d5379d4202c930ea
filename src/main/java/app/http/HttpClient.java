/*
 * Sends JSON requests and resumable file downloads through one lazily built OkHttp client.
 * download() asks for bytes from the target file's current length, writes the body into the file
 * at that offset through a RandomAccessFile, and reports progress and failures to a
 * RequestCallback. postJson() serializes a BasicRequest with Gson and enqueues it through
 * HttpManager with headers from buildHeaders(). Their Authorization value comes from
 * getAuthorization(), which uses the credentials from setCredentials() or a token from
 * setAuthorization(). postMessage() hands a listener and data to a CallbackHandler through a
 * Handler on a Looper.
 */
package app.http;

import com.talralor.genme.net.BackendHost;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.renvozo.mtaimodelsdk.common.http.entity.BasicRequest;

import app.net.callback.CallbackHandler;
import app.net.callback.RequestCallback;
import app.net.callback.ResultCallback;
import app.net.http.HttpManager;
import app.net.listener.ResultListener;

import app.util.AnyLayer;
import app.util.AppLogger;
import app.util.AssetCopier;
import app.util.AppFileUtils;
import app.util.OverlayManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载与 JSON 请求
 */
public class HttpClient {
    /**
     * Built on first use by getClient() and reused afterwards.
     */
    private OkHttpClient client;
    private String appId = "";
    private String appSecret = "";
    private String authorization = "";
    /**
     * When false, getAuthorization() recomputes the value from appId and appSecret on every call;
     * when true it returns the stored value unchanged.
     */
    private boolean headerCached;
    private int logLevel = 15;

    /**
     * Returns the total size by trying four sources in order: the number after the slash in the
     * Content-Range value ("bytes 100-999/1000" gives 1000), a positive a().g() value, the
     * Content-Length value, then the Content-Length value read from s(). Unparsable Content-Length
     * values are printed and skipped. If no source gives a length, the response is logged and -1
     * is returned, which download() treats as a failure.
     */
    private long parseContentLength(Response response) {
        String contentRange = response.g("Content-Range");
        if (contentRange != null && contentRange.contains("/")) {
            return Long.parseLong(contentRange.substring(contentRange.indexOf("/") + 1, contentRange.length()));
        }
        if (response.a() != null) {
            long bodyLen = response.a().g();
            if (bodyLen > 0) {
                return bodyLen;
            }
        }
        String contentLength = response.g("Content-Length");
        if (contentLength != null) {
            try {
                return Long.parseLong(contentLength);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (response.s() != null) {
            String contentLength2 = response.s().g("Content-Length");
            if (contentLength2 != null) {
                try {
                    return Long.parseLong(contentLength2);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        AppLogger.getLogger().debug("文件长度获取异常，content-range信息如下：" + new Gson().toJson(response));
        return -1L;
    }

    /**
     * Creates the client only once, so later changes to logLevel reach it only through
     * setLogLevel(). BackendHost.INSTANCE is added as an interceptor, and
     * OverlayManager.configure() receives the builder before the client is built.
     */
    private OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder().j(true).k(true).o(true).d(null);
            builder.a(new AnyLayer("OkHttpUtils", true));
            builder.addInterceptor(BackendHost.INSTANCE);
            // Both timeouts are given in milliseconds: 20 seconds for one and 120 seconds for the
            // other.
            builder.f(20000L, TimeUnit.MILLISECONDS).n(120000L, TimeUnit.MILLISECONDS);
            OverlayManager.configure(builder);
            client = builder.c();
            client.i().l(logLevel);
        }
        return client;
    }

    private String getAuthorization() {
        if (!headerCached) {
            authorization = AssetCopier.createAuthorization(appId, appSecret);
        }
        return authorization;
    }

    public void cancel(Object tag) {
        prepare();
        try {
            HttpManager.get().cancel(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new map is built on every call, and its Authorization entry is whatever getAuthorization()
     * returns at that moment.
     */
    protected HashMap<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
        headers.put("Platform", "Android");
        headers.put("Version", "1.0");
        headers.put("AuthorizationType", "1");
        headers.put("Authorization", getAuthorization());
        return headers;
    }

    /**
     * Resumes into target from an offset equal to its existing length. A missing or empty file
     * starts at byte 0, and a 5000-byte partial file asks for "bytes=5000-". The one-element
     * arrays let the anonymous callback update these counters.
     */
    public void download(String url, final File target, final RequestCallback callback) {
        AppFileUtils.ensureParent(target);
        final long[] fileDownloadCount = {0};
        final long[] currentOffset = {target.length()};
        Request request = new Request.Builder().o(url)
                .f("RANGE", "bytes=" + currentOffset[0] + "-").b();
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) callback.onFailure(call, e);
                AppLogger.getLogger().debug(target.getName() + "：onFailure: 异常报错=" + e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The stream and the file are opened before the try block so that its finally can
                // close both.
                InputStream inputStream = response.a().a();
                RandomAccessFile raf = new RandomAccessFile(target, "rw");
                // Seeking to the old length places the new bytes after those already stored.
                long fileSeekCount = currentOffset[0];
                if (fileSeekCount != 0)
                    raf.seek(fileSeekCount);
                byte[] buffer = new byte[2048];
                AppLogger.getLogger().warn(target.getName() + "：下载状态：" + response.d() + ", " + response.r());
                int len = 0;
                try {
                    //使用contentRange信息中的文件总长度
                    long fileTotalCount = parseContentLength(response);
                    fileDownloadCount[0] = fileTotalCount;
                    // Without the truncation, a full copy would be appended after the partial
                    // data.
                    if (response.d() == 200 && fileSeekCount != 0) {
                        // The whole file was sent, so it is written again from the start.
                        raf.setLength(0);
                        raf.seek(0);
                        currentOffset[0] = 0;
                    } else if (response.d() != 200 && response.d() != 206) {
                        if (callback != null) {
                            callback.onFailure(call, new IOException("下载状态：" + response.d()));
                        }
                        return;
                    }
                    // With no known total, the partial file is deleted, so the next attempt starts
                    // from byte 0.
                    if (fileDownloadCount[0] == -1) {
                        target.delete();
                        if (callback != null) {
                            callback.onFailure(call, new IOException("文件长度获取异常"));
                        }
                        return;
                    }
                    // Progress is reported after each read of at most 2048 bytes; currentOffset
                    // counts from the start of the file, including bytes present before this call.
                    while ((len = inputStream.read(buffer)) != -1) {
                        raf.write(buffer, 0, len);
                        currentOffset[0] += len;
                        if (callback != null) callback.onResponse(call, response, fileDownloadCount[0], currentOffset[0]);
                    }
                } catch (IOException e) {
                    //IO流在读写过程中报错
                    AppLogger.getLogger().debug(target.getName() + "：Get下载异常");
                    AppLogger.getLogger().debug(target.getName() + "：len大小：" + len + "，总共大小：" + fileDownloadCount[0] + "，已下载大小：" + currentOffset[0]);
                    e.printStackTrace();
                    if (callback != null) callback.onFailure(call, e);
                } finally {
                    // Taking the offset from the file pointer keeps it correct even after a read
                    // error.
                    currentOffset[0] = raf.getFilePointer();
                    raf.close();
                    inputStream.close();
                    AppLogger.getLogger().warn(target.getName() + "：流关闭 下载的位置=" + currentOffset[0]);
                }
            }
        });
    }

    public <T> void post(Looper looper, ResultListener listener, final T data,
                         final String url, int what){
        postMessage(looper, listener, data, url, 0, what);
    }

    /**
     * A null looper falls back to the main looper. The empty message with id msg is handled by
     * CallbackHandler.
     */
    public <T> void postMessage(Looper looper, ResultListener listener, final T data,
                                final String url, final int code, int msg) {
        looper = (looper != null)?looper:Looper.getMainLooper();
        final Handler handler = new Handler(looper, new CallbackHandler(listener, data, url, code));
        handler.sendEmptyMessage(msg);
    }

    // post json to url
    public void postJson(Object tag, BasicRequest request, ResultCallback callback) {
        prepare();
        // Exceptions while building or enqueueing the request are printed and not passed to
        // callback.
        try {
            HttpManager.instance()
                    .url(request.getHttpRequestPath())
                    .tag(tag)
                    .headers(buildHeaders())
                    .mediaType(MediaType.d("application/json"))
                    .content(new Gson().toJson(request))
                    .build()
                    .enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void prepare() {}

    /**
     * These take effect on the next getAuthorization() call only while headerCached is false.
     */
    public void setCredentials(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    /**
     * Stores the level and also applies it to the client, building the client first if needed.
     */
    public void setLogLevel(int level) {
        logLevel = level;
        getClient().i().l(level);
    }

    public void setHeaderCached(boolean cached) {
        headerCached = cached;
    }

    /**
     * The token lasts only while headerCached is true; otherwise the next getAuthorization() call
     * replaces it.
     */
    public void setAuthorization(String token) {
        authorization = token;
    }
}
