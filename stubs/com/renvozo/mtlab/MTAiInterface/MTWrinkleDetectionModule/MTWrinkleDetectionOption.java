// Stand-in for the AI detection engine's Java API (its native library can't be had): the options of one detection module.
package com.renvozo.mtlab.MTAiInterface.MTWrinkleDetectionModule;

import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineOption;

public class MTWrinkleDetectionOption extends MTAiEngineOption {
    public boolean adapteImage2Viedo;
    public float dilationEyeLeft;
    public float dilationEyeRight;
}
