package app.media.util;

import android.content.Context;

import java.io.File;

/**
 * File helpers of the media kit's undo cache: where it saves, and making and removing its files.
 */
public class MediaCacheFileUtils {
    /** The media kit's cache folder; null when the app has no cache folder. */
    public static File getCacheSaveDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean createDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Deletes a file, or a folder with (when recursive) everything in it. */
    public static boolean deleteFile(File file, boolean recursive) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (recursive && children != null) {
            for (File child : children) {
                deleteFile(child, true);
            }
        }
        return file.delete();
    }
}
