package com.renvozo.libmt3dface;

import android.content.Context;
import android.util.Log;

import com.renvozo.core.MteApplication;
import com.renvozo.libmt3dface.data.MTFace2DMesh;

import libloader.MmkvLibLoader;

/**
 * Wraps one native instance handle. A handle of 0 means creation failed or release() has run, and
 * every method then skips native code and returns an empty mesh or 0.
 */
public class MTFace2DInterface {
    private static final String TAG = "MTFace2DInterface";
    private long nativeInstance = 0;

    static {
        // Runs when the class is initialised. A load failure is only logged, so the class still
        // loads and the constructor has to cope with UnsatisfiedLinkError.
        loadLibary();
    }

    /**
     * 2D重建模式
     */
    public enum Reconstruct2DMode {
        /*!< 2.5D模型2D重建模式*/
        MT_FACE_25D_V1,
        /*!< 2.5D模型2D重建模式*/
        MT_FACE_25D_V2,
        /*!< 2D照片美型模式*/
        MT_FACE_2D_BACKGROUND,
        /*!< 2D照片多色美型赋色模式*/
        MT_FACE_2D_MUITIBACKGROUND,
    }


    /**
     * On a missing native library the handle stays 0 for this object. The load is retried so that
     * objects created later may get a working instance.
     */
    public MTFace2DInterface(Context context) {
        try {
            nativeInstance = nativeCreate(context);
        } catch (UnsatisfiedLinkError e) {
            loadLibary();
            e.printStackTrace();
        }
    }

    /**
     * Catches every Throwable so a load failure never escapes the static initialiser.
     */
    static void loadLibary() {
        try {
            MmkvLibLoader.getInstance().load(MteApplication.getInstance().getContext(), "MT3DFaceJNI");
        } catch (Throwable e) {
            Log.w(TAG, "Load error : " + e);
        }
    }

    /**
     * @param keyPointsAddress 关键点地址
     * @param width            原始宽度
     * @param height           原始高度
     * @param angleX           旋转角度（弧度）
     * @param angleY           旋转角度（弧度）
     * @return MTFace2DMesh
     */
    public MTFace2DMesh GetFace2DMesh(long keyPointsAddress, int width, int height, float angleX, float angleY) {
        // Defaults to MT_FACE_25D_V1. The angles go through unchanged, in radians.
        return GetFace2DMesh(keyPointsAddress, width, height, angleX, angleY,
                Reconstruct2DMode.MT_FACE_25D_V1);
    }

    /**
     * @param keyPointsAddress Key point address
     * @param width            Original width
     * @param height           Original height
     * @param angle            Rotation angle in degrees
     * @param p                Rotation angle in degrees
     * @param mode             Reconstruction Mode
     * @return MTFace2DMesh
     */
    public MTFace2DMesh GetFace2DMeshAngle(long keyPointsAddress, int width, int height, float angle, float p,
                                           Reconstruct2DMode mode) {
        // Created before the handle check, so callers always get a non-null mesh, left empty when
        // there is no native instance.
        MTFace2DMesh outMesh = new MTFace2DMesh();
        if (nativeInstance != 0) {
            // The mode is sent as its enum ordinal, so reordering or inserting Reconstruct2DMode
            // constants changes what native code receives. Degrees become radians here: 90 gives
            // about 1.5708.
            nativeGetFace2DMesh(this.nativeInstance, keyPointsAddress, width, height, (float) (angle / 180.0f * Math.PI),
                    (float) (p / 180.0f * Math.PI), mode.ordinal(), outMesh);
        }
        return outMesh;
    }

    /**
     * @param keyPointsAddress Key point address
     * @param width            Original width
     * @param height           Original height
     * @param h                Rotation angle in radians
     * @param p                Rotation angle in radians
     * @param mode             Reconstruction Mode
     * @return MTFace2DMesh
     */
    public MTFace2DMesh GetFace2DMesh(long keyPointsAddress, int width, int height, float h, float p,
                                      Reconstruct2DMode mode) {
        MTFace2DMesh outMesh = new MTFace2DMesh();
        if (nativeInstance != 0) {
            // mode.ordinal() is evaluated only with a live handle, so a null mode throws only
            // then.
            nativeGetFace2DMesh(this.nativeInstance, keyPointsAddress, width, height, h, p, mode.ordinal(), outMesh);
        }
        return outMesh;
    }

    public long GetStandVerts() {
        return GetStandVerts(Reconstruct2DMode.MT_FACE_25D_V1);
    }

    /**
     * @param mode Reconstruction Mode
     */
    public long GetStandVerts(Reconstruct2DMode mode) {
        // Returns 0 when there is no native instance.
        if (nativeInstance != 0) {
            return nativeGetStandVerts(this.nativeInstance, mode.ordinal());
        }
        return 0;
    }

    /**
     * @param keyPointsAddress coordinates of each keypoint
     * @param width            Original width
     * @param height           Original height
     * @param h                Rotation angle in radians
     * @param p                Rotation angle in radians
     * @param mode             Reconstruction Mode
     * @return MTFace2DMesh
     */
    public MTFace2DMesh GetFace2DMesh(float[] keyPointsAddress, int width, int height, float h, float p,
                                      Reconstruct2DMode mode) {
        MTFace2DMesh outMesh = new MTFace2DMesh();
        if (nativeInstance != 0) {
            // Same contract as the address variant, except that the key points are passed as a
            // Java float array.
            nativeGetFace2DMeshWithFloatArray(this.nativeInstance, keyPointsAddress, width, height, h, p,
                    mode.ordinal(), outMesh);
        }
        return outMesh;
    }

    /**
     * @param keyPointsAddress coordinates of each keypoint
     * @param width            Original width
     * @param height           Original height
     * @param h                Rotation angle in radians
     * @param p                Rotation angle in radians
     * @return MTFace2DMesh
     */
    public MTFace2DMesh GetFace2DMesh(float[] keyPointsAddress, int width, int height, float h, float p) {
        return GetFace2DMesh(keyPointsAddress, width, height, h, p, Reconstruct2DMode.MT_FACE_25D_V1);
    }


    /**
     * @param keyPointsAddress coordinates of each keypoint
     * @param width            Original width
     * @param height           Original height
     * @param angle            Rotation angle in degrees
     * @param p                Rotation angle in degrees
     * @param mode             Reconstruction Mode
     * @return MTFace2DMesh
     */
    public MTFace2DMesh GetFace2DMeshAngle(float[] keyPointsAddress, int width, int height, float angle, float p,
                                           Reconstruct2DMode mode) {
        MTFace2DMesh outMesh = new MTFace2DMesh();
        if (nativeInstance != 0) {
            // Same degree-to-radian conversion: 180 gives about 3.1416.
            nativeGetFace2DMeshWithFloatArray(this.nativeInstance, keyPointsAddress, width, height,
                    (float) (angle / 180.0f * Math.PI), (float) (p / 180.0f * Math.PI), mode.ordinal(), outMesh);
        }
        return outMesh;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        try {
            // Failures are logged rather than rethrown, so finalization never propagates them.
            release();
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public void release() {
        if (nativeInstance != 0) {
            nativeRelease(this.nativeInstance);
            // Zeroing after nativeRelease makes a second call a no-op, including the one from
            // finalize(), so the handle is freed at most once.
            this.nativeInstance = 0;
        }
    }

    private native long nativeCreate(Context context);

    private native void nativeGetFace2DMesh(long instance, long inKeyPoints, int width, int height, float h, float p,
                                            int mode, MTFace2DMesh outMesh);

    private native long nativeGetStandVerts(long instance, int mode);


    private native void nativeGetFace2DMeshWithFloatArray(final long instance, float[] inKeyPoints, int width,
                                                          int height, float h, float p, int mode, MTFace2DMesh outMesh);

    private native void nativeRelease(long instance);

}
