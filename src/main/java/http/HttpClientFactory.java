package http;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;

/**
 * Hands out the analytics HTTP client, with the interceptors the app added; before the privacy
 * agreement requests get a shorter timeout.
 */
public final class HttpClientFactory {
    static final List<Interceptor> interceptors = new CopyOnWriteArrayList<>();
    static final List<Interceptor> networkInterceptors = new CopyOnWriteArrayList<>();
    private static volatile HttpClient agreed;
    private static volatile HttpClient limited;

    private HttpClientFactory() {
    }

    public static HttpClient create(boolean privacyAgreed) {
        if (privacyAgreed) {
            HttpClient client = agreed;
            if (client == null) {
                client = new HttpClient(HttpClient.newOkHttp(15));
                agreed = client;
            }
            return client;
        }
        HttpClient client = limited;
        if (client == null) {
            client = new HttpClient(HttpClient.newOkHttp(5));
            limited = client;
        }
        return client;
    }

    /** The clients are made again with the interceptors as they are now. */
    private static void reset() {
        agreed = null;
        limited = null;
    }

    public static void addInterceptors(Interceptor... added) {
        interceptors.addAll(Arrays.asList(added));
        reset();
    }

    public static void addNetworkInterceptors(Interceptor... added) {
        networkInterceptors.addAll(Arrays.asList(added));
        reset();
    }

    public static void removeInterceptors(Interceptor... removed) {
        interceptors.removeAll(Arrays.asList(removed));
        reset();
    }

    public static void removeNetworkInterceptors(Interceptor... removed) {
        networkInterceptors.removeAll(Arrays.asList(removed));
        reset();
    }

    public static void clearAllInterceptors() {
        interceptors.clear();
        networkInterceptors.clear();
        reset();
    }
}
