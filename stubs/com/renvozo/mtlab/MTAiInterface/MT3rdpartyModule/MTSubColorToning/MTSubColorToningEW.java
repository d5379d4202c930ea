// Stand-in for the AI detection engine's Java API (its native library can't be had): the colour-toning effect; without its model its GL run copies nothing, so the output texture keeps what it held.
package com.renvozo.mtlab.MTAiInterface.MT3rdpartyModule.MTSubColorToning;

import android.content.Context;

public class MTSubColorToningEW {
    public enum ColorToningEWOptionType {
        CORLORTONING_OVER_EXPOSURE_OPTION(1), CORLORTONING_UNDER_EXPOSURE_OPTION(2),
        CORLORTONING_EXPOSURE_CLASSIFIER_OPTION(4), CORLORTONING_DL_CT_DEHAZE_OPTION(8);

        private final int value;

        ColorToningEWOptionType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /** The strengths of one run. */
    public static class ColorToningEWParam {
        public float ai_dehaze;
        public float ai_exposure;
        public float ai_wb;
    }

    private ColorToningEWParam param;

    public MTSubColorToningEW(Context context) {
    }

    public boolean loadModel(String path, int deviceType, int dataType, int options) {
        return true;
    }

    public void initGL() {
    }

    public void setEnhanceParam(ColorToningEWParam param) {
        this.param = param;
    }

    public void runGL(int inputTexture, int outputTexture, int width, int height, int options) {
    }

    public void exitGL() {
    }

    public void release() {
        param = null;
    }
}
