package app.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Gson conversions of the GID beans; text that does not parse gives null.
 */
public final class GidJsonUtils {
    private static final Gson GSON = new Gson();

    private GidJsonUtils() {
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
