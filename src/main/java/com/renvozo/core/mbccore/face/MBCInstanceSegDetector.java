package com.renvozo.core.mbccore.face;

import com.renvozo.core.mbccore.util.NativeJNIUtil;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;

/**
 * Runs instance segmentation on a fresh engine. Returns null without an image.
 */
public class MBCInstanceSegDetector {
    public MTAiEngineResult detectInstanceSeg(NativeBitmap image) {
        if (image == null) {
            return null;
        }
        MBCAIEngine engine = new MBCAIEngine(0, 17);
        engine.setNeedPrintLog(NativeJNIUtil.sPrintLog);
        engine.setEngineConfig(MBCAiDetectorInstanceSegment.MBCAI_INSTANCE_SEGMENT_ENABLE, true);
        MTAiEngineResult result = engine.detectNativeBitmap(image, null);
        engine.releaseDetector(false);
        return result;
    }
}
