package com.renvozo.utils;

import android.content.Context;

import java.io.File;

/**
 * Files of the video core.
 */
public class FileUtils {
    /** The core's cache folder under the app's cache, made when missing. */
    public static String getAndMkdirsMTMVCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "MTMVCache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
