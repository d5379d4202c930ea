package util;

import com.google.gson.Gson;

/** Writes a value as text for request parameters and logs (JSON for objects and lists). */
public class ObjectFormatter {
    private static final Gson GSON = new Gson();

    public static String format(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        return GSON.toJson(value);
    }
}
