// Stand-in for the AI detection engine's Java API (its native library can't be had): the results of one run, one per module (null: the module found nothing).
package com.renvozo.mtlab.MTAiInterface;

import com.renvozo.mtlab.MTAiInterface.MTBodyInOneModule.MTBodyInOneResult;
import com.renvozo.mtlab.MTAiInterface.MTBodyModule.MTBodyResult;
import com.renvozo.mtlab.MTAiInterface.MTCsketchModule.MTCsketchResult;
import com.renvozo.mtlab.MTAiInterface.MTDenseHairModule.MTDenseHairResult;
import com.renvozo.mtlab.MTAiInterface.MTDoubleChinFixModule.MTDoubleChinFixResult;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceResult;
import com.renvozo.mtlab.MTAiInterface.MTHairStraightModule.MTHairStraightResult;
import com.renvozo.mtlab.MTAiInterface.MTInstanceSegmentModule.MTInstanceSegmentResult;
import com.renvozo.mtlab.MTAiInterface.MTSegmentModule.MTSegmentResult;
import com.renvozo.mtlab.MTAiInterface.MTTeethModule.MTTeethResult;
import com.renvozo.mtlab.MTAiInterface.MTWrinkleDetectionModule.MTWrinkleDetectionResult;

public class MTAiEngineResult implements Cloneable {
    public MTFaceResult faceResult;
    public MTSegmentResult segmentResult;
    public MTBodyInOneResult bodyInOneResult;
    public MTBodyResult bodyResult;
    public MTCsketchResult csketchResult;
    public MTDenseHairResult denseHairResult;
    public MTDoubleChinFixResult doubleChinFixResult;
    public MTHairStraightResult hairStraightResult;
    public MTInstanceSegmentResult instanceSegmentResult;
    public MTTeethResult teethResult;
    public MTWrinkleDetectionResult wrinkleDetectionResult;

    /** A shallow copy: the module results are shared. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
