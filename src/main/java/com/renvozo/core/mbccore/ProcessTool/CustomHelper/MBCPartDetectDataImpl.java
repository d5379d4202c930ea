/*
 * Gathers the per-part detection data that PartDetectData asks for from a map of engine results.
 * Body points are delegated to MBCBodyInOneDataHelper, which is built from the whole map. The skin
 * mask and face list are extracted once in the constructor and cached in fields. Any missing link
 * in a result makes the matching getter return null.
 */
package com.renvozo.core.mbccore.ProcessTool.CustomHelper;

import com.renvozo.core.mbccore.ProcessTool.PartDetectData;
import com.renvozo.core.mbccore.ProcessTool.detect.DataHelper.MBCBodyInOneDataHelper;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTBodyInOneModule.MTBodyInOnePoint;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFace;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceResult;
import com.renvozo.mtlab.MTAiInterface.MTSegmentModule.MTSegment;
import com.renvozo.mtlab.MTAiInterface.MTSegmentModule.MTSegmentResult;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class MBCPartDetectDataImpl implements PartDetectData {
    private MBCBodyInOneDataHelper mBodyInOneData;
    private MTFace[] mFaceData;
    private ByteBuffer mSkinBuffer;

    public MBCPartDetectDataImpl(HashMap<Integer, MTAiEngineResult> detectResults) {
        mBodyInOneData = new MBCBodyInOneDataHelper(detectResults);
        // The skin mask comes from the result under key 1 and the faces from the result under key
        // 8; an absent key gives null.
        mSkinBuffer = getSkinBuffer(detectResults.get(1));
        mFaceData = getFaceData(detectResults.get(8));
    }

    private MTFace[] getFaceData(MTAiEngineResult aiEngineResult) {
        if (aiEngineResult == null) {
            return null;
        }
        MTFaceResult faceResult = aiEngineResult.faceResult;
        if (faceResult == null) {
            return null;
        }
        return faceResult.faces;
    }

    /**
     * Walks from the result to the segment result to the skin segment, returning null as soon as
     * any link is null.
     */
    private ByteBuffer getSkinBuffer(MTAiEngineResult engineResult) {
        if (engineResult != null) {
            MTSegmentResult segmentResult = engineResult.segmentResult;
            if (segmentResult != null) {
                MTSegment skinSegment = segmentResult.skinSegment;
                if (skinSegment != null) {
                    return skinSegment.maskDataBuffer;
                }
            }
        }
        return null;
    }

    @Override
    public MTBodyInOnePoint[] getBodyBreastPoints() {
        return mBodyInOneData.getBodyBreast();
    }

    @Override
    public MTBodyInOnePoint[] getBodyNeckPoints() {
        return mBodyInOneData.getBodyNeck();
    }

    @Override
    public MTBodyInOnePoint[] getBodyPosePoints() {
        return mBodyInOneData.getBodyPose();
    }

    @Override
    public int getValidBodyCount() {
        return mBodyInOneData.getValidBodyCount();
    }

    @Override
    public MTFace[] getFaceData() {
        return mFaceData;
    }

    @Override
    public ByteBuffer getSkinBuffer() {
        return mSkinBuffer;
    }
}
