// Stand-in for the AI detection engine's Java API (its native library can't be had): the options of one detection module.
package com.renvozo.mtlab.MTAiInterface.MTSkinModule;

import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineOption;

public class MTSkinOption extends MTAiEngineOption {
}
