package app.media.util;

import com.google.gson.Gson;

/**
 * Copies of clips and effect models that share no state with the original.
 */
public class ClipUtil {
    private static final Gson GSON = new Gson();

    /** A deep copy of source as the given class (its fields through JSON); null for null. */
    public static <T> T deepCopy(Object source, Class<T> type) {
        if (source == null) {
            return null;
        }
        return GSON.fromJson(GSON.toJson(source), type);
    }

    /** A deep copy of source, of its own class. */
    @SuppressWarnings("unchecked")
    public static <T> T deepCopy(T source) {
        return source == null ? null : deepCopy(source, (Class<T>) source.getClass());
    }
}
