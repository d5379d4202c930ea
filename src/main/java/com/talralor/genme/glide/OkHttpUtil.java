package com.talralor.genme.glide;

import com.talralor.genme.net.BackendHost;

import okhttp3.OkHttpClient;

/**
 * The shared HTTP client that Glide fetches image URLs with (MyAppGlideModule hands it to Glide's OkHttp loader).
 */
public final class OkHttpUtil {
    private static volatile OkHttpClient client;

    private OkHttpUtil() {
    }

    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (OkHttpUtil.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder().addInterceptor(BackendHost.INSTANCE).build();
                }
            }
        }
        return client;
    }
}
