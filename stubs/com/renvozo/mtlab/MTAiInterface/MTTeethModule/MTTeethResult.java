// Stand-in for the AI detection engine's Java API (its native library can't be had): the image and strengths of one teeth run.
package com.renvozo.mtlab.MTAiInterface.MTTeethModule;

import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;

public class MTTeethResult {
    public MTAiEngineImage image;
    public int[] strengths;
}
