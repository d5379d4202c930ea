/*
 * Callbacks reporting, per domain, progress, errors and a resolved address with its status.
 */
package net.melsatia;

import java.net.InetAddress;

public interface NetworkEventListener {

    void onProgress(String domain, float progress);

    void onError(String domain, Exception e);

    void onAddressResolved(String domain, InetAddress inetaddress, int status);
}
