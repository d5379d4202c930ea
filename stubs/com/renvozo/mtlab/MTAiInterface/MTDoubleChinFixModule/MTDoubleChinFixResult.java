// Stand-in for the AI detection engine's Java API (its native library can't be had): the image of one double-chin run.
package com.renvozo.mtlab.MTAiInterface.MTDoubleChinFixModule;

import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;

public class MTDoubleChinFixResult {
    public MTAiEngineImage doubleChinFixImage;
}
