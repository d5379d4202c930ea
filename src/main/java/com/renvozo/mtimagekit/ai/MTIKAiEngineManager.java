/*
 * Wraps a native face-detection engine handle that belongs to an MTIKManager host, and offers
 * static helpers that run detection on a Bitmap or a NativeBitmap. The instance path needs a
 * handle installed through setNativeInstance before setFaceResult does anything, because zero
 * marks the engine as absent. The static helpers get a native result handle back and wrap it in an
 * MTIKFaceResult, which from then on owns that handle and releases it in its finalizer.
 */
package com.renvozo.mtimagekit.ai;

import android.graphics.Bitmap;
import android.util.Log;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.libInit.NativeLibraryBase;

import java.util.ArrayList;
import java.util.HashMap;

public class MTIKAiEngineManager extends NativeLibraryBase {

    /**
     * Tag passed to both error logs in setFaceResult.
     */
    private final String logTag = "MTIKAiEngineManager";

    /**
     * Handle of the native engine. Zero means no engine is attached, and it stays zero until
     * setNativeInstance is called.
     */
    private long nativeInstance = 0;

    /**
     * Manager passed in at construction. The shown code only stores it.
     */
    private MTIKManager host = null;

    /**
     * Stores the host and calls trySyncRunNativeMethod from the base class. No engine handle is
     * created here, so isNativeInstanceValid stays false until a handle is set.
     */
    public MTIKAiEngineManager(MTIKManager host) {
        this.host = host;
        trySyncRunNativeMethod(() -> {

        });
    }

    /**
     * Checks only for zero, not whether the native engine is still alive.
     */
    public boolean isNativeInstanceValid() {
        return nativeInstance != 0;
    }

    /**
     * 设置人脸数据.
     *
     * @param faceResult 人脸数据.
     */
    public void setFaceResult(MTIKFaceResult faceResult) {
        // Both guards log and return without throwing, so a caller gets no sign that the face data
        // was not passed on.
        if (!isNativeInstanceValid()) {
            Log.e(logTag, "nativeInstance is null");
            return;
        }
        if (faceResult == null) {
            Log.e(logTag, "faceResult is null");
            return;
        }
        // Passes the engine handle first and the result's handle second. Only the raw handle
        // crosses to native; the MTIKFaceResult keeps ownership and releases it when finalized.
        nSetFaceData(nativeInstance, faceResult.getNativeInstance());
    }

    /**
     * 人脸识别
     *
     * @param map      图像信息
     */
    private native boolean nativeDetectFace(long nativeInstance, long map);

    /**
     * 将Bitmap转化为人脸数据。
     *
     * @param bitmap 原图
     */
    private native boolean nativeDetectFaceData(long nativeInstance, Bitmap bitmap);

    /**
     * 根据人脸数据返回人脸的位置
     */
    private native float[] nativeGetFaceLocation(long nativeInstance, long[] faceData);

    /**
     * Clears the handle after the base finalizer. Unlike the face classes, it makes no native
     * release call.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        this.nativeInstance = 0;
    }

    /**
     * Installs an engine handle without checking or releasing any previous one. Passing zero makes
     * the manager invalid again.
     */
    public void setNativeInstance(long nativeInstance) {
        this.nativeInstance = nativeInstance;
    }

    private native static void nSetReAiDetect(long nativeInstance, boolean isClearDetect);

    private native static long nUpdateFaceResultWithID(Bitmap bitmap, long nativeInstance, int rotation);

    private native static void nUseF16Inference(boolean useFloat16);

    public native static MTIKFaceResult nDetectAllFaceResult(Bitmap bitmap);

    public static native MTIKFaceResult nDetectFacesWithFaces(Bitmap bitmap, long fr);

    public static native MTIKFaceResult nDetectFacesWithMaxFaceCount(Bitmap bitmap, int maxFaceCount);

    public static native long nStaticDetectFace(Bitmap bitmap);

    public static native long nGetMTIKFaceResult(long nativeInstance);

    /**
     * 检测nativebitmap图片中存在的人脸
     */
    public native static long nStaticDetectFaceWithNativeBitmap(long nativeBitmap);

    private native static long nDetectFacePartWithBitmap(Bitmap bitmap);

    private native static void nReleaseRes(long nativeInstance);

    private native static void nReleaseResAll(long nativeInstance, boolean isReleaseAll);

    private native static long nDetectFace(long nativeInstance, long fr, boolean isRobust);

    private native static long nDetectFaceWithBitmap(long nativeInstance, Bitmap bitmap);

    private native static long nDetectFacePart(long nativeImage);

    private native static long nDetectFaceEncodeFeature(Bitmap bitmap, long fr);

    private native static void nUpdateFaceResult(long nativeInstance, long fr);

    private native static MTIKBodyResult nDetectBody(Bitmap bitmap);

    private native static String nFaceAnalysisX(Bitmap bitmap, long fr);

    private native static HashMap<Integer, Integer> nMakeupDetect(Bitmap bitmap, long fr);

    private native static long nDetectFaceParsing(Bitmap bitmap, long fr);

    private native static Bitmap nDetectSkin(Bitmap bitmap, int color);

    private native static ArrayList<MTIKInstanceSeg> nInstanceSegment(Bitmap bitmap, int isHQMode);

    private native static ArrayList<Integer> nDetectFaceRace(Bitmap bitmap, long fr);

    private native static MTIKSkinResult nDetectSkinTone(Bitmap bitmap, long fr);

    public native static void nSetFaceData(long fr1, long fr2);

    private native static float nGetMinimalFaceScore();

    /**
     * Runs static detection on the NativeBitmap's native image. A zero handle from native means no
     * result, and null is returned instead of an empty wrapper.
     */
    public static MTIKFaceResult detectStaticFaceWithNativeBitmap(NativeBitmap src) {
        long result = nStaticDetectFaceWithNativeBitmap(src.nativeInstance());
        if (result == 0) {
            return null;
        }
        return new MTIKFaceResult(result);
    }

    /**
     * 检测静态图像中存在的人脸
     */
    public static MTIKFaceResult detectStaticFace(Bitmap src) {
        // A zero handle means detection produced no result object, so null is returned. Otherwise
        // the new MTIKFaceResult takes over the handle.
        long result = nStaticDetectFace(src);
        if (result == 0) {
            return null;
        }
        return new MTIKFaceResult(result);
    }

    /**
     * Null or recycled bitmaps return null before any native call. A zero handle from
     * nDetectFacePart is not checked here, and MTIKFaceResult(long) turns zero into a fresh empty
     * result, so past the guard this never returns null.
     */
    public static MTIKFaceResult detectFacePart(NativeBitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        return new MTIKFaceResult(nDetectFacePart(bitmap.nativeInstance()));
    }
}
