/*
 * Applies a face-slimming warp to an image held either as an Android Bitmap or as a NativeBitmap,
 * and returns native code's boolean result. It offers two entry points. The renderProc overloads
 * take a manual drag from a start point to an end point. They shorten the drag so that neither
 * axis moves more than 0.1, then pass both points to the native slim call. The autoSlimFace
 * overloads pass face data and interpolated face points, along with tuning weights, to a native
 * automatic slim. Each public method checks for null input first, then calls native code, and then
 * logs how long the call took.
 */
package com.renvozo.core.mbccore.MTProcessor;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.renvozo.core.mbccore.InterPoint.InterFacePoint;
import com.renvozo.core.mbccore.MBCCoreConfigJni;
import com.renvozo.core.mbccore.face.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

/**
 * 瘦脸帮助类
 */

public class FaceSlimProcessor extends MBCCoreConfigJni {

    /**
     * These seven defaults are the values the short Bitmap autoSlimFace passes to the full
     * overload. They go to native code unchanged, matched by name to the power_* and point_*
     * parameters.
     */
    public static final float DEFAULT_POWER_OUTER = 1.0f;
    public static final float DEFAULT_POWER_MIDDLE = 0.9f;
    public static final float DEFAULT_POWER_INNER = 0.6f;
    public static final float DEFAULT_POINT_77 = 0.01f;
    public static final float DEFAULT_POINT_6886 = 0.2f;
    public static final float DEFAULT_POINT_7084 = 0.4f;
    public static final float DEFAULT_POINT_7381 = 0.3f;

    /**
     * Returns false without calling native code when image, startPoint or endPoint is null. Only
     * the null-image case is logged. Otherwise the image is changed in native code through its
     * handle, and the native boolean is returned.
     */
    public static boolean renderProc(NativeBitmap image, PointF startPoint, PointF endPoint,
                                     float smudgeAlpha, float radius) {
        if (image == null) {
            NDebug.i(NDebug.TAG, "effectcore renderProc bitmap is null.");
            return false;
        }

        long t1 = System.currentTimeMillis();

        if (startPoint != null && endPoint != null) {
            final float DEFAULT_MAX_SIZE = 0.1f;
            boolean para = false;

            float dstx = 0;
            float dsty = 0;
            float dx = endPoint.x - startPoint.x;
            float dy = endPoint.y - startPoint.y;
            float abs_double;
            // abs_double is the larger of |dx| and |dy|, so the 0.1 cap bounds each axis
            // separately, not the straight-line length. For example, a start of (0.5, 0.5) and an
            // end of (0.8, 0.6) give dx = 0.3 and dy = 0.1, so abs_double = 0.3.
            abs_double = (dx > 0 ? dx : -dx) > (dy > 0 ? dy : -dy) ? (dx > 0 ? dx : -dx) : (dy > 0 ? dy : -dy);
            float factor = 1;
            // When start equals end, abs_double is 0 and this test fails, so factor stays 1 and
            // nothing divides by zero. A drag already within 0.1 on both axes is also left as is.
            if (abs_double > DEFAULT_MAX_SIZE) {
                factor = DEFAULT_MAX_SIZE / abs_double;
            }

            // Both components are scaled by the same factor, so the direction of the drag is kept.
            // In the example above, factor = 0.1 / 0.3 ≈ 0.333, which moves the target to (0.6,
            // 0.533).
            dstx = startPoint.x + dx * factor;
            dsty = startPoint.y + dy * factor;
            para = nativeSlimFace(image.nativeInstance(), startPoint.x, startPoint.y, dstx, dsty,
                    smudgeAlpha, radius);

            // The timing log is written only on the path that reached native code.
            long t2 = System.currentTimeMillis();
            NDebug.i(NDebug.TAG,
                    "effectcore FaceSlim(" + image.getWidth() + "*" + image
                            .getHeight() + ") use"
                            + (t2 - t1) + " ms");

            return para;
        }

        return false;
    }

    /**
     * Uses the same null rules and the same 0.1 per-axis clamp as the NativeBitmap overload. The
     * only difference is that the Bitmap object itself is handed to native code instead of a
     * handle.
     */
    public static boolean renderProc(Bitmap image, PointF startPoint, PointF endPoint,
                                     float smudgeAlpha, float radius) {
        if (image == null) {
            NDebug.i(NDebug.TAG, "effectcore renderProc bitmap is null.");
            return false;
        }

        long t1 = System.currentTimeMillis();

        if (startPoint != null && endPoint != null) {
            final float DEFAULT_MAX_SIZE = 0.1f;
            boolean para = false;

            float dstx = 0;
            float dsty = 0;
            float dx = endPoint.x - startPoint.x;
            float dy = endPoint.y - startPoint.y;
            float abs_double;
            abs_double = (dx > 0 ? dx : -dx) > (dy > 0 ? dy : -dy) ? (dx > 0 ? dx : -dx) : (dy > 0 ? dy : -dy);
            float factor = 1;
            if (abs_double > DEFAULT_MAX_SIZE) {
                factor = DEFAULT_MAX_SIZE / abs_double;
            }

            dstx = startPoint.x + dx * factor;
            dsty = startPoint.y + dy * factor;
            para = nativeSlimFace_bitmap(image, startPoint.x, startPoint.y, dstx, dsty,
                    smudgeAlpha, radius);

            long t2 = System.currentTimeMillis();
            NDebug.i(NDebug.TAG,
                    "effectcore FaceSlim(" + image.getWidth() + "*" + image
                            .getHeight() + ") use"
                            + (t2 - t1) + " ms");

            return para;
        }

        return false;

    }

    private static native boolean nativeSlimFace(long image, float x1, float y1, float x2,
                                                 float y2,
                                                 float mmda, float size);

    private static native boolean nativeSlimFace_bitmap(Bitmap image, float x1, float y1,
                                                        float x2, float y2,
                                                        float mmda, float size);

    /**
     * Shortcut that fills every power and point weight from the DEFAULT_* constants. It exists
     * only for Bitmap input.
     */
    public static boolean autoSlimFace(Bitmap image, InterFacePoint interFacePoint,
                                       FaceData faceData,
                                       float smudgeAlpha) {
        return autoSlimFace(image, interFacePoint, faceData, smudgeAlpha, DEFAULT_POWER_OUTER,
                DEFAULT_POWER_MIDDLE, DEFAULT_POWER_INNER, DEFAULT_POINT_6886, DEFAULT_POINT_7084,
                DEFAULT_POINT_7381, DEFAULT_POINT_77);
    }

    /**
     * A null image returns false before any timing or native call. If faceData or interFacePoint
     * is null, native code is skipped and result stays false, but the timing line is still logged.
     * This lets a caller tell the two failures apart only through the log.
     */
    public static boolean autoSlimFace(Bitmap image, InterFacePoint interFacePoint,
                                       FaceData faceData,
                                       float smudgeAlpha, float power_outer, float power_middle,
                                       float power_inner,
                                       float point_6886, float point_7084, float point_7381,
                                       float point_77) {
        if (image == null) {
            NDebug.i(NDebug.TAG, "effectcore autoSlimFace bitmap is null.");
            return false;
        }

        long t1 = System.currentTimeMillis();

        boolean result = false;
        if (faceData != null && interFacePoint != null) {
            // Java picks one of the two nativeAutoSlimFace_bitmap overloads at compile time. The
            // choice follows the declared type of interFacePoint.nativeInstance(), either int or
            // long.
            result = nativeAutoSlimFace_bitmap(image, interFacePoint.nativeInstance(),
                    faceData.nativeInstance(),
                    smudgeAlpha, power_outer, power_middle, power_inner,
                    point_6886, point_7084, point_7381, point_77);
        }

        long t2 = System.currentTimeMillis();
        NDebug.i(NDebug.TAG,
                "effectcore autoSlimFace(" + image.getWidth() + "*" + image
                        .getHeight() + ") use"
                        + (t2 - t1) + " ms");

        return result;
    }

    /**
     * Handle-based variant, called by the NativeBitmap autoSlimFace. All three objects arrive as
     * long handles.
     */
    private static native boolean nativeAutoSlimFace(long source, long interPoint, long face,
                                                     float smudgeAlpha, float power_outer,
                                                     float power_middle, float power_inner,
                                                     float point_6886, float point_7084,
                                                     float point_7381, float point_77);

    /**
     * These two declarations differ only in whether interPoint is an int or a long. The rest of
     * the signature is identical.
     */
    private static native boolean nativeAutoSlimFace_bitmap(Bitmap source, int interPoint,
                                                            long face,
                                                            float smudgeAlpha, float power_outer,
                                                            float power_middle, float power_inner,
                                                            float point_6886, float point_7084,
                                                            float point_7381, float point_77);

    private static native boolean nativeAutoSlimFace_bitmap(Bitmap source, long interPoint,
                                                            long face,
                                                            float smudgeAlpha, float power_outer,
                                                            float power_middle, float power_inner,
                                                            float point_6886, float point_7084,
                                                            float point_7381, float point_77);

    /**
     * Uses the same null and logging rules as the Bitmap overload. It passes the image's native
     * handle instead of the Bitmap, and it has no defaults shortcut.
     */
    public static boolean autoSlimFace(NativeBitmap image, InterFacePoint interFacePoint,
                                       FaceData faceData,
                                       float smudgeAlpha, float power_outer, float power_middle,
                                       float power_inner,
                                       float point_6886, float point_7084, float point_7381,
                                       float point_77) {
        if (image == null) {
            NDebug.i(NDebug.TAG, "effectcore autoSlimFace bitmap is null.");
            return false;
        }

        long t1 = System.currentTimeMillis();

        boolean result = false;
        if (faceData != null && interFacePoint != null) {
            result = nativeAutoSlimFace(image.nativeInstance(), interFacePoint.nativeInstance(),
                    faceData.nativeInstance(),
                    smudgeAlpha, power_outer, power_middle, power_inner,
                    point_6886, point_7084, point_7381, point_77);
        }

        long t2 = System.currentTimeMillis();
        NDebug.i(NDebug.TAG,
                "effectcore autoSlimFace(" + image.getWidth() + "*" + image
                        .getHeight() + ") use"
                        + (t2 - t1) + " ms");

        return result;
    }
}
