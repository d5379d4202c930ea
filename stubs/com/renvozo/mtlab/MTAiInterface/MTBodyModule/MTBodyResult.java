// Stand-in for the AI detection engine's Java API (its native library can't be had): the body contours found in one frame.
package com.renvozo.mtlab.MTAiInterface.MTBodyModule;

import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineSize;

public class MTBodyResult {
    public boolean normalize = true;
    public MTAiEngineSize size;
    public MTBody[] contourBodys;
}
