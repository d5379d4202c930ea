/*
 * Adds fingernail detection to the hand detector it extends. setEngineConfig toggles a nail bit in
 * the hand option and sets mNeedRegister when the state changes. setModelFolderPath needs all four
 * model files before it sets any path. syncRegisterToDetect runs the parent's sync and then copies
 * maxNailNum. resetDetectOption calls clearOption on the register option.
 */
package com.renvozo.core.mbccore.face;

import android.util.Log;

import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTHandModule.MTHandOption;
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;

import java.io.File;

public class MBCAiDetectorNail extends MBCAiDetectorHand {

    public static final String MBCAI_NAIL_KEY = "nailEnable";

    public MBCAiDetectorNail(MeituAiEngine engine, int detectOrderIndex, MTAiEngineEnableOption option) {
        super(engine, detectOrderIndex, option);
        mDetectorType = 22;
        mHasSetModel = true;
    }

    @Override
    public String getDetectorName() {
        return "MBCAiDetectorNail";
    }

    @Override
    protected void beforeDetect(MTAiEngineFrame engineFrame) {

    }

    @Override
    protected void afterDetect(MTAiEngineFrame engineFrame, MTAiEngineResult result) {

    }

    public void resetDetectOption(){
        // Acts on mRegisterOption, not on mDetectOption, and does nothing unless it is an
        // MTHandOption.
        if (mRegisterOption instanceof MTHandOption) {
            MTHandOption option = (MTHandOption) mRegisterOption;
            option.clearOption();
        } }

    @Override
    public void setEngineConfig(String type, Object value) {
        if (MBCAI_NAIL_KEY.contentEquals(type) && (value instanceof Boolean)) {
            // The request counts as on only for a true Boolean while mHasSetModel holds.
            boolean needOpenState = (boolean) value && mHasSetModel;
            boolean lastOpenState = false;

            if (mRegisterOption instanceof MTHandOption) {
                MTHandOption option = (MTHandOption) mRegisterOption;
                // bit 8: fingernail
                if ((option.option & 8L) != 0) {
                    lastOpenState = true;
                }
                // Enabling ORs in 8 and sets maxHandNum to 2, so 2 becomes 10. Disabling 10 gives
                // 2 and keeps maxHandNum. maxNailNum is not touched here.
                if (needOpenState != lastOpenState) {
                    if (needOpenState) {
                        option.option |= 8L;
                        option.maxHandNum = 2;
                    } else {
                        option.option &= ~8L;
                    }
                    if (mIsNeedPrintLog) {
                        Log.e("MBCAiDetectorBase", "setEngineConfig: 指甲开关变化：" + lastOpenState + " ----> " + needOpenState);
                    }
                    mNeedRegister = true;
                }
            }
        }
    }

    @Override
    public void setModelFolderPath(String modelPath) {
        String modelHandNailPath = modelPath + File.separatorChar + "nail_big.manis";
        String modelHandJointsPath = modelPath + File.separatorChar + "handjoints.manis";
        String modelHandDetectPath = modelPath + File.separatorChar + "hand_detect.manis";
        String handFingerMaskPath = modelPath + File.separatorChar + "nail_detect.manis";
        // All four files must exist, else no path is set and mHasSetModel keeps its value; for
        // example, "/m" yields "/m/nail_big.manis".
        if (isFileExist(modelHandNailPath) && isFileExist(modelHandJointsPath)
                && isFileExist(modelHandDetectPath) && isFileExist(handFingerMaskPath)) {
            mEngine.setSingleModelPath("MTAIENGINE_MODEL_HAND_NAIL", modelHandNailPath);// 设置模型路径
            mEngine.setSingleModelPath("MTAIENGINE_MODEL_HAND_NAIL_HANDJOINTS", modelHandJointsPath);// 设置模型路径
            mEngine.setSingleModelPath("MTAIENGINE_MODEL_HAND_NAIL_YOLOX", modelHandDetectPath);// 设置模型路径
            mEngine.setSingleModelPath("MTAIENGINE_MODEL_HAND_NAIL_DETECT", handFingerMaskPath);// 设置模型路径
            mHasSetModel = true;
            if (mIsNeedPrintLog) {
                Log.e("MBCAiDetectorBase", "setModelFolderPath: 设置指甲模型 成功！！");
            }
        } else {
            Log.e("MBCAiDetectorBase", "setModelFolderPath: model file not exist!! path = ");
        }
    }

    @Override
    public void syncRegisterToDetect() {
        // The parent sync runs first; this class then only adds maxNailNum, taken as the register
        // option holds it.
        super.syncRegisterToDetect();
        if (mRegisterOption instanceof MTHandOption) {
            MTHandOption option = (MTHandOption) mRegisterOption;
            MTHandOption detectOption = mDetectOption.handOption;
            detectOption.maxNailNum = option.maxNailNum;
        }
    }
}
