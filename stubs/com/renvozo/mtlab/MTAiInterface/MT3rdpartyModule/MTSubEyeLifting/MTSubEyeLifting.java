// Stand-in for the AI detection engine's Java API (its native library can't be had): the eye-lifting effect; without its models it leaves the image as it is.
package com.renvozo.mtlab.MTAiInterface.MT3rdpartyModule.MTSubEyeLifting;

import android.content.Context;
import android.graphics.PointF;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;
import java.util.ArrayList;

public class MTSubEyeLifting {
    public enum EyeLiftingDeviceType { EyeLifting_CPU, EyeLifting_GPU }

    public enum EyeLiftingModelType { EyeLifting_INPAINTING, EyeLifting_SEGMENT }

    /** The strength for the eyes of one face. */
    public static class EyeLiftingProcessParameter {
        public int faceID;
        public float leftEyeWeight;
        public float rightEyeWeight;
    }

    private boolean prepared;

    public MTSubEyeLifting(Context context) {
    }

    public boolean init() {
        return true;
    }

    public boolean loadModel(String path, EyeLiftingDeviceType device, EyeLiftingModelType model) {
        return true;
    }

    public boolean loadShader(String path) {
        return true;
    }

    public boolean prepare(MTAiEngineImage image, ArrayList<PointF[]> facePoints) {
        prepared = image != null && facePoints != null && !facePoints.isEmpty();
        return prepared;
    }

    public boolean process(MTAiEngineImage image, ArrayList<EyeLiftingProcessParameter> params) {
        return prepared && image != null;
    }

    public void release() {
        prepared = false;
    }
}
