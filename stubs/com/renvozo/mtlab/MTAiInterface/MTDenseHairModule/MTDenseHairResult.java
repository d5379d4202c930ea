// Stand-in for the AI detection engine's Java API (its native library can't be had): the images of one dense-hair run.
package com.renvozo.mtlab.MTAiInterface.MTDenseHairModule;

import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;

public class MTDenseHairResult {
    public float factorHeight;
    public MTAiEngineImage denseHairCropImage;
    public MTAiEngineImage sparseCropImage;
    public MTAiEngineImage sparseFaceImage;
    public MTAiEngineImage sparseHairMaskImage;
    public int denseHairTextureId;
    public int sparseTextureId;
    public MTAiEngineImage p2pDataImage;
    public MTAiEngineImage p2pMaskImage;
}
