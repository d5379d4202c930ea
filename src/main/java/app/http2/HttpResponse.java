/*
 * Pairs a RequestBuilder with the OkHttp Response it produced and gives null-tolerant access to
 * the body, headers and URL.
 */
package app.http2;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * ask header and body
 *
 */
public class HttpResponse {

    private RequestBuilder request = null;
    private Response response = null;

    public HttpResponse(RequestBuilder request, Response response) {
        this.request = request;
        this.response = response;
    }

    public String getBodyString() {
        if (response != null) {
            try {
                // Reads the whole body into a String and consumes it, so OkHttp cannot supply it a
                // second time. Read errors are printed and yield null.
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public RequestBuilder getRequest() {
        return request;
    }

    public Map<String, List<String>> getHeaders() {
        return response == null ? null : response.headers().toMultimap();
    }

    public Response getResponse() {
        return response;
    }

    public String getUrl() {
        return request == null ? "" : request.getUrl();
    }
}
