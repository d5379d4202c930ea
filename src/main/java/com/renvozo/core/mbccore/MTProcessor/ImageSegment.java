/*
 * Holds one native segmentation object, referenced by nativeImageSegment, and runs an interactive
 * mask session on it. The constructor creates the handle through
 * MBCCoreConfigJni.trySyncRunNativeMethod. setImage loads an image with optional face and point
 * data and records whether it succeeded. addPoints sends positive or negative points to native
 * only after such a success. undo and redo pass a caller-supplied mask and slot to native, reset
 * readies the object for the next mask, and finalize releases it. The static mask helpers work
 * only on the bitmaps passed in and never touch the handle.
 */
package com.renvozo.core.mbccore.MTProcessor;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Log;

import com.renvozo.core.mbccore.InterPoint.InterFacePoint;
import com.renvozo.core.mbccore.MBCCoreConfigJni;
import com.renvozo.core.mbccore.face.FaceData;
import com.renvozo.core.types.NativeBitmap;

import java.util.ArrayList;

public class ImageSegment extends MBCCoreConfigJni {
    /**
     * Set only by setImage, which makes it true when the native result is above 0; addPoints
     * checks it before calling native.
     */
    private boolean bInit = false;

    protected long nativeImageSegment;

    public ImageSegment() {
        MBCCoreConfigJni.trySyncRunNativeMethod(new Runnable() {

            @Override
            public void run() {
                // nativeImageSegment stays 0 until this runnable has run.
                nativeImageSegment = ImageSegment.nativeCreate();
            }
        });
    }

    /**
     * 创建本地对象
     */
    private static native long nativeCreate();


    /**
     * 释放本地对象
     */
    private static native void finalizer(long paramNative_segment);

    @Override
    protected void finalize() throws Throwable {
        try {
            // The release runs inside try, so super.finalize still runs if finalizer throws.
            finalizer(nativeImageSegment);
        } finally {
            super.finalize();
        }
        super.finalize();
    }

    /**
     * 复位，为大图下次的算mask做准备
     */
    public void reset() {
        ImageSegment.nativeReset(nativeImageSegment);
    }

    private static native void nativeReset(long paramNative_segment);

    // 根据input图tag掉正负点，并把关键点信息传过去，来算mask
    public double setImage(NativeBitmap img, FaceData face, InterFacePoint pt, int left, int top, int right, int bottom, int imgScale, boolean highResolution, boolean isFastMode) {

        double ret = 0;

        if (img != null) {
            ret = ImageSegment.nativeInitWithImage(nativeImageSegment, img.nativeInstance(), face == null ? 0 : face.nativeInstance(), pt == null ? 0 : pt.nativeInstance(), left, top, right, bottom, imgScale, highResolution, isFastMode);
        }

        Log.e("ImageSegment", "nativeImageSegment:" + nativeImageSegment + "setImage: " + ret);
        bInit = (ret > 0);
        return ret;
    }

    private static native double nativeInitWithImage(long paramNative_segment, long img, long face, long pt, int left, int top, int right, int bottom, int imgScale, boolean highResolution, boolean isFastMode);

    /**
     * 添加点信息，来算相应的mask
     *
     * @param bPositive   true：正点，false：负点
     * @param bRemoveTemp true：将之前的tmpInput给丢掉
     */
    public boolean addPoints(ArrayList<PointF> position, boolean bPositive, boolean bRemoveTemp, Bitmap forecTouch, Bitmap backTouch) {
        Log.e("ImageSegment", "nativeImageSegment:" + nativeImageSegment + ",addPoints: begin,bInit = " + bInit);

        PointF lastPoint = new PointF(0.0f, 0.0f);

        boolean ret = false;

        // Returns false without a native call when bInit is false or position is null.
        if (bInit && position != null) {
            // Points are flattened into x, y pairs. A null entry repeats the last non-null point,
            // or (0, 0) if none came before, so [A, null, B] gives A.x, A.y, A.x, A.y, B.x, B.y.
            float[] confvalues = new float[position.size() * 2];

            for (int i = 0; i < position.size(); i++) {
                PointF tmpPoint = position.get(i);
                if (tmpPoint != null) {
                    lastPoint = tmpPoint;
                }
                confvalues[i * 2] = lastPoint.x;
                confvalues[i * 2 + 1] = lastPoint.y;
            }

            ret = nativeAddPoints(nativeImageSegment, confvalues, bPositive, bRemoveTemp, forecTouch, backTouch);
        }


        Log.e("ImageSegment", "addPoints: end");

        return ret;
    }

    private static native boolean nativeAddPoints(long paramNative_segment, float[] pts, boolean bPositive, boolean bRemoveTemp, Bitmap forecTouch, Bitmap backTouch);

    /**
     * Returns false without a native call for a null mask; otherwise returns the native result for
     * that slot.
     */
    public boolean redo(Bitmap mask, int slot) {
        if (mask != null) {
            return nativeRedo(nativeImageSegment, mask, slot);
        }

        return false;
    }

    private static native boolean nativeRedo(long paramNative_segment, Bitmap outAlpha, int slot);

    public boolean undo(Bitmap mask, int slot) {
        if (mask != null) {
            return nativeUndo(nativeImageSegment, mask, slot);
        }

        return false;
    }

    private static native boolean nativeUndo(long paramNative_segment, Bitmap outAlpha, int slot);

    /**
     * The NativeBitmap overloads of redo and undo follow the same null rule but pass the mask's
     * handle.
     */
    public boolean redo(NativeBitmap mask, int slot) {
        if (mask != null) {
            return nativeRedoNativeBitmap(nativeImageSegment, mask.nativeInstance(), slot);
        }

        return false;
    }

    private static native boolean nativeRedoNativeBitmap(long paramNative_segment, long outAlpha, int slot);

    public boolean undo(NativeBitmap mask, int slot) {
        if (mask != null) {
            return nativeUndoNativeBitmap(nativeImageSegment, mask.nativeInstance(), slot);
        }

        return false;
    }

    private static native boolean nativeUndoNativeBitmap(long paramNative_segment, long outAlpha, int slot);

    public static void processMaskToRGBA(Bitmap outAlpha) {
        nativeProcessMaskToRGBA(outAlpha);
    }

    public static void processMaskToAlpha(Bitmap outAlpha) {
        nativeProcessMaskToAlpha(outAlpha);
    }

    public static void processMaskToAlphaByColor(Bitmap outAlpha, int color) {
        nativeProcessMaskToAlphaByColor(outAlpha, color);
    }

    /**
     * Skips null or zero-sized masks, while the Bitmap variants pass their argument to native
     * unchecked.
     */
    public static void processMaskToAlphaNativeBitmap(NativeBitmap outAlpha) {
        if (outAlpha != null && outAlpha.getWidth() > 0 && outAlpha.getHeight() > 0) {
            nativeProcessMaskToAlpha_nBitmap(outAlpha.nativeInstance());
        }
    }

    private static native void nativeProcessMaskToAlphaByColor(Bitmap outAlpha, int color);

    private static native void nativeProcessMaskToAlpha(Bitmap outAlpha);

    private static native void nativeProcessMaskToRGBA(Bitmap outAlpha);

    public static void getMaskWithFocus(NativeBitmap mask, float x, float y) {
        if (mask != null) {
            nativeGetMaskWithFocus(mask.nativeInstance(), x, y);
        }
    }

    public static void getMaskWithFocus(Bitmap mask, float x, float y) {
        if (mask != null) {
            nativeGetMaskWithFocusWithBitmap(mask, x, y);
        }
    }

    private static native void nativeGetMaskWithFocusWithBitmap(Bitmap mask, float x, float y);

    private static native void nativeGetMaskWithFocus(long mask, float x, float y);

    private static native void nativeProcessMaskToAlpha_nBitmap(long nativeBitmap);

    /**
     * Passed straight to native, without checking bInit.
     */
    public void setBrushRadius(int radius) {
        nativeSetBrushRadius(nativeImageSegment, radius);
    }

    private static native void nativeSetBrushRadius(long nativeImageSegment, int radius);

}
