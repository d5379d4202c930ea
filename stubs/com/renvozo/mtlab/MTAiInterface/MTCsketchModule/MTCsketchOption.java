// Stand-in for the AI detection engine's Java API (its native library can't be had): the options of one detection module.
package com.renvozo.mtlab.MTAiInterface.MTCsketchModule;

import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineOption;

public class MTCsketchOption extends MTAiEngineOption {
    public int csketchDoPicNoFace;
    public int csketchDoContour;
    public float csketchHairSparseCoeffi;
    public float csketchBodySparseCoeffi;
}
