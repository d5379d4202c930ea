/*
 * Adds an OkHttp interceptor that sends a request through Cronet only when its own flag and the
 * request tag's enableQuic are both true. Otherwise the request continues down the normal chain.
 * executeQuic copies the method, headers and fully buffered body into a Cronet request and starts
 * it. It then blocks on a CronetCallback until the response arrives and rethrows any failure as a
 * Cronet exception, which is an IOException. The executor is handed to Cronet for callbacks and
 * upload reads, so setExecutor comes before the first QUIC request.
 */
package app.cronet;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import app.engine.UploadEngine;
import logging.SdkLog;
import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

import org.chromium.net.UploadDataProvider;
import org.chromium.net.UploadDataProviders;
import org.chromium.net.UrlRequest;
import org.chromium.net.impl.CronetExceptionImpl;

public class QuicInterceptor implements Interceptor {
    private boolean enableQuic = true;
    private UploadDataProvider uploadProvider;
    private ExecutorService executor;

    private Response executeQuic(Call call, Request request) throws IOException {
        String url = request.url().toString();
        SdkLog.log("QuicInterceptor executeQuic url = " + url);
        CronetCallback quicCallback = new CronetCallback(this, call);
        // allowDirectExecutor tells Cronet the executor may run tasks inline on the calling
        // thread.
        UrlRequest.Builder b = CronetManager.getEngine()
                .newUrlRequestBuilder(url, quicCallback, executor)
                .allowDirectExecutor()
                .setHttpMethod(request.method());

        Headers headers = request.headers();
        for (int i = 0; i < headers.size(); i++) {
            b.addHeader(headers.name(i), headers.value(i));
        }

        RequestBody body = request.body();
        if (body != null) {

            MediaType contentType = body.contentType();
            if (contentType != null) {
                // OkHttp keeps the media type on the body rather than in the headers, so it is
                // added as an explicit header here.
                b.addHeader("Content-Type", contentType.toString());
            }
            Buffer bodySink = new Buffer();
            // The whole body is read into memory first and uploaded from a byte array.
            body.writeTo(bodySink);
             b.setUploadDataProvider(
                         uploadProvider = UploadDataProviders.create(bodySink.readByteArray()), executor);

        }

        UrlRequest urlRequest = b.build();
        urlRequest.start();
        quicCallback.markStartTime();

        try {
            return quicCallback.awaitResponse();
        } catch (Throwable e) {
            SdkLog.logError(e);
            // Any failure, including an interrupt while waiting, is rethrown with the "execute
            // quic failed:" prefix.
            throw new CronetExceptionImpl("execute quic failed:" + e.getMessage(), e);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        boolean currentRequestEnableQuic = false;

        try {
            // A tag of another type throws ClassCastException, which is caught, so the request is
            // treated as non-QUIC.
            Object tag = chain.call().request().tag();
            if (tag != null) {
                UploadEngine.RequestTag extraTags = (UploadEngine.RequestTag) tag;
                currentRequestEnableQuic = extraTags.enableQuic;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SdkLog.logFormat("QuicInterceptor intercept(), " +
                        "mQuicIntercept = %b , currentRequestEnableQuic = %b ", enableQuic,
                currentRequestEnableQuic);


        // Untagged requests default to false, so they always take the normal chain.
        if (enableQuic && currentRequestEnableQuic) {
            return executeQuic(chain.call(), chain.request());
        }

        return chain.proceed(chain.request());
    }

    public void setExecutor(ExecutorService executor) {
        this.executor = executor;
    }
}
