// Stand-in for the AI detection engine's Java API (its native library can't be had): one straightened-hair crop.
package com.renvozo.mtlab.MTAiInterface.MTHairStraightModule;

import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;

public class MTHairStraight {
    public int textureID;
    public MTAiEngineImage cropImage;
    public MTAiEngineImage cropMask;
    public MTAiEngineImage cropSoftImage;
}
