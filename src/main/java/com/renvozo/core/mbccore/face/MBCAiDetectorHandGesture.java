/*
 * Turns engine hand gesture recognition on and off through bit 1 of the shared hand option from
 * the base class, and points the engine at the three gesture model files. setEngineConfig raises
 * mNeedRegister only when that bit really changes. beforeDetect and afterDetect do nothing.
 */
package com.renvozo.core.mbccore.face;

import android.util.Log;

import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTHandModule.MTHandOption;
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;

import java.io.File;

public class MBCAiDetectorHandGesture extends MBCAiDetectorHand {

    public static final String MBCAI_HAND_GESTURE_KEY = "handGestureEnable"; // 手势识别开关

    public MBCAiDetectorHandGesture(MeituAiEngine aiEngine, int faceCount, MTAiEngineEnableOption enableOption) {
        super(aiEngine, faceCount, enableOption);
        mDetectorType = 1;
        mHasSetModel = true;
    }

    @Override
    protected void beforeDetect(MTAiEngineFrame mtAiEngineFrame) {

    }

    @Override
    protected void afterDetect(MTAiEngineFrame mtAiEngineFrame, MTAiEngineResult mtAiEngineResult) {

    }

    @Override
    public String getDetectorName() {
        return MBCAiDetectorHandGesture.class.getSimpleName();
    }

    @Override
    public void setEngineConfig(String key, Object value) {
        // Only the gesture key with a Boolean value acts, and the wanted state also needs
        // mHasSetModel. Enabling sets maxHandNum to 2; disabling clears bit 1 but leaves
        // maxHandNum as it was. Because the option is shared, the change is seen by every hand
        // detector.
        if (MBCAI_HAND_GESTURE_KEY.contentEquals(key) && value instanceof Boolean) {
            boolean handEnable = ((Boolean) value).booleanValue() && mHasSetModel;

            if (mRegisterOption instanceof MTHandOption) {
                MTHandOption handOption = (MTHandOption) mRegisterOption;
                boolean oldEnable = (handOption.option & 1L) != 0;
                if (handEnable != oldEnable) {
                    if (handEnable) {
                        handOption.option |= 1L;
                        handOption.maxHandNum = 2; // 当开启手势识别时，需要设置最大手个数为2
                    } else {
                        handOption.option &= ~1L;
                    }
                    if (mIsNeedPrintLog) {
                        Log.e("MBCAiDetectorBase", "setEngineConfig: 手势开关变化：" + oldEnable + " ----> " + handEnable);
                    }
                    mNeedRegister = true;
                }
            }
        }
    }

    @Override
    public void setModelFolderPath(String modelDirPath) {
        // All three files must exist, as checked with isFileExist, before any path goes to the
        // engine. If one is missing, none is set, an error is logged with the gesture path, and
        // mHasSetModel keeps its value, which the constructor sets to true.
        String path = modelDirPath + File.separatorChar + "hg_gesture.manis";
        String pathA = modelDirPath + File.separatorChar + "hg_detectionA.manis";
        String pathB = modelDirPath + File.separatorChar + "hg_detectionB.manis";

        if (isFileExist(path) && isFileExist(pathA) && isFileExist(pathB)) {
            mEngine.setSingleModelPath("MTAIENGINE_MODEL_HAND_GESTURE", path);
            mEngine.setSingleModelPath("MTAIENGINE_MODEL_HAND_GESTURE_A", pathA);
            mEngine.setSingleModelPath("MTAIENGINE_MODEL_HAND_GESTURE_B", pathB);
            mHasSetModel = true;
            if (mIsNeedPrintLog) {
                Log.e("MBCAiDetectorBase", "setModelFolderPath: 设置手势模型 成功！！");
            }
        } else {
            Log.e("MBCAiDetectorBase", "setModelFolderPath: model file not exist!! path = " + path);
        }
    }

}
