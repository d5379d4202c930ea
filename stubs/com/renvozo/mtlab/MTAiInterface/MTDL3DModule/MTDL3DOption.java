// Stand-in for the AI detection engine's Java API (its native library can't be had): the options of one detection module.
package com.renvozo.mtlab.MTAiInterface.MTDL3DModule;

import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineOption;

public class MTDL3DOption extends MTAiEngineOption {
    public boolean bRigging;
    public int DL3DSpeed;
}
