package app.device;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Small value helpers of the analytics SDK.
 */
public final class FieldUtils {
    private FieldUtils() {
    }

    /** Null-safe equality. */
    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The query parameters of a URI string; empty for null or a URI without query. */
    public static Map<String, String> parseQuery(String uri) {
        Map<String, String> map = new HashMap<>();
        if (uri == null) {
            return map;
        }
        Uri parsed = Uri.parse(uri);
        if (parsed.isOpaque()) {
            return map;
        }
        for (String name : parsed.getQueryParameterNames()) {
            map.put(name, parsed.getQueryParameter(name));
        }
        return map;
    }
}
