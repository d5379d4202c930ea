// Stand-in for the AI detection engine's Java API (its native library can't be had): the options of one detection module.
package com.renvozo.mtlab.MTAiInterface.MTBodyModule;

import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineOption;

public class MTBodyOption extends MTAiEngineOption {
    public int smooth_type;
    public float smooth_sigma;
}
