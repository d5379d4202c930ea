/*
 * Exposes a native face-detection, segmentation and stabilization engine as static Java calls.
 * Each public wrapper swaps its MTDetectionService, MTITrack or MTMVTimeLine argument for a long
 * native handle and forwards the call to a private native method of the same shape. Many wrappers
 * return a fixed fallback (0.0f, null, -1 or false) when a required object is null, while others,
 * such as the segment and face-cache wrappers, dereference the service directly. The bitmap
 * helpers copy ARGB_8888 pixels into int arrays before crossing into native code. The nested
 * classes carry face results, and MTFaceData serializes its rectangle by hand because that field
 * is transient.
 */
package com.renvozo.media.mtmvcore;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.Keep;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * Keep stops code shrinkers from renaming or removing this class, which matters because JNI binds
 * native methods by class and method name.
 */
@Keep
public class MTDetectionUtil {
    /**
     * Replaces the engine's whole face-name-id cache with the given map, passing it to native code
     * as is. The outer key is a String and the inner map goes from Integer to Long, the same shape
     * that getAllFaceNameIdCache returns, so a saved cache can be written back.
     */
    public static void setAllFaceNameIdCache(MTDetectionService service, HashMap<String, HashMap<Integer, Long>> cache) {
        setAllFaceNameIdCache(service.getNativeContext(), cache);
    }

    /**
     * Reads the cache in the shape that setAllFaceNameIdCache accepts. There is no null check on
     * service here or in the other cache wrappers, so a null service throws NullPointerException.
     */
    public static HashMap<String, HashMap<Integer, Long>> getAllFaceNameIdCache(MTDetectionService service) {
        return getAllFaceNameIdCache(service.getNativeContext());
    }

    /**
     * Clears every cache entry, while resetFaceNameIdCacheWithUuid clears only the entries for one
     * uuid.
     */
    public static void resetAllFaceNameIdCache(MTDetectionService service) {
        resetAllFaceNameIdCache(service.getNativeContext());
    }

    public static void resetFaceNameIdCacheWithUuid(MTDetectionService service, String uuid) {
        resetFaceNameIdCacheWithUuid(service.getNativeContext(), uuid);
    }

    /**
     * Forwards the list of face name ids and the target id to native code and returns its boolean
     * result unchanged.
     */
    public static boolean mergeFaceRecognition(MTDetectionService service, long[] faceNameIds, long targetFaceNameId) {
        return mergeFaceRecognition(service.getNativeContext(), faceNameIds, targetFaceNameId);
    }

    /**
     * Neither service nor track is checked, so both must be non-null. The track's native handle is
     * passed together with pts and the bitmap.
     */
    public static boolean generateFaceRecognition(MTDetectionService service, int type, MTITrack track, long pts, Bitmap bitmap) {
        return generateFaceRecognition(service.getNativeContext(), type, track.getNativeContext(), pts, bitmap);
    }

    /**
     * A null service or timeline yields 0.0f, the same value a real progress of zero would give,
     * so a caller cannot tell the two cases apart from the result alone.
     */
    public static float getDetectionProgress(MTDetectionService service, MTMVTimeLine timeLine, int option) {
        if (service == null || timeLine == null) {
            return 0.0f;
        }
        return nativeGetDetectionProgress(service.getNativeContext(), timeLine.getNativeTimeLine(), option);
    }

    public static String getDetectionCachePath(MTDetectionService service) {
        if (service == null) {
            return null;
        }
        return nativeGetDetectionCachePath(service.getNativeContext());
    }

    /**
     * Only service and sourcePath are checked. detectKey is forwarded even when it is null.
     */
    public static String getDetectionCachePathBySource(MTDetectionService service, String sourcePath, String detectKey) {
        if (service == null || sourcePath == null) {
            return null;
        }
        return nativeGetDetectionCachePathBySource(service.getNativeContext(), sourcePath, detectKey);
    }

    /**
     * Uses the same null guard and 0.0f fallback as the timeline overload, but measures progress
     * for one track.
     */
    public static float getDetectionProgressByTrack(MTDetectionService service, MTITrack track, int option) {
        if (service == null || track == null) {
            return 0.0f;
        }
        return nativeGetDetectionProgressByTrack(service.getNativeContext(), track.getNativeContext(), option);
    }

    /**
     * Has the same guard and arguments as getDetectionProgressByTrack but calls a separate native
     * entry point.
     */
    public static float getDetectionProgressByTrackAndOption(MTDetectionService service, MTITrack track, int option) {
        if (service == null || track == null) {
            return 0.0f;
        }
        return nativeGetDetectionProgressByTrackAndOption(service.getNativeContext(), track.getNativeContext(), option);
    }

    public static MTFaceData[] getFaceData(MTDetectionService service, MTITrack track) {
        if (service == null || track == null) {
            return null;
        }
        return nativeGetFaceData(service.getNativeContext(), track.getNativeContext());
    }

    /**
     * startPts and endPts limit the face data to one section of the track. They are forwarded
     * without any ordering check.
     */
    public static MTFaceData[] getFaceDataBySection(MTDetectionService service, MTITrack track, long startPts, long endPts) {
        if (service == null || track == null) {
            return null;
        }
        return nativeGetFaceDataBySection(service.getNativeContext(), track.getNativeContext(), startPts, endPts);
    }

    /**
     * Returns -1 when service or track is null. Otherwise it returns whatever the native lookup
     * returns.
     */
    public static long getFirstPtsByFaceName(MTDetectionService service, MTITrack track, long faceNameId) {
        if (service == null || track == null) {
            return -1;
        }
        return nativeGetFirstPtsByFaceName(service.getNativeContext(), track.getNativeContext(), faceNameId);
    }

    public static long getFirstPtsByFaceNameAndSection(MTDetectionService service, MTITrack track, long faceNameId, long startPts, long endPts) {
        if (service == null || track == null) {
            return -1;
        }
        return nativeGetFirstPtsByFaceNameAndSection(service.getNativeContext(), track.getNativeContext(), faceNameId, startPts, endPts);
    }

    /**
     * Returns false when service or sourcePath is null, so "no stabilization data" and "bad
     * arguments" give the same result.
     */
    public static boolean hasVideoStabilization(MTDetectionService service, String sourcePath, String detectKey) {
        if (service == null || sourcePath == null) {
            return false;
        }
        return nativeHasVideoStabilization(service.getNativeContext(), sourcePath, detectKey);
    }

    public static float getVideoStabilizationProgressByTrack(MTDetectionService service, MTITrack track) {
        if (service == null || track == null) {
            return 0.0f;
        }
        return nativeGetVideoStabilizationProgressByTrack(service.getNativeContext(), track.getNativeContext());
    }

    /**
     * A recycled bitmap is rejected with the same message as a null one. The pixels are read with
     * stride equal to width, so rows sit back to back. For example, a 4x3 bitmap fills a 12-int
     * array, and row 1 starts at index 4.
     */
    public static long getPortraitSize(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            throw new IllegalArgumentException("bitmap can not be null");
        } else if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[(width * height)];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            return getPortraitSize(pixels, width, height);
        } else {
            throw new IllegalArgumentException("bitmap only support ARGB_8888");
        }
    }

    /**
     * Both bitmaps must be live and ARGB_8888, but their sizes may differ, because each one gets
     * its own array and dimensions. For example, 100x50 and 20x20 inputs produce arrays of 5000
     * and 400 ints.
     */
    public static Bitmap getPortraitImage(Bitmap bitmap, Bitmap otherBitmap, String option) {
        if (bitmap == null || bitmap.isRecycled() || otherBitmap == null || otherBitmap.isRecycled()) {
            throw new IllegalArgumentException("bitmap can not be null");
        } else if (bitmap.getConfig() != Bitmap.Config.ARGB_8888 || otherBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new IllegalArgumentException("bitmap only support ARGB_8888");
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[(width * height)];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            int otherWidth = otherBitmap.getWidth();
            int otherHeight = otherBitmap.getHeight();
            int[] otherPixels = new int[(otherWidth * otherHeight)];
            otherBitmap.getPixels(otherPixels, 0, otherWidth, 0, 0, otherWidth, otherHeight);
            // The returned bitmap comes from the native side.
            return getPortraitImage(pixels, width, height, otherPixels, otherWidth, otherHeight, option);
        }
    }

    /**
     * Only service is checked. faceNameId is forwarded without validation.
     */
    public static Bitmap getFaceImage(MTDetectionService service, long faceNameId) {
        if (service == null) {
            return null;
        }
        return nativeGetFaceImage(service.getNativeContext(), faceNameId);
    }

    public static MTFaceDetectData[] getCurrentFaceDataByTrack(MTDetectionService service, MTITrack track, long pts) {
        if (service == null || track == null) {
            return null;
        }
        return nativeGetCurrentFaceDataByTrack(service.getNativeContext(), track.getNativeContext(), pts);
    }

    public static MTMostPositiveFaceData getMostPositiveFaceData(MTDetectionService service, MTMVTimeLine timeLine, long faceNameId) {
        if (service == null || timeLine == null) {
            return null;
        }
        return nativeGetMostPositiveFaceData(service.getNativeContext(), timeLine.getNativeTimeLine(), faceNameId);
    }

    /**
     * A negative faceId returns null. This is the only wrapper that checks an id's range before
     * calling native code.
     */
    public static MTITrack[] getTracksByFaceID(MTDetectionService service, long faceId, MTMVTimeLine timeLine) {
        if (service == null || faceId < 0 || timeLine == null) {
            return null;
        }
        return nativeGetTracksByFaceID(service.getNativeContext(), faceId, timeLine.getNativeTimeLine());
    }

    /**
     * Has no null check on service.
     */
    public static MTFaceCacheData[] getAllFaceCacheDatas(MTDetectionService service) {
        return getAllFaceCacheDatas(service.getNativeContext());
    }

    /**
     * No null check.
     */
    public static String getMd5BySourcePath(String sourcePath) {
        // The path goes straight to native code, with no service handle involved.
        return nativeGetMd5BySourcePath(sourcePath);
    }

    /**
     * Like the other segment wrappers below, this one does not check service, and null throws
     * NullPointerException.
     */
    public static String getSodSegmentDetectionCachePathBySource(MTDetectionService service, String sourcePath, String detectKey) {
        return getSodSegmentDetectionCachePathBySource(service.getNativeContext(), sourcePath, detectKey);
    }

    /**
     * The mask is looked up by pts together with the source path and detect key that identify the
     * cached segmentation.
     */
    public static Bitmap getSodSegmentMaskImageByPts(MTDetectionService service, long pts, String sourcePath, String detectKey) {
        return getSodSegmentMaskImageByPts(service.getNativeContext(), pts, sourcePath, detectKey);
    }

    public static String getVideoBodySegmentDetectionCachePathBySource(MTDetectionService service, String sourcePath, String detectKey) {
        return getVideoBodySegmentDetectionCachePathBySource(service.getNativeContext(), sourcePath, detectKey);
    }

    public static Bitmap getVideoBodySegmentMaskImageByPts(MTDetectionService service, long pts, String sourcePath, String detectKey) {
        return getVideoBodySegmentMaskImageByPts(service.getNativeContext(), pts, sourcePath, detectKey);
    }

    /**
     * Reports whether a mask exists at pts, letting a caller check before fetching it with
     * getVideoBodySegmentMaskImageByPts.
     */
    public static boolean getVideoBodySegmentMaskImageExistByPts(MTDetectionService service, long pts, String sourcePath, String detectKey) {
        return getVideoBodySegmentMaskImageExistByPts(service.getNativeContext(), pts, sourcePath, detectKey);
    }

    /**
     * interactiveId tells apart the interactive segmentations stored for one source and detect
     * key. The same id must be used for the path, mask, existence and remove calls.
     */
    public static String getInteractiveSegmentDetectionCachePathBySource(MTDetectionService service, String sourcePath, String detectKey, long interactiveId) {
        return getInteractiveSegmentDetectionCachePathBySource(service.getNativeContext(), sourcePath, detectKey, interactiveId);
    }

    public static Bitmap getInteractiveSegmentMaskImageByPts(MTDetectionService service, long pts, String sourcePath, String detectKey, long interactiveId) {
        return getInteractiveSegmentMaskImageByPts(service.getNativeContext(), pts, sourcePath, detectKey, interactiveId);
    }

    public static boolean getInteractiveSegmentMaskImageExistByPts(MTDetectionService service, long pts, String sourcePath, String detectKey, long interactiveId) {
        return getInteractiveSegmentMaskImageExistByPts(service.getNativeContext(), pts, sourcePath, detectKey, interactiveId);
    }

    /**
     * points must be non-null and contain no null elements, because only service and track are
     * checked before the loop reads points.length and each point's fields. For example,
     * [(1,2),(3,4)] becomes xs [1,3] and ys [2,4].
     */
    public static PointF[] getMapPoints(MTDetectionService service, PointF[] points, MTITrack track, int option) {
        if (service == null || track == null) {
            return null;
        }
        // Split the points into separate x and y arrays for the native call
        int length = points.length;
        float[] xs = new float[length];
        float[] ys = new float[length];
        // Index i in xs and in ys always comes from the same point, so native code can pair them
        // back up by position.
        for (int index = 0; index < length; index++) {
            PointF point = points[index];
            xs[index] = point.x;
            ys[index] = point.y;
        }
        return nativeGetMapPoints(service.getNativeContext(), xs, ys, track.getNativeContext(), option);
    }

    /**
     * Forwards to the six-argument native overload, passing the section from startPts to endPts
     * together with interactiveId.
     */
    public static boolean removeInteractiveSegmentCacheDataBySource(MTDetectionService service, String sourcePath, String detectKey, long interactiveId, long startPts, long endPts) {
        return removeInteractiveSegmentCacheDataBySource(service.getNativeContext(), sourcePath, detectKey, interactiveId, startPts, endPts);
    }

    /**
     * The native declarations below take the long handles produced by getNativeContext and
     * getNativeTimeLine in place of the Java objects.
     */
    private static native boolean generateFaceRecognition(long serviceContext, int type, long trackContext, long pts, Bitmap bitmap);

    private static native MTFaceCacheData[] getAllFaceCacheDatas(long serviceContext);

    private static native HashMap<String, HashMap<Integer, Long>> getAllFaceNameIdCache(long serviceContext);

    /**
     * Public and native with no wrapper: it takes a cache path directly and needs no service
     * handle.
     */
    public static native long getDetectionDataLastVisitTime(String path);

    private static native String getInteractiveSegmentDetectionCachePathBySource(long serviceContext, String sourcePath, String detectKey, long interactiveId);

    private static native Bitmap getInteractiveSegmentMaskImageByPts(long serviceContext, long pts, String sourcePath, String detectKey, long interactiveId);

    private static native boolean getInteractiveSegmentMaskImageExistByPts(long serviceContext, long pts, String sourcePath, String detectKey, long interactiveId);

    /**
     * Receives the two pixel arrays and their dimensions in the order that getPortraitImage builds
     * them, and returns the resulting Bitmap.
     */
    private static native Bitmap getPortraitImage(int[] pixels, int width, int height, int[] otherPixels, int otherWidth, int otherHeight, String option);

    private static native long getPortraitSize(int[] pixels, int width, int height);

    private static native String getSodSegmentDetectionCachePathBySource(long serviceContext, String sourcePath, String detectKey);

    private static native Bitmap getSodSegmentMaskImageByPts(long serviceContext, long pts, String sourcePath, String detectKey);

    private static native String getVideoBodySegmentDetectionCachePathBySource(long serviceContext, String sourcePath, String detectKey);

    private static native Bitmap getVideoBodySegmentMaskImageByPts(long serviceContext, long pts, String sourcePath, String detectKey);

    private static native boolean getVideoBodySegmentMaskImageExistByPts(long serviceContext, long pts, String sourcePath, String detectKey);

    private static native boolean mergeFaceRecognition(long serviceContext, long[] faceNameIds, long targetFaceNameId);

    private static native MTFaceDetectData[] nativeGetCurrentFaceDataByTrack(long serviceContext, long trackContext, long pts);

    private static native String nativeGetDetectionCachePath(long serviceContext);

    private static native String nativeGetDetectionCachePathBySource(long serviceContext, String sourcePath, String detectKey);

    private static native float nativeGetDetectionProgress(long serviceContext, long timeLineContext, int option);

    private static native float nativeGetDetectionProgressByTrack(long serviceContext, long trackContext, int option);

    private static native float nativeGetDetectionProgressByTrackAndOption(long serviceContext, long trackContext, int option);

    private static native MTFaceData[] nativeGetFaceData(long serviceContext, long trackContext);

    private static native MTFaceData[] nativeGetFaceDataBySection(long serviceContext, long trackContext, long startPts, long endPts);

    private static native Bitmap nativeGetFaceImage(long serviceContext, long faceNameId);

    private static native long nativeGetFirstPtsByFaceName(long serviceContext, long trackContext, long faceNameId);

    private static native long nativeGetFirstPtsByFaceNameAndSection(long serviceContext, long trackContext, long faceNameId, long startPts, long endPts);

    private static native PointF[] nativeGetMapPoints(long serviceContext, float[] xs, float[] ys, long trackContext, int option);

    private static native String nativeGetMd5BySourcePath(String sourcePath);

    private static native MTMostPositiveFaceData nativeGetMostPositiveFaceData(long serviceContext, long timeLineContext, long faceNameId);

    private static native MTITrack[] nativeGetTracksByFaceID(long serviceContext, long faceId, long timeLineContext);

    private static native float nativeGetVideoStabilizationProgressByTrack(long serviceContext, long trackContext);

    private static native boolean nativeHasVideoStabilization(long serviceContext, String sourcePath, String detectKey);

    private static native boolean removeInteractiveSegmentCacheDataBySource(long serviceContext, String sourcePath, String detectKey, long interactiveId, long startPts);

    private static native boolean removeInteractiveSegmentCacheDataBySource(long serviceContext, String sourcePath, String detectKey, long interactiveId, long startPts, long endPts);

    private static native void resetAllFaceNameIdCache(long serviceContext);

    private static native void resetFaceNameIdCacheWithUuid(long serviceContext, String uuid);

    private static native void setAllFaceNameIdCache(long serviceContext, HashMap<String, HashMap<Integer, Long>> cache);

    /**
     * Forms the top of the cached face hierarchy. Each uuid holds per-pts entries, and each of
     * those holds the faces found at that pts.
     */
    @Keep
    public static class MTFaceCacheData implements Serializable {
        /**
         * A fixed serialVersionUID keeps previously serialized instances readable as long as the
         * field layout stays compatible.
         */
        private static final long serialVersionUID = -4871474927305573221L;
        public MTFacePtsData[] mFacePtsDatas;
        public String mUuid;

        MTFaceCacheData(String uuid, MTFacePtsData[] facePtsDatas) {
            this.mUuid = uuid;
            this.mFacePtsDatas = facePtsDatas;
        }
    }

    /**
     * Groups the faces found at a single presentation timestamp, mPts.
     */
    @Keep
    public static class MTFacePtsData implements Serializable {
        private static final long serialVersionUID = 293615993315499776L;
        public MTFaceData[] mFaceDatas;
        public long mPts;

        MTFacePtsData(long pts, MTFaceData[] faceDatas) {
            this.mPts = pts;
            this.mFaceDatas = faceDatas;
        }
    }

    @Keep
    public static class MTFaceData implements Serializable {
        private static final long serialVersionUID = -5011118669980199209L;
        public float mCenterX;
        public float mCenterY;
        public int mFaceOrgId;
        /**
         * The field is transient because RectF is not Serializable. writeObject and readObject
         * store it manually instead.
         */
        public transient RectF mFaceRect;
        public long mFaceNameId;
        public int mGender;

        /**
         * Writes the default fields first, then a presence flag, then the four edges in the order
         * left, top, right, bottom. readObject must read in exactly this order.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
            out.writeBoolean(mFaceRect != null);
            if (mFaceRect != null) {
                out.writeFloat(mFaceRect.left);
                out.writeFloat(mFaceRect.top);
                out.writeFloat(mFaceRect.right);
                out.writeFloat(mFaceRect.bottom);
            }
        }

        /**
         * Mirrors writeObject. After the default fields it reads a flag and, if the flag is true,
         * builds the rectangle from four floats. For example, true, 1, 2, 3, 4 gives
         * RectF(1,2,3,4), while false leaves mFaceRect null.
         */
        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            try {
                if (in.readBoolean()) {
                    mFaceRect = new RectF(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
                }
            } catch (EOFException e) {
                // Data stored without the rectangle block keeps a null rectangle.
                mFaceRect = null;
            }
        }

        /**
         * The parameter order differs from the field order, so callers must pass the values
         * positionally as faceNameId, gender, faceRect, centerX, centerY, faceOrgId.
         */
        MTFaceData(long faceNameId, int gender, RectF faceRect, float centerX, float centerY, int faceOrgId) {
            this.mFaceNameId = faceNameId;
            this.mFaceOrgId = faceOrgId;
            this.mGender = gender;
            this.mFaceRect = faceRect;
            this.mCenterX = centerX;
            this.mCenterY = centerY;
        }
    }

    /**
     * Describes one face at a single pts, as returned by getCurrentFaceDataByTrack. It adds
     * angles, landmark points and extra rectangles, and unlike MTFaceData it is not Serializable.
     */
    @Keep
    public static class MTFaceDetectData {
        public RectF mExpansionFaceRect;
        public RectF mFaceRect;
        public RectF mFullFaceRect;
        public int mFaceId;
        public PointF[] mFacePoints;
        public int mFaceOrgId;
        public long mFaceNameId;
        public PointF[] mHeadPoints;
        public float mPitchAngle;
        public float mRollAngle;
        public int mTrackId;
        public float mYawAngle;

        /**
         * faceId is the eleventh parameter and faceOrgId the twelfth, after headPoints. Callers
         * must match this order exactly, since several neighboring parameters share the same type.
         */
        MTFaceDetectData(RectF faceRect, int trackId, long faceNameId, float yawAngle, float rollAngle, float pitchAngle, PointF[] facePoints, RectF fullFaceRect, RectF expansionFaceRect, PointF[] headPoints, int faceId, int faceOrgId) {
            this.mFaceRect = faceRect;
            this.mTrackId = trackId;
            this.mFaceNameId = faceNameId;
            this.mFaceId = faceId;
            this.mYawAngle = yawAngle;
            this.mRollAngle = rollAngle;
            this.mPitchAngle = pitchAngle;
            this.mFacePoints = facePoints;
            this.mFullFaceRect = fullFaceRect;
            this.mExpansionFaceRect = expansionFaceRect;
            this.mFaceOrgId = faceOrgId;
            this.mHeadPoints = headPoints;
        }
    }

    /**
     * Returned by getMostPositiveFaceData. It pairs a validity flag with the track id and pts it
     * refers to.
     */
    @Keep
    public static class MTMostPositiveFaceData {
        public boolean mBValid;
        public long mPts;
        public int mTrackId;

        /**
         * The parameter order is valid, trackId, pts, which does not match the field declaration
         * order.
         */
        MTMostPositiveFaceData(boolean valid, int trackId, long pts) {
            this.mBValid = valid;
            this.mTrackId = trackId;
            this.mPts = pts;
        }
    }
}
