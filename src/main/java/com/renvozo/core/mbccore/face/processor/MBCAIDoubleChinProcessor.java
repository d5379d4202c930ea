/*
 * Removes a double chin from a NativeBitmap, using face landmarks, visibilities, ids and yaw
 * angles copied from FaceData into the engine's detect options. processor then turns on the
 * double-chin fix and skin segmentation, sets the mask size, runs detection and copies the fixed
 * image into a new NativeBitmap of the same size. The static doubleChinProcessor builds a new
 * processor for each call, runs it once and releases its engine.
 */
package com.renvozo.core.mbccore.face.processor;

import android.graphics.PointF;
import android.util.Log;

import com.renvozo.core.mbccore.face.FaceData;
import com.renvozo.core.mbccore.face.MBCAIEngine;
import com.renvozo.core.mbccore.util.NativeJNIUtil;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;

import java.util.ArrayList;

/**
 * 检测双下巴并且消除双下巴
 */
public class MBCAIDoubleChinProcessor {
    private static final String AI_DoubleChin_TAG = "AI_DoubleChin";
    private MBCAIEngine mEngine;

    public MBCAIDoubleChinProcessor() {
        this.mEngine = new MBCAIEngine(0, 32);
        this.mEngine.setNeedPrintLog(NativeJNIUtil.sPrintLog);
    }

    public static NativeBitmap doubleChinProcessor(NativeBitmap originBitmap, FaceData faceData, int doubleChinFaceId) {
        if (originBitmap == null) {
            Log.e(AI_DoubleChin_TAG, "the originBitmap is null");
            return null;
        }
        MBCAIDoubleChinProcessor processor = new MBCAIDoubleChinProcessor();
        NativeBitmap result = processor.processor(originBitmap, faceData, doubleChinFaceId);
        // The engine is released before the result is checked, so it is freed whether or not
        // processing produced an image.
        processor.releaseProcessor();
        if (result == null) {
            Log.e(AI_DoubleChin_TAG, "the doubleChinProcessor ret img is null");
        }
        return result;
    }

    private void updateFaceData(FaceData faceData, int doubleChinFaceId) {

        if (faceData == null || faceData.getFaceCount() <= 0) {
            return;
        }
        // A non-negative id reserves one slot; a negative id reserves one slot per face, so three
        // faces give arrays of length three.
        int arraySize = 1;
        if (doubleChinFaceId < 0) {
            arraySize = faceData.getFaceCount();
        }

        float[] yawAngles = new float[arraySize];
        int[] faceIds = new int[arraySize];
        ArrayList<PointF[]> facePointsList = new ArrayList<>();
        ArrayList<float[]> visibility = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < faceData.getFaceCount(); i++) {
            // When an id is given, faces with a different id are skipped, and index advances only
            // for faces that are kept.
            if (doubleChinFaceId >= 0 && doubleChinFaceId != faceData.getFaceID(i)) {
                continue;
            }
            PointF[] faceLandmarkPrecentWithPoints = faceData.getFaceLandmarkPercentWithPoint(i, 2);
            facePointsList.add((PointF[]) faceLandmarkPrecentWithPoints.clone());
            faceIds[index] = faceData.getFaceID(i);
            visibility.add(faceData.getFacePointVisibilities(i).clone());
            // Reads rawResult.faces at the same index i that the other FaceData accessors use;
            // processor has already checked that rawResult is not null.
            yawAngles[index] = faceData.rawResult.faces[i].yawAngle;

            index++;
        }
        // The collected faces reach the engine only through these detect option fields, which are
        // set before detectNativeBitmap runs in processor.
        mEngine.getDetectOption().facePointsList = facePointsList;
        mEngine.getDetectOption().faceIds = faceIds;
        mEngine.getDetectOption().visibility = visibility;
        mEngine.getDetectOption().yawAngles = yawAngles;
        mEngine.getFaceDetector().setFaceDetectMode(1);
    }

    /**
     * doubleChinFaceId 为负数时处理所有脸，否则只处理该 ID 对应的脸
     */
    public NativeBitmap processor(NativeBitmap originBitmap, FaceData faceData, int doubleChinFaceId) {
        if (originBitmap == null || faceData == null || faceData.rawResult == null) {
            Log.e(AI_DoubleChin_TAG, "the originBitmap  is null");
            return null;
        }

        updateFaceData(faceData, doubleChinFaceId);
        mEngine.getDoubleChinDetector().setEngineConfig("doubleChinFixEnable", true);
        mEngine.getPhotoSegDetector().setEngineConfig("skinEnable", true);
        // The segmentation mask is sized to the input bitmap, the same size used for the output
        // bitmap below.
        mEngine.getPhotoSegDetector().setMaskSize(originBitmap.getWidth(), originBitmap.getHeight());

        MTAiEngineResult result = mEngine.detectNativeBitmap(originBitmap, null);
        if (result != null) {
            if (result.doubleChinFixResult != null && result.doubleChinFixResult.doubleChinFixImage != null) {
                NativeBitmap doubleChinFixBitmap = NativeBitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight());
                // Builds a new NativeBitmap sized like the input and fills it from the engine's
                // image buffer; null is returned when there is no result or no fixed image.
                doubleChinFixBitmap.copyPixelsFromBuffer(result.doubleChinFixResult.doubleChinFixImage.getImageByteBuffer());
                return doubleChinFixBitmap;
            }
        }
        return null;

    }

    public void releaseProcessor() {
        mEngine.releaseDetector(false);
    }


}
