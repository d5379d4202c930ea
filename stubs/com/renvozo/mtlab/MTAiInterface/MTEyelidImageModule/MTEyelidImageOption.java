// Stand-in for the AI detection engine's Java API (its native library can't be had): the options of one detection module.
package com.renvozo.mtlab.MTAiInterface.MTEyelidImageModule;

import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;

public class MTEyelidImageOption extends MTAiEngineOption {
    public MTAiEngineImage leftEyeImage;
    public MTAiEngineImage rightEyeImage;
}
