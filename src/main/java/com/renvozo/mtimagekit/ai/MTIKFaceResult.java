/*
 * Holds a native list of faces plus a detect size behind one native handle, with a lock guarding
 * the calls that change faces or swap the handle. A result comes from nCreate, from a detector
 * MTFaceResult whose faces are converted one by one through MTIKFace, or from a handle handed over
 * by detection code. In every case this object owns the handle and releases it in finalize. Static
 * helpers merge, intersect and search results by handle, passing null arguments as zero, and
 * compare feature arrays through MTFaceResult.
 */
package com.renvozo.mtimagekit.ai;

import android.util.Size;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceResult;

import java.util.ArrayList;

/**
 * 人脸检测的结果
 */
@Keep
public class MTIKFaceResult implements Cloneable {

    /**
     * Guards handle replacement, release and the face mutators. getFace, getFaceCount, the
     * detect-size accessors and clone read the handle without it.
     */
    private final Object lock = new Object();

    /**
     * Owned native handle. It is replaced by setNativeInstance and set to zero after release in
     * finalize.
     */
    private long nativeInstance = 0;

    public MTIKFaceResult() {
        nativeInstance = nCreate();
    }

    /**
     * Creates the native list first so setFaceData has a handle to fill. A null detector result
     * leaves it empty with size 0 by 0.
     */
    public MTIKFaceResult(MTFaceResult detectFaceResult) {
        synchronized (lock) {
            nativeInstance = nCreate();
            setFaceData(detectFaceResult);
        }
    }


    public MTIKFaceResult(long nativeInstance) {
        synchronized (lock) {
            // A zero handle is replaced with a freshly created one, so wrappers built from
            // detection or clone always hold a handle.
            this.nativeInstance = nativeInstance == 0 ? nCreate() : nativeInstance;
        }
    }

    /**
     * 添加人脸.
     *
     * @param face
     */
    public void addFace(MTIKFace face) {
        synchronized (lock) {
            // Passes only the face's handle, so face must be non-null. The MTIKFace keeps owning
            // its own handle.
            nAddFace(nativeInstance, face.instance());
        }
    }

    /**
     * 获取人脸信息.
     *
     * @param position
     * @return
     */
    public MTIKFace getFace(int position) {
        // Zero means no face at that position. A non-zero handle is wrapped in an MTIKFace, whose
        // finalize will release it.
        long faceInstance = nGetFace(nativeInstance, position);
        if (faceInstance != 0) {
            return new MTIKFace(faceInstance);
        }
        return null;
    }

    /**
     * 获取人脸数量.
     *
     * @return
     */
    public int getFaceCount() {
        return nGetFaceCount(nativeInstance);
    }

    /**
     * 删除人脸信息.
     *
     * @param position
     */
    public void removeFace(int position) {
        synchronized (lock) {
            nRemoveFace(nativeInstance, position);
        }
    }

    /**
     * 获取检测的人脸尺寸.
     *
     * @return
     */
    public Size getDetectSize() {
        // Native returns width then height, so the array must have at least two entries.
        int[] size = nGetDetectSize(nativeInstance);
        return new Size(size[0], size[1]);
    }

    /**
     * 设置检测的人脸尺寸.
     *
     * @param faceSize
     */
    public void setDetectSize(Size faceSize) {
        nSetDetectSize(nativeInstance, faceSize.getWidth(), faceSize.getHeight());
    }

    @Override
    protected void finalize() throws Throwable {
        synchronized (lock) {
            // Release and zeroing happen under the lock, so setNativeInstance cannot swap the
            // handle partway through.
            nRelease(nativeInstance);
            nativeInstance = 0;
        }
        super.finalize();
    }

    public static MTIKFaceResult merge(MTIKFaceResult currentFace, MTIKFaceResult disloyalFaceResult) {
        // Null arguments become zero handles. The native merge returns a ready MTIKFaceResult
        // object rather than a handle.
        return nMerge(currentFace != null ? currentFace.getNativeInstance() : 0,
                disloyalFaceResult != null ? disloyalFaceResult.getNativeInstance() : 0);
    }

    public static MTIKFaceResult merge(MTIKFaceResult currentFace, MTIKFaceResult disloyalFaceResult, MTIKFaceResult detectSingleFaceResult) {
        return nMerge(currentFace != null ? currentFace.getNativeInstance() : 0,
                disloyalFaceResult != null ? disloyalFaceResult.getNativeInstance() : 0,
                detectSingleFaceResult != null ? detectSingleFaceResult.getNativeInstance() : 0);
    }

    /**
     * 比较两个人脸特征的相似度.
     *
     * @param other
     * @return
     */
    public static float compare(float[] other, float[] target) {
        // Returns -1 for a missing feature array. Otherwise the score comes from
        // MTFaceResult.compare.
        if (other == null) {
            return -1;
        }
        if (target == null) {
            return -1;
        }

        return MTFaceResult.compare(other, target);
    }

    /**
     * faceFeatures1 中的每个特征与 feature2 比较.
     *
     * @param faceFeatures1 多张人脸的特征
     * @param feature2      一张人脸的特征
     * @return 比较结果。参数为空时返回null。
     */
    public static float[] faceCompareWithSrcFR(ArrayList<float[]> faceFeatures1, float[] feature2) {
        // Returns null for a null or empty list or a null target. Otherwise it returns one score
        // per entry of faceFeatures1, from MTFaceResult.batchCompare.
        if (faceFeatures1 == null || faceFeatures1.isEmpty()) {
            return null;
        }
        if (feature2 == null) {
            return null;
        }

        return MTFaceResult.batchCompare(faceFeatures1, feature2);
    }


    public static MTIKFace findFace(MTIKFaceResult originalFace, MTIKFace face) {
        // Searches originalFace for face, passing null arguments as zero handles. A zero result
        // gives null.
        long instance = nFindFace(originalFace != null ? originalFace.getNativeInstance() : 0,
                face != null ? face.instance() : 0);
        if (instance != 0) {
            return new MTIKFace(instance);
        }
        return null;
    }

    /**
     * @param originalFace 原始人脸库
     * @param currentFace  当前人脸库
     * @return
     */
    public static MTIKFaceResult faceIntersected(MTIKFaceResult originalFace, MTIKFaceResult currentFace) {
        return nFaceIntersected(originalFace != null ? originalFace.getNativeInstance() : 0,
                currentFace != null ? currentFace.getNativeInstance() : 0);
    }


    /**
     * 设置人脸.
     *
     * @param face
     * @param position
     */
    public void setFace(MTIKFace face, int position) {
        synchronized (lock) {
            nSetFace(nativeInstance, face.instance(), position);
        }
    }

    /**
     * 将数据设置给人脸检测结果类.
     *
     * @param faceResult 人脸信息.
     */
    public void setFaceData(MTFaceResult faceResult) {
        synchronized (lock) {
            // A null result or null face array clears the native list and sets the size to 0 by 0.
            if (faceResult == null || faceResult.faces == null) {
                nSetFaceData(nativeInstance, null, 0, 0);
                return;
            }
            long[] nativeInstances = new long[faceResult.faces.length];
            for (int i = 0; i < nativeInstances.length; ++i) {
                // Each detector face becomes a native record through MTIKFace(MTFace), and only
                // its handle is kept in the array.
                nativeInstances[i] = new MTIKFace(faceResult.faces[i]).instance();
            }
            // The detector's image width and height are stored as the detect size together with
            // the face handles.
            nSetFaceData(nativeInstance, nativeInstances, faceResult.size.width, faceResult.size.height);
        }
    }

    /**
     * 获取所有人脸.
     *
     * @return
     */
    public MTIKFace[] faceDatas() {
        synchronized (lock) {
            // Null from native gives null. Each returned handle is wrapped in its own MTIKFace.
            long[] nativeInstances = nFaceDatas(nativeInstance);
            if (nativeInstances == null) {
                return null;
            }

            MTIKFace[] result = new MTIKFace[nativeInstances.length];
            for (int i = 0; i < result.length; ++i) {
                result[i] = new MTIKFace(nativeInstances[i]);
            }
            return result;
        }
    }

    /**
     * 设置人脸数据.
     *
     * @param faces
     */
    public void setFaces(MTIKFace[] faces) {
        synchronized (lock) {
            ArrayList<Long> nativeInstances = new ArrayList<>();
            // faces must be non-null with no null entries. The handles are boxed into a list for
            // nSetFaces.
            for (MTIKFace face : faces) {
                nativeInstances.add(face.instance());
            }
            nSetFaces(nativeInstance, nativeInstances);
        }
    }

    /**
     * 设置本地实例.
     *
     * @param nativeInstance nativeInstance.
     */
    public void setNativeInstance(long nativeInstance) {
        synchronized (lock) {
            // Releases the current handle, unless it is zero, before adopting the new one. This
            // object then owns the new handle.
            if (this.nativeInstance != 0) {
                nRelease(this.nativeInstance);
            }
            this.nativeInstance = nativeInstance;
        }
    }

    public long getNativeInstance() {
        return nativeInstance;
    }

    @Override
    @NonNull
    public Object clone() throws CloneNotSupportedException {
        // Duplicates the native record and wraps the copy. A zero handle from nClone would yield a
        // fresh empty result through the long constructor.
        long o = nClone(nativeInstance);
        return new MTIKFaceResult(o);
    }

    public native static long nCreate();

    public native static void nRelease(long nativeInstance);

    public native static void nAddFace(long nativeInstance, long face);

    public native static long nGetFace(long nativeInstance, int position);

    public native static int nGetFaceCount(long nativeInstance);

    public native static void nRemoveFace(long nativeInstance, int position);

    public native static void nSetDetectSize(long nativeInstance, int w, int h);

    public native static int[] nGetDetectSize(long nativeInstance);

    public native static void nSetFaces(long nativeInstance, ArrayList<Long> face);

    public native static void nSetFaceData(long nativeInstance, long[] face, int w, int h);

    public native static MTIKFaceResult nMerge(long nativeInstance, long copyFaceInstance);

    public native static long nFindFace(long mNativeInstance, long face);

    public native static MTIKFaceResult nFaceIntersected(long originalFace, long currentFace);

    public native static void nSetFace(long nativeInstance, long face, int position);

    public native static long[] nFaceDatas(long nativeInstance);

    public native static MTIKFaceResult nMerge(long mNativeInstance, long aiMaps, long facePick);

    public native static long nClone(long nativeInstance);

}
