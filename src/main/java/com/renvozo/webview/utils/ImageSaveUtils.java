package com.renvozo.webview.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.renvozo.library.application.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves the pages' images: into the album, or into a private file to share from.
 */
public final class ImageSaveUtils {
    private ImageSaveUtils() {
    }

    public static String saveToAlbum(InputStream in, Context context, String relativePath, String mimeType) {
        return MediaFileUtils.saveToFile(in, context, relativePath, mimeType);
    }

    /** A file in the app's cache; null when writing fails. */
    public static String saveToFile(Bitmap bitmap, Bitmap.CompressFormat format) {
        File dir = new File(BaseApplication.getApplication().getCacheDir(), "webview_share");
        dir.mkdirs();
        String ext = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ext);
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 90, out) ? file.getAbsolutePath() : null;
        } catch (Exception e) {
            WebViewUtils.logError("ImageSaveUtils", "save failed", e);
            return null;
        }
    }
}
