package com.renvozo.library.analytics.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Map;

/**
 * The analytics SDK's global params (uid, channel, ads id, the app's own params), sent with
 * every upload.
 */
public final class AnalyticsDatabase {
    private AnalyticsDatabase() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("teemo_params", Context.MODE_PRIVATE);
    }

    public static void saveValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Without isUpdate the stored params are replaced; with it they are merged. */
    public static void saveParams(Context context, boolean isUpdate, ContentValues values) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (!isUpdate) {
            editor.clear();
        }
        for (Map.Entry<String, Object> e : values.valueSet()) {
            editor.putString(e.getKey(), String.valueOf(e.getValue()));
        }
        editor.apply();
    }

    public static JSONObject readAll(Context context) {
        return new JSONObject(prefs(context).getAll());
    }
}
