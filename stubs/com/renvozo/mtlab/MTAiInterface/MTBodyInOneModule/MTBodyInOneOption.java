// Stand-in for the AI detection engine's Java API (its native library can't be had): the options of one detection module.
package com.renvozo.mtlab.MTAiInterface.MTBodyInOneModule;

import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineOption;

public class MTBodyInOneOption extends MTAiEngineOption {
    public int appScene;
    public int boxMultiPerson;
    public boolean boxInstanceMode;
    public boolean cameraMode;
    public int detectPeriod;
    public boolean enforceSingleBox;
}
