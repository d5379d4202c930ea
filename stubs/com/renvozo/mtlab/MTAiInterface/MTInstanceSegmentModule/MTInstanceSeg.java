// Stand-in for the AI detection engine's Java API (its native library can't be had): one instance mask.
package com.renvozo.mtlab.MTAiInterface.MTInstanceSegmentModule;

import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;

public class MTInstanceSeg {
    public MTAiEngineImage mask;
}
