package check;

import java.io.File;

/**
 * Checks a download target: a path is usable when it is absolute and its folder exists or can be
 * made.
 */
public final class UrlChecker {
    private UrlChecker() {
    }

    public static boolean isValidUrl(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        if (!file.isAbsolute()) {
            return false;
        }
        File dir = file.getParentFile();
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }
}
