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

@Keep
public class MTDetectionUtil {
    /**
     * Unlike the guarded getters below, this wrapper does not check service, so null throws
     * NullPointerException.
     */
    public static void setAllFaceNameIdCache(MTDetectionService service, HashMap<String, HashMap<Integer, Long>> cache) {
        setAllFaceNameIdCache(service.getNativeContext(), cache);
    }

    public static HashMap<String, HashMap<Integer, Long>> getAllFaceNameIdCache(MTDetectionService service) {
        HashMap<String, HashMap<Integer, Long>> allFaceNameIdCache = getAllFaceNameIdCache(service.getNativeContext());
        return allFaceNameIdCache;
    }

    public static void resetAllFaceNameIdCache(MTDetectionService service) {
        resetAllFaceNameIdCache(service.getNativeContext());
    }

    public static void resetFaceNameIdCacheWithUuid(MTDetectionService service, String uuid) {
        resetFaceNameIdCacheWithUuid(service.getNativeContext(), uuid);
    }

    public static boolean mergeFaceRecognition(MTDetectionService service, long[] faceNameIds, long targetFaceNameId) {
        boolean mergeFaceRecognition = mergeFaceRecognition(service.getNativeContext(), faceNameIds, targetFaceNameId);
        return mergeFaceRecognition;
    }

    /**
     * Neither service nor track is checked, and null for either throws NullPointerException.
     * bitmap is passed through unchanged.
     */
    public static boolean generateFaceRecognition(MTDetectionService service, int type, MTITrack track, long pts, Bitmap bitmap) {
        boolean generateFaceRecognition = generateFaceRecognition(service.getNativeContext(), type, track.getNativeContext(), pts, bitmap);
        return generateFaceRecognition;
    }

    /**
     * A null service or timeline gives 0.0f, so callers cannot tell a missing argument from zero
     * progress.
     */
    public static float getDetectionProgress(MTDetectionService service, MTMVTimeLine timeLine, int option) {
        if (service == null || timeLine == null) {
            return 0.0f;
        }
        float nativeGetDetectionProgress = nativeGetDetectionProgress(service.getNativeContext(), timeLine.getNativeTimeLine(), option);
        return nativeGetDetectionProgress;
    }

    public static String getDetectionCachePath(MTDetectionService service) {
        if (service == null) {
            return null;
        }
        String nativeGetDetectionCachePath = nativeGetDetectionCachePath(service.getNativeContext());
        return nativeGetDetectionCachePath;
    }

    /**
     * Only service and sourcePath are checked. detectKey goes to the native side as given, null
     * included.
     */
    public static String getDetectionCachePathBySource(MTDetectionService service, String sourcePath, String detectKey) {
        if (service == null || sourcePath == null) {
            return null;
        }
        String nativeGetDetectionCachePathBySource = nativeGetDetectionCachePathBySource(service.getNativeContext(), sourcePath, detectKey);
        return nativeGetDetectionCachePathBySource;
    }

    public static float getDetectionProgressByTrack(MTDetectionService service, MTITrack track, int option) {
        if (service == null || track == null) {
            return 0.0f;
        }
        float nativeGetDetectionProgressByTrack = nativeGetDetectionProgressByTrack(service.getNativeContext(), track.getNativeContext(), option);
        return nativeGetDetectionProgressByTrack;
    }

    public static float getDetectionProgressByTrackAndOption(MTDetectionService service, MTITrack track, int option) {
        if (service == null || track == null) {
            return 0.0f;
        }
        float nativeGetDetectionProgressByTrackAndOption = nativeGetDetectionProgressByTrackAndOption(service.getNativeContext(), track.getNativeContext(), option);
        return nativeGetDetectionProgressByTrackAndOption;
    }

    /**
     * Returns null for a missing service or track, and otherwise whatever array the native side
     * builds.
     */
    public static MTFaceData[] getFaceData(MTDetectionService service, MTITrack track) {
        if (service == null || track == null) {
            return null;
        }
        MTFaceData[] nativeGetFaceData = nativeGetFaceData(service.getNativeContext(), track.getNativeContext());
        return nativeGetFaceData;
    }

    public static MTFaceData[] getFaceDataBySection(MTDetectionService service, MTITrack track, long startPts, long endPts) {
        if (service == null || track == null) {
            return null;
        }
        MTFaceData[] nativeGetFaceDataBySection = nativeGetFaceDataBySection(service.getNativeContext(), track.getNativeContext(), startPts, endPts);
        return nativeGetFaceDataBySection;
    }

    /**
     * Returns -1 when the service or track is missing, before any native lookup.
     */
    public static long getFirstPtsByFaceName(MTDetectionService service, MTITrack track, long faceNameId) {
        if (service == null || track == null) {
            return -1;
        }
        long nativeGetFirstPtsByFaceName = nativeGetFirstPtsByFaceName(service.getNativeContext(), track.getNativeContext(), faceNameId);
        return nativeGetFirstPtsByFaceName;
    }

    public static long getFirstPtsByFaceNameAndSection(MTDetectionService service, MTITrack track, long faceNameId, long startPts, long endPts) {
        if (service == null || track == null) {
            return -1;
        }
        long nativeGetFirstPtsByFaceNameAndSection = nativeGetFirstPtsByFaceNameAndSection(service.getNativeContext(), track.getNativeContext(), faceNameId, startPts, endPts);
        return nativeGetFirstPtsByFaceNameAndSection;
    }

    /**
     * Returns false for a null service or sourcePath, which is the same answer as "no
     * stabilization data".
     */
    public static boolean hasVideoStabilization(MTDetectionService service, String sourcePath, String detectKey) {
        if (service == null || sourcePath == null) {
            return false;
        }
        boolean nativeHasVideoStabilization = nativeHasVideoStabilization(service.getNativeContext(), sourcePath, detectKey);
        return nativeHasVideoStabilization;
    }

    public static float getVideoStabilizationProgressByTrack(MTDetectionService service, MTITrack track) {
        if (service == null || track == null) {
            return 0.0f;
        }
        float nativeGetVideoStabilizationProgressByTrack = nativeGetVideoStabilizationProgressByTrack(service.getNativeContext(), track.getNativeContext());
        return nativeGetVideoStabilizationProgressByTrack;
    }

    public static long getPortraitSize(Bitmap bitmap) {
        // A recycled bitmap is rejected the same way as null and gets the same message, because
        // its pixels can no longer be read.
        if (bitmap == null || bitmap.isRecycled()) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException("bitmap can not be null");
            throw illegalArgumentException;
        } else if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One int per pixel, packed with stride = width. For example, 1080x1920 gives
            // 2,073,600 ints, about 8 MB of Java heap on top of the bitmap itself.
            int[] pixels = new int[(width * height)];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            long portraitSize = getPortraitSize(pixels, width, height);
            return portraitSize;
        } else {
            throw new IllegalArgumentException("bitmap only support ARGB_8888");
        }
    }

    public static Bitmap getPortraitImage(Bitmap bitmap, Bitmap otherBitmap, String option) {
        // Both bitmaps must be live and ARGB_8888. Their sizes may differ, because each is read
        // and sent with its own width and height.
        if (bitmap == null || bitmap.isRecycled() || otherBitmap == null || otherBitmap.isRecycled()) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException("bitmap can not be null");
            throw illegalArgumentException;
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
            // Only the local parameter is reassigned. The caller's bitmap reference still points
            // to its input, and the returned bitmap comes from the native side.
            bitmap = getPortraitImage(pixels, width, height, otherPixels, otherWidth, otherHeight, option);
            return bitmap;
        }
    }

    public static Bitmap getFaceImage(MTDetectionService service, long faceNameId) {
        if (service == null) {
            return null;
        }
        Bitmap nativeGetFaceImage = nativeGetFaceImage(service.getNativeContext(), faceNameId);
        return nativeGetFaceImage;
    }

    /**
     * Null service or track returns null before the native call. pts selects the frame.
     */
    public static MTFaceDetectData[] getCurrentFaceDataByTrack(MTDetectionService service, MTITrack track, long pts) {
        if (service == null || track == null) {
            return null;
        }
        MTFaceDetectData[] nativeGetCurrentFaceDataByTrack = nativeGetCurrentFaceDataByTrack(service.getNativeContext(), track.getNativeContext(), pts);
        return nativeGetCurrentFaceDataByTrack;
    }

    public static MTMostPositiveFaceData getMostPositiveFaceData(MTDetectionService service, MTMVTimeLine timeLine, long faceNameId) {
        if (service == null || timeLine == null) {
            return null;
        }
        MTMostPositiveFaceData nativeGetMostPositiveFaceData = nativeGetMostPositiveFaceData(service.getNativeContext(), timeLine.getNativeTimeLine(), faceNameId);
        return nativeGetMostPositiveFaceData;
    }

    /**
     * A negative faceId returns null without a native call, the same as a missing service or
     * timeline.
     */
    public static MTITrack[] getTracksByFaceID(MTDetectionService service, long faceId, MTMVTimeLine timeLine) {
        if (service == null || faceId < 0 || timeLine == null) {
            return null;
        }
        MTITrack[] nativeGetTracksByFaceID = nativeGetTracksByFaceID(service.getNativeContext(), faceId, timeLine.getNativeTimeLine());
        return nativeGetTracksByFaceID;
    }

    /**
     * service is not checked, so null throws NullPointerException.
     */
    public static MTFaceCacheData[] getAllFaceCacheDatas(MTDetectionService service) {
        MTFaceCacheData[] allFaceCacheDatas = getAllFaceCacheDatas(service.getNativeContext());
        return allFaceCacheDatas;
    }

    /**
     * No null check. Reassigning the parameter leaves the caller's string unchanged.
     */
    public static String getMd5BySourcePath(String sourcePath) {
        sourcePath = nativeGetMd5BySourcePath(sourcePath);
        return sourcePath;
    }

    /**
     * Like the other segment wrappers below, this one does not check service, and null throws
     * NullPointerException. The parameter is reused for the result.
     */
    public static String getSodSegmentDetectionCachePathBySource(MTDetectionService service, String sourcePath, String detectKey) {
        sourcePath = getSodSegmentDetectionCachePathBySource(service.getNativeContext(), sourcePath, detectKey);
        return sourcePath;
    }

    public static Bitmap getSodSegmentMaskImageByPts(MTDetectionService service, long pts, String sourcePath, String detectKey) {
        Bitmap maskImage = getSodSegmentMaskImageByPts(service.getNativeContext(), pts, sourcePath, detectKey);
        return maskImage;
    }

    public static String getVideoBodySegmentDetectionCachePathBySource(MTDetectionService service, String sourcePath, String detectKey) {
        sourcePath = getVideoBodySegmentDetectionCachePathBySource(service.getNativeContext(), sourcePath, detectKey);
        return sourcePath;
    }

    public static Bitmap getVideoBodySegmentMaskImageByPts(MTDetectionService service, long pts, String sourcePath, String detectKey) {
        Bitmap maskImage = getVideoBodySegmentMaskImageByPts(service.getNativeContext(), pts, sourcePath, detectKey);
        return maskImage;
    }

    public static boolean getVideoBodySegmentMaskImageExistByPts(MTDetectionService service, long pts, String sourcePath, String detectKey) {
        boolean videoBodySegmentMaskImageExistByPts = getVideoBodySegmentMaskImageExistByPts(service.getNativeContext(), pts, sourcePath, detectKey);
        return videoBodySegmentMaskImageExistByPts;
    }

    public static String getInteractiveSegmentDetectionCachePathBySource(MTDetectionService service, String sourcePath, String detectKey, long interactiveId) {
        sourcePath = getInteractiveSegmentDetectionCachePathBySource(service.getNativeContext(), sourcePath, detectKey, interactiveId);
        return sourcePath;
    }

    public static Bitmap getInteractiveSegmentMaskImageByPts(MTDetectionService service, long pts, String sourcePath, String detectKey, long interactiveId) {
        Bitmap maskImage = getInteractiveSegmentMaskImageByPts(service.getNativeContext(), pts, sourcePath, detectKey, interactiveId);
        return maskImage;
    }

    public static boolean getInteractiveSegmentMaskImageExistByPts(MTDetectionService service, long pts, String sourcePath, String detectKey, long interactiveId) {
        boolean interactiveSegmentMaskImageExistByPts = getInteractiveSegmentMaskImageExistByPts(service.getNativeContext(), pts, sourcePath, detectKey, interactiveId);
        return interactiveSegmentMaskImageExistByPts;
    }

    /**
     * points is not null-checked. A null array, or a null element, throws NullPointerException. An
     * empty array sends two zero-length arrays.
     */
    public static PointF[] getMapPoints(MTDetectionService service, PointF[] points, MTITrack track, int option) {
        if (service == null || track == null) {
            return null;
        }
        // Split the points into separate x and y arrays for the native call
        int length = points.length;
        float[] xs = new float[length];
        float[] ys = new float[length];
        // xs[i] and ys[i] must stay paired by index, because the native side reads them as one
        // point.
        for (int index = 0; index < length; index++) {
            PointF point = points[index];
            xs[index] = point.x;
            ys[index] = point.y;
        }
        PointF[] nativeGetMapPoints = nativeGetMapPoints(service.getNativeContext(), xs, ys, track.getNativeContext(), option);
        return nativeGetMapPoints;
    }

    public static boolean removeInteractiveSegmentCacheDataBySource(MTDetectionService service, String sourcePath, String detectKey, long interactiveId, long startPts, long endPts) {
        // This resolves to the six-argument native overload, the one that takes endPts.
        boolean removeInteractiveSegmentCacheDataBySource = removeInteractiveSegmentCacheDataBySource(service.getNativeContext(), sourcePath, detectKey, interactiveId, startPts, endPts);
        return removeInteractiveSegmentCacheDataBySource;
    }

    private static native boolean generateFaceRecognition(long serviceContext, int type, long trackContext, long pts, Bitmap bitmap);

    private static native MTFaceCacheData[] getAllFaceCacheDatas(long serviceContext);

    /**
     * Outer key is a String and inner key an Integer mapping to a Long. setAllFaceNameIdCache
     * takes the same shape.
     */
    private static native HashMap<String, HashMap<Integer, Long>> getAllFaceNameIdCache(long serviceContext);

    /**
     * Public native entry that needs no service context, only a path.
     */
    public static native long getDetectionDataLastVisitTime(String path);

    private static native String getInteractiveSegmentDetectionCachePathBySource(long serviceContext, String sourcePath, String detectKey, long interactiveId);

    private static native Bitmap getInteractiveSegmentMaskImageByPts(long serviceContext, long pts, String sourcePath, String detectKey, long interactiveId);

    private static native boolean getInteractiveSegmentMaskImageExistByPts(long serviceContext, long pts, String sourcePath, String detectKey, long interactiveId);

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

    /**
     * The five-argument overload has no endPts. The Java wrapper above always calls the
     * six-argument form.
     */
    private static native boolean removeInteractiveSegmentCacheDataBySource(long serviceContext, String sourcePath, String detectKey, long interactiveId, long startPts);

    private static native boolean removeInteractiveSegmentCacheDataBySource(long serviceContext, String sourcePath, String detectKey, long interactiveId, long startPts, long endPts);

    private static native void resetAllFaceNameIdCache(long serviceContext);

    private static native void resetFaceNameIdCacheWithUuid(long serviceContext, String uuid);

    private static native void setAllFaceNameIdCache(long serviceContext, HashMap<String, HashMap<Integer, Long>> cache);

    @Keep
    public static class MTFaceCacheData implements Serializable {
        /**
         * Fixed so stored serialized forms still load after edits. Change it only when old data
         * should be rejected.
         */
        private static final long serialVersionUID = -4871474927305573221L;
        public MTFacePtsData[] mFacePtsDatas;
        public String mUuid;

        MTFaceCacheData(String uuid, MTFacePtsData[] facePtsDatas) {
            this.mUuid = uuid;
            this.mFacePtsDatas = facePtsDatas;
        }
    }

    @Keep
    public static class MTFacePtsData implements Serializable {
        /**
         * Fixed serialVersionUID, so serialized forms stay readable across edits.
         */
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
        /**
         * Fixed serialVersionUID, so serialized forms stay readable across edits.
         */
        private static final long serialVersionUID = -5011118669980199209L;
        public float mCenterX;
        public float mCenterY;
        public int mFaceOrgId;
        public transient RectF mFaceRect;
        public long mFaceNameId;
        public int mGender;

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
         * The native side calls this constructor by its exact signature, so the parameter order
         * must not change. The order differs from the field order.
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
         * The native side calls this constructor by signature, and the parameter order differs
         * from the field order. Adding, removing or reordering parameters breaks that lookup.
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

    @Keep
    public static class MTMostPositiveFaceData {
        public boolean mBValid;
        public long mPts;
        public int mTrackId;

        /**
         * The native side calls this constructor by its (boolean, int, long) signature, so keep
         * that order.
         */
        MTMostPositiveFaceData(boolean valid, int trackId, long pts) {
            this.mBValid = valid;
            this.mTrackId = trackId;
            this.mPts = pts;
        }
    }
}
