package util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request of a client with its answer code, under the given tag, while enabled.
 */
public class RequestLogInterceptor implements Interceptor {
    private final String tag;
    private final boolean enabled;

    public RequestLogInterceptor(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (enabled) AppLogger.getInstance().debug(tag + ": " + request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
