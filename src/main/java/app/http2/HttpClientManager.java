/*
 * Holds one shared OkHttpClient, built with default timeouts, redirect following, connection retry
 * and a fixed interceptor chain, and runs RequestBuilder objects through it either queued on
 * OkHttp's dispatcher or on the calling thread. Each path first turns the builder into an OkHttp
 * Request via createRequest and then hands the new Call back with setCall, which is what lets the
 * builder cancel the call or report cancellation later. A RequestConfig either replaces the shared
 * client through setConfig or derives a one-off client for a single call. Both start from the
 * current client, so interceptors and earlier settings carry over. prepareCallback links a handler
 * to its request before any call is made.
 */
package app.http2;

import com.talralor.genme.net.BackendHost;
import android.text.TextUtils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.download.callback.FileDownloadCallback;
import net.melsatia.AsyncCallHandler;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Dns;
import logging.AppLogger;
import interceptor.AppInterceptor;
import interceptor.CacheInterceptor;
import interceptor.HeaderInterceptor;
import interceptor.NetworkInterceptor;

/**
 * Actual implementation to execute request using OkHttp
 *
 */
public class HttpClientManager {
    /**
     * Log tag passed to AppLogger for every message from this class.
     */
    private static final String TAG = "a";

    /**
     * Lazily created shared instance; volatile so that the double-checked locking in getInstance
     * publishes a fully constructed manager to other threads.
     */
    private static volatile HttpClientManager instance = null;

    // wrapped okhttpclient for each default. if want to change parameters convert apply from that.
    private OkHttpClient client;

    /**
     * Kept as fields because prepareCallback registers download file paths on cacheInterceptor
     * after the client is built; these same objects sit inside the client's chain.
     */
    private NetworkInterceptor networkInterceptor;
    private CacheInterceptor cacheInterceptor;
    private HeaderInterceptor headerInterceptor;

    /**
     * initialize instance. change defaults on parameters.
     */
    public HttpClientManager() {
        // Timeouts are in milliseconds and come from RequestConfig's static defaults as they stand
        // when this constructor runs.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(RequestConfig.DEFAULT_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.readTimeout(RequestConfig.DEFAULT_READ_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(RequestConfig.DEFAULT_WRITE_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.followRedirects(true);
        builder.followSslRedirects(true);
        builder.retryOnConnectionFailure(true);

        headerInterceptor = new HeaderInterceptor();
        cacheInterceptor = new CacheInterceptor();
        networkInterceptor = new NetworkInterceptor();
        // Application interceptors run once per call in the order added: app, header, cache, then
        // BackendHost.INSTANCE. The network interceptor runs around each actual network exchange,
        // including each redirect hop.
        builder.addInterceptor(new AppInterceptor());
        builder.addInterceptor(headerInterceptor);
        builder.addInterceptor(cacheInterceptor);
        builder.addNetworkInterceptor(networkInterceptor);
        builder.addInterceptor(BackendHost.INSTANCE);

        client = builder.build();
    }

    /**
     * Builds the request and queues it on the given client. A failure inside createRequest, such
     * as an unparseable URL, never reaches OkHttp: it becomes an IOException with the same
     * message, passed to the handler's callback with a null Call, or is only logged when no
     * handler is given.
     */
    private final void enqueueCallback(RequestBuilder request, AsyncCallHandler response, OkHttpClient instance) {
        Request okRequest;
        // on create error
        try {
            okRequest = request.createRequest();
        } catch (Exception e) {
            if (response == null) {
                AppLogger.INSTANCE.warn(TAG, "not set callback . use default callback onFailure " + e.getMessage());
            } else {
                response.getCallback().onFailure(null, new IOException(e.getMessage()));
            }
            return;
        }
        // Storing the Call on the builder before enqueueing makes cancel() and isCanceled() on the
        // request act on this call.
        Call call = instance.newCall(okRequest);
        request.setCall(call);

        // Without a handler, a placeholder callback only logs. It closes the response because an
        // unclosed OkHttp response body keeps holding its connection.
        if (response == null) {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    AppLogger.INSTANCE.warn(TAG, "not set callback . use default callback onFailure " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    AppLogger.INSTANCE.debug(TAG, "not set callback . use default callback onResponse");
                    response.close();
                }
            });
        } else {
            call.enqueue(response.getCallback());
        }
    }

    /**
     * Runs on the calling thread and blocks until the response headers arrive. Exceptions from
     * createRequest propagate to the caller unchanged, unlike in enqueueCallback.
     */
    private final Response executeRequest(RequestBuilder request, OkHttpClient instance) throws IOException {

        Call call = instance.newCall(request.createRequest());

        request.setCall(call);

        return call.execute();
    }

    /**
     * The unsynchronized test skips the lock once an instance exists. The second test inside the
     * lock stops two threads that both saw null from each building a client.
     */
    public static HttpClientManager getInstance() {
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager();
                }
            }
        }

        return instance;
    }

    /**
     * request に response を付与しておく。
     * @param request
     * @param response
     */
    private void prepareCallback(RequestBuilder request, AsyncCallHandler response) {
        // With either side null there is nothing to link, and the call still proceeds without this
        // preparation.
        if (request == null || response == null) {
            return;
        }
        // The handler keeps its request so later callbacks can refer back to it. For a download
        // whose request has a Context (see setContext) and a non-empty file path, that path is
        // also registered with cacheInterceptor, keyed by this request.
        response.setRequest(request);
        // cache 対応のため
        if(response instanceof FileDownloadCallback && request.getContext() != null) {
            FileDownloadCallback downloadCallback = (FileDownloadCallback) response;
            if(!TextUtils.isEmpty(downloadCallback.getFilePath())) {
                if (networkInterceptor != null) {
                    cacheInterceptor.putCachePath(request, downloadCallback.getFilePath());
                }
            }
        }
    }

    /**
     * builds a client from the current one with the given configuration.
     *
     * @param parameter configured instance
     * @return
     */
    private OkHttpClient buildClient(final RequestConfig parameter) {

        OkHttpClient client = this.client;

        if (client == null) {
            throw new NullPointerException("okhttpclient instance is null.");
        }

        // newBuilder starts from the shared client's interceptors, pools and settings, and only
        // the fields set below differ. The shared client itself is left unchanged.
        OkHttpClient.Builder okBuilder = client.newBuilder();
        okBuilder.connectTimeout(parameter.getConnectTimeout(), TimeUnit.MILLISECONDS);
        okBuilder.readTimeout(parameter.getReadTimeout(), TimeUnit.MILLISECONDS);
        okBuilder.writeTimeout(parameter.getWriteTimeout(), TimeUnit.MILLISECONDS);
        // When the config has no proxy, Dns.SYSTEM is used.
        okBuilder.dns((parameter.getProxy() != null) ? parameter.getProxy() : Dns.SYSTEM);

        // When the flag is set, an SSL context is built around the first X509TrustManager of the
        // platform default factory. That factory is initialised with a null KeyStore, so it uses
        // the system trust store. Any setup exception is only logged, and the client keeps the
        // socket factory it already had.
        if (parameter.isTrustAllCerts()) {
            try {
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                X509TrustManager defaultTrustManager = null;
                for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        defaultTrustManager = (X509TrustManager) tm;
                        break;
                    }
                }
                if (defaultTrustManager == null) {
                    throw new KeyManagementException("No X509TrustManager available");
                }
                final X509TrustManager trustManager = defaultTrustManager;

                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, new TrustManager[]{trustManager}, null);

                final SSLSocketFactory sslSocketFacory = sslContext.getSocketFactory();

                if (sslSocketFacory != null) {
                    okBuilder.sslSocketFactory(sslSocketFacory, trustManager);
                }
            } catch (NoSuchAlgorithmException e) {
                AppLogger.INSTANCE.error(e);
            } catch (KeyManagementException e) {
                AppLogger.INSTANCE.error(e);
            } catch (KeyStoreException e) {
                AppLogger.INSTANCE.error(e);
            }
        }
        return okBuilder.build();
    }

    /**
     * change the default setting
     *
     * @param parameter not null
     */
    public void setConfig(RequestConfig parameter) {
        if (client == null) {
            throw new java.lang.NullPointerException("okhttpclient instance is null.");
        }

        if (parameter == null) {
            throw new java.lang.NullPointerException("parameters is null.");
        }

        // buildClient starts from the current client, so repeated calls layer onto each other and
        // affect every later enqueue and executeSync.
        this.client = buildClient(parameter);
    }

    /**
     * send/receive asynchronously
     *
     * @param request  not null
     * @param callback on callback
     */
    public void enqueue(RequestBuilder request, AsyncCallHandler callback) {

        // Linking comes first so the handler and the cache interceptor know about the request
        // before the call can start delivering results.
        prepareCallback(request, callback);

        enqueueCallback(request, callback, client);
    }

    /**
     * send/receive synchronously. must wrap by thread.
     *
     * @param requestBuilder
     * @throws Exception network error
     * @return
     */
    public HttpResponse executeSync(RequestBuilder requestBuilder) throws Exception {
        // does not check here.
        Response responce = executeRequest(requestBuilder, client);

        // The response is not closed here; whoever reads the HttpResponse owns the body.
        return new HttpResponse(requestBuilder, responce);
    }

    /**
     * send/receive synchronously. must wrap by thread.
     *
     * @param request
     * @param apiRequestParams
     * @throws Exception network error
     * @return
     */
    public HttpResponse executeSyncWithConfig(RequestBuilder request, RequestConfig apiRequestParams)
            throws Exception {
        // does not check here.
        OkHttpClient instance = (apiRequestParams == null) ? client : buildClient(apiRequestParams);
        // A null config reuses the shared client. Otherwise a fresh client is derived for this
        // call only, and the shared client is left untouched.
        Response responce = executeRequest(request, instance);

        return new HttpResponse(request, responce);
    }

    /**
     * send/receive synchronously and report the result to the callback. must wrap by thread.
     *
     * @param request
     * @param response
     * @param config
     */
    public void executeAsync(RequestBuilder request, AsyncCallHandler response, RequestConfig config) {
        // This blocks the caller: the request runs synchronously and the outcome is reported to
        // the handler directly.
        try {
            prepareCallback(request, response);
            Response responce = executeRequest(request, (config == null) ? client : buildClient(config));
            response.onSuccess(new HttpResponse(request, responce));
        } catch (Exception e) {
            // A cancelled call surfaces as an exception from execute. Checking the request's Call
            // turns that case into onCancelled instead of onFailure.
            if (request.isCanceled()) {
                response.onCancelled(request);
            } else {
                response.onFailure(request, e);
            }
        }
    }
}
