// Stand-in for the AI detection engine's Java API (its native library can't be had): what one run detects: an option per module and the data handed in from earlier runs.
package com.renvozo.mtlab.MTAiInterface.common;

import android.graphics.PointF;
import android.graphics.RectF;
import java.util.ArrayList;
import com.renvozo.mtlab.MTAiInterface.MTAnimalModule.MTAnimalOption;
import com.renvozo.mtlab.MTAiInterface.MTBodyInOneModule.MTBodyInOneOption;
import com.renvozo.mtlab.MTAiInterface.MTBodyModule.MTBodyOption;
import com.renvozo.mtlab.MTAiInterface.MTCgStyleModule.MTCgStyleOption;
import com.renvozo.mtlab.MTAiInterface.MTCsketchModule.MTCsketchOption;
import com.renvozo.mtlab.MTAiInterface.MTDenseHairModule.MTDenseHairOption;
import com.renvozo.mtlab.MTAiInterface.MTDL3DModule.MTDL3DOption;
import com.renvozo.mtlab.MTAiInterface.MTDoubleChinFixModule.MTDoubleChinFixOption;
import com.renvozo.mtlab.MTAiInterface.MTEyelidImageModule.MTEyelidImageOption;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceOption;
import com.renvozo.mtlab.MTAiInterface.MTHairStraightModule.MTHairStraightOption;
import com.renvozo.mtlab.MTAiInterface.MTHandModule.MTHandOption;
import com.renvozo.mtlab.MTAiInterface.MTImageRecognitionModule.MTImageRecognitionOption;
import com.renvozo.mtlab.MTAiInterface.MTInstanceSegmentModule.MTInstanceSegmentOption;
import com.renvozo.mtlab.MTAiInterface.MTSegmentModule.MTSegmentOption;
import com.renvozo.mtlab.MTAiInterface.MTSkinModule.MTSkinOption;
import com.renvozo.mtlab.MTAiInterface.MTTeethModule.MTTeethOption;
import com.renvozo.mtlab.MTAiInterface.MT3DFaceModule.MT3DFaceOption;
import com.renvozo.mtlab.MTAiInterface.MTWrinkleDetectionModule.MTWrinkleDetectionOption;

public class MTAiEngineEnableOption {
    public MTAnimalOption animalOption = new MTAnimalOption();
    public MTBodyInOneOption bodyInOneOption = new MTBodyInOneOption();
    public MTBodyOption bodyOption = new MTBodyOption();
    public MTCgStyleOption cgStyleOption = new MTCgStyleOption();
    public MTCsketchOption csketchOption = new MTCsketchOption();
    public MTDenseHairOption denseHairOption = new MTDenseHairOption();
    public MTDL3DOption dl3dOption = new MTDL3DOption();
    public MTDoubleChinFixOption doubleChinFixOption = new MTDoubleChinFixOption();
    public MTEyelidImageOption eyelidImageOption = new MTEyelidImageOption();
    public MTFaceOption faceOption = new MTFaceOption();
    public MTHairStraightOption hairStraightOption = new MTHairStraightOption();
    public MTHandOption handOption = new MTHandOption();
    public MTImageRecognitionOption imageRecognitionOption = new MTImageRecognitionOption();
    public MTInstanceSegmentOption instanceSegmentOption = new MTInstanceSegmentOption();
    public MTSegmentOption segmentOption = new MTSegmentOption();
    public MTSkinOption skinOption = new MTSkinOption();
    public MTTeethOption teethOption = new MTTeethOption();
    public MT3DFaceOption threeDFaceOption = new MT3DFaceOption();
    public MTWrinkleDetectionOption wrinkleDetectionOption = new MTWrinkleDetectionOption();

    public int nImageWidth;
    public int nImageHeight;
    public int nImageOrientation;
    public int faceNum;
    public int[] faceIds;
    public RectF[] faceRects;
    public ArrayList<PointF[]> facePointsList;
    public ArrayList<float[]> visibility;
    public float[] yawAngles;
    public float[] pitchAngles;
    public float[] rollAngles;
    public MTAiEngineImage[] faceMasks;
    public ArrayList<float[]> faceMaskMatrixs;
    public MTAiEngineImage hairMask;
    public MTAiEngineImage halfBodyMask;
    public MTAiEngineImage skinMask;
}
