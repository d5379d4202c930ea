package util;

import java.io.File;
import java.io.IOException;

/**
 * File checks of the downloader.
 */
public final class FileHelper {
    private FileHelper() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Creates the file and its folders; true when it exists afterwards. */
    public static boolean create(String path) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        return file.exists() || file.createNewFile();
    }
}
