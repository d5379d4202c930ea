package http;

/**
 * Hands out the analytics HTTP client; before the privacy agreement requests get a shorter
 * timeout.
 */
public final class HttpClientFactory {
    private static volatile HttpClient agreed;
    private static volatile HttpClient limited;

    private HttpClientFactory() {
    }

    public static HttpClient create(boolean privacyAgreed) {
        if (privacyAgreed) {
            if (agreed == null) {
                agreed = new HttpClient(HttpClient.newOkHttp(15));
            }
            return agreed;
        }
        if (limited == null) {
            limited = new HttpClient(HttpClient.newOkHttp(5));
        }
        return limited;
    }
}
