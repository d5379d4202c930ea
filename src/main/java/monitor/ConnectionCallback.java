package monitor;

/** Result of building a connection in advance: success, the URL, and the failure if any. */
public interface ConnectionCallback {
    void onResult(boolean success, String url, Exception e);
}
