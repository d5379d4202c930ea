// Stand-in for the AI detection engine's Java API (its native library can't be had): the bodies found in one frame.
package com.renvozo.mtlab.MTAiInterface.MTBodyInOneModule;

import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineSize;

public class MTBodyInOneResult {
    public boolean normalize = true;
    public MTAiEngineSize size;
    public MTBodyInOne[] body;
}
