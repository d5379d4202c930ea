package connection;

import okhttp3.Connection;
import okhttp3.Route;

/** A pooled OkHttp connection as the network monitor sees it: the route it serves. */
public abstract class OkHttpEvent implements Connection {
    /** The route of the response this connection carried. */
    public Route getResponse() {
        return route();
    }
}
