package monitor;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Opens a connection to an origin ahead of use (a HEAD request), so the pool holds it warm. */
public class BuildConnectionTask implements Runnable {
    private final OkHttpClient client;
    private final ConnectionCallback callback;
    private final String origin;

    public BuildConnectionTask(OkHttpClient client, ConnectionCallback callback, String origin) {
        this.client = client;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public void run() {
        try (Response response = client.newCall(new Request.Builder().url(origin).head().build()).execute()) {
            if (callback != null) {
                callback.onResult(true, origin, null);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false, origin, e);
            }
        }
    }
}
