package com.renvozo.webview.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a stream into the shared media collection (the album), at a path such as
 * "DCIM/App/IMG_1.jpg".
 */
public final class MediaFileUtils {
    private MediaFileUtils() {
    }

    /** The saved item's uri (Android 10+) or file path; null when writing fails. */
    public static String saveToFile(InputStream in, Context context, String relativePath, String mimeType) {
        File target = new File(relativePath);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, target.getName());
                values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                String parent = target.getParent();
                if (parent != null) {
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, parent);
                }
                Uri collection = mimeType != null && mimeType.startsWith("video/")
                        ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver resolver = context.getContentResolver();
                Uri uri = resolver.insert(collection, values);
                if (uri == null) {
                    return null;
                }
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    copy(in, out);
                } catch (Exception e) {
                    resolver.delete(uri, null, null);
                    throw e;
                }
                return uri.toString();
            }
            File file = new File(Environment.getExternalStorageDirectory(), relativePath);
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            WebViewUtils.logError("MediaFileUtils", "save " + relativePath + " failed", e);
            return null;
        }
    }

    static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
