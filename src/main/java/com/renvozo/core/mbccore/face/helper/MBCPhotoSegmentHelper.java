/*
 * Runs photo segmentation through an MBCAIEngine that each detect call builds for itself, and
 * returns full-body, hair, skin, sky, face-contour or space-depth masks. Public entry points pick
 * a detector type and route through detectWithInlineModel or detectWithOnlineModel into detect.
 * detect chooses the Bitmap or NativeBitmap path, runs the engine and turns the MTSegment result
 * into a Bitmap, NativeBitmap, cloned MTSegment or map, depending on the type and the flag. Face
 * contour runs detection once per face and merges the per-face masks into one buffer. The
 * byteBufferToSegment overloads go the other way, wrapping an existing image as an MTSegment.
 */
package com.renvozo.core.mbccore.face.helper;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.renvozo.core.mbccore.MTProcessor.ImageEditProcessor;
import com.renvozo.core.mbccore.face.FaceData;
import com.renvozo.core.mbccore.face.MBCAIEngine;
import com.renvozo.core.mbccore.face.MBCAiDetectorBase;
import com.renvozo.core.mbccore.face.MBCAiDetectorPhotoSegment;
import com.renvozo.core.mbccore.util.ImageUtil;
import com.renvozo.core.mbccore.util.NativeJNIUtil;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTSegmentModule.MTSegment;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MBCPhotoSegmentHelper {
    private static final String TAG = "MBCPhotoSegmentHelper";

    public static final String FULL_BODY_MODEL_PATH = "SegmentModel/PhotoFullBody.manis";
    public static final String SKIN_MODEL_PATH = "SegmentModel/PhotoSkin.manis";
    public static final String PHOTO_FACE_CONTOUR_MODEL_PATH = "SegmentModel/PhotoFaceContour.manis";

    /**
     * Returns null when neither image is usable, or when an inline model is asked for with a null
     * path. Otherwise modelPath is only logged. A Bitmap with positive size takes precedence over
     * nativeBitmap. The result type depends on detectType. Type 21 gives a mask image merged from
     * all faces. Type 34 gives a HashMap. Any other type gives a Bitmap or NativeBitmap when
     * isReturnBbitmap is false, or a clone of the MTSegment when it is true.
     */
    private static Object detect(Bitmap bitmap, NativeBitmap nativeBitmap, String modelPath,
                                 @MBCAiDetectorBase.MBCAiDetectorType int detectType, FaceData faceData, boolean isReturnBbitmap, boolean isHasModel) {

        boolean isValidBitmap = ImageUtil.isAvailableBitmap(bitmap);
        boolean isValidNativeBitmap = ImageUtil.isAvailableBitmap(nativeBitmap);

        // Online calls pass isHasModel false, so a null path is accepted for them.
        if ((!isValidBitmap && !isValidNativeBitmap) || (isHasModel && modelPath == null)) {
            return null;
        }
        Object segmentBitmap = null;
        long detectStartTime = System.currentTimeMillis();
        MBCAIEngine mbcaiEngine = new MBCAIEngine(0, detectType);
        mbcaiEngine.setNeedPrintLog(NativeJNIUtil.sPrintLog);
        // The option for the requested type is enabled on the segment detector before any
        // detection runs.
        if (mbcaiEngine.getPhotoSegDetector() != null) {
            mbcaiEngine.getPhotoSegDetector().setOptionEnable(detectType);
        }
        long detectStartTime1 = System.currentTimeMillis();
        if (bitmap != null && bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
            // The mask size is set to the input's own dimensions before detecting.
            mbcaiEngine.getPhotoSegDetector().setMaskSize(bitmap.getWidth(), bitmap.getHeight());
            // Face contour ignores isReturnBbitmap. Its merged mask holds one byte per pixel, so
            // it is converted with stride equal to width and format 0.
            if (detectType == 21) {
                ByteBuffer maskByteBuffer = detectFaceContour(mbcaiEngine, faceData, bitmap, null);
                if (maskByteBuffer != null) {
                    segmentBitmap = ImageEditProcessor.ByteBufferToBitmap(maskByteBuffer, bitmap.getWidth(), bitmap.getHeight(), bitmap.getWidth(), 0);
                }
            } else if (detectType == 34) {
                MTAiEngineResult aiEngineResult = mbcaiEngine.detectNativeBitmap(bitmap, null);
                // Type 34 yields a map or null whatever the flag says.
                segmentBitmap = getSpaceDepthSegments(aiEngineResult);
            } else {
                MTAiEngineResult aiEngineResult = mbcaiEngine.detectNativeBitmap(bitmap, null);
                MTSegment res = MBCAiDetectorPhotoSegment.GetSegmentResult(aiEngineResult, detectType);
                // A false flag turns the raw mask buffer into a Bitmap using the segment's own
                // width, height, stride and format.
                if (!isReturnBbitmap && res != null) {
                    segmentBitmap = ImageEditProcessor.ByteBufferToBitmap(res.maskDataBuffer, res.width, res.height, res.stride, res.format);
                } else if (res != null) {
                    try {
                        // If clone throws, this branch falls back to the engine's own result
                        // object.
                        segmentBitmap = res.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                        segmentBitmap = res;
                    }
                }
            }
            Log.e("CameraMonitor", " use time: " + (System.currentTimeMillis() - detectStartTime1) +
                    ",width = " + bitmap.getWidth());
        } else {
            // Reached when bitmap is null or has no area, so nativeBitmap must have a positive
            // size or the call ends with null.
            if (nativeBitmap == null || nativeBitmap.getHeight() <= 0 || nativeBitmap.getWidth() <= 0) {
                Log.e("segment", "bitmap is null or bitmap width and height is zero ");
                return null;
            }
            mbcaiEngine.getPhotoSegDetector().setMaskSize(nativeBitmap.getWidth(), nativeBitmap.getHeight());
            if (detectType == 21) {
                ByteBuffer maskByteBuffer = detectFaceContour(mbcaiEngine, faceData, null, nativeBitmap);
                if (maskByteBuffer != null) {
                    segmentBitmap = ImageEditProcessor.ByteBufferToBitmap(maskByteBuffer, bitmap.getWidth(), bitmap.getHeight(), bitmap.getWidth(), 0);

                }
            } else if (detectType == 34) {
                MTAiEngineResult aiEngineResult = mbcaiEngine.detectNativeBitmap(nativeBitmap, null);
                segmentBitmap = getSpaceDepthSegments(aiEngineResult);
            } else {
                MTAiEngineResult aiEngineResult = mbcaiEngine.detectNativeBitmap(nativeBitmap, null);
                MTSegment res = MBCAiDetectorPhotoSegment.GetSegmentResult(aiEngineResult, detectType);
                if (!isReturnBbitmap && res != null) {
                    // In this branch the mask becomes a NativeBitmap rather than a Bitmap.
                    segmentBitmap = ImageEditProcessor.ByteBufferToNativeBitmap(res.maskDataBuffer, res.width, res.height, res.stride, res.format);
                } else if (res != null) {
                    // Unlike the Bitmap branch, a failed clone here leaves the result null.
                    try {
                        segmentBitmap = res.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.e("CameraMonitor", " use time: " + (System.currentTimeMillis() - detectStartTime1) +
                    ",width = " + nativeBitmap.getWidth());
        }
        // The detector is released only after the result has been converted, cloned or collected
        // into a map.
        mbcaiEngine.releaseDetector(false);
        long detectEndTime = System.currentTimeMillis();
        Log.e("CameraMonitor", "myxj photosegment model: " + modelPath + "; use time: " + (detectEndTime - detectStartTime));
        return segmentBitmap;
    }

    /**
     * Reads both type 34 and type 35 from the same engine result. It returns a map only when both
     * are present, with clones under the keys "Mask" and "Normal". It returns null when res is
     * null or either segment is missing.
     */
    private static HashMap<String, Object> getSpaceDepthSegments(MTAiEngineResult res) {
        HashMap<String, Object> segmentsMap = null;

        if (res == null) {
            return null;
        }
        MTSegment aiResultMask = MBCAiDetectorPhotoSegment.GetSegmentResult(res, 34);
        MTSegment aiResultNormal = MBCAiDetectorPhotoSegment.GetSegmentResult(res, 35);
        if (aiResultMask != null && aiResultNormal != null) {
            try {
                segmentsMap = new HashMap<String, Object>();
                segmentsMap.put("Mask", aiResultMask.clone());
                segmentsMap.put("Normal", aiResultNormal.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        return segmentsMap;
    }

    /**
     * Detects each face in turn. For each one the detector gets a single face rect and that face's
     * landmarks, runs on the whole image, and keeps the resulting mask buffer.
     * mixAllByteBufferMask then merges all kept buffers into one buffer with one byte per pixel.
     * With three faces, detection runs three times and three buffers are merged.
     */
    private static ByteBuffer detectFaceContour(MBCAIEngine mbcaiEngine, FaceData faceData, Bitmap bitmap, NativeBitmap nativeBitmap) {
        // When bitmap is null, nativeBitmap supplies the size and must be non-null.
        int width = bitmap != null ? bitmap.getWidth() : nativeBitmap.getWidth();
        int height = bitmap != null ? bitmap.getHeight() : nativeBitmap.getHeight();

        int size = faceData.getFaceCount();
        ByteBuffer[] byteBuffers = new ByteBuffer[size];
        ByteBuffer saveByteBuffer = null;
        for (int i = 0; i < size; i++) {
            // The buffer is allocated lazily inside the loop, so zero faces returns null and no
            // merge happens. At 640x480 it holds 307200 bytes.
            if (saveByteBuffer == null) {
                saveByteBuffer = ByteBuffer.allocateDirect(width * height);
            }

            // Detect each face on its own, then merge the masks below
            RectF[] face = new RectF[1];
            ArrayList<PointF[]> landmark = new ArrayList<>();
            face[0] = faceData.getFaceRectPercent(i);
            landmark.add(faceData.getFaceLandmarkPercentWithPoint(i, 2).clone());
            // The face data is reset on every pass, so each detection sees only face i.
            mbcaiEngine.getPhotoSegDetector().setFaceDate(face, landmark);

            MTAiEngineResult res = bitmap!=null? mbcaiEngine.detectNativeBitmap(bitmap, null):mbcaiEngine.detectNativeBitmap(nativeBitmap, null);
            MTSegment segment = MBCAiDetectorPhotoSegment.GetSegmentResult(res, 21);
            if (segment != null) {
                Log.e(TAG, "detectFaceContour segment : width " + segment.width + ", stride = " + segment.stride + ", height = " + segment.height + ", i = " + i);
            } else {
                Log.e(TAG, "detectFaceContour segment = null, i = " + i);
            }
            // A face whose detection fails leaves a null slot, which is passed to the merge as is.
            byteBuffers[i] = segment == null ? null : segment.maskDataBuffer;
        }
        if (saveByteBuffer != null) {
            Log.e(TAG, "detectFaceContour: width " + width + ", stride = " + width + ", height = " + height);
            ImageEditProcessor.mixAllByteBufferMask(byteBuffers, saveByteBuffer, width, height, width);
        }
        return saveByteBuffer;
    }

    /**
     * Returns null when bitmap or faceData is null or no face is present. Otherwise it returns a
     * mask Bitmap the size of the input.
     */
    public static Bitmap detectFaceContour(Bitmap bitmap, FaceData faceData) {
        if (faceData != null && bitmap != null) {
            if (faceData.getFaceCount() <= 0) {
                return null;
            }
            return (Bitmap) detect(bitmap, null, PHOTO_FACE_CONTOUR_MODEL_PATH, 21, faceData, false, true);
        }
        return null;
    }

    /**
     * Uses the full-body inline model and returns a mask Bitmap, or null on failure.
     */
    public static android.graphics.Bitmap detectFullBody(android.graphics.Bitmap bitmap) {
        return (android.graphics.Bitmap) detectWithInlineModel(bitmap, null, FULL_BODY_MODEL_PATH, 18, false);
    }

    /**
     * Returns a NativeBitmap mask; isSegmentType does not change the result type here.
     */
    public static NativeBitmap detectFullBodyWithNativeBitmap(NativeBitmap nativeBitmap, boolean isSegmentType) {
        return (NativeBitmap) detectWithInlineModel(null, nativeBitmap, FULL_BODY_MODEL_PATH, 18, false);
    }

    /**
     * Copies the mask Bitmap into a direct buffer sized at four bytes per pixel and then recycles
     * the Bitmap, so only the buffer survives. A 100x50 mask gives a 20000-byte buffer. Returns
     * null when detection fails.
     */
    public static ByteBuffer detectFullBodyToByteArray(android.graphics.Bitmap bitmap, boolean isSegmentType) {
        android.graphics.Bitmap res = (android.graphics.Bitmap) detectWithInlineModel(bitmap, null, FULL_BODY_MODEL_PATH, 18, false);
        if (res == null) {
            return null;
        }
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(res.getWidth() * res.getHeight() * 4);
        res.copyPixelsToBuffer(byteBuffer);
        res.recycle();
        return byteBuffer;
    }

    /**
     * Same as the Bitmap overload, but copies from and recycles a NativeBitmap result.
     */
    public static ByteBuffer detectFullBodyToByteArray(NativeBitmap nativeBitmap, boolean isSegmentType) {

        NativeBitmap res = (NativeBitmap) detectWithInlineModel(null, nativeBitmap, FULL_BODY_MODEL_PATH, 18, false);
        if (res == null) {
            return null;
        }
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(res.getWidth() * res.getHeight() * 4);
        res.copyPixelsToBuffer(byteBuffer);
        res.recycle();
        return byteBuffer;
    }

    /**
     * Passing true makes detect return a cloned MTSegment instead of an image.
     */
    public static MTSegment detectFullBodySegWithNativeBitmap(NativeBitmap nativeBitmap) {
        return (MTSegment) detectWithInlineModel(null, nativeBitmap, FULL_BODY_MODEL_PATH, 18, true);
    }

    /**
     * Hair uses the online route, so no model path is checked.
     */
    public static android.graphics.Bitmap detectHair(android.graphics.Bitmap bitmap) {
        return (android.graphics.Bitmap) detectWithOnlineModel(bitmap, null, 19, false);
    }

    public static NativeBitmap detectHairWithNativeBitmap(NativeBitmap nativeBitmap, boolean isSegmentType) {
        return (NativeBitmap) detectWithOnlineModel(null, nativeBitmap, 19, false);
    }

    public static MTSegment detectHairSegWithNativeBitmap(NativeBitmap nativeBitmap) {
        return (MTSegment) detectWithOnlineModel(null, nativeBitmap, 19, true);
    }

    /**
     * Skin uses the inline skin model and returns a mask Bitmap.
     */
    public static android.graphics.Bitmap detectSkin(android.graphics.Bitmap bitmap) {
        return (android.graphics.Bitmap) detectWithInlineModel(bitmap, null, SKIN_MODEL_PATH, 20, false);
    }

    public static NativeBitmap detectSkinWithNativeBitmap(NativeBitmap nativeBitmap) {
        return (NativeBitmap) detectWithInlineModel(null, nativeBitmap, SKIN_MODEL_PATH, 20, false);
    }

    public static MTSegment detectSkinSegWithNativeBitmap(NativeBitmap nativeBitmap) {
        return (MTSegment) detectWithInlineModel(null, nativeBitmap, SKIN_MODEL_PATH, 20, true);
    }

    /**
     * The path only has to be non-null to pass detect's check. Beyond that, detect uses it only in
     * its timing log.
     */
    public static android.graphics.Bitmap detectSky(android.graphics.Bitmap bitmap) {
        return (android.graphics.Bitmap) detectWithInlineModel(bitmap, null, "", 30, false);
    }

    /**
     * The NativeBitmap sky variant goes through the online route and returns the raw MTSegment.
     */
    public static MTSegment detectSkyWithNativeBitmap(NativeBitmap nativeBitmap) {
        return (MTSegment) detectWithOnlineModel(null, nativeBitmap, 30, true);
    }

    /**
     * Runs type 34 on a Bitmap and recasts the "Mask" and "Normal" values to MTSegment. It returns
     * null when detection fails or either segment is missing.
     */
    public static HashMap<String, MTSegment> detectSpaceDepthWithBitmap(android.graphics.Bitmap bitmap) {
        HashMap<String, MTSegment> segmentHashMap = null;
        HashMap<String, Object> spaceDepthSegmentsMap = (HashMap<String, Object>) detectWithOnlineModel(bitmap, null, 34, true);

        if (spaceDepthSegmentsMap != null) {
            segmentHashMap = new HashMap<String, MTSegment>();
            for (Map.Entry<String, Object> map : spaceDepthSegmentsMap.entrySet()) {
                segmentHashMap.put(map.getKey(), (MTSegment) map.getValue());
            }
        }
        return segmentHashMap;
    }


    /**
     * Wraps an existing Bitmap as an MTSegment by copying its pixels into a new direct buffer. For
     * a 200x100 ARGB bitmap, format is 1, stride is 800 and the buffer holds 80000 bytes. Returns
     * null when the bitmap is not usable.
     */
    public static MTSegment byteBufferToSegment(Bitmap res) {
        MTSegment aiRes = null;
        if (ImageUtil.isAvailableBitmap(res)) {
            aiRes = new MTSegment();
            int width = res.getWidth();
            int height = res.getHeight();
            // 0: single channel mask, 1: four channel mask
            int format = res.getConfig() == Bitmap.Config.ALPHA_8 ? 0 : 1;
            // Single-channel masks use one byte per pixel per row. Anything else is treated as
            // four bytes per pixel.
            int stride = format == 0 ? width : width * 4;
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(stride * height);
            res.copyPixelsToBuffer(byteBuffer);

            aiRes.maskDataBuffer = byteBuffer;
            aiRes.format = format;
            aiRes.width = width;
            aiRes.height = height;
            aiRes.stride = stride;
            aiRes.mask = MTAiEngineImage.createImageFromFormatByteBuffer(width, height, byteBuffer, format, 1, stride);


        }
        return aiRes;
    }

    /**
     * NativeBitmap version of the conversion. Exactly four channels gives format 1 with stride
     * width*4. Any other channel count gives format 0 with stride equal to width.
     */
    public static MTSegment byteBufferToSegment(NativeBitmap res) {
        MTSegment aiRes = null;
        if (ImageUtil.isAvailableBitmap(res)) {
            long gettime = System.currentTimeMillis();
            aiRes = new MTSegment();
            int width = res.getWidth();
            int height = res.getHeight();
            int format = res.getNumOfChannels() == 4 ? 1 : 0;
            int stride = format == 0 ? width : width * 4;
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(stride * height);
            res.copyPixelsToBuffer(byteBuffer);

            aiRes.maskDataBuffer = byteBuffer;
            aiRes.format = format;
            aiRes.width = width;
            aiRes.height = height;
            aiRes.stride = stride;
            aiRes.mask = MTAiEngineImage.createImageFromFormatByteBuffer(width, height, byteBuffer, format, 1, stride);


        }
        return aiRes;
    }

    /**
     * Passes a null model path and isHasModel false, so detect skips its model-path check.
     */
    private static Object detectWithOnlineModel(Bitmap bitmap, NativeBitmap nativeBitmap, @MBCAiDetectorBase.MBCAiDetectorType int detectType, boolean isSegmentType) {
        return detect(bitmap, nativeBitmap, null, detectType, null, isSegmentType, false);
    }

    /**
     * Passes isHasModel true, so detect returns null when modelPath is null.
     */
    private static Object detectWithInlineModel(Bitmap bitmap, NativeBitmap nativeBitmap, String modelPath, @MBCAiDetectorBase.MBCAiDetectorType int detectType, boolean isSegmentType) {
        return detect(bitmap, nativeBitmap, modelPath, detectType, null, isSegmentType, true);
    }
}
