/*
 * Runs native glasses detection on a face image, given either as an Android Bitmap or as a
 * NativeBitmap handle, together with face rectangles from FaceData and points from InterFacePoint.
 * Extending MBCCoreConfigJni means its static initializer loads the native libraries before any
 * native method here is reached.
 */
package com.renvozo.core.mbccore.Classifier;

import android.graphics.Bitmap;

import com.renvozo.core.mbccore.InterPoint.InterFacePoint;
import com.renvozo.core.mbccore.MBCCoreConfigJni;
import com.renvozo.core.mbccore.face.FaceData;
import com.renvozo.core.types.NativeBitmap;

public class MTGlassesDetector extends MBCCoreConfigJni {

    public  static boolean glassesDetectorWithBitmap(Bitmap srcBitmap,boolean [] facePoints,FaceData rectPoint, InterFacePoint pointPoint){
        if(srcBitmap == null || rectPoint == null || pointPoint == null || facePoints == null){
            return false;
        }
        return nativeDetectGlassesBitmap(srcBitmap,facePoints,rectPoint.nativeInstance(),pointPoint.nativeInstance());
    }

    /**
     * Null inputs give null. Otherwise a fresh NativeBitmap is filled by native code and returned
     * whatever the native boolean result was, and the caller keeps it.
     */
    public static NativeBitmap glassesDetector(NativeBitmap srcNativeBitmap, boolean[] facePoints, FaceData rectPoint, InterFacePoint pointPoint){
        if(srcNativeBitmap == null || rectPoint == null || pointPoint == null || facePoints == null){
            return null;
        }
        NativeBitmap maskNativeBitmap = NativeBitmap.createBitmap("glassesDetector");
        nativeDetectGlasses(srcNativeBitmap.nativeInstance(),maskNativeBitmap.nativeInstance(),facePoints,rectPoint.nativeInstance(),pointPoint
            .nativeInstance());
        return  maskNativeBitmap;
    }

    private static native boolean nativeDetectGlasses(long numberInputBitmapHandle, long numberOutputBitmapHandle
        , boolean[] detectArray, long faceDataHandle, long faceDataHandle2);

    private static native boolean nativeDetectGlassesBitmap(Bitmap srcBitmap, boolean[] detectArray, long faceDataHandle, long faceDataHandle2);


}
