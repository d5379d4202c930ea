// Stand-in for the AI detection engine's Java API (its native library can't be had): the options of one detection module.
package com.renvozo.mtlab.MTAiInterface.MTDoubleChinFixModule;

import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineOption;

public class MTDoubleChinFixOption extends MTAiEngineOption {
    public int devType;
}
