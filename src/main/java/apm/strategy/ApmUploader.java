package apm.strategy;

import android.app.Application;

import com.renvozo.library.optimus.apm.File.Attachment;
import com.talralor.genme.net.BackendHost;

import apm.util.ApmExecutors;
import apm.util.ApmLogger;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The APM uploader the builder makes: posts each log under its key to the APM server, keeps
 * the payloads that failed and sends them again on flush.
 */
class ApmUploader extends ApmBase {
    static final String UPLOAD_URL = "https://apm.example/apm/upload";
    private static final MediaType JSON = MediaType.parse("application/json");
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(BackendHost.INSTANCE)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    ApmUploader(Application application, Builder builder) {
        this.enabled = builder.sendEnabled;
        this.config = new UploadConfig();
    }

    @Override
    public void flush() {
        for (Object[] item : uploadResultCache.takeAll()) {
            uploadSync((String) item[0], (byte[]) item[1], null, null);
        }
    }

    @Override
    public void uploadAsync(String key, byte[] payload, List<Attachment> attachments, UploadListener listener) {
        ApmExecutors.execute(() -> uploadSync(key, payload, attachments, listener));
    }

    @Override
    public ApmResponse uploadSync(String key, byte[] payload, List<Attachment> attachments, UploadListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        ApmResponse response;
        if (!enabled) {
            response = new ApmResponse(0, "disabled");
        } else {
            Request request = new Request.Builder()
                    .url(UPLOAD_URL + "?key=" + key)
                    .post(RequestBody.create(payload == null ? new byte[0] : payload, JSON))
                    .build();
            try (Response reply = client.newCall(request).execute()) {
                response = new ApmResponse(reply.code(), reply.body() == null ? null : reply.body().string());
            } catch (Exception e) {
                ApmLogger.warn("upload " + key + " failed: " + e);
                response = new ApmResponse(0, String.valueOf(e.getMessage()));
            }
            if (!response.isSuccess()) {
                uploadResultCache.add(key, payload);
            }
        }
        if (listener != null) {
            listener.onComplete(response.isSuccess(), response);
            listener.onBatchDone(attachments == null ? Collections.emptyList() : attachments);
        }
        return response;
    }
}
