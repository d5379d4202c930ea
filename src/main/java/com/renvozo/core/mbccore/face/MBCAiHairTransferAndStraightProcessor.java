/*
 * Gets a photo ready for server-side hair straightening and hair transfer, and turns what the
 * server sends back into GL texture IDs. For straightening, beforeStraightPostServer uploads the
 * bitmap into the shared mDetectorFrame. It then segments the hair, loads the chosen face's
 * parsing mask and the hair mask into the engine's shared detect option, and returns the cropped
 * bitmaps. afterStraightPostServer must come after it, because it runs the detector again on that
 * same mDetectorFrame with the bitmaps from the server. The transfer pair works only through
 * mHairTransferWrapper and does not touch the frame. The GLES20 calls need a current GL context on
 * the calling thread.
 */
package com.renvozo.core.mbccore.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.renvozo.core.mbccore.gl.GLUtils;
import com.renvozo.core.mbccore.util.NativeJNIUtil;
import com.renvozo.mtlab.MTAiInterface.MT3rdpartyModule.MTSubHairTransferWrapper.MTSubHairTransferWrapper;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFace;
import com.renvozo.mtlab.MTAiInterface.MTHairStraightModule.MTHairStraight;
import com.renvozo.mtlab.MTAiInterface.MTHairStraightModule.MTHairStraightResult;
import com.renvozo.mtlab.MTAiInterface.MTSegmentModule.MTSegment;
import com.renvozo.mtlab.MTAiInterface.MTSegmentModule.MTSegmentResult;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImageUtils;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineTexture;

import java.util.ArrayList;
import java.util.HashMap;

public class MBCAiHairTransferAndStraightProcessor {
    private static final String TAG = MBCAiHairTransferAndStraightProcessor.class.getSimpleName();
    private MBCAIEngine mEngine;
    private MTSubHairTransferWrapper mHairTransferWrapper;
    /**
     * Holds the GL texture uploaded by the last straightening pre-process; it is replaced on each
     * initDetectFrame and cleared in release.
     */
    private MTAiEngineFrame mDetectorFrame;

    public MBCAiHairTransferAndStraightProcessor(Context context) {
        mEngine = new MBCAIEngine(0, 33);
        mEngine.setNeedPrintLog(NativeJNIUtil.sPrintLog);
        mHairTransferWrapper = new MTSubHairTransferWrapper(context);
        mHairTransferWrapper.init("");
    }

    /**
     * Runs a segmentation-only pass with the landmarks and IDs of every face in faceData, and
     * returns the hair mask sized to the frame's texture, or null if no hair segment comes back.
     */
    private MTAiEngineImage getHairMask(FaceData faceData, MTAiEngineFrame frame) {
        ArrayList<PointF[]> pointFList = new ArrayList<>();
        int[] faceIds = new int[faceData.getFaceCount()];
        for (int i = 0; i < faceData.getFaceCount(); ++i) {
            faceIds[i] = faceData.getFaceID(i);
            pointFList.add(faceData.getFaceLandmarkPercentWithPoint(i, 2).clone());
        }
        // Face detection is reset first, so only the supplied landmarks and IDs drive this pass.
        mEngine.getFaceDetector().resetOption();
        mEngine.getDetectOption().facePointsList = pointFList;
        mEngine.getDetectOption().faceIds = faceIds;

        mEngine.getPhotoSegDetector().setEngineConfig("hairEnable", true);
        mEngine.getPhotoSegDetector().setMaskSize(frame.frameTextureW, frame.frameTextureH);

        MTAiEngineResult result = new MTAiEngineResult();
        result = mEngine.detectMTAiEngineFrame(frame, result, false);
        // The points and IDs are cleared right after detection, so later runs that share the same
        // detect option don't reuse them.
        mEngine.getDetectOption().facePointsList = null;
        mEngine.getDetectOption().faceIds = null;
        MTSegmentResult segmentResult = result.segmentResult;
        if (segmentResult != null) {
            MTSegment hairSegment = segmentResult.hairSegment;
            if (hairSegment != null) {
                return hairSegment.mask;
            }
        }
        return null;
    }

    /**
     * Frees the previous frame's texture before building a new one, so calling this again for each
     * new photo does not leak a GL texture.
     */
    private void initDetectFrame(Bitmap bitmap) {
        if (mDetectorFrame != null) {
            if (mDetectorFrame.frameTextureID > 0) {
                int[] textureIds = new int[1];
                textureIds[0] = mDetectorFrame.frameTextureID;
                GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
                mDetectorFrame.frameTextureID = 0;
            }
        }
        mDetectorFrame = null;
        mDetectorFrame = MBCFaceDetectHelper.convertBitmapToMTAiEngineFrame(bitmap);
        mDetectorFrame.frameTextureID = GLUtils.loadTexture(bitmap, false, GLES20.GL_RGBA);
        mDetectorFrame.frameTextureW = bitmap.getWidth();
        mDetectorFrame.frameTextureH = bitmap.getHeight();
    }

    /**
     * Returns false unless index is below the face count, the bitmap is usable, and that face has
     * both a parsing mask and a mask matrix. A false result still replaces mDetectorFrame if the
     * hair-mask step was reached.
     */
    private boolean initOutsideFace(FaceData faceData, int index, Bitmap bitmap) {
        if (faceData == null || faceData.getFaceCount() <= 0 || faceData.getFaceCount() <= index
                || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        MTFace mtFace = faceData.rawResult.faces[index];
        if (mtFace.parsingMask != null && mtFace.parsingMaskMatrix != null) {
            initDetectFrame(bitmap);
            MTAiEngineImage hairMask = getHairMask(faceData, mDetectorFrame);
            if (hairMask == null) {
                return false;
            }
            // Only the chosen face's landmarks, mask and matrix are loaded into the detect option.
            // faceNum is still set to the total number of faces.
            ArrayList<PointF[]> pointFList = new ArrayList<>();
            pointFList.add(faceData.getFaceLandmarkPercentWithPoint(index, 2).clone());
            mEngine.getDetectOption().facePointsList = pointFList;
            mEngine.getDetectOption().faceMasks = new MTAiEngineImage[1];
            mEngine.getDetectOption().faceMasks[0] = faceData.rawResult.faces[index].parsingMask;
            mEngine.getDetectOption().faceMaskMatrixs = new ArrayList<>();
            mEngine.getDetectOption().faceMaskMatrixs.add(faceData.rawResult.faces[index].parsingMaskMatrix);
            mEngine.getDetectOption().hairMask = hairMask;
            mEngine.getDetectOption().faceNum = faceData.getFaceCount();
            return true;
        }
        return false;
    }

    /**
     * Resets the three detectors and clears every shared option that initOutsideFace sets, so
     * masks from an earlier photo can't leak into a new run.
     */
    private void initStraightDetectOption() {
        mEngine.getFaceDetector().resetOption();
        mEngine.getPhotoSegDetector().resetOption();
        mEngine.getHairStraightenDetector().resetOption();
        mEngine.getDetectOption().facePointsList = null;
        mEngine.getDetectOption().faceMasks = null;
        mEngine.getDetectOption().faceMaskMatrixs = null;
        mEngine.getDetectOption().hairMask = null;
        mEngine.getDetectOption().faceNum = 0;
    }

    /**
     * Needs mDetectorFrame from an earlier beforeStraightPostServer call, because it detects on
     * that frame. It returns the texture ID of the first straighten result, or 0 when there is no
     * result.
     */
    public int afterStraightPostServer(int modelCode, Bitmap markBitmap, Bitmap ruleBitmap, Bitmap visualizationFixedHairBitmap, Bitmap colorFixedHairBitmap) {
        initStraightDetectOption();
        mEngine.getHairStraightenDetector().setEngineConfig("HairStraightenEnable", true);
        // The server bitmaps and model code go into the straighten detector, which then renders
        // the output into a texture.
        mEngine.getHairStraightenDetector().initServerInfo(modelCode, markBitmap, ruleBitmap, visualizationFixedHairBitmap, colorFixedHairBitmap);

        MTAiEngineResult result = new MTAiEngineResult();
        result = mEngine.detectMTAiEngineFrame(mDetectorFrame, result, false);
        MTHairStraightResult hairStraightResult = result.hairStraightResult;
        if (hairStraightResult != null) {
            MTHairStraight[] hairStraights = hairStraightResult.hairStraights;
            if (hairStraights != null && hairStraights.length > 0) {
                return hairStraights[0].textureID;
            }
        }
        return 0;
    }

    /**
     * Returns 0 if either bitmap is null or recycled, or if the wrapper gives no texture.
     * Otherwise it returns the wrapper's texture ID.
     */
    public int afterTransferPostServer(Bitmap originBitmap, Bitmap targetBitmap) {
        if (originBitmap == null || originBitmap.isRecycled() || targetBitmap == null || targetBitmap.isRecycled()) {
            return 0;
        }
        MTAiEngineImage originImg = MTAiEngineImage.createImageFromBitmap(originBitmap);
        MTAiEngineImage targetImg = MTAiEngineImage.createImageFromBitmap(targetBitmap);
        MTAiEngineTexture result = mHairTransferWrapper.postProcess(originImg, targetImg);
        if (result == null) {
            return 0;
        }
        return result.getID();
    }

    /**
     * Order matters here. The options are cleared, then initOutsideFace loads the frame and masks,
     * then crop mode is switched on. It returns null if any step fails.
     */
    public HashMap<String, Bitmap> beforeStraightPostServer(FaceData faceData, int index, Bitmap bitmap) {
        initStraightDetectOption();
        if (!initOutsideFace(faceData, index, bitmap)) {
            return null;
        }
        mEngine.getHairStraightenDetector().setEngineConfig("HairStraightenCropEnable", true);
        // Tells the detector to use the face and hair masks placed in the detect option instead of
        // computing its own.
        mEngine.getHairStraightenDetector().setEngineConfig("HairStraightenDependOutsideEnable", true);
        MTAiEngineResult result = new MTAiEngineResult();
        result = mEngine.detectMTAiEngineFrame(mDetectorFrame, result, false);
        MTHairStraightResult hairStraightResult = result.hairStraightResult;
        if (hairStraightResult != null) {
            MTHairStraight[] hairStraights = hairStraightResult.hairStraights;
            if (hairStraights != null && hairStraights.length > 0) {
                // Only the first straighten result is used, and its three crop images are turned
                // into bitmaps under the keys cropImage, cropMask and cropSoftImage.
                MTHairStraight straight = hairStraights[0];
                HashMap<String, MTAiEngineImage> imgMap = new HashMap<String, MTAiEngineImage>() {{
                    put("cropImage", straight.cropImage);
                    put("cropMask", straight.cropMask);
                    put("cropSoftImage", straight.cropSoftImage);
                }};
                HashMap<String, Bitmap> map = new HashMap<>();
                for (String key : imgMap.keySet()) {
                    Bitmap temp = MTAiEngineImageUtils.CreateBitmapFromImage(imgMap.get(key));
                    map.put(key, temp);
                }
                return map;
            }
        }
        return null;
    }

    /**
     * Returns null for missing faceData, an index at or beyond the face count, or an unusable
     * bitmap. Note that its map keys are cropImg and cropMask, not the straightening keys.
     */
    public HashMap<String, Bitmap> beforeTransferPostServer(Bitmap originBitmap, FaceData faceData, int faceIndex) {
        if (faceData == null || faceData.getFaceCount() <= faceIndex || originBitmap == null || originBitmap.isRecycled()) {
            return null;
        }
        MTAiEngineImage originImg = MTAiEngineImage.createImageFromBitmap(originBitmap);
        PointF[] ptsPercent = faceData.getFaceLandmarkPercentWithPoint(faceIndex, 2).clone();
        ArrayList<MTAiEngineImage> imgs = mHairTransferWrapper.preProcess(originImg, ptsPercent);
        // The wrapper must return at least two images: the first is taken as the crop and the
        // second as the mask, and any extra images are ignored.
        if (imgs == null || imgs.size() < 2) {
            return null;
        }
        HashMap<String, Bitmap> map = new HashMap<>();
        Bitmap cropImg = MTAiEngineImageUtils.CreateBitmapFromImage(imgs.get(0));
        Bitmap cropMask = MTAiEngineImageUtils.CreateBitmapFromImage(imgs.get(1));
        map.put("cropImg", cropImg);
        map.put("cropMask", cropMask);
        return map;
    }

    /**
     * Deletes the frame texture, then releases the engine detectors and the transfer wrapper. It
     * needs the same GL context that created the texture.
     */
    public void release() {
        if (mDetectorFrame != null) {
            if (mDetectorFrame.frameTextureID > 0) {
                int[] textureIds = new int[1];
                textureIds[0] = mDetectorFrame.frameTextureID;
                GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
                mDetectorFrame.frameTextureID = 0;
            }
        }
        mDetectorFrame = null;
        if (mEngine != null) {
            mEngine.releaseDetector(false);
        }
        if (mHairTransferWrapper != null) {
            mHairTransferWrapper.release();
        }
    }
}
