/*
 * Base for hand detectors that register with the engine using the value 1. Every instance takes
 * the same static MTHandOption as its register option, so flags set through one hand detector show
 * in every other. syncRegisterToDetect merges those flags into the detect option's hand option.
 */
package com.renvozo.core.mbccore.face;

import com.renvozo.core.MteApplication;
import com.renvozo.mtlab.MTAiInterface.MTHandModule.MTHandOption;
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;

/**
 * 手势抠图模块
 */

public abstract class MBCAiDetectorHand extends MBCAiDetectorBase {
    /**
     * Created lazily on first construction and never replaced.
     */
    private static MTHandOption sharedHandOption;

    public MBCAiDetectorHand(MeituAiEngine aiEngine, int faceCount, MTAiEngineEnableOption enableOption) {
        super(aiEngine, faceCount, enableOption);
        mRegisterOption = getSharedHandOption();
        mHasSetModel = true;
    }

    private static MTHandOption getSharedHandOption() {
        if (sharedHandOption == null) {
            sharedHandOption = new MTHandOption();
        }
        return sharedHandOption;
    }

    @Override
    public long getOption() {
        if (mRegisterOption instanceof MTHandOption) {
            return ((MTHandOption) mRegisterOption).option;
        }
        return -1;

    }

    @Override
    public boolean registerModule() {
        return mEngine.registerModule(1, mRegisterOption, MteApplication.getInstance().getContext().getAssets()) == 0;
    }

    // 将注册参数中的手势开关合并到检测参数
    @Override
    public void syncRegisterToDetect() {
        // The OR merge keeps bits already set in the detect option, even ones since cleared in the
        // register option; maxHandNum is overwritten.
        if (mRegisterOption instanceof MTHandOption) {
            MTHandOption handOption = (MTHandOption) mRegisterOption;
            MTHandOption detectOption = mDetectOption.handOption;
            detectOption.option |= handOption.option;
            detectOption.maxHandNum = handOption.maxHandNum;
        }
    }

    @Override
    public boolean unregisterModule() {
        return mEngine.unregisterModule(1) == 0;
    }
}
