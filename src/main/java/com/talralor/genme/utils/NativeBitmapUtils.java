/*
 * Checks that a NativeBitmap reference is non-null and not yet recycled.
 */
package com.talralor.genme.utils;

import com.renvozo.core.types.NativeBitmap;

public class NativeBitmapUtils {
    public static boolean isBitmapValid(NativeBitmap image) {
        return image != null && !image.isRecycled();
    }
}
