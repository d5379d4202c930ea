/*
 * Callbacks that report a connection's start, its progress percentage, a failure with a service id
 * and exception, and success.
 */
package app.callback2;

public interface ConnectionCallback {

    void onStart();

    void onError(String  serviceId, Exception  ex);

    void onProgress(int percentage);

    void onConnected();

}
