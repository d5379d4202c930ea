package com.renvozo.webview.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * The one Gson that the web commands parse their parameters and write their answers with.
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static Gson getJsonConverter() {
        return GSON;
    }

    /** null for empty or malformed json. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            WebViewUtils.logWarn("JsonUtils", "fromJson failed: " + e);
            return null;
        }
    }
}
