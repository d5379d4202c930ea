/*
 * Static Java front end over native image-editing routines that work on NativeBitmap handles or
 * Android Bitmaps. Most public methods check their inputs, then put Java-side values into the form
 * the native call expects, such as clamped pixel rectangles, fractional rectangles scaled to
 * pixels, transform matrices reduced to an integer code, or orientations folded into 0..8. Each
 * then calls one private native method, and the cut, rotate, stretch and sharpen methods log the
 * elapsed milliseconds. Edit methods pass the given bitmap's handle and return the native success
 * flag. Conversion methods create a new bitmap for native to fill and return it, or null when the
 * input is rejected. No state is kept between calls.
 */
package com.renvozo.core.mbccore.MTProcessor;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.renvozo.core.mbccore.MBCCoreConfigJni;
import com.renvozo.core.mbccore.face.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

import java.nio.ByteBuffer;

public class ImageEditProcessor extends MBCCoreConfigJni {
    
    /**
     * Returns false without a native call when bitmap or rect is null.
     */
    public static boolean cut(NativeBitmap bitmap, Rect rect) {
        long _beginTime = System.currentTimeMillis();

        if (bitmap == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor cut, bitmap is null");
            return false;
        }

        if (rect == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor cut, rect is null");
            return false;
        }

        // Each edge is clamped into [0, width] or [0, height] and written back into the caller's
        // Rect, so the caller sees the adjusted crop afterwards. Example: on a 100x80 bitmap, (-5,
        // 10, 150, 90) becomes (0, 10, 100, 80). Edges are not reordered, so left > right reaches
        // native as given.
        rect.left = Math.max(0, Math.min(bitmap.getWidth(), rect.left));
        rect.right = Math.max(0, Math.min(bitmap.getWidth(), rect.right));
        rect.top = Math.max(0, Math.min(bitmap.getHeight(), rect.top));
        rect.bottom = Math.max(0, Math.min(bitmap.getHeight(), rect.bottom));

        boolean bSuc = nativeCut(bitmap.nativeInstance(), rect.left, rect.top, rect.right, rect.bottom);

        long _endTime = System.currentTimeMillis();
        NDebug.i(NDebug.TAG, "effectcore cutProcessor(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (_endTime - _beginTime) + " ms");

        return bSuc;
    }

    /**
     * Variant taking rectF as fractions of the bitmap size. rectF is not modified and must be
     * non-null, since only bitmap is checked.
     */
    public static boolean cut(NativeBitmap bitmap, RectF rectF) {
        long _beginTime = System.currentTimeMillis();

        if (bitmap == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor cut, bitmap is null");
            return false;
        }

        // Fraction times dimension, plus 0.5 and then truncated by the int cast, rounds to the
        // nearest pixel for non-negative values. With width 1000, left 0.2504 gives 250.4 + 0.5 =
        // 250.9, so 250, while 0.2506 gives 251.
        int left = (int) (rectF.left * (float) bitmap.getWidth() + 0.5f);
        int top = (int) (rectF.top * (float) bitmap.getHeight() + 0.5f);
        int right = (int) (rectF.right * (float) bitmap.getWidth() + 0.5f);
        int bottom = (int) (rectF.bottom * (float) bitmap.getHeight() + 0.5f);

        // Clamping after rounding puts fractions outside 0..1 on an edge: right 1.2 on width 1000
        // gives 1200, then 1000.
        left = Math.max(0, Math.min(bitmap.getWidth(), left));
        right = Math.max(0, Math.min(bitmap.getWidth(), right));
        top = Math.max(0, Math.min(bitmap.getHeight(), top));
        bottom = Math.max(0, Math.min(bitmap.getHeight(), bottom));

        boolean bSuc = nativeCut(bitmap.nativeInstance(), left, top, right, bottom);

        long _endTime = System.currentTimeMillis();
        NDebug.i(NDebug.TAG, "effectcore cutProcessor(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (_endTime - _beginTime) + " ms");

        return bSuc;
    }

    /**
     * Unlike the other cut methods, this one sends the fractional rect to native unscaled and
     * unclamped, together with an orientation code.
     */
    public static boolean cutWithExif(NativeBitmap bitmap, RectF rectF, int orientation) {
        long _beginTime = System.currentTimeMillis();

        if (bitmap == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor cut, bitmap is null");
            return false;
        }

        // Folds orientation into 0..8. A non-positive value is negated and reduced mod 9, so -3
        // gives 3 and 0 gives 0. A value of 9 or more is reduced mod 9, so 12 gives 3. Values 1..8
        // pass through unchanged.
        int appAngle = orientation;
        if (orientation <= 0) {
            appAngle = -orientation % 9;
        }
        if (appAngle >= 9) {
            appAngle = appAngle % 9;
        }

        boolean bSuc = nativeCutWithExif(bitmap.nativeInstance(), rectF.left, rectF.top, rectF.right, rectF.bottom, appAngle);

        long _endTime = System.currentTimeMillis();
        NDebug.i(NDebug.TAG, "effectcore cutWithExif(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (_endTime - _beginTime) + " ms");

        return bSuc;
    }


    /**
     * Reduces the transform matrix to an integer code and passes it to nativeRotate together with
     * angle; returns false for a null bitmap.
     */
    public static boolean rotate(NativeBitmap bitmap, float[] matrix, float angle) {
        long _beginTime = System.currentTimeMillis();

        if (bitmap == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor rotate,bitmap is null");
            return false;
        }

        int refactorAngle = 0;

        // Entries 0 and 4, then entries 1 and 3, are compared with exactly 1 or -1, and the
        // diagonal pairs are tested first. Any other values, or a null matrix, keep code 0. A
        // non-null array needs at least five elements. Example: {-1,0,0, 0,1,0, 0,0,1} matches the
        // second test and gives 2.
        if (matrix != null) {
            if (matrix[0] == 1 && matrix[4] == 1) {
                refactorAngle = 1;
            } else if (matrix[0] == -1 && matrix[4] == 1) {
                refactorAngle = 2;
            } else if (matrix[0] == -1 && matrix[4] == -1) {
                refactorAngle = 3;
            } else if (matrix[0] == 1 && matrix[4] == -1) {
                refactorAngle = 4;
            } else if (matrix[1] == 1 && matrix[3] == 1) {
                refactorAngle = 7;
            } else if (matrix[1] == -1 && matrix[3] == 1) {
                refactorAngle = 6;
            } else if (matrix[1] == -1 && matrix[3] == -1) {
                refactorAngle = 5;
            } else if (matrix[1] == 1 && matrix[3] == -1) {
                refactorAngle = 8;
            }
        }


        boolean bSuc = nativeRotate(bitmap.nativeInstance(), refactorAngle, angle);

        long _endTime = System.currentTimeMillis();
        NDebug.i(NDebug.TAG, "effectcore cutProcessor(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (_endTime - _beginTime) + " ms");

        return bSuc;
    }

    /**
     * Uses angle directly as the code after clamping it to 0..8, so 10 becomes 8 and -2 becomes 0;
     * the float rotation passed is 0.
     */
    public static boolean rotate(NativeBitmap bitmap, int angle) {
        if (bitmap == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor rotate,bitmap is null");
            return false;
        }

        long _beginTime = System.currentTimeMillis();
        int refactorAngle = Math.max(0, Math.min(8, angle));
        boolean bSuc = nativeRotate(bitmap.nativeInstance(), refactorAngle, 0);

        long _endTime = System.currentTimeMillis();
        NDebug.i(NDebug.TAG, "effectcore cutProcessor(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (_endTime - _beginTime) + " ms");

        return bSuc;
    }

    /**
     * Same matrix-to-code mapping as rotate(NativeBitmap, float[], float), but it calls
     * nativeRotateRegion. Change both mappings together so the codes stay consistent.
     */
    public static boolean rotateCenterCut(NativeBitmap bitmap, float[] matrix, float angle) {
        long _beginTime = System.currentTimeMillis();
        if (bitmap == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor rotateCenterCut,bitmap is null");
            return false;
        }

        int refactorAngle = 0;

        if (matrix != null) {
            if (matrix[0] == 1 && matrix[4] == 1) {
                refactorAngle = 1;
            } else if (matrix[0] == -1 && matrix[4] == 1) {
                refactorAngle = 2;
            } else if (matrix[0] == -1 && matrix[4] == -1) {
                refactorAngle = 3;
            } else if (matrix[0] == 1 && matrix[4] == -1) {
                refactorAngle = 4;
            } else if (matrix[1] == 1 && matrix[3] == 1) {
                refactorAngle = 7;
            } else if (matrix[1] == -1 && matrix[3] == 1) {
                refactorAngle = 6;
            } else if (matrix[1] == -1 && matrix[3] == -1) {
                refactorAngle = 5;
            } else if (matrix[1] == 1 && matrix[3] == -1) {
                refactorAngle = 8;
            }
        }


        boolean bSuc = nativeRotateRegion(bitmap.nativeInstance(), refactorAngle, angle);

        long _endTime = System.currentTimeMillis();
        NDebug.i(NDebug.TAG, "effectcore cutProcessor(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (_endTime - _beginTime) + " ms");

        return bSuc;
    }

    /**
     * Returns null for a null input; otherwise returns a new NativeBitmap filled by native from
     * the source, with no size check.
     */
    public static NativeBitmap grayToRGBA(NativeBitmap bitmap) {
        NativeBitmap outBitmap = null;
        if (bitmap != null) {
            outBitmap = NativeBitmap.createBitmap("grayToRGBA");
            nativeGrayToRgba(bitmap.nativeInstance(), outBitmap.nativeInstance());
        }

        return outBitmap;
    }

    /**
     * Returns null for a null or zero-sized input; otherwise returns a new NativeBitmap filled by
     * native from the source.
     */
    public static NativeBitmap rgbaToGray(NativeBitmap bitmap) {
        NativeBitmap outBitmap = null;
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            outBitmap = NativeBitmap.createBitmap("rgbaToGray");
            nativeRgbaToGray(bitmap.nativeInstance(), outBitmap.nativeInstance());
        }

        return outBitmap;
    }

    /**
     * True only when the native black count matches the expected number of sampled pixels,
     * width*height/pixelSkip in integer division, within 0.0001. Example: a 100x100 bitmap with
     * pixelSkip 4 expects 2500, so a count of 2500 gives true and 2499 (ratio 0.9996) gives false.
     * pixelSkip must be positive, because 0 makes the int division throw ArithmeticException.
     */
    public static boolean isAllBlack(NativeBitmap bitmap, int pixelSkip) {
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            int count = nativeGetBlackCount(bitmap.nativeInstance(), pixelSkip);
            if (Math.abs(1.f - (float) count / (bitmap.getWidth() * bitmap.getHeight() / pixelSkip)) < 0.0001f) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the white count is over 3% of all width*height pixels. The divisor is the full
     * pixel count, with no pixelSkip. Example: a 100x100 mask needs at least 301 white pixels.
     */
    public static boolean isBodyMask(NativeBitmap bitmap, int pixelSkip) {
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            int count = nativeGetWhiteCount(bitmap.nativeInstance(), pixelSkip);
            if ((float) count / (float) (bitmap.getWidth() * bitmap.getHeight()) > 0.03f) {
                return true;
            }
        }
        return false;
    }

    /**
     * 混合多个灰度或alpha图的mask
     *
     * @param rgbas  mask列表
     * @param outRgb 输出mask
     * @param pixelSkip 跳过像素
     */
    public static void mixAllByteBufferMask(ByteBuffer[] rgbas, ByteBuffer outRgb, int width, int height, int pixelSkip) {
        ImageEditProcessor.nativeMixAllByteBufferMask(rgbas, outRgb, width, height, pixelSkip);
    }

    /**
     * Returns null for a null buffer or a non-positive size. Otherwise returns a new NativeBitmap
     * built by native, with pixelSkip and channelNum passed through unchanged.
     */
    public static NativeBitmap ByteBufferToNativeBitmap(ByteBuffer byteBuffer, int width, int height, int pixelSkip, int channelNum) {
        NativeBitmap bitmap = null;
        if (byteBuffer != null && width > 0 && height > 0) {
            bitmap = NativeBitmap.createBitmap("ByteBufferToNativeBitmap");
            nativeByteBufferToNativeBitmap(byteBuffer, bitmap.nativeInstance(), width, height, pixelSkip, channelNum);
        }

        return bitmap;
    }

    /**
     * Byte-array counterpart of ByteBufferToNativeBitmap, with the same null and size rules.
     */
    public static NativeBitmap ByteToNativeBitmap(byte[] byteArray, int width, int height, int pixelSkip, int channelNum) {
        NativeBitmap bitmap = null;
        if (byteArray != null && width > 0 && height > 0) {
            bitmap = NativeBitmap.createBitmap("ByteToNativeBitmap");
            nativeByteToNativeBitmap(byteArray, bitmap.nativeInstance(), width, height, pixelSkip, channelNum);
        }

        return bitmap;
    }

    /**
     * Creates a width x height Android Bitmap whose config depends on chanNum, then lets native
     * fill it. Returns null for a null buffer or a non-positive size.
     */
    public static Bitmap ByteBufferToBitmap(ByteBuffer byteBuffer, int width, int height, int rgbaSkip, int chanNum) {
        Bitmap bitmap = null;
        if (byteBuffer != null && width > 0 && height > 0) {
            Bitmap.Config cfg;
            if (chanNum == 1) {
                cfg = Bitmap.Config.ARGB_8888;
            } else {
                cfg = Bitmap.Config.ALPHA_8;
            }
            bitmap = Bitmap.createBitmap(width, height, cfg);
            ImageEditProcessor.nativeByteBufferToBitmap(byteBuffer, bitmap, width, height, rgbaSkip, chanNum);
        }

        return bitmap;
    }

    /**
     * The output has the input's dimensions in ARGB_8888 and is filled by native; a null input
     * gives null.
     */
    public static Bitmap grayToRGBABitmap(Bitmap bitmap) {
        Bitmap outBitmap = null;
        if (bitmap != null) {
            outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            nativeGrayToRgbaBitmap(bitmap, outBitmap);
        }

        return outBitmap;
    }

    /**
     * Overload for an Android Bitmap source, with the same null and zero-size rules. The result is
     * still a NativeBitmap.
     */
    public static NativeBitmap rgbaToGray(Bitmap bitmap) {
        NativeBitmap outBitmap = null;
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            outBitmap = NativeBitmap.createBitmap("rgbaToGray");
            rgbaToNativeGray(bitmap, outBitmap.nativeInstance());
        }

        return outBitmap;
    }

    /**
     * Does nothing for a null or zero-sized bitmap.
     */
    public static void reverseMask(NativeBitmap bitmap) {
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            nativeReverseMask(bitmap.nativeInstance());
        }
    }

    /**
     * Returns false without a native call when either bitmap is null; x and y go to native
     * unchanged.
     */
    public static boolean chartlet(NativeBitmap bitmap, NativeBitmap subMask, int x, int y) {
        if (subMask != null && bitmap != null) {
            return nativeChartletBitmap(bitmap.nativeInstance(), subMask.nativeInstance(), x, y);
        }
        return false;
    }

    /**
     * faceData must not be null, because its handle is read without a check.
     */
    public static void GetLegRect(FaceData faceData, Rect rect) {
        nativeGetLegRect(faceData.nativeInstance(), rect);
    }

    public static void crash(int crashIndex) {
        nativeCrash(crashIndex);
    }

    /**
     * Returns false for a null bitmap. startX, endX and ratio go to native unchecked.
     */
    public static boolean stretchVerticle(NativeBitmap bitmap, float startX, float endX, float ratio) {
        if (bitmap == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor stretchVerticle,bitmap is null");
            return false;
        }

        long _beginTime = System.currentTimeMillis();

        boolean bSuc = nativeVerticleStretch(bitmap.nativeInstance(), startX, endX, ratio);

        long _endTime = System.currentTimeMillis();
        NDebug.i(NDebug.TAG, "effectcore stretchVerticle(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (_endTime - _beginTime) + " ms");

        return bSuc;
    }

    /**
     * The NativeBitmap and Android Bitmap overloads differ only in which native entry they call.
     */
    public static boolean smartSharpen(NativeBitmap bitmap, float sharpAmount) {
        if (bitmap == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor stretchVerticle,bitmap is null");
            return false;
        }

        long _beginTime = System.currentTimeMillis();

        boolean bSuc = nativeSmartSharpen(bitmap.nativeInstance(), sharpAmount);

        long _endTime = System.currentTimeMillis();
        NDebug.i(NDebug.TAG, "effectcore smartSharpen(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (_endTime - _beginTime) + " ms");

        return bSuc;
    }

    public static boolean smartSharpen(Bitmap bitmap, float sharpAmount) {
        if (bitmap == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor stretchVerticle,bitmap is null");
            return false;
        }

        long _beginTime = System.currentTimeMillis();

        boolean bSuc = nativeSmartSharpen_bitmap(bitmap, sharpAmount);

        long _endTime = System.currentTimeMillis();
        NDebug.i(NDebug.TAG, "effectcore smartSharpen(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (_endTime - _beginTime) + " ms");

        return bSuc;
    }


    /**
     * Edges are in pixels, in the order left, top, right, bottom; the cut methods clamp them
     * first.
     */
    private static native boolean nativeCut(long bitmap, int left, int top, int right, int bottom);

    private static native boolean nativeCutWithExif(long bitmap, float left, float top, float right, float bottom, int orientation);

    /**
     * angle is the 0..8 code from the rotate methods, and rotationAngle is the float angle, which
     * rotate(NativeBitmap, int) sets to 0.
     */
    private static native boolean nativeRotate(long bitmap, int angle, float rotationAngle);

    private static native void nativeGrayToRgba(long in, long out);

    private static native void nativeGrayToRgbaBitmap(Bitmap in, Bitmap out);

    private static native void nativeRgbaToGray(long in, long out);

    private static native void rgbaToNativeGray(Bitmap in, long nativeBitmap);

    private static native int nativeGetBlackCount(long bitmap, int pixelSkip);

    private static native int nativeGetWhiteCount(long bitmap, int pixelSkip);

    private static native void nativeMixAllByteBufferMask(ByteBuffer[] rgbas, ByteBuffer outRgb, int width, int height, int pixelSkip);

    private static native void nativeByteBufferToNativeBitmap(ByteBuffer byteBuffer, long nativeBitmap, int width, int height, int rgbaSkip, int chanNum);

    private static native void nativeByteToNativeBitmap(byte[] byteArray, long nativeBitmap, int width, int height, int rgbaSkip, int chanNum);

    private static native void nativeByteBufferToBitmap(ByteBuffer byteBuffer, Bitmap bitmap, int width, int height, int rgbaSkip, int chanNum);

    private static native void nativeReverseMask(long bitmap);

    private static native boolean nativeChartletBitmap(long bitmap, long subMask, int x, int y);

    private static native void nativeGetLegRect(long nativeImage, Rect rect);

    private static native void nativeCrash(int ii);

    private static native boolean nativeVerticleStretch(long bitmap, float startX, float endX, float ratio);

    private static native boolean nativeSmartSharpen(long bitmap, float sharpAmount);

    private static native boolean nativeSmartSharpen_bitmap(Bitmap bitmap, float sharpAmount);

    /**
     * Takes the same code and angle pair as nativeRotate and is called only by rotateCenterCut.
     */
    private static native boolean nativeRotateRegion(long bitmap, int angle, float rotationAngle);
}
