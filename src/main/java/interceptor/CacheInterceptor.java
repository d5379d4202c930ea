package interceptor;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.http2.RequestBuilder;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import util.DownloadRecord;

/**
 * Resumes file downloads: a request whose target file already holds the bytes its download record
 * says were written asks only for the rest (a Range header); otherwise the partial file is
 * dropped and the whole file is fetched.
 */
public class CacheInterceptor implements Interceptor {
    private final Map<String, String> cachePaths = new ConcurrentHashMap<>();
    private volatile Context context;

    /** Remembers where the response of this request is saved. */
    public void putCachePath(RequestBuilder request, String path) {
        context = request.getContext();
        cachePaths.put(request.getUrl(), path);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        String path = cachePaths.remove(url);
        if (path == null || context == null || request.header("Range") != null) {
            return chain.proceed(request);
        }
        DownloadRecord record = new DownloadRecord(context);
        JSONObject json = record.getRecord(url);
        File file = new File(path);
        long written = json == null ? 0 : json.optLong("write", 0);
        if (written > 0 && file.length() >= written) {
            return chain.proceed(request.newBuilder().header("Range", "bytes=" + written + "-").build());
        }
        record.deleteRecord(url);
        file.delete();
        return chain.proceed(request);
    }
}
