/*
 * Reports a call's response with loadTime and txByteCount, or its IOException.
 */
package app.net.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public interface RequestCallback {

    void onResponse(Call call, Response response, long loadTime, long txByteCount);

    void onFailure(Call call, IOException e);
}
