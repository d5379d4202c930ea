// Stand-in for the AI detection engine's Java API (its native library can't be had): the hair-transfer effect; without its model it makes no crops and no texture.
package com.renvozo.mtlab.MTAiInterface.MT3rdpartyModule.MTSubHairTransferWrapper;

import android.content.Context;
import android.graphics.PointF;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineTexture;
import java.util.ArrayList;

public class MTSubHairTransferWrapper {
    public MTSubHairTransferWrapper(Context context) {
    }

    public boolean init(String modelPath) {
        return true;
    }

    public ArrayList<MTAiEngineImage> preProcess(MTAiEngineImage image, PointF[] facePoints) {
        return null;
    }

    public MTAiEngineTexture postProcess(MTAiEngineImage origin, MTAiEngineImage target) {
        return null;
    }

    public void release() {
    }
}
