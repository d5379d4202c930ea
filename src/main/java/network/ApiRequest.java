package network;

import android.content.Context;

import java.util.HashMap;

/** One payment server call: its parameters and the callback that gets the answer. */
public class ApiRequest {
    public final Context context;
    public final ApiCallback callback;
    public final HashMap<String, String> params;
    public final boolean showLoading;
    public final String loadingText;

    public ApiRequest(Context context, ApiCallback callback, HashMap<String, String> params,
                      boolean showLoading, String loadingText) {
        this.context = context;
        this.callback = callback;
        this.params = params;
        this.showLoading = showLoading;
        this.loadingText = loadingText;
    }

    @Override
    public String toString() {
        return "ApiRequest{params=" + params + "}";
    }
}
