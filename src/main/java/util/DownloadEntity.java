package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * The model kit's key-value store: each value is kept as JSON in the named SharedPreferences file.
 */
public class DownloadEntity {
    private static final Gson GSON = new Gson();
    private final SharedPreferences sp;

    public DownloadEntity(Context context, String name) {
        sp = context.getSharedPreferences(name == null ? "mtai_model_sdk" : name, Context.MODE_PRIVATE);
    }

    /** The stored value, or null when the key is missing or its JSON doesn't parse. */
    public <T> T get(String key, TypeToken<T> type) {
        String json = sp.getString(key, null);
        if (json == null) return null;
        try {
            return GSON.fromJson(json, type.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void put(String key, Object value) {
        sp.edit().putString(key, GSON.toJson(value)).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
