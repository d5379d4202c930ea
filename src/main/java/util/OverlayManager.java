package util;

import com.talralor.genme.net.BackendHost;

import okhttp3.OkHttpClient;

/**
 * Applies the app's backend setting to a client being built, so the model kit's requests reach
 * the backend that the "genme.backend" property names.
 */
public final class OverlayManager {
    public static void configure(OkHttpClient.Builder builder) {
        builder.addInterceptor(BackendHost.INSTANCE);
    }
}
