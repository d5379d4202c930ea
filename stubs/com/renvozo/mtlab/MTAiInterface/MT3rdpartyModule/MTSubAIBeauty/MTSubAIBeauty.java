// Stand-in for the AI detection engine's Java API (its native library can't be had): the skin denoise effect; without its model it hands the input image back.
package com.renvozo.mtlab.MTAiInterface.MT3rdpartyModule.MTSubAIBeauty;

import android.content.Context;
import android.graphics.PointF;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;
import java.util.ArrayList;

public class MTSubAIBeauty {
    public enum AIBeautyDeviceType { AIBEAUTY_DEVICE_CPU_C4, AIBEAUTY_DEVICE_GPU }

    public enum AIBeautyDataType { AIBEAUTY_DATA_TYPE_FLOAT, AIBEAUTY_DATA_TYPE_HALF }

    public enum AIBeautyGender {
        AIBEAUTY_GENDER_FEMALE(0), AIBEAUTY_GENDER_MALE(1), AIBEAUTY_GENDER_CHILD(2);

        private final int value;

        AIBeautyGender(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private MTAiEngineImage skinMask;

    public MTSubAIBeauty(Context context) {
    }

    public boolean loadModel(String path, AIBeautyDeviceType device, AIBeautyDataType data) {
        return true;
    }

    public void setDenoiseSkinIntensity(int intensity) {
    }

    public void setIntensityDenoiseAlpha(int alpha) {
    }

    public void setSkinMask(MTAiEngineImage mask) {
        skinMask = mask;
    }

    public MTAiEngineImage run(MTAiEngineImage image, int[] genders, ArrayList<PointF[]> facePoints) {
        return image;
    }

    public void release() {
        skinMask = null;
    }
}
