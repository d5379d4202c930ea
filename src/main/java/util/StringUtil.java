package util;

/**
 * Joins values with a separator; a null value counts as an empty string.
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static String join(Object[] parts, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) sb.append(separator);
            if (parts[i] != null) sb.append(parts[i]);
        }
        return sb.toString();
    }
}
