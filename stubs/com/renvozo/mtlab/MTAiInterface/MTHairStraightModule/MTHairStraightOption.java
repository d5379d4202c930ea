// Stand-in for the AI detection engine's Java API (its native library can't be had): the options of one detection module.
package com.renvozo.mtlab.MTAiInterface.MTHairStraightModule;

import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;

public class MTHairStraightOption extends MTAiEngineOption {
    public int softSwitch;
    public MTAiEngineImage serverImage;
    public MTAiEngineImage serverMask;
    public MTAiEngineImage serverSoftImage;
    public MTAiEngineImage serverSoftMask;
}
