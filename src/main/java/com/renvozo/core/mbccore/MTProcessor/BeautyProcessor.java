/*
 * Exposes static image-adjustment routines that run in native code on a NativeBitmap, some guided
 * by FaceData or by an InterFacePoint. Every public method returns false for a null bitmap.
 * Optional FaceData, second bitmap and InterFacePoint arguments become handle 0 when null, and
 * each method returns the native call's boolean. All methods except faceSkinSmooth time the native
 * call and log it with the image size. No instance state is kept, so calls do not depend on one
 * another.
 */
package com.renvozo.core.mbccore.MTProcessor;

import android.graphics.Bitmap;

import com.renvozo.core.mbccore.InterPoint.InterFacePoint;
import com.renvozo.core.mbccore.MBCCoreConfigJni;
import com.renvozo.core.mbccore.face.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class BeautyProcessor extends MBCCoreConfigJni {
    public static final int DEFAULT_BEAUTY_LEVEL = 4;
    public static final int EFFECT_AREA_Asian = 0;
    public static final int EFFECT_AREA_European = 1;
    public static final int MAX_BEAUTY_LEVEL = 7;
    public static final int TYPE_PHONE_CUSTOM = 0;

    /**
     * Levels settings unpacked by faceSkinSmooth; the defaults keep input and output shadow and
     * highlight at 0 and 255, with the gamma field at 100.
     */
    public static class LEVELS_PARAM {
        public int nGamma = 100;
        public int nInputHighlight = 255;
        public int nInputShadow = 0;
        public int nOutputHighlight = 255;
        public int nOutputShadow = 0;
    }

    /**
     * The wrappers below pass handles from nativeInstance() of NativeBitmap, FaceData and
     * InterFacePoint; the _bitmap variants take an android Bitmap directly instead.
     */
    private static native boolean nativeAdvanceColor(long bitmapInstance, long faceDataInstance, float strength);

    private static native boolean nativeAutoContrast(long bitmapInstance, float strength, long faceDataInstance);

    private static native boolean nativeAutoContrast_bitmap(Bitmap bitmap, float strength, long faceDataInstance);

    private static native boolean nativeFaceBeauty(long bitmapInstance, long faceDataInstance, long secondBitmapInstance, long interPointInstance, boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, float strength, int[] levels, float firstValue, float secondValue);

    private static native boolean nativeLazyBeauty(long bitmapInstance, float strength);

    private static native boolean nativeLazyBeauty_bitmap(Bitmap bitmap, float strength);

    private static native boolean nativeRemoveColorDenoise(long bitmapInstance, int level, float strength);

    private static native boolean nativeScenarioBeautify(long bitmapInstance, long faceDataInstance, long extraInstance, int type, float strength);

    private static native boolean nativeScenarioBeautify_Bitmap(Bitmap bitmap, long faceDataInstance, long extraInstance, int type, float strength);

    private static native boolean nativeSkinBeauty(long bitmapInstance, long faceDataInstance, long extraInstance, boolean firstFlag, float strength, int level, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, boolean fifthFlag, boolean sixthFlag);

    private static native boolean nativeSkinBeautySameToiOS(long bitmapInstance, long faceDataInstance, long extraInstance, boolean firstFlag, float strength, int level, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, boolean fifthFlag, boolean sixthFlag);

    private static native boolean nativeSkinBeautySameToiOS_bitmap(Bitmap bitmap, long faceDataInstance, long extraInstance, boolean firstFlag, float strength, int level, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, boolean fifthFlag, boolean sixthFlag);

    private static native boolean nativeSkinBeauty_bitmap(Bitmap bitmap, long faceDataInstance, long extraInstance, boolean firstFlag, float strength, int level, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, boolean fifthFlag, boolean sixthFlag);

    private static native boolean nativeSkinColorAdjust(long bitmapInstance, float strength);

    private static native boolean nativeSkinLighten(long bitmapInstance, long faceDataInstance, int level, float strength);

    private static native boolean nativeSkinLighten_bitmap(Bitmap bitmap, long faceDataInstance, int level, float strength);

    private static native boolean nativeSkinWhitening(long bitmapInstance, float strength);

    /**
     * Needs at least one detected face: a null bitmap, a null faceData or a face count of 0 or
     * less all log an error and return false before any native work.
     */
    public static boolean advanceColor(NativeBitmap nativeBitmap, FaceData faceData, float strength) {
        if (nativeBitmap == null || faceData == null || faceData.getFaceCount() <= 0) {
            NDebug.e(NDebug.TAG, "effectcore advanceColor bitmap or faceData is null");
            return false;
        }
        // The timer spans only the native call, so the logged milliseconds measure the native work
        // alone.
        long currentTimeMillis = System.currentTimeMillis();
        boolean nativeAdvanceColor = nativeAdvanceColor(nativeBitmap.nativeInstance(), faceData.nativeInstance(), strength);
        NDebug.i(NDebug.TAG, "effectcore advanceColor(" + nativeBitmap.getWidth() + "*" + nativeBitmap.getHeight() + ") use" + (System.currentTimeMillis() - currentTimeMillis) + " ms");
        return nativeAdvanceColor;
    }

    public static boolean autoContrast(NativeBitmap nativeBitmap, float strength) {
        // Runs auto contrast without face data by delegating with null, which becomes handle 0.
        return autoContrast(nativeBitmap, strength, null);
    }

    public static boolean autoContrast(NativeBitmap nativeBitmap, float strength, FaceData faceData) {
        if (nativeBitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore autoContrast bitmap is null.");
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Face data is optional here; null is passed to native code as handle 0.
        boolean nativeAutoContrast = nativeAutoContrast(nativeBitmap.nativeInstance(), strength, faceData == null ? 0 : faceData.nativeInstance());
        long endTimeMillis = System.currentTimeMillis();
        NDebug.i(NDebug.TAG, "effectcore autoContrast(" + nativeBitmap.getWidth() + "*" + nativeBitmap.getHeight() + ") use" + (endTimeMillis - currentTimeMillis) + " ms");
        return nativeAutoContrast;
    }

    /**
     * levelsParam must be non-null because its fields are read, while a null bitmap returns false.
     * Unlike the other wrappers, this one logs no timing.
     */
    public static boolean faceSkinSmooth(NativeBitmap nativeBitmap, NativeBitmap secondBitmap, FaceData faceData, InterFacePoint interFacePoint, boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag, float strength, LEVELS_PARAM levelsParam, float firstValue, float secondValue) {
        if (nativeBitmap == null) {
            return false;
        }
        // The native side gets the values in this fixed order: output shadow, output highlight,
        // input shadow, gamma, input highlight. Default LEVELS_PARAM values therefore give {0,
        // 255, 0, 100, 255}.
        int[] levels = new int[]{levelsParam.nOutputShadow, levelsParam.nOutputHighlight, levelsParam.nInputShadow, levelsParam.nGamma, levelsParam.nInputHighlight};
        long faceDataInstance = faceData == null ? 0 : faceData.nativeInstance();
        long secondBitmapInstance = secondBitmap == null ? 0 : secondBitmap.nativeInstance();
        // Optional inputs map to handle 0; the InterFacePoint handle is the one created in that
        // object's constructor.
        long interPointInstance = interFacePoint != null ? interFacePoint.nativeInstance() : 0;
        return nativeFaceBeauty(nativeBitmap.nativeInstance(), faceDataInstance, secondBitmapInstance, interPointInstance, firstFlag, secondFlag, thirdFlag, fourthFlag, strength, levels, firstValue, secondValue);
    }

    /**
     * Native color denoise taking both a level and a strength; a null bitmap returns false with an
     * error log.
     */
    public static boolean removeColorDenoise(NativeBitmap nativeBitmap, int level, float strength) {
        if (nativeBitmap == null) {
            NDebug.e(NDebug.TAG, "effectcore advanceColor bitmap or faceData is null");
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        boolean nativeRemoveColorDenoise = nativeRemoveColorDenoise(nativeBitmap.nativeInstance(), level, strength);
        NDebug.i(NDebug.TAG, "effectcore advanceColor(" + nativeBitmap.getWidth() + "*" + nativeBitmap.getHeight() + ") use" + (System.currentTimeMillis() - currentTimeMillis) + " ms");
        return nativeRemoveColorDenoise;
    }

    /**
     * Adjusts skin color from a strength alone, so no face data is involved.
     */
    public static boolean skinColorAdjust(NativeBitmap nativeBitmap, float strength) {
        if (nativeBitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore skinColorAdjust bitmap is null.");
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        boolean nativeSkinColorAdjust = nativeSkinColorAdjust(nativeBitmap.nativeInstance(), strength);
        long endTimeMillis = System.currentTimeMillis();
        NDebug.i(NDebug.TAG, "effectcore skinColorAdjust(" + nativeBitmap.getWidth() + "*" + nativeBitmap.getHeight() + ") use" + (endTimeMillis - currentTimeMillis) + " ms");
        return nativeSkinColorAdjust;
    }

    /**
     * Face data is optional; null passes handle 0 to the native lightening call along with the
     * level and strength.
     */
    public static boolean skinLighten(NativeBitmap nativeBitmap, FaceData faceData, int level, float strength) {
        if (nativeBitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore skinBeauty bitmap is null.");
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        boolean nativeSkinLighten = nativeSkinLighten(nativeBitmap.nativeInstance(), faceData == null ? 0 : faceData.nativeInstance(), level, strength);
        long endTimeMillis = System.currentTimeMillis();
        NDebug.i(NDebug.TAG, "effectcore skinBeauty(" + nativeBitmap.getWidth() + "*" + nativeBitmap.getHeight() + ") use" + (endTimeMillis - currentTimeMillis) + " ms");
        return nativeSkinLighten;
    }
}
