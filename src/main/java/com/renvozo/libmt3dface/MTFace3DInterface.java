/*
 * Wraps a native 3D face reconstruction engine that is reached through a handle stored in a long
 * field. The constructor asks JNI to create the engine. Every public method checks that the handle
 * is nonzero before calling into native code; otherwise it returns a default, either 0, false or
 * an unfilled result object. Model data can be supplied as asset paths, raw byte arrays or file
 * paths, and each route ends in a native load call. release() frees the engine and zeroes the
 * handle, and finalize() calls it as a fallback.
 */
package com.renvozo.libmt3dface;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.renvozo.core.MteApplication;
import com.renvozo.libmt3dface.data.MTFace3DFitParam;
import com.renvozo.libmt3dface.data.MTFace3DLandmarkInfo;
import com.renvozo.libmt3dface.data.MTFace3DMesh;
import com.renvozo.libmt3dface.data.MTFace3DPosture;
import com.renvozo.libmt3dface.data.MTFace3DReconstructData;
import com.renvozo.libmt3dface.data.MTFaceInfo;
import com.renvozo.libmt3dface.utils.MTFace3DUtils;

import java.io.IOException;
import java.io.InputStream;

import libloader.MmkvLibLoader;

/**
 * 3D人脸重建接口。
 */
public class MTFace3DInterface {
    private static final String TAG = "MTFace3DInterface";
    /**
     * Handle to the native engine. Zero means nothing was created or it has been released, and
     * each method tests it before any native call.
     */
    private long nativeInstance = 0;

    static {
        // Runs once when the class is initialised, so the JNI library is requested before any
        // instance calls nativeCreate.
        loadLibary();
    }

    public MTFace3DInterface(Context context) {
        // If the native symbol is missing, the handle stays 0, the load is retried and the error
        // is printed. nativeCreate is not called again, so this object keeps returning defaults.
        try {
            nativeInstance = nativeCreate(context);
        } catch (UnsatisfiedLinkError e) {
            loadLibary();
            e.printStackTrace();
        }
    }

    static void loadLibary() {
        try {
            // Loads the MT3DFaceJNI library through MmkvLibLoader with the application context.
            // Any Throwable is logged and swallowed, so a failed load only surfaces later as an
            // UnsatisfiedLinkError or a zero handle.
            MmkvLibLoader.getInstance().load(MteApplication.getInstance().getContext(), "MT3DFaceJNI");
        } catch (Throwable e) {
            Log.w(TAG, "Load error : " + e);
        }
    }

    /**
     * 3D重建
     */
    public MTFace3DReconstructData Get3DRecontrctData(int imageWidth, int imageHeight, int imageID, long KPAddress,
            boolean isFront, boolean is16139) {
        // All four parts of the result are allocated here for the native call to fill in. With a
        // zero handle the caller still receives a non-null object holding these empty parts.
        MTFace3DReconstructData data = new MTFace3DReconstructData();
        data.Mesh3D = new MTFace3DMesh();
        data.Posture = new MTFace3DPosture();
        data.FitParam = new MTFace3DFitParam();
        data.LandMarkInfo = new MTFace3DLandmarkInfo();
        if (nativeInstance != 0) {
            nativeGet3DRecontrctData(nativeInstance, imageWidth, imageHeight, imageID, KPAddress, isFront, is16139,
                    data);
        }
        return data;
    }

    /**
     * 得到标准人脸
     */
    public long GetMeanFace() {
        if (nativeInstance != 0) {
            // Returns whatever long the native side produces. Callers get 0 when there is no
            // engine.
            return nativeGetMeanFace(nativeInstance);
        }
        return 0;
    }

    /**
     * 得到标准人脸
     */
    public long GetNeuFace(int interpolate) {
        if (nativeInstance != 0) {
            // The interpolate argument is passed through unchanged as the native range parameter.
            return nativeGetNeuFace(nativeInstance, interpolate);
        }
        return 0;
    }

    /**
     * 计算透视MVP矩阵
     *
     * @return MVP address
     */
    public long GetPerspectMVP(int MTFaceFrameDataAddress, float fieldOfViewY, int imageWidth,
            boolean canUseNume) {
        if (nativeInstance != 0) {
            // The frame data argument is an int here and is passed unchanged to the native method,
            // which also takes an int.
            return nativeGetPerspectMVP(this.nativeInstance, MTFaceFrameDataAddress, fieldOfViewY, imageWidth,
                    canUseNume);
        }
        return 0;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        try {
            // Frees the native engine if the caller never called release(). Any Throwable from
            // that is logged, not rethrown.
            release();
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public boolean FillFADataByFrame(MTFaceInfo[] MTFaceInforArray, int carema, int lastFrameID, boolean ignoreFaceIndex) {
        if (nativeInstance != 0) {
            // The face info array is handed straight to native code. The result is false when
            // there is no engine.
            return nativeFillFADataByFrame(nativeInstance, MTFaceInforArray, carema, lastFrameID, ignoreFaceIndex);
        }
        return false;
    }

    public boolean loadModelFromAssetsWithMavenAuto(AssetManager assetManager) {
        // These are fixed asset paths under models/mt3dface, all forwarded to loadModelFromAssets.
        final String modelCorePath = "models/mt3dface/ModelCore.bin";
        final String contourVertexPath = "models/mt3dface/ContourVertex.bin";
        final String LanmarkPath = "models/mt3dface/Lanmark.bin";
        final String uvMapPath = "models/mt3dface/UVmap_3DObj.bin";
        final String expressMatInitParamPath = "models/mt3dface/ExpressMat_InitParam.bin";
        return loadModelFromAssets(assetManager, modelCorePath, contourVertexPath, LanmarkPath, uvMapPath,
                expressMatInitParamPath);
    }

    public boolean loadModelFromAssets(AssetManager assetManager,
            final String modelCorePath, final String contourVertexPath,
            final String LanmarkPath,
            final String uvMapPath, final String expressMatInitParamPath) {
        InputStream modelCoreStream = null;
        InputStream contourVertexStream = null;
        InputStream LanmarkStream = null;
        InputStream uvMapStream = null;
        InputStream expressMatInitParamStream = null;
        boolean result;
        try {
            // The five streams are opened in a fixed order. If any open throws IOException, the
            // method returns false and the finally block closes only the streams that were already
            // opened, meaning the non-null ones.
            modelCoreStream = assetManager.open(modelCorePath);
            contourVertexStream = assetManager.open(contourVertexPath);
            LanmarkStream = assetManager.open(LanmarkPath);
            uvMapStream = assetManager.open(uvMapPath);
            expressMatInitParamStream = assetManager.open(expressMatInitParamPath);

            // Each asset is read fully into memory before the native load, so all five arrays are
            // held at once.
            byte[] modelCoreBytes = MTFace3DUtils.toByteArray(modelCoreStream);
            byte[] contourVertexBytes = MTFace3DUtils.toByteArray(contourVertexStream);
            byte[] LanmarkBytes = MTFace3DUtils.toByteArray(LanmarkStream);
            byte[] uvMapBytes = MTFace3DUtils.toByteArray(uvMapStream);
            byte[] expressMatInitParambytes = MTFace3DUtils.toByteArray(expressMatInitParamStream);

            Log.d(TAG, "Model : ModelCore Size : " + modelCoreBytes.length);
            Log.d(TAG, "Model : ContourVertex Size : " + contourVertexBytes.length);
            Log.d(TAG, "Model : Lanmark Size : " + LanmarkBytes.length);
            Log.d(TAG, "Model : UVmap_3DObj Size : " + uvMapBytes.length);
            Log.d(TAG, "Model : ExpressMat_InitParam Size : " + expressMatInitParambytes.length);
            // This is false when the native handle is 0, even if every asset was read
            // successfully.
            result = LoadModelFromBytes(modelCoreBytes, contourVertexBytes, LanmarkBytes, uvMapBytes,
                    expressMatInitParambytes);
        } catch (IOException e) {
            Log.w(TAG, e);
            // The return in the catch block still runs the finally block below, so the streams
            // opened so far are closed.
            return false;
        } finally {
            // Each close has its own try, so one failing close is logged and the remaining streams
            // are still closed.
            if (expressMatInitParamStream != null) {
                try {
                    expressMatInitParamStream.close();
                } catch (IOException e) {
                    Log.w(TAG, e);
                }
            }
            if (contourVertexStream != null) {
                try {
                    contourVertexStream.close();
                } catch (IOException e) {
                    Log.w(TAG, e);
                }
            }
            if (LanmarkStream != null) {
                try {
                    LanmarkStream.close();
                } catch (IOException e) {
                    Log.w(TAG, e);
                }
            }

            if (modelCoreStream != null) {
                try {
                    modelCoreStream.close();
                } catch (IOException e) {
                    Log.w(TAG, e);
                }
            }
            if (uvMapStream != null) {
                try {
                    uvMapStream.close();
                } catch (IOException e) {
                    Log.w(TAG, e);
                }
            }

        }
        // This is reached only when the whole try block completed, so result has been assigned.
        return result;
    }

    public boolean LoadModelFromBytes(byte[] bModelCoreData, byte[] bContourVertexData, byte[] bLankmarkData,
            byte[] bUVmapData, byte[] bExpressMatData) {
        if (nativeInstance != 0) {
            // The arrays are passed in the order core, contour vertex, landmark, UV map,
            // expression parameters. The native side receives them positionally, so this order
            // must match.
            return nativeLoadModelFromBytes(this.nativeInstance, bModelCoreData, bContourVertexData, bLankmarkData,
                    bUVmapData, bExpressMatData);
        }
        return false;
    }

    public boolean LoadModelFromFile(final String modelCorePath, final String contourVertexPath,
            final String LanmarkPath,
            final String uvMapPath, final String expressMatInitParamPath) {
        if (nativeInstance != 0) {
            // The paths are passed as given, without checking in Java that the files exist. A zero
            // handle gives false.
            return nativeLoadModelFromFile(this.nativeInstance, modelCorePath, contourVertexPath, LanmarkPath,
                    uvMapPath, expressMatInitParamPath);
        }
        return false;
    }

    public void release() {
        // Zeroing after the free makes repeated calls, including the one from finalize(), do
        // nothing.
        if (nativeInstance != 0) {
            nativeRelease(this.nativeInstance);
            this.nativeInstance = 0;
        }
    }

    /**
     * Every native method below, apart from this one, takes the handle it returns as its first
     * argument.
     */
    private native long nativeCreate(Context context);

    private native void nativeGet3DRecontrctData(long nativeInstance, int width, int height, int imageID,
            long KPAddress, boolean isFront, boolean is16139, MTFace3DReconstructData outData);

    private native long nativeGetMeanFace(long nativeInstance);

    private native long nativeGetNeuFace(long nativeInstance, int range);

    private native long nativeGetPerspectMVP(long nativeInstance, int MTFaceFrameAddress, float fieldOfViewY,
            int imageWidth, boolean canUseNume);

    private native boolean nativeLoadModelFromBytes(long nativeInstance, byte[] bModelCoreData,
            byte[] bContourVertexData,
            byte[] bLankmarkData, byte[] bUVmapData, byte[] bExpressMatData);

    private native boolean nativeLoadModelFromFile(long nativeInstance, final String modelCorePath,
            final String contourVertexPath, final String LanmarkPath,
            final String uvMapPath,
            final String expressMatInitParamPath);

    private native boolean nativeFillFADataByFrame(long nativeInstance, MTFaceInfo[] arrayFaceInfo, int imageID,
            int lastFrameID, boolean ignoreFaceIndex);

    private native void nativeRelease(long nativeInstance);
}
