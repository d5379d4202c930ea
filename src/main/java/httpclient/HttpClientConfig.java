package httpclient;

import okhttp3.OkHttpClient;

/**
 * The OkHttp client the model kit built in initOkHttp; its HTTP manager sends through it.
 */
public class HttpClientConfig {
    private static volatile OkHttpClient okHttpClient;

    public static void setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
    }

    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) okHttpClient = new OkHttpClient();
        return okHttpClient;
    }
}
