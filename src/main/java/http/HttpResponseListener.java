package http;

/**
 * Told of each reply the analytics uploader gets, with the time it was sent.
 */
public interface HttpResponseListener {
    void onResponse(long time, HttpClient.Response response);
}
