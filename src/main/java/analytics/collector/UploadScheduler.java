package analytics.collector;

import android.content.Context;

import com.renvozo.library.analytics.sdk.db.AnalyticsDatabase;
import com.renvozo.library.analytics.sdk.db.EventContentProvider;

import analytics3.BaseConfig;
import callback.LifecycleListener;
import executor.TaskExecutor;
import http.HttpClient;
import http.HttpClientFactory;
import teemo.TeemoCore;
import teemo.report.AbLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Consumer;

/**
 * Uploads the recorded events in batches when the app goes to the background: posts them with
 * the stored params as JSON and drops them once the server took them.
 */
public class UploadScheduler implements LifecycleListener {
    static final int BATCH = 100;
    private volatile Consumer<HttpClient.Response> responseListener;

    public void setResponseListener(Consumer<HttpClient.Response> listener) {
        this.responseListener = listener;
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
        TaskExecutor.getInstance().execute(this::upload);
    }

    /** Sends one batch; returns how many events the server took. */
    public int upload() {
        TeemoCore core = TeemoCore.getInstance();
        if (core == null) {
            return 0;
        }
        Context context = core.getContext();
        List<JSONObject> batch = EventContentProvider.readBatch(context, BATCH);
        if (batch.isEmpty()) {
            return 0;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("params", AnalyticsDatabase.readAll(context));
            body.put("events", new JSONArray(batch));
        } catch (Exception e) {
            return 0;
        }
        HttpClient.Response response = HttpClientFactory.create(core.isPrivacyAgreed())
                .post(BaseConfig.INSTANCE.getConfig().getEventUploadUrl(), body.toString().getBytes(StandardCharsets.UTF_8));
        Consumer<HttpClient.Response> listener = responseListener;
        if (listener != null) {
            listener.accept(response);
        }
        if (response.getCode() != 200) {
            AbLog.warn("UploadScheduler", "upload failed: " + response);
            return 0;
        }
        EventContentProvider.deleteUpTo(context, batch.get(batch.size() - 1).optLong("id"));
        return batch.size();
    }
}
