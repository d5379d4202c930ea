// Stand-in for the AI detection engine's Java API (its native library can't be had): the wrinkles found in one run.
package com.renvozo.mtlab.MTAiInterface.MTWrinkleDetectionModule;

import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;

public class MTWrinkleDetectionResult {
    public MTWrinkle[] wrinkles;
    public MTAiEngineImage wrinkleMask;
}
