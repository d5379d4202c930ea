// Stand-in for the AI detection engine's Java API (its native library can't be had): the options of one detection module.
package com.renvozo.mtlab.MTAiInterface.MTTeethModule;

import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineOption;

public class MTTeethOption extends MTAiEngineOption {
    public boolean bUseMouthMask;
    public float fUpThreshold;
    public float fDownThreshold;
    public int[] nStrengths;
}
