package com.renvozo.core.mbccore.face;

import android.graphics.PointF;

import com.renvozo.core.mbccore.util.NativeJNIUtil;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;

import java.util.ArrayList;

/**
 * Runs wrinkle detection on a fresh engine, for every face of faceData, with the skin mask the
 * caller has. Returns null without an image or faces.
 */
public class MBCWrinkleDetector {
    public MTAiEngineResult detectWrinkle(NativeBitmap image, FaceData faceData, MTAiEngineImage skinMask) {
        if (image == null || faceData == null || faceData.getFaceCount() <= 0) {
            return null;
        }
        MBCAIEngine engine = new MBCAIEngine(0, 13);
        engine.setNeedPrintLog(NativeJNIUtil.sPrintLog);
        engine.setEngineConfig(MBCAiDetectorWrinkle.MBCAI_WRINKLE_ENABLE, true);
        ArrayList<PointF[]> facePoints = new ArrayList<>();
        for (int i = 0; i < faceData.getFaceCount(); i++) {
            facePoints.add(faceData.getFaceLandmarkPercentWithPoint(i, 2));
        }
        engine.getWrinkleDetector().setWrinkleNeedData(facePoints, skinMask);
        MTAiEngineResult result = engine.detectNativeBitmap(image, null);
        engine.releaseDetector(false);
        return result;
    }
}
