/*
 * Applies filters to a Bitmap or a NativeBitmap in native code, and returns native code's boolean
 * result. Filters come in two kinds: a template chosen by id, optionally steered by face data and
 * a random id, or a lookup table chosen by name. The short renderProc overloads fill in no face
 * data and DEFAULT_RANDOM_ID, then forward to the full overloads. Each full method checks for null
 * input, calls native code once, and logs the elapsed time.
 */
package com.renvozo.core.mbccore.MTProcessor;

import android.graphics.Bitmap;

import com.renvozo.core.mbccore.MBCCoreConfigJni;
import com.renvozo.core.mbccore.face.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

/**
 * 滤镜帮助类
 */
public class FilterProcessor extends MBCCoreConfigJni {

    public static final int STATE_RENDER_FAILED = 0;
    public static final int STATE_RENDER_OK = 1;
    public static final int STATE_RENDER_UPDATE = -1;

    protected final static float DEFAULT_ALPHA = 1.0f;
    public final static int DEFAULT_RANDOM_ID = 1;
    /**
     * This field is not final, so any assignment changes it for every user of the class.
     */
    protected static String asset_sucai_path = "style";

    /**
     * Both shortcuts pass null face data, which reaches native code as handle 0, along with
     * DEFAULT_RANDOM_ID.
     */
    public static boolean renderProc(Bitmap image, int templateId, float smudgeAlpha) {
        return renderProc(image, null, templateId, smudgeAlpha, DEFAULT_RANDOM_ID);
    }

    public static boolean renderProc(NativeBitmap image, int templateId, float smudgeAlpha) {
        return renderProc(image, null, templateId, smudgeAlpha, DEFAULT_RANDOM_ID);
    }

    public static boolean renderProc(NativeBitmap image, FaceData faceData, int templateId,
                                     float smudgeAlpha) {
        return renderProc(image, faceData, templateId, smudgeAlpha, DEFAULT_RANDOM_ID);
    }

    /**
     * A null image returns false with no native call. A null faceData is allowed and is sent as
     * handle 0. templateId, randomId and smudgeAlpha are forwarded unchanged, and none of them is
     * range-checked here.
     */
    public static boolean renderProc(NativeBitmap image, FaceData faceData, int templateId,
                                     float smudgeAlpha, int randomId) {
        if (image == null) {
            NDebug.i(NDebug.TAG, "effectcore renderProc bitmap is null.");
            return false;
        }

        long t1 = System.currentTimeMillis();

        boolean result = nativeRenderNativeBitmap(image.nativeInstance(),
                faceData == null ? 0 : faceData.nativeInstance(), templateId, randomId, smudgeAlpha);

        long t2 = System.currentTimeMillis();
        NDebug.i(NDebug.TAG,
                "effectcore FilterProcessor(" + image.getWidth() + "*" + image
                        .getHeight() + ") use"
                        + (t2 - t1) + " ms");

        return result;
    }

    private static native boolean nativeRenderNativeBitmap(long image, long faceData,
                                                           int templateId, int randomId,
                                                           float smudgeAlpha);

    /**
     * Uses the same rules as the NativeBitmap overload, but hands the Bitmap object itself to
     * native code.
     */
    public static boolean renderProc(Bitmap image, FaceData faceData, int templateId,
                                     float smudgeAlpha, int randomId) {
        if (image == null) {
            NDebug.i(NDebug.TAG, "effectcore renderProc bitmap is null.");
            return false;
        }

        long t1 = System.currentTimeMillis();

        boolean result = nativeRenderBitmap(image,
                faceData == null ? 0 : faceData.nativeInstance(), templateId, randomId, smudgeAlpha);

        long t2 = System.currentTimeMillis();
        NDebug.i(NDebug.TAG,
                "effectcore FilterProcessor(" + image.getWidth() + "*" + image
                        .getHeight() + ") use"
                        + (t2 - t1) + " ms");

        return result;
    }

    private static native boolean nativeRenderBitmap(Bitmap image, long faceData, int templateId,
                                                     int randomId, float smudgeAlpha);


    /**
     * Both image and lutname must be non-null, or the method returns false without calling native
     * code. The name is passed to native code as is, and no face data is involved.
     */
    public static boolean renderLutProc(Bitmap image, String lutname, float smudgeAlpha) {
        if (image == null || lutname == null) {
            NDebug.i(NDebug.TAG, "effectcore renderProc bitmap or lut is null.");
            return false;
        }

        long t1 = System.currentTimeMillis();

        boolean result = nativeRenderBitmapLut(image, lutname, smudgeAlpha);

        long t2 = System.currentTimeMillis();
        NDebug.i(NDebug.TAG,
                "effectcore FilterProcessor(" + image.getWidth() + "*" + image
                        .getHeight() + ") use"
                        + (t2 - t1) + " ms");

        return result;
    }

    private static native boolean nativeRenderBitmapLut(Bitmap image, String lutname, float smudgeAlpha);

    /**
     * Uses the same null rules as the Bitmap version, but passes the image's native handle.
     */
    public static boolean renderLutProc(NativeBitmap image, String lutname, float smudgeAlpha) {
        if (image == null || lutname == null) {
            NDebug.i(NDebug.TAG, "effectcore renderProc bitmap or lut is null.");
            return false;
        }

        long t1 = System.currentTimeMillis();

        boolean result = nativeRenderNativeBitmapLut(image.nativeInstance(), lutname, smudgeAlpha);

        long t2 = System.currentTimeMillis();
        NDebug.i(NDebug.TAG,
                "effectcore FilterProcessor(" + image.getWidth() + "*" + image
                        .getHeight() + ") use"
                        + (t2 - t1) + " ms");

        return result;
    }

    private static native boolean nativeRenderNativeBitmapLut(long image, String lutname, float smudgeAlpha);
}
