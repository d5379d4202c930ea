/*
 * Configures the hair straightening module of the AI engine through one MTHairStraightOption kept
 * as the register option. setEngineConfig maps three Boolean keys to mask bits through
 * setRegisterOption, and initServerInfo loads server images and masks, converted from Bitmaps,
 * into the same option. registerModule and unregisterModule use the value 61, and registerModule
 * passes no asset manager. syncRegisterToDetect hands the option object itself to the detect
 * option.
 */
package com.renvozo.core.mbccore.face;

import android.graphics.Bitmap;

import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTHairStraightModule.MTHairStraightOption;
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;

/**
 * 毛茸茸头发矫正模块
 */
public class MBCAiDetectorHairStraighten extends MBCAiDetectorBase {

    public static final String MBCAI_HairStraightenCrop_KEY = "HairStraightenCropEnable";//人脸裁剪
    public static final String MBCAI_HairStraighten_KEY = "HairStraightenEnable";//矫正主功能开关
    public static final String MBCAI_HairStraightenDependOutside_KEY = "HairStraightenDependOutsideEnable";//依赖外部人脸框，由传入参数确定

    public MBCAiDetectorHairStraighten(MeituAiEngine aiEngine, int faceCount, MTAiEngineEnableOption enableOption) {
        super(aiEngine, faceCount, enableOption);
        mDetectorType = 33;
        mRegisterOption = new MTHairStraightOption();
        mHasSetModel = true;
    }

    /**
     * A non-matching key or non-Boolean value is ignored; the bit is set only if the value is true
     * and mHasSetModel holds, and mNeedRegister rises only when the bit flips. Example: with mask
     * 1, enabling crop flag 2 gives 3.
     */
    private void setRegisterOption(boolean isKey, Object value, long flag) {
        if (!isKey || !(value instanceof Boolean)) {
            return;
        }
        boolean anyBool = ((Boolean) value).booleanValue() && mHasSetModel;
        if (mRegisterOption instanceof MTHairStraightOption) {
            MTHairStraightOption denseHairOption = (MTHairStraightOption) mRegisterOption;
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
        if (mRegisterOption instanceof MTHairStraightOption) {
            return ((MTHairStraightOption) mRegisterOption).option;
        }
        return -1;
    }

    @Override
    public String getDetectorName() {
        return MBCAiDetectorHairStraighten.class.getSimpleName();
    }

    @Override
    public boolean registerModule() {
        return (mEngine.registerModule(61, mRegisterOption) == 0);
    }

    /**
     * Uses the base option field directly after the type check; all flags go to 0 and
     * mNeedRegister is raised, while the server images stay.
     */
    public void resetOption() {
        if (mRegisterOption instanceof MTHairStraightOption) {
            mRegisterOption.option = 0;
            mNeedRegister = true;
        }
    }

    /**
     * Bits used: main switch 1, crop 2, outside face box 4. Unlike the other detectors here, this
     * method never sets mNeedGPU.
     */
    @Override
    public void setEngineConfig(String key, Object value) {
        setRegisterOption(MBCAI_HairStraightenCrop_KEY.contentEquals(key), value, 2L);
        setRegisterOption(MBCAI_HairStraighten_KEY.contentEquals(key), value, 1L);
        setRegisterOption(MBCAI_HairStraightenDependOutside_KEY.contentEquals(key), value, 4L);
    }

    /**
     * Casts without a type check, so it relies on the MTHairStraightOption made by the
     * constructor. Each Bitmap is converted with MTAiEngineImage.createImageFromBitmap.
     * mNeedRegister is not raised here; the values reach detection because syncRegisterToDetect
     * shares the option object.
     */
    public void initServerInfo(int softSwitch, Bitmap serverImage, Bitmap serverMask, Bitmap serverSoftImage, Bitmap serverSoftMask) {
        ((MTHairStraightOption) mRegisterOption).softSwitch = softSwitch;
        ((MTHairStraightOption) mRegisterOption).serverImage = MTAiEngineImage.createImageFromBitmap(serverImage);
        ((MTHairStraightOption) mRegisterOption).serverMask = MTAiEngineImage.createImageFromBitmap(serverMask);
        // The soft image and mask are taken only when softSwitch is above zero. Otherwise they are
        // set to null, so images from an earlier call do not carry over.
        if (softSwitch > 0) {
            ((MTHairStraightOption) mRegisterOption).serverSoftImage = MTAiEngineImage.createImageFromBitmap(serverSoftImage);
            ((MTHairStraightOption) mRegisterOption).serverSoftMask = MTAiEngineImage.createImageFromBitmap(serverSoftMask);
        } else {
            ((MTHairStraightOption) mRegisterOption).serverSoftImage = null;
            ((MTHairStraightOption) mRegisterOption).serverSoftMask = null;
        }
    }

    @Override
    protected void syncRegisterToDetect() {
        // Passes the same object, so images set by initServerInfo after a sync are still seen.
        if (mRegisterOption instanceof MTHairStraightOption) {
            mDetectOption.hairStraightOption = (MTHairStraightOption) mRegisterOption;
        }
    }

    /**
     * Needs no model paths; mHasSetModel stays as the constructor left it.
     */
    @Override
    public void setModelFolderPath(String folder) {
    }

    @Override
    public boolean unregisterModule() {
        return (mEngine.unregisterModule(61) == 0);
    }
}
