/*
 * Turns hand pose detection on or off inside the hand option and points the engine at its model.
 * setEngineConfig flips one bit in the register option and sets mNeedRegister when the state
 * changes. setModelFolderPath gives the engine the model path if the file exists.
 * syncRegisterToDetect then merges the register bits and hand count into the detect option's
 * handOption. The before and after detect hooks do nothing.
 */
package com.renvozo.core.mbccore.face;

import android.util.Log;

import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTHandModule.MTHandOption;
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;

import java.io.File;

public class MBCAiDetectorHandPose extends MBCAiDetectorHand {

    public static final String MBCAI_HAND_POSE_KEY = "handPoseEnable";

    public MBCAiDetectorHandPose(MeituAiEngine engine, int detectOrderIndex, MTAiEngineEnableOption option) {
        super(engine, detectOrderIndex, option);
        mDetectorType = 2;
        mHasSetModel = true;
    }

    @Override
    public String getDetectorName() {
        return "MBCAiDetectorHandPose";
    }

    @Override
    protected void beforeDetect(MTAiEngineFrame engineFrame) {

    }

    @Override
    protected void afterDetect(MTAiEngineFrame engineFrame, MTAiEngineResult result) {

    }

    @Override
    public void setEngineConfig(String type, Object value) {
        if (MBCAI_HAND_POSE_KEY.contentEquals(type) && (value instanceof Boolean)) {
            // The request counts as on only for a true Boolean while mHasSetModel holds.
            boolean needOpenState = (boolean) value && mHasSetModel;
            boolean lastOpenState = false;

            if (mRegisterOption instanceof MTHandOption) {
                MTHandOption option = (MTHandOption) mRegisterOption;
                // bit 2: hand pose
                if ((option.option & 2L) != 0) {
                    lastOpenState = true;
                }
                // Work happens only on a real change, and a repeated state leaves mNeedRegister
                // untouched. For example, option 5 with true gives 7 and maxHandNum 2, while false
                // from 7 gives 5 and keeps maxHandNum as it was.
                if (needOpenState != lastOpenState) {
                    if (needOpenState) {
                        option.option |= 2L;
                        option.maxHandNum = 2;
                    } else {
                        option.option &= ~2L;
                    }
                    if (mIsNeedPrintLog) {
                        Log.e("MBCAiDetectorBase", "setEngineConfig: 手指开关变化：" + lastOpenState + " ----> " + needOpenState);
                    }
                    mNeedRegister = true;
                }
            }
        }
    }

    @Override
    public void setModelFolderPath(String modelPath) {
        String modelHandPosePath = modelPath + File.separatorChar + "hg_kpt.manis";
        // Only if hg_kpt.manis exists is its path handed to the engine; for example, "/m" gives
        // "/m/hg_kpt.manis". If the file is missing, the error is logged whatever mIsNeedPrintLog
        // holds, and nothing else changes.
        if (isFileExist(modelHandPosePath)) {
            mEngine.setSingleModelPath("MTAIENGINE_MODEL_HAND_POSE", modelHandPosePath);// 设置模型路径
            mHasSetModel = true;
            if (mIsNeedPrintLog) {
                Log.e("MBCAiDetectorBase", "setModelFolderPath: 设置手指模型 成功！！");
            }
        } else {
            Log.e("MBCAiDetectorBase", "setModelFolderPath: model file not exist!! path = " + modelHandPosePath);
        }
    }

    @Override
    public void syncRegisterToDetect() {
        if (mRegisterOption instanceof MTHandOption) {
            MTHandOption option = (MTHandOption) mRegisterOption;
            MTHandOption detectOption = mDetectOption.handOption;
            // OR only adds bits, so detect 8 and register 2 give 10. Bits already in the detect
            // option stay, while maxHandNum is replaced.
            detectOption.option |= option.option;
            detectOption.maxHandNum = option.maxHandNum;
        }
    }
}
