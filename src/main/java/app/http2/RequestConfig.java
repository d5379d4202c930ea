/*
 * Holds the settings that HttpClientManager.buildClient applies to a client: three timeouts in
 * milliseconds, the DNS resolver to use, and a flag that switches in a freshly built SSL socket
 * factory.
 */
package app.http2;

import okhttp3.Dns;

/**
 * configuration class. change default,s such as proxy, timeout, ssl.. etc
 *
 */
public final class RequestConfig {
    //<editor-fold desc="defaults">
    public static long DEFAULT_CONNECT_TIMEOUT = 10000;
    /**
     * These defaults are mutable statics. Each instance copies them when constructed, and
     * HttpClientManager reads them only in its constructor, so later changes do not reach existing
     * objects.
     */
    public static long DEFAULT_READ_TIMEOUT = 10000;
    public static long DEFAULT_WRITE_TIMEOUT = 10000;
    //</editor-fold>

    // timeout
    private long connectTimeout = DEFAULT_CONNECT_TIMEOUT;
    private long readTimeout = DEFAULT_READ_TIMEOUT;
    private long writeTimeout = DEFAULT_WRITE_TIMEOUT;

    //<editor-fold desc="flags">
    private boolean trustAllCerts = false;
    //</editor-fold>

    //<editor-fold desc="proxy">
    private Dns proxy = null;

    /**
     * null makes buildClient fall back to Dns.SYSTEM.
     */
    public Dns getProxy() {
        return proxy;
    }

    public RequestConfig() {
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public boolean isTrustAllCerts() {
        return trustAllCerts;
    }

    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setTrustAllCerts(boolean trustAllCerts) {
        this.trustAllCerts = trustAllCerts;
    }

}
