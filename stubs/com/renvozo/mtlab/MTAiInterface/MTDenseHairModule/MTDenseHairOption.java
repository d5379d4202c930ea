// Stand-in for the AI detection engine's Java API (its native library can't be had): the options of one detection module.
package com.renvozo.mtlab.MTAiInterface.MTDenseHairModule;

import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineOption;

public class MTDenseHairOption extends MTAiEngineOption {
    public float factorHeight;
    public float value_slider;
    public float hairlineCutRegionLeftTopX;
    public float hairlineCutRegionLeftTopY;
    public float hairlineCutRegionRightBottomX;
    public float hairlineCutRegionRightBottomY;
}
