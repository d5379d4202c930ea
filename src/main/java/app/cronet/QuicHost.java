/*
 * Holds a host name with its port and SSL port, fixed at construction.
 */
package app.cronet;

public class QuicHost {
    private final String host;
    private final int port;
    private final int sslPort;

    public QuicHost(String host, int port, int sslPort) {
        this.host = host;
        this.port = port;
        this.sslPort = sslPort;
    }
}
