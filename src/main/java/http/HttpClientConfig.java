package http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** Timeouts of the payment server client, set at init. */
public class HttpClientConfig {
    private static long connectTimeout = 10_000L, readTimeout = 10_000L, writeTimeout = 10_000L;
    private static TimeUnit unit = TimeUnit.MILLISECONDS;

    public static void setTimeouts(long connect, long read, long write, TimeUnit timeUnit) {
        connectTimeout = connect;
        readTimeout = read;
        writeTimeout = write;
        unit = timeUnit;
    }

    public static OkHttpClient.Builder newBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, unit)
                .readTimeout(readTimeout, unit)
                .writeTimeout(writeTimeout, unit);
    }
}
