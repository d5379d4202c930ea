// Stand-in for the AI detection engine's Java API (its native library can't be had): the options of one detection module.
package com.renvozo.mtlab.MTAiInterface.MTHandModule;

import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineOption;

public class MTHandOption extends MTAiEngineOption {
    public int maxHandNum = 1;
    public int maxNailNum = 10;

    public void clearOption() {
        option = 0;
    }
}
