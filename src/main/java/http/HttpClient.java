package http;

import com.talralor.genme.net.BackendHost;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * The analytics SDK's HTTP client: plain GET and binary POST, answered by a Response that
 * never throws.
 */
public class HttpClient {
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");
    private final OkHttpClient client;

    HttpClient(OkHttpClient client) {
        this.client = client;
    }

    public Response get(String url) {
        return execute(new Request.Builder().url(url).get());
    }

    public Response post(String url, byte[] body) {
        return execute(new Request.Builder().url(url).post(RequestBody.create(body == null ? new byte[0] : body, OCTET)));
    }

    private Response execute(Request.Builder builder) {
        try (okhttp3.Response response = client.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            return new Response(0, response.code(), response.message(), body == null ? null : body.bytes(),
                    response.headers().toMultimap());
        } catch (IOException | IllegalArgumentException e) {
            return new Response(-1, 0, String.valueOf(e.getMessage()), null, Collections.emptyMap());
        }
    }

    static OkHttpClient newOkHttp(long timeoutSeconds) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        for (okhttp3.Interceptor i : HttpClientFactory.interceptors) {
            builder.addInterceptor(i);
        }
        for (okhttp3.Interceptor i : HttpClientFactory.networkInterceptors) {
            builder.addNetworkInterceptor(i);
        }
        return builder.addInterceptor(BackendHost.INSTANCE)
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
    }

    public static class Response {
        private final int resultCode;
        private final int code;
        private final String message;
        private final byte[] body;
        private final Map<String, List<String>> headers;

        Response(int resultCode, int code, String message, byte[] body, Map<String, List<String>> headers) {
            this.resultCode = resultCode;
            this.code = code;
            this.message = message;
            this.body = body;
            this.headers = headers;
        }

        /** 0 when the server answered, -1 when the request failed before that. */
        public int resultCode() {
            return resultCode;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public byte[] getBody() {
            return body;
        }

        public Map<String, List<String>> getHeaders() {
            return headers;
        }

        @Override
        public String toString() {
            return "Response{resultCode=" + resultCode + ", code=" + code + ", message=" + message + "}";
        }
    }
}
