// Stand-in for the image engine's Java API (its native library can't be had): decodes an image file into a NativeBitmap, its long side at most maxSize (any size when maxSize <= 0).
package com.renvozo.core.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.renvozo.core.types.NativeBitmap;

public class MteImageLoader {
    public static NativeBitmap loadImageFromFileToNativeBitmap(String path, int maxSize) {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSize > 0 && longSide > maxSize) {
            float scale = maxSize / (float) longSide;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return NativeBitmap.createBitmap(path, bitmap);
    }
}
