// Stand-in for the vendor upload SDK's client (PuffClient): builds upload requests and runs
// each one as a POST of the file's bytes to the upload host through OkHttp (with the app's
// BackendHost setting, so the backend stand-in answers); the JSON answer's "data" is the URL.
package com.renvozo.puff;

import app.upload.UploadStatistics;
import chain.UploadInterceptor;

import com.talralor.genme.net.BackendHost;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class PuffClient {
    static final String UPLOAD_URL = "http://localhost/aigc/upload";

    protected final List<UploadInterceptor> interceptors = new ArrayList<>();
    protected final PuffConfig config;
    private final OkHttpClient http;

    protected PuffClient(PuffConfig config) {
        this.config = config;
        http = new OkHttpClient.Builder().addInterceptor(BackendHost.INSTANCE)
                .connectTimeout(config.connectTimeoutMillis, java.util.concurrent.TimeUnit.MILLISECONDS)
                .writeTimeout(config.writeTimeoutMillis, java.util.concurrent.TimeUnit.MILLISECONDS)
                .build();
    }

    protected abstract List<UploadInterceptor> createInterceptors();

    public PuffOption newPuffOption() {
        return new PuffOption();
    }

    public abstract PuffBean newPuffBean(String srcName, String processor);

    public abstract PuffBean newPuffBean(String srcName, String processor, PuffFileType fileType);

    public abstract void preloadTokens(String processor, PuffFileType fileType, String srcName);

    public Puff.Call newCall(PuffBean bean) {
        return new UploadCall(bean);
    }

    private final class UploadCall implements Puff.Call {
        private final PuffBean bean;
        private volatile okhttp3.Call call;
        private volatile boolean cancelled;

        UploadCall(PuffBean bean) {
            this.bean = bean;
        }

        @Override
        public void cancel() {
            cancelled = true;
            okhttp3.Call c = call;
            if (c != null) c.cancel();
        }

        @Override
        public void enqueue(Puff.Callback callback) {
            new Thread(() -> callback.onComplete(execute(callback), new UploadStatistics()), "puff-upload").start();
        }

        private Puff.Result execute(Puff.Callback callback) {
            PuffBean target = bean;
            if (interceptors.isEmpty()) createInterceptors();
            for (UploadInterceptor interceptor : interceptors) target = interceptor.intercept(target);
            callback.onStarted(target);
            callback.onBeforeUpload(target);
            byte[] bytes;
            try (InputStream in = target.getResource().open()) {
                bytes = in.readAllBytes();
            } catch (IOException | RuntimeException e) {
                return new Puff.Result(new Puff.Error("localError", String.valueOf(e), -3));
            }
            if (cancelled) return new Puff.Result(new Puff.Error("upload", "cancelled by user", -2));
            String name = target.getModule() + "." + target.getFileSuffix();
            Request.Builder request = new Request.Builder()
                    .url(UPLOAD_URL + "?name=" + name)
                    .post(RequestBody.create(bytes, MediaType.parse("application/octet-stream")));
            String agent = target.getPuffOption().getUserAgent();
            if (agent != null) request.header("User-Agent", agent);
            target.getPuffOption().getExtraHeaders().forEach(request::header);
            call = http.newCall(request.build());
            try (Response response = call.execute()) {
                String body = response.body() != null ? response.body().string() : "";
                if (!response.isSuccessful()) {
                    return new Puff.Result(new Puff.Error("upload", body, response.code()));
                }
                callback.onProgress(name, bytes.length, 100.0);
                return new Puff.Result(response.code(), new JSONObject(body));
            } catch (Exception e) {
                return new Puff.Result(new Puff.Error("upload", String.valueOf(e), cancelled ? -2 : -4));
            }
        }
    }
}
