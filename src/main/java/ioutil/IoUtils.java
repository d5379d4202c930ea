package ioutil;

import java.io.Closeable;

/** Closes streams, readers and responses without letting their close fail the caller. */
public final class IoUtils {
    private IoUtils() {
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
