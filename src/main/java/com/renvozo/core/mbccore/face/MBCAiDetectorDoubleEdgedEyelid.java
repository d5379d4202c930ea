/*
 * Configures the eyelid image module of the AI engine through one MTEyelidImageOption kept as the
 * register option. setEngineConfig maps three Boolean keys to mask bits through setRegisterOption,
 * raising mNeedRegister only when a bit changes, and registerModule and unregisterModule pass the
 * option to the engine with the value 50. setEyeImage stores left and right eye images in the same
 * option, and syncRegisterToDetect hands that object to the detect option.
 */
package com.renvozo.core.mbccore.face;

import com.renvozo.core.MteApplication;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTEyelidImageModule.MTEyelidImageOption;
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;

/**
 * 双眼皮眼妆检测算法
 */
public class MBCAiDetectorDoubleEdgedEyelid extends MBCAiDetectorBase {

    public static final String MBCAI_DoubleEdgedEyelidCrop_KEY = "DoubleEdgedEyelidCropEnable";//裁剪
    public static final String MBCAI_DoubleEdgedEyelidImageChartlet_KEY = "DoubleEdgedEyelidImageChartletEnable";//Gpu抠图
    public static final String MBCAI_DoubleEdgedEyelidDependOutside_KEY = "DoubleEdgedEyelidImageDependOutsideEnable";//外部抠好眼图

    public MBCAiDetectorDoubleEdgedEyelid(MeituAiEngine aiEngine, int faceCount, MTAiEngineEnableOption enableOption) {
        super(aiEngine, faceCount, enableOption);
        mDetectorType = 31;
        mRegisterOption = new MTEyelidImageOption();
        mHasSetModel = true;
    }

    /**
     * A non-matching key or non-Boolean value is ignored; the wanted state also needs
     * mHasSetModel, and mNeedRegister rises only when the bit flips. Example: with mask 2,
     * disabling crop flag 2 gives 0 and raises mNeedRegister.
     */
    private void setRegisterOption(boolean isKey, Object value, long flag) {
        if (!isKey || !(value instanceof Boolean)) {
            return;
        }
        boolean anyBool = ((Boolean) value).booleanValue() && mHasSetModel;
        if (mRegisterOption instanceof MTEyelidImageOption) {
            MTEyelidImageOption denseHairOption = (MTEyelidImageOption) mRegisterOption;
            if (anyBool != ((denseHairOption.option & flag) != 0)) {
                if (anyBool) {
                    denseHairOption.option |= flag;
                } else {
                    denseHairOption.option &= ~flag;
                }
                mNeedRegister = true;
            }
        }
    }

    @Override
    protected void beforeDetect(MTAiEngineFrame mtAiEngineFrame) {
    }

    @Override
    protected void afterDetect(MTAiEngineFrame mtAiEngineFrame, MTAiEngineResult mtAiEngineResult) {
    }

    //******************************************************************************************************************
    //************************************************ 接口对外开放 ******************************************************
    //******************************************************************************************************************
    @Override
    public long getOption() {
        if (mRegisterOption instanceof MTEyelidImageOption) {
            return ((MTEyelidImageOption) mRegisterOption).option;
        }
        return -1;
    }

    @Override
    public String getDetectorName() {
        return MBCAiDetectorDoubleEdgedEyelid.class.getSimpleName();
    }

    @Override
    public boolean registerModule() {
        return (mEngine.registerModule(50, mRegisterOption, MteApplication.getInstance().getContext().getAssets()) == 0);
    }

    /**
     * Clears all flags and raises mNeedRegister; the eye images stay in the option.
     */
    public void resetOption() {
        if (mRegisterOption instanceof MTEyelidImageOption) {
            ((MTEyelidImageOption) (mRegisterOption)).option = 0;
            mNeedRegister = true;
        }
    }

    /**
     * Bits used: crop 2, GPU matting 4, outside eye images 16. Only the bit for the matching key
     * can change.
     */
    @Override
    public void setEngineConfig(String key, Object value) {
        setRegisterOption(MBCAI_DoubleEdgedEyelidCrop_KEY.contentEquals(key), value, 2L);
        setRegisterOption(MBCAI_DoubleEdgedEyelidImageChartlet_KEY.contentEquals(key), value, 4L);
        setRegisterOption(MBCAI_DoubleEdgedEyelidDependOutside_KEY.contentEquals(key), value, 16L);

        // mNeedGPU follows any set bit and is not cleared here.
        if (mRegisterOption.option > 0) {
            mNeedGPU = true;
        }
    }

    @Override
    protected void syncRegisterToDetect() {
        // The same object is shared, so eye images set later by setEyeImage reach detection
        // without another sync.
        if (mRegisterOption instanceof MTEyelidImageOption) {
            mDetectOption.eyelidImageOption = (MTEyelidImageOption) mRegisterOption;
        }
    }

    /**
     * Returns false only when the register option is of another type; the images are stored as
     * references and mNeedRegister is not touched.
     */
    public boolean setEyeImage(MTAiEngineImage leftEyeImage, MTAiEngineImage rightEyeImage) {
        if (mRegisterOption instanceof MTEyelidImageOption) {
            MTEyelidImageOption option = (MTEyelidImageOption) mRegisterOption;
            option.leftEyeImage = leftEyeImage;
            option.rightEyeImage = rightEyeImage;
            return true;
        } else {
            return false;
        }
    }

    /**
     * No model paths are set; only the flag is marked.
     */
    @Override
    public void setModelFolderPath(String folder) {
        mHasSetModel = true;
    }

    @Override
    public boolean unregisterModule() {
        return (mEngine.unregisterModule(50) == 0);
    }
}
