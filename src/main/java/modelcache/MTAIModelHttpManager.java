package modelcache;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.renvozo.labdeviceinfo.LabDeviceModel;
import com.renvozo.mtaimodelsdk.common.http.entity.BasicRequest;
import com.renvozo.mtaimodelsdk.model.MTAIAppInfoModel;
import com.renvozo.mtaimodelsdk.model.MTAIExtensionModel;
import com.renvozo.mtaimodelsdk.model.http.MTAIEffectModelInfoRequest;
import com.renvozo.mtaimodelsdk.model.http.MTAIEffectModelRequest;
import com.renvozo.mtaimodelsdk.model.http.MTAIEffectResultResponse;
import com.renvozo.mtaimodelsdk.model.http.MTAILibModelRequest;
import com.renvozo.mtaimodelsdk.model.http.MTXPUResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import callback.DownloadCallback;
import callback.EffectResultCallback;
import callback.ModelListener;
import callback.ResponseCallback;
import httpclient.HttpClientConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The model kit's HTTP manager: posts the strategy and library requests to the model server,
 * reads its time, downloads model files, and hands results to the kit's callbacks.
 */
public class MTAIModelHttpManager {
    private static final Gson GSON = new Gson();
    private final RequestHelper requestHelper = new RequestHelper();
    /** The running download of each URL, so the kit can stop one. */
    public final Map<String, Call> downloadCalls = new ConcurrentHashMap<>();

    public RequestHelper getRequestHelper() {
        return requestHelper;
    }

    /** Signing, cancelling by tag, and delivery of results on the main thread. */
    public static class RequestHelper {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Map<String, List<Call>> calls = new ConcurrentHashMap<>();
        private volatile String apiKey;
        private volatile String apiSecret;
        private volatile String token;
        private volatile boolean needNetTime = true;

        public void setApiKeyAndSecret(String apiKey, String apiSecret) {
            this.apiKey = apiKey;
            this.apiSecret = apiSecret;
        }

        public void setNeedNetTime(boolean needNetTime) {
            this.needNetTime = needNetTime;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setMaxRequestsPerHost(int max) {
            HttpClientConfig.getOkHttpClient().dispatcher().setMaxRequestsPerHost(max);
        }

        /** Cancels every request sent under the tag. */
        public void cancel(String tag) {
            List<Call> list = calls.remove(tag);
            if (list != null) for (Call c : list) c.cancel();
        }

        /** Type 3 hands the message to a ModelListener; any other type the result to an EffectResultCallback. */
        @SuppressWarnings("unchecked")
        public void postResult(Object call, Object callback, Object result, String msg, int type) {
            main.post(() -> {
                if (type == 3) ((ModelListener) callback).onResult((String) result);
                else ((EffectResultCallback<Object>) callback).onSuccess(result);
            });
        }

        Call newCall(String tag, Request request) {
            Request.Builder b = request.newBuilder();
            if (apiKey != null) b.header("Api-Key", apiKey);
            if (token != null) b.header("Access-Token", token);
            Call call = HttpClientConfig.getOkHttpClient().newCall(b.build());
            calls.computeIfAbsent(tag, k -> new CopyOnWriteArrayList<>()).add(call);
            return call;
        }

        private void release(String tag, Call call) {
            calls.computeIfPresent(tag, (k, list) -> {
                list.remove(call);
                return list.isEmpty() ? null : list;
            });
        }
    }

    /** The server's clock (its Date header) in ms, or null when it can't be read. */
    public void fetchNetTime(String tag, ModelListener listener) {
        Request request = new Request.Builder().url(new MTAIEffectModelRequest().getHttpRequestPath()).head().build();
        requestHelper.newCall(tag, request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                requestHelper.release(tag, call);
                listener.onResult(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                requestHelper.release(tag, call);
                Date date = response.headers().getDate("Date");
                response.close();
                listener.onResult(date == null ? null : String.valueOf(date.getTime()));
            }
        });
    }

    public void fetchEffectStrategy(String tag, List<String> effectNames, MTAIExtensionModel extension,
                                    LabDeviceModel device, MTAIAppInfoModel appInfo,
                                    ResponseCallback<MTAIEffectResultResponse> callback) {
        MTAIEffectModelRequest request = new MTAIEffectModelRequest();
        request.effect = effectNames == null ? null : new ArrayList<>(effectNames);
        request.base_info = new MTAIEffectModelInfoRequest(appInfo, device, extension);
        post(tag, request, MTAIEffectResultResponse.class, callback);
    }

    public void fetchXpuList(String tag, List<String> effectNames, MTAIExtensionModel extension,
                             LabDeviceModel device, MTAIAppInfoModel appInfo, ResponseCallback<MTXPUResponse> callback) {
        MTAILibModelRequest request = new MTAILibModelRequest();
        request.effect = effectNames == null ? null : new ArrayList<>(effectNames);
        request.base_info = new MTAIEffectModelInfoRequest(appInfo, device, extension);
        post(tag, request, MTXPUResponse.class, callback);
    }

    private <T> void post(String tag, BasicRequest body, Class<T> type, ResponseCallback<T> callback) {
        Request request = new Request.Builder().url(body.getHttpRequestPath())
                .post(RequestBody.create(GSON.toJson(body), MediaType.get("application/json"))).build();
        requestHelper.newCall(tag, request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                requestHelper.release(tag, call);
                callback.onFailure(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody b = response.body()) {
                    if (!response.isSuccessful() || b == null) {
                        callback.onFailure("http " + response.code());
                        return;
                    }
                    callback.onSuccess(GSON.fromJson(b.string(), type));
                } catch (Exception e) {
                    callback.onFailure(String.valueOf(e.getMessage()));
                } finally {
                    requestHelper.release(tag, call);
                }
            }
        });
    }

    /** Downloads url to dir/fileName, reporting whole percents, then the saved path. */
    public void download(String dir, String fileName, String url, DownloadCallback<String> callback) {
        Call download = requestHelper.newCall(url, new Request.Builder().url(url).build());
        downloadCalls.put(url, download);
        download.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloadCalls.remove(url, call);
                requestHelper.release(url, call);
                callback.onFailure(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                downloadCalls.remove(url, call);
                File file = new File(dir, fileName);
                try (ResponseBody b = response.body()) {
                    if (!response.isSuccessful() || b == null) {
                        callback.onFailure("http " + response.code());
                        return;
                    }
                    file.getParentFile().mkdirs();
                    long total = b.contentLength(), done = 0;
                    try (InputStream in = b.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) callback.onProgress((int) (done * 100 / total));
                        }
                    }
                    callback.onSuccess(file.getAbsolutePath());
                } catch (Exception e) {
                    file.delete();
                    callback.onFailure(String.valueOf(e.getMessage()));
                } finally {
                    requestHelper.release(url, call);
                }
            }
        });
    }
}
