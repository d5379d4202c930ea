/*
 * Turns a native frame buffer or image, identified by a handle, into an Android Bitmap through two
 * static wrappers that pass the call straight through.
 */
package com.renvozo.mtimagekit.util;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

@Keep
public class MTIKSnapshot {
    public static Bitmap cFrameBuffer2Bitmap(long nativeHandle) {
        return nCFrameBuffer2Bitmap(nativeHandle);
    }

    public static Bitmap cImage2Bitmap(long nativeHandle) {
        return nCImage2Bitmap(nativeHandle);
    }

    private static native Bitmap nCFrameBuffer2Bitmap(long nativeHandle);

    private static native Bitmap nCImage2Bitmap(long nativeHandle);
}
