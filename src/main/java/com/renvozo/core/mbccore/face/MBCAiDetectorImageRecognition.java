/*
 * Wraps the image recognition module of the engine. setEngineConfig flips the lowest bit of its
 * own MTImageRecognitionOption and, when turning it on, sets the mode fields. registerModule and
 * unregisterModule address the engine by one module id. syncRegisterToDetect hands that same
 * option object to the detect option and applies the shared static label level. setModelFolderPath
 * sets three model paths only when all three files exist.
 */
package com.renvozo.core.mbccore.face;

import com.renvozo.core.MteApplication;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTImageRecognitionModule.MTImageRecognitionOption;
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;

import java.io.File;

/**
 * 物体检测模块
 */

public class MBCAiDetectorImageRecognition extends MBCAiDetectorBase {
    public static final String MBCAI_IMAGERECOGNITION_KEY = "ImageRecognitionEnable";
    /**
     * Static, so one value serves every instance; it starts at 0 and is written into labelLevel on
     * each syncRegisterToDetect.
     */
    public static int mDetectLabelLevel;

    public MBCAiDetectorImageRecognition(MeituAiEngine engine, int detectOrderIndex, MTAiEngineEnableOption option) {
        super(engine, detectOrderIndex, option);
        mDetectorType = 24;
        mRegisterOption = new MTImageRecognitionOption();
        mHasSetModel = true;
    }

    @Override
    public String getDetectorName() {
        return "MBCAiDetectorImageRecognition";
    }

    @Override
    public long getOption() {
        // Returns the register bit mask, or -1 when mRegisterOption holds another type.
        if (mRegisterOption instanceof MTImageRecognitionOption) {
            return ((MTImageRecognitionOption) mRegisterOption).option;
        } else {
            return -1;
        }
    }

    @Override
    public void setEngineConfig(String type, Object value) {
        if (MBCAI_IMAGERECOGNITION_KEY.contentEquals(type) && (value instanceof Boolean)) {
            // The wanted and current states are kept as 0 or 1 ints; on needs a true Boolean and
            // mHasSetModel.
            int needOpenState = (boolean) value && mHasSetModel ? 1 : 0;
            int lastOpenState = 0;
            if (mRegisterOption instanceof MTImageRecognitionOption) {
                MTImageRecognitionOption option = (MTImageRecognitionOption) mRegisterOption;
                if ((option.option & 1L) != 0) {
                    lastOpenState = 1;
                }
                if (needOpenState != lastOpenState) {
                    // Turning on also sets mode, deviceType and labelLevel to fixed values;
                    // turning off clears only the bit and leaves those fields as they were.
                    if (needOpenState != 0) {
                        option.option |= 1L;
                        option.mode = 0;
                        option.deviceType = 1;
                        option.labelLevel = 1;
                    } else {
                        option.option &= ~1L;
                    }
                    mNeedRegister = true;
                }
            }
        }
    }

    @Override
    public boolean registerModule() {
        // Passes the application's AssetManager to the engine; any nonzero return counts as
        // failure.
        int ret = mEngine.registerModule(18,
                mRegisterOption, MteApplication.getInstance().getContext().getAssets());
        return ret == 0;
    }

    @Override
    public boolean unregisterModule() {
        int ret = mEngine.unregisterModule(18);
        return ret == 0;
    }

    @Override
    protected void syncRegisterToDetect() {
        if (mRegisterOption instanceof MTImageRecognitionOption) {
            // The detect option receives the very same object, not a copy, so setting labelLevel
            // here also replaces the 1 that setEngineConfig wrote into the register option.
            mDetectOption.imageRecognitionOption = (MTImageRecognitionOption) mRegisterOption;
            mDetectOption.imageRecognitionOption.labelLevel = mDetectLabelLevel;
        }
    }

    @Override
    protected void beforeDetect(MTAiEngineFrame engineFrame) {
    }

    @Override
    protected void afterDetect(MTAiEngineFrame engineFrame, MTAiEngineResult result) {
    }

    @Override
    public void setModelFolderPath(String modelPath) {
        String sceneBasePath = modelPath + File.separatorChar + "sceneBase.manis";
        String sceneBaseDetectPath = modelPath + File.separatorChar + "sceneBaseDetect.manis";
        String pregnantWomanPath = modelPath + File.separatorChar + "pregnantWoman.manis";
        // All three files must exist; if any is missing, no path is set and nothing is logged.
        if (isFileExist(sceneBasePath) && isFileExist(sceneBaseDetectPath) && isFileExist(pregnantWomanPath)) {
            mEngine.setSingleModelPath("MTAIENGINE_MODEL_SCENE_BASE", sceneBasePath);
            mEngine.setSingleModelPath("MTAIENGINE_MODEL_SCENE_BASE_DETECT", sceneBaseDetectPath);
            mEngine.setSingleModelPath("MTAIENGINE_MODEL_PREGNANT_WOMAN", pregnantWomanPath);
            mHasSetModel = true;
        }
    }
}
