/*
 * Exposes native spot removal through three families of static wrappers. removeSpots takes search
 * and pass settings, removeSpots2 takes patch, lookup and blend settings, and autoRemoveSpots2
 * works from detected face data. Short overloads fill in the public DEFAULT_ and MAX_ constants
 * and delegate to full-parameter versions, and only those full versions call native code. Each
 * full version returns false at once for a null source. When its second requirement is missing (an
 * output bitmap, or at least one face for the automatic path), it skips the native call but still
 * logs timing. Otherwise it returns the native result. The automatic family takes only
 * NativeBitmap inputs, and the other two also accept plain Bitmaps.
 */
package com.renvozo.core.mbccore.MTProcessor;

import android.graphics.Bitmap;

import com.renvozo.core.mbccore.InterPoint.InterFacePoint;
import com.renvozo.core.mbccore.MBCCoreConfigJni;
import com.renvozo.core.mbccore.face.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

/**
 * 去斑
 * 
 * 
 */
public class RemoveSpotsProcessor extends MBCCoreConfigJni {

    /**
     * DEFAULT_SAMPLE_RADIUS and MAX_PASS fill sampleRadius and maxPass in the four-argument
     * removeSpots overloads. DEFAULT_SAMPLE_RADIUS also feeds the short removeSpots2 overloads.
     */
    public static final int DEFAULT_REMOVESPOT_FIRSTSEARCH = 150;
    public static final int DEFAULT_REMOVESPOT_OTHERSEARCH = 20;
	public static final int DEFAULT_SAMPLE_RADIUS = 20;
    public static final int MAX_SAMPLE_RADIUS = 20;
    public static final int MAX_PASS = 6;

    /**
     * DEFAULT_LARGE_PATCH through DEFAULT_BLEND_OUTER are the values the two-argument removeSpots2
     * overloads pass, in native signature order.
     */
    public static final boolean DEFAULT_LARGE_PATCH = true;
    public static final int DEFAULT_PATCH_SIZE = 5;
    public static final int DEFAULT_LOOKUP_SIZE = 22;
    public static final float DEFAULT_LOOKUP_FACTOR = 1.0f;
    public static final int DEFAULT_LOOKUP_INCREMENT = 2;
    public static final int DEFAULT_BLEND_SIZE = 10;
    public static final float DEFAULT_BLEND_THRESHOLD = 0.5f;
    public static final float DEFAULT_BLEND_DECAY = 0.02f;
    public static final int DEFAULT_BLEND_SCALES = 10;
    public static final boolean DEFAULT_BLEND_OUTER = true;
    public static final float DEFAULT_LEVEL_RATE = 1.0f;

    private native static boolean nativeRemoveSpots(long nativeBitmap,
                                                    Bitmap bitmap, int firstSearch, int otherSearch, int sampleRadius, int maxPass);

    private native static boolean nativeRemoveSpots_bitmap(Bitmap input,
                                                           Bitmap output, int firstSearch, int otherSearch, int sampleRadius, int maxPass);

    private native static boolean nativeRemoveSpots2(long nativeBitmap,
                                                     Bitmap bitmap, boolean largePatch, int patchSize, int sampleRadius, int lookupSize,
                                                     float lookupFactor, int lookupIncrement, int blendSize,
                                                     float blendThreshold, float blendDecay, int blendScales, boolean blendOuter);

    private native static boolean nativeRemoveSpots2_bitmap(Bitmap input,
                                                            Bitmap output, boolean largePatch, int patchSize, int sampleRadius, int lookupSize,
                                                            float lookupFactor, int lookupIncrement, int blendSize,
                                                            float blendThreshold, float blendDecay, int blendScales, boolean blendOuter);

    /**
     * gauBit and sobelBit may arrive as handle 0. faceData is checked and interFacePoint is
     * created when missing, so neither of those is ever sent as 0.
     */
    private native static boolean nativeAutoRemoveSpots2(long nativeBitmap,
                                                         long nativeBitmap1, long nativeBitmap2, boolean[] type, long nativeData,
                                                         long nativeInterFacePoint, boolean autoRemove,
                                                         boolean largePatch, boolean blendOuter, float levelRate, float removeRate,
                                                         boolean useFirstSearch);

    /**
     * Passes DEFAULT_SAMPLE_RADIUS (20) and MAX_PASS (6) as the last two arguments of the full
     * overload.
     */
    public static boolean removeSpots(NativeBitmap nativeBitmap, Bitmap bitmap,
                                      int firstSearch, int otherSearch) {
        return removeSpots(nativeBitmap, bitmap, firstSearch, otherSearch, DEFAULT_SAMPLE_RADIUS, MAX_PASS);
    }

    /**
     * Takes every patch, lookup and blend setting from the constants, for example patchSize 5,
     * lookupSize 22, blendSize 10 and blendThreshold 0.5f.
     */
    public static boolean removeSpots2(NativeBitmap nativeBitmap, Bitmap bitmap) {
        return removeSpots2(nativeBitmap, bitmap, DEFAULT_LARGE_PATCH, DEFAULT_PATCH_SIZE, DEFAULT_SAMPLE_RADIUS,
                DEFAULT_LOOKUP_SIZE, DEFAULT_LOOKUP_FACTOR, DEFAULT_LOOKUP_INCREMENT, DEFAULT_BLEND_SIZE,
                DEFAULT_BLEND_THRESHOLD, DEFAULT_BLEND_DECAY, DEFAULT_BLEND_SCALES, DEFAULT_BLEND_OUTER);
    }

    /**
     * A null nativeBitmap returns false before timing starts. A null output bitmap also returns
     * false, but only after logging an elapsed time that covers no native work.
     */
    public static boolean removeSpots(NativeBitmap nativeBitmap, Bitmap bitmap,
                                      int firstSearch, int otherSearch, int sampleRadius, int maxPass) {
        if (nativeBitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore removeSpots bitmap is null.");
            return false;
        }
        long start = System.currentTimeMillis();
        boolean ret = false;
        if (bitmap != null) {
            ret = nativeRemoveSpots(nativeBitmap.nativeInstance(),
                    bitmap, firstSearch, otherSearch, sampleRadius, maxPass);
        }
        long end = System.currentTimeMillis();
        NDebug.i(NDebug.TAG, "effectcore removeSpots("
                + nativeBitmap.getWidth() + "*" + nativeBitmap.getHeight()
                + ") use" + (end - start) + " ms");
        return ret;
    }

    /**
     * Uses the same two-stage guard as removeSpots. Only the source being null skips the timing
     * log.
     */
    public static boolean removeSpots2(NativeBitmap nativeBitmap, Bitmap bitmap, boolean largePatch, int patchSize,
                                       int sampleRadius, int lookupSize, float lookupFactor, int lookupIncrement,
                                       int blendSize, float blendThreshold, float blendDecay, int blendScales, boolean blendOuter) {
        if (nativeBitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore removeSpots2 bitmap is null.");
            return false;
        }
        long start = System.currentTimeMillis();
        boolean ret = false;
        if (bitmap != null) {
            ret = nativeRemoveSpots2(nativeBitmap.nativeInstance(),
                    bitmap, largePatch, patchSize, sampleRadius, lookupSize, lookupFactor, lookupIncrement,
                    blendSize, blendThreshold, blendDecay, blendScales, blendOuter);
        }
        long end = System.currentTimeMillis();
        NDebug.i(NDebug.TAG, "effectcore removeSpots2("
                + nativeBitmap.getWidth() + "*" + nativeBitmap.getHeight()
                + ") use" + (end - start) + " ms");
        return ret;
    }

    public static boolean removeSpots(Bitmap input,
                                      Bitmap output, int firstSearch, int otherSearch) {
        return removeSpots(input, output, firstSearch, otherSearch, DEFAULT_SAMPLE_RADIUS, MAX_PASS);
    }

    /**
     * The input is checked before the output, so when both are null the call returns false without
     * a timing log.
     */
    public static boolean removeSpots(Bitmap input,
                                      Bitmap output, int firstSearch, int otherSearch, int sampleRadius, int maxPass) {
        if (input == null) {
            NDebug.i(NDebug.TAG, "effectcore removeSpots bitmap is null.");
            return false;
        }
        long start = System.currentTimeMillis();
        boolean ret = false;
        if (output != null) {
            ret = nativeRemoveSpots_bitmap(input, output, firstSearch, otherSearch, sampleRadius, maxPass);
        }

        long end = System.currentTimeMillis();
        NDebug.i(NDebug.TAG, "effectcore removeSpots("
                + input.getWidth() + "*" + input.getHeight() + ") use"
                + (end - start) + " ms");
        return ret;
    }

    /**
     * Bitmap counterpart of the default removeSpots2 overload, using the same constant values.
     */
    public static boolean removeSpots2(Bitmap input, Bitmap output) {
        return removeSpots2(input, output, DEFAULT_LARGE_PATCH, DEFAULT_PATCH_SIZE, DEFAULT_SAMPLE_RADIUS,
                DEFAULT_LOOKUP_SIZE, DEFAULT_LOOKUP_FACTOR, DEFAULT_LOOKUP_INCREMENT, DEFAULT_BLEND_SIZE,
				DEFAULT_BLEND_THRESHOLD, DEFAULT_BLEND_DECAY, DEFAULT_BLEND_SCALES, DEFAULT_BLEND_OUTER);
    }

    /**
     * Uses the same guard order as the Bitmap removeSpots: a null input returns at once, and a
     * null output still logs timing.
     */
    public static boolean removeSpots2(Bitmap input, Bitmap output, boolean largePatch, int patchSize,
                                       int sampleRadius, int lookupSize, float lookupFactor, int lookupIncrement,
                                       int blendSize, float blendThreshold, float blendDecay, int blendScales, boolean blendOuter) {
        if (input == null) {
            NDebug.i(NDebug.TAG, "effectcore removeSpots2 bitmap is null.");
            return false;
        }
        long start = System.currentTimeMillis();
        boolean ret = false;
        if (output != null) {
            ret = nativeRemoveSpots2_bitmap(input, output, largePatch, patchSize, sampleRadius, lookupSize, lookupFactor,
                    lookupIncrement, blendSize, blendThreshold, blendDecay, blendScales, blendOuter);
        }

        long end = System.currentTimeMillis();
        NDebug.i(NDebug.TAG, "effectcore removeSpots2("
                + input.getWidth() + "*" + input.getHeight() + ") use"
                + (end - start) + " ms");
        return ret;
    }

    /**
     * Fills both levelRate and removeRate with 0.001f and keeps the caller's isLandMarks,
     * largePatch and blendOuter flags.
     */
    public static boolean autoRemoveSpots2(NativeBitmap nativeBitmap, NativeBitmap gauBit,
                                           NativeBitmap sobelBit, boolean[] useLookUpTable, FaceData faceData,
                                           InterFacePoint interFacePoint, boolean isLandMarks, boolean largePatch,
                                           boolean blendOuter, boolean useFirstSearch) {
        return autoRemoveSpots2(nativeBitmap, gauBit, sobelBit, useLookUpTable, faceData, interFacePoint, isLandMarks, largePatch, blendOuter, 0.001f, 0.001f, useFirstSearch);
    }

    /**
     * Shortest form: isLandMarks true, largePatch false, blendOuter false, and both rates 0.001f.
     */
    public static boolean autoRemoveSpots2(NativeBitmap nativeBitmap, NativeBitmap gauBit,
                                           NativeBitmap sobelBit, boolean[] useLookUpTable, FaceData faceData,
                                           InterFacePoint interFacePoint, boolean useFirstSearch) {
        return autoRemoveSpots2(nativeBitmap, gauBit, sobelBit, useLookUpTable, faceData, interFacePoint, true, false, false, 0.001f, 0.001f, useFirstSearch);
    }

    public static boolean autoRemoveSpots2(NativeBitmap nativeBitmap, NativeBitmap gauBit,
                                           NativeBitmap sobelBit, boolean[] useLookUpTable, FaceData faceData,
                                           InterFacePoint interFacePoint, boolean isLandMarks, boolean largePatch,
                                           boolean blendOuter, float levelRate, float removeRate, boolean useFirstSearch) {
        if (nativeBitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots2 bitmap is null.");
            return false;
        }
        long start = System.currentTimeMillis();
        boolean ret = false;
        // Native work runs only when at least one face was detected. With null face data or a zero
        // face count, the method returns false after logging the time.
        if (faceData != null && faceData.getFaceCount() > 0) {
            // With no InterFacePoint supplied, one is created and run on this bitmap and face data
            // so the native call gets a real handle. The new object stays local and is not
            // returned to the caller.
            if (interFacePoint == null) {
                interFacePoint = new InterFacePoint();
                interFacePoint.run(nativeBitmap, faceData);
            }

            // useLookUpTable is passed through as the native type array, and isLandMarks arrives
            // as the native autoRemove flag.
            ret = nativeAutoRemoveSpots2(nativeBitmap.nativeInstance(),
                    gauBit != null ? gauBit.nativeInstance() : 0,
                    sobelBit != null ? sobelBit.nativeInstance() : 0,
                    useLookUpTable,
                    faceData.nativeInstance(),
                    interFacePoint.nativeInstance(),
                    isLandMarks, largePatch, blendOuter, levelRate, removeRate, useFirstSearch);
        }

        long end = System.currentTimeMillis();
        // The logged time includes building and running an InterFacePoint when one had to be
        // created.
        NDebug.e(NDebug.TAG,
                "effectcore autoRemoveSpots(" + nativeBitmap.getWidth() + "*"
                        + nativeBitmap.getHeight() + ") use" + (end - start) + " ms");
        return ret;
    }
}
