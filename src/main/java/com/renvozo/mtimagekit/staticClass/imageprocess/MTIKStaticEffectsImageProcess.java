/*
 * Declares native effect helpers for bitmaps: scaling to a maximum length, colorizing and channel
 * changes driven by RGBA floats, and removing one mask from another, given as bitmaps or file
 * paths. It also checks whether alpha is all zero, converts gray data to RGBA, measures average
 * face brightness and builds watermark masks. Most calls are package-private and static, so
 * classes in the same package can call them without an instance. The two watermark calls are
 * instance methods.
 */
package com.renvozo.mtimagekit.staticClass.imageprocess;

import android.graphics.Bitmap;

import com.renvozo.mtimagekit.libInit.NativeLibraryBase;

import java.nio.ByteBuffer;

/**
 * 图片辅助类
 */
public class MTIKStaticEffectsImageProcess extends NativeLibraryBase {

    public MTIKStaticEffectsImageProcess() {
        trySyncRunNativeMethod(() -> {

        });
    }

    static native Bitmap nBmpScaleWithMaxLength(Bitmap bitmap, int maxLength);

    static native Bitmap nColorizeImage(Bitmap srcImage, float r, float g, float b, float a);

    static native Bitmap nGetBlurPenMask(int imageSize, float radius);

    static native boolean nIsAlphaAllZero(Bitmap image);

    static native Bitmap nNegativeChannelAlpha(Bitmap bitmap, float r, float g, float b, float a);

    static native Bitmap nRemoveMaskFromMask(Bitmap bitmap, Bitmap mask);

    static native Bitmap nRemoveMaskFromMaskByPath(String oripath, String maskpath);

    static native Bitmap nSwapChannelRedAlpha(Bitmap bitmap, float r, float g, float b, float a);

    /**
     * 人脸平均亮度
     */
    private static native int[] nativeAvgFaceBright(long nRenderHandle, long wb, int generalFrame);

    static native Bitmap nativeGrayToRgba8888(Bitmap path, boolean isCopy);

    /**
     * Reads raw bytes from a ByteBuffer with an explicit width and height instead of a Bitmap. The
     * flag can make the pure blue channel serve as alpha.
     */
    private static native Bitmap nativeGrayToRgba8888(ByteBuffer dshow, int width, int height, boolean usePureBlueChannelAsAlpha);

    native Bitmap nGetWatermarkMaskImage(int width, int height, Bitmap bitmap);

    native Bitmap nGetWatermarkMixImage(Bitmap in, Bitmap mask);
}
