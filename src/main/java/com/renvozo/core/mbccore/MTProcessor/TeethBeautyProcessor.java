/*
 * Teeth helpers as static calls. Automatic beautification passes the image, optional point data
 * and face data to a native routine, while whitening applies the teeth LUT through
 * FilterProcessor. Each helper logs its elapsed time and returns false for a null image.
 */
package com.renvozo.core.mbccore.MTProcessor;

import android.graphics.Bitmap;

import com.renvozo.core.mbccore.InterPoint.InterFacePoint;
import com.renvozo.core.mbccore.MBCCoreConfigJni;
import com.renvozo.core.mbccore.face.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class TeethBeautyProcessor extends MBCCoreConfigJni {

    /**
     * LUT path handed to FilterProcessor.renderLutProc by both whitening overloads.
     */
    private static final String lut_teeth = "new_beauty/stylize/whiteLut";//牙齿美白

    /**
     * 自动美牙
     *
     * @param inputImage 输入图像
     * @return 是否成功
     */
    public static boolean autoTeethBeautyOptim(NativeBitmap inputImage, InterFacePoint mHtInterFacePoint, FaceData face, float alpha) {
        boolean result = false;
        // Only the image is null-checked. face must be non-null because its handle is read
        // directly, while a null mHtInterFacePoint is sent as handle 0.
        if (inputImage != null) {
            // The timing covers only the native call, and the elapsed milliseconds are logged with
            // the image size.
            long lStart = System.currentTimeMillis();
            result = nativeAutoTeethBeautyOptim(
                    inputImage.nativeInstance(),
                    mHtInterFacePoint == null ? 0 : mHtInterFacePoint.nativeInstance(),
                    face.nativeInstance(),
                    alpha);
            long lEnd = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore autoTeethBeautyOptim(" + inputImage.getWidth() + "*" + inputImage.getHeight() + ") use" + (lEnd - lStart) + " ms");
        } else {
            NDebug.i(NDebug.TAG, "effectcore autoTeethBeautyOptim bitmap is null.");
        }
        return result;
    }

    /**
     * 牙齿美白
     */
    public static boolean whiteProc(NativeBitmap inputImage) {
        // The clock starts before the null check, but the time is logged only for a non-null
        // image.
        long lStart = System.currentTimeMillis();
        boolean result = false;
        if (inputImage != null) {
            // This overload passes 0.6 as the last argument, while the Bitmap overload below
            // passes 1.
            result = FilterProcessor.renderLutProc(inputImage, lut_teeth, 0.6f);
            long lEnd = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore TeethBeautyProcessor(" + inputImage.getWidth() + "*" + inputImage.getHeight() + ") use" + (lEnd - lStart) + " ms");
        } else {
            NDebug.e(NDebug.TAG, "ERROR:TeethBeautyProc whiteProc,input image is null");
        }
        return result;
    }

    public static boolean whiteProc(Bitmap bitmap) {

        long lStart = System.currentTimeMillis();
        boolean result = false;
        if (bitmap != null) {
            result = FilterProcessor.renderLutProc(bitmap, lut_teeth, 1f);
            long lEnd = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore TeethBeautyProcessor(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + (lEnd - lStart) + " ms");
        } else {
            NDebug.e(NDebug.TAG, "ERROR:TeethBeautyProc whiteProc,input image is null");
        }
        return result;
    }

    /**
     * The arguments are handles from nativeInstance(), with 0 for absent point data, plus alpha
     * passed through unchanged.
     */
    private native static boolean nativeAutoTeethBeautyOptim(long inputBitmap, long point, long m_htface, float alpha);

}
