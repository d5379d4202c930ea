// Stand-in for the AI detection engine's Java API (its native library can't be had): the options of one detection module.
package com.renvozo.mtlab.MTAiInterface.MT3DFaceModule;

import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineOption;

public class MT3DFaceOption extends MTAiEngineOption {
    public int Reconstruct2DMode;
}
