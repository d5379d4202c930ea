package app.device;

import java.io.Closeable;

/**
 * Closes streams or cursors, ignoring null and failures.
 */
public final class CloseUtil {
    private CloseUtil() {
    }

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
