/*
 * Wraps a handle to a native detection service and forwards each public call, with that handle, to
 * a matching private native method. Jobs are identified by a media path, a type such as
 * kMTVideoDetection and a detection flag. Callers post jobs, poll their progress or completion,
 * and remove them. The int constants are the values passed in those type, flag and related
 * arguments. isNativeRelease reports whether release has zeroed the handle.
 */
package com.renvozo.media.mtmvcore;

import android.graphics.Bitmap;
import android.graphics.PointF;

import androidx.annotation.Keep;

@Keep
public class MTDetectionService {
    public static final int kCacheImageOnly = 0;
    public static final int kCacheVideoByImageFile = 1;
    public static final int kCacheVideoByDirect = 2;

    public static final int kCpu = 0;
    public static final int kCpuFp16 = 1;
    public static final int kMetal = 2;
    public static final int kCoreml = 3;
    public static final int kAuto = 4;

    public static final int kMTDetectFinishOnce = 1;
    public static final int kMTDetectFinishAll = 2;
    public static final int kMTDetectPostJob = 3;
    public static final int kMTDetectRemoveJob = 4;

    public static final int kMTEventDetectService = 1;
    public static final int kMTEventTimeLineUpdate = 2;
    public static final int kMTEventCustomDetectEnd = 3;
    public static final int kMTEventRender = 4;

    /**
     * These two values are distinct bits; posVideoStabilizationJob and removeVideoStabilizationJob
     * pass kMTVideoDetection as the job type.
     */
    public static final int kMTVideoDetection = 0x1;
    public static final int kMTImageDetection = 0x2;

    /**
     * Each detection flag below is a distinct single bit, so combining flags with | loses nothing;
     * for example kMTDetectionFace | kMTDetectionSkeleton is 0x05.
     */
    public static final int kMTDetectionFace = 0x01;
    public static final int kMTDetectionFRFace = 0x02;
    public static final int kMTDetectionSkeleton = 0x04;
    public static final int kMTDetectionCutoutFace = 0x08;
    public static final int kMTDetectionHalfBodySegment = 0x20;
    public static final int kMTDetectionWholeBodySegment = 0x40;
    public static final int kMTDetectionBodyInOne = 0x4000;
    public static final int kMTDetectionBodyInOneShoulder = 0x100000;
    public static final int kMTDetectionBodyInOneNeck = 0x200000;
    public static final int kMTDetectionBodyInOneBreast = 0x400000;
    public static final int kMTDetectionDL3DNet = 0x400;
    public static final int kMTDetectionDL3DMesh = 0x800;
    public static final int kMTDetectionSkySegment = 0x80;
    public static final int kMTDetectionHeadSegment = 0x100;
    public static final int kMTDetectionHairSegment = 0x200;
    public static final int kMTDetectionFaceMask = 0x8000;
    public static final int kMTDetectionFace25D = 0x1000;
    public static final int kMTDetectionVideoBodySegment = 0x10000;
    public static final int kMTDetectionAnimal = 0x1000000;
    public static final int kMTDetectionFace3DFA = 0x20000;
    public static final int kMTDetectionVideoSkinSegment = 0x40000;
    public static final int kMTDetectionRTTeethRetouch = 0x0080_0000;
    public static final int kMTDetectionSpaceDepth = 0x1000_0000;
    public static final int kMTDetectionVideoSodSegment = 0x0800_0000;
    public static final int kMTDetectionInteractiveSegment = 0x0200_0000;
    public static final int kMTDetectionEverythingSegment = 0x0400_0000;
    public static final int kMTVideoStabilization = 0x2000;
    public static final int kMTDetectionBatchColor = 0x80000;
    /**
     * 0x8000_0000 sets the int sign bit, so this constant is negative (-2147483648); compare it
     * with == or a mask, not with < or >.
     */
    public static final int kMTDetectionPerformanceMonitor = 0x8000_0000;
    public static final int kMTDetectionDebugOnlyDecode = 0x4000_0000;

    public static final int kImageMatteResultTypeRaw = 0;
    public static final int kImageMatteResultTypeMix = 1;

    /**
     * Handle to the native service, passed as the first argument to every instance native method;
     * 0 means released. Only the constructor and release assign it.
     */
    private long mNativeContext;

    @Keep
    private MTDetectionService(long nativeContext) {
        this.mNativeContext = nativeContext;
    }

    public long getNativeContext() {
        return mNativeContext;
    }

    public boolean isNativeRelease() {
        return mNativeContext == 0;
    }

    /**
     * Only zeroes the stored handle and makes no native call. The other methods read the field
     * without synchronization, and any call made after this passes 0 as the handle.
     */
    public synchronized void release() {
        this.mNativeContext = 0;
    }

    /**
     * Shorthand for postUniqueJob with the video type and the stabilization flag; the boolean
     * comes straight from the native call.
     */
    public boolean posVideoStabilizationJob(String path, String cachePath) {
        return postUniqueJob(path, kMTVideoDetection, kMTVideoStabilization, cachePath);
    }

    /**
     * Uses the same type and flag as posVideoStabilizationJob, so a job posted there can be
     * removed here by its path alone.
     */
    public boolean removeVideoStabilizationJob(String path) {
        return removeJob(path, kMTVideoDetection, kMTVideoStabilization);
    }

    public int getDetectionServiceJobSize() {
        return getDetectionServiceJobSize(mNativeContext);
    }

    public float getInteractiveJobProgress(String path, long time) {
        return getInteractiveJobProgress(mNativeContext, path, time);
    }

    public float getJobProgress(String path, int type) {
        return getJobProgress(mNativeContext, path, type);
    }

    public float getBodyInOneJobProgress(String path) {
        return getBodyInOneJobProgress(mNativeContext, path);
    }

    public float getVideoJobProgress(String path) {
        return getVideoJobProgress(mNativeContext, path);
    }

    public void setReferImagePath(String path) {
        setReferImagePath(mNativeContext, path);
    }

    /**
     * The path, type and flag given here are what removeJob takes to remove the same job.
     */
    public boolean postUniqueJob(String path, int type, int flag, String cachePath) {
        return postUniqueJob(mNativeContext, path, type, flag, cachePath);
    }

    public boolean postUniqueJobBySavePath(String path, int type, int flag,
            String cachePath, String savePath) {
        return postUniqueJobBySavePath(mNativeContext, path, type, flag, cachePath, savePath);
    }

    public boolean removeJob(String path, int type, int flag) {
        return removeJob(mNativeContext, path, type, flag);
    }

    public void dump() {
        dump(mNativeContext);
    }

    public String getDetectionServiceLabel() {
        return getDetectionServiceLabel(mNativeContext);
    }

    /**
     * The segmentId and cachePath given here are the same kinds of keys that
     * getInteractiveSegmentDetectDone and loadInteractiveSegmentCache take.
     */
    public boolean postInteractiveSegmentJob(String path, int type, Bitmap masterImage,
            Bitmap subImage, long groupId, long segmentId, String cachePath, int cacheType, long startTime) {
        return postInteractiveSegmentJob(mNativeContext, path, type, masterImage, subImage,
                groupId, segmentId, cachePath, cacheType, startTime);
    }

    /**
     * Argument order is flag, then type, which is the reverse of postUniqueJob, so callers must
     * not swap them.
     */
    public boolean postRTTeethRetouchJob(String path, int flag, int type, String cachePath) {
        return postRTTeethRetouchJob(mNativeContext, path, flag, type, cachePath);
    }

    public boolean removeInteractiveSegmentJob(String jobPath, int jobType, long time) {
        return removeInteractiveSegmentJob(mNativeContext, jobPath, jobType, time);
    }

    public void loadInteractiveSegmentCache(String path, String cachePath, long segmentId) {
        loadInteractiveSegmentCache(mNativeContext, path, cachePath, segmentId);
    }

    public boolean getInteractiveSegmentDetectDone(String jobPath, String cachePath,
            long segmentId) {
        return getInteractiveSegmentDetectDone(mNativeContext, jobPath, cachePath, segmentId);
    }

    /**
     * Static and handle-free, so it works even after release. The native side takes coordinates as
     * two parallel float arrays, so the points are split first: {(1,2),(3,4)} becomes x {1,3} and
     * y {2,4}. A null array or a null element throws NullPointerException, and an empty array
     * gives two empty arrays.
     */
    public static Bitmap performEverythingSegment(String moduleName,
            Bitmap image,
            Bitmap depth,
            PointF[] points, float cutoff, int channel) {
        // Both arrays have points.length entries, so index i in each refers to the same point.
        float[] xPoint = new float[points.length];
        float[] yPoint = new float[points.length];
        for (int i = 0; i < points.length; i++) {
            xPoint[i] = points[i].x;
            yPoint[i] = points[i].y;
        }
        return performEverythingSegment(moduleName, image, depth, xPoint, yPoint, cutoff, channel);
    }

    public void setModuleDeviceType(int deviceType) {
        setModuleDeviceType(mNativeContext, deviceType);
    }

    public int getModuleDeviceType() {
        return getModuleDeviceType(mNativeContext);
    }

    /**
     * Each instance native method takes the service handle as its first argument, and the public
     * wrappers above always pass mNativeContext.
     */
    private native float getBodyInOneJobProgress(long nativeContext, String path);

    private native float getInteractiveJobProgress(long nativeContext, String path, long time);

    private native float getJobProgress(long nativeContext, String path, int type);

    private native int getDetectionServiceJobSize(long nativeContext);

    private native float getVideoJobProgress(long nativeContext, String path);

    private native void setReferImagePath(long nativeContext, String path);

    private native boolean postUniqueJob(long nativeContext, String path, int type, int flag, String cachePath);

    private native boolean postUniqueJobBySavePath(long nativeContext, String path, int type, int flag, String cachePath, String savePath);

    private native boolean removeJob(long nativeContext, String path, int type, int flag);

    private native void dump(long nativeContext);

    private native String getDetectionServiceLabel(long nativeContext);

    private native boolean postInteractiveSegmentJob(long nativeContext, String path, int type,
            Bitmap masterImage, Bitmap subImage, long groupId, long segmentId, String cachePath,
            int cacheType, long startTime);

    private native boolean removeInteractiveSegmentJob(long nativeContext, String jobPath,
            int jobType, long time);

    private native void loadInteractiveSegmentCache(long nativeContext, String path,
            String cachePath, long segmentId);

    private native boolean getInteractiveSegmentDetectDone(long nativeContext, String jobPath,
            String cachePath, long segmentId);

    private native boolean postRTTeethRetouchJob(long nativeContext, String path, int flag,
            int type, String cachePath);

    /**
     * Has no handle parameter, which is why the public wrapper can be static.
     */
    private static native Bitmap performEverythingSegment(String moduleName,
            Bitmap image,
            Bitmap depth,
            float[] x, float[] y, float cutoff, int channel);

    private native void setModuleDeviceType(long nativeContext, int deviceType);

    private native int getModuleDeviceType(long nativeContext);
}
