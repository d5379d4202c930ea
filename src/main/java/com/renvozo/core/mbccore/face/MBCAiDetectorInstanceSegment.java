/*
 * Controls the instance segmentation module of the engine. Enabling or disabling toggles bits in
 * its MTInstanceSegmentOption through setEnable, and any change sets mNeedRegister. registerModule
 * and unregisterModule use one module id, and syncRegisterToDetect shares the register option
 * object with the detect option. setModelFolderPath passes four model paths to the engine.
 */
package com.renvozo.core.mbccore.face;

import com.renvozo.core.MteApplication;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTInstanceSegmentModule.MTInstanceSegmentOption;
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;

import java.io.File;

public class MBCAiDetectorInstanceSegment extends MBCAiDetectorBase {
    public static final String MBCAI_INSTANCE_SEGMENT_ENABLE = "InstanceSegmentEnable";

    public MBCAiDetectorInstanceSegment(MeituAiEngine engine, int detectOrderIndex, MTAiEngineEnableOption option) {
        super(engine, detectOrderIndex, option);
        mDetectorType = 17;
        mRegisterOption = new MTInstanceSegmentOption();
        mHasSetModel = true;
    }

    @Override
    public String getDetectorName() {
        return "MBCAiDetectorInstanceSegment";
    }

    @Override
    protected void beforeDetect(MTAiEngineFrame engineFrame) {

    }

    @Override
    protected void afterDetect(MTAiEngineFrame engineFrame, MTAiEngineResult result) {

    }

    @Override
    public long getOption() {
        if (mRegisterOption instanceof MTInstanceSegmentOption) {
            return ((MTInstanceSegmentOption) mRegisterOption).option;
        } else {
            return -1;
        }
    }

    /**
     * Generic toggle for any bit mask: the feature counts as on if any bit of option is set. With
     * mask 3 and register 1 it already counts as on, so true changes nothing, while false clears
     * both bits to give 0. Non-Boolean values change nothing.
     */
    private void setEnable(Object value, long option) {
        if (value instanceof Boolean) {
            int needOpenState = (boolean) value && mHasSetModel ? 1 : 0;
            int lastOpenState = 0;
            if (mRegisterOption instanceof MTInstanceSegmentOption) {
                MTInstanceSegmentOption registerOption = (MTInstanceSegmentOption) mRegisterOption;
                if ((registerOption.option & option) != 0) {
                    lastOpenState = 1;
                }
                if (needOpenState != lastOpenState) {
                    if (needOpenState != 0) {
                        registerOption.option |= option;
                    } else {
                        registerOption.option &= ~option;
                    }
                    mNeedRegister = true;
                }
            }
        }
    }

    @Override
    public void setEngineConfig(String type, Object value) {
        // Only the lowest bit is toggled; other keys are ignored.
        if (MBCAI_INSTANCE_SEGMENT_ENABLE.contentEquals(type)) {
            setEnable(value, 1L);
        }
    }

    @Override
    public boolean registerModule() {
        // Success means the engine returned 0.
        int ret = mEngine.registerModule(13, mRegisterOption, MteApplication.getInstance().getContext().getAssets());
        return ret == 0;
    }

    @Override
    public boolean unregisterModule() {
        int ret = mEngine.unregisterModule(13);
        return ret == 0;
    }

    @Override
    protected void syncRegisterToDetect() {
        if (mRegisterOption instanceof MTInstanceSegmentOption) {
            // Assigns the same object, so later changes to the register option's fields also show
            // in mDetectOption.instanceSegmentOption.
            mDetectOption.instanceSegmentOption = ((MTInstanceSegmentOption) mRegisterOption);
        }
    }

    @Override
    public void setModelFolderPath(String modelPath) {
        String instanceSegBackonePath = modelPath + File.separator + "InstanceSeg_backone.manis";
        String instanceSegMaskPath = modelPath + File.separator + "InstanceSeg_mask.manis";
        String instanceSegAPath = modelPath + File.separator + "InstanceSeg_detectionA.manis";
        String instanceSegBPath = modelPath + File.separator + "InstanceSeg_detectionB.manis";
        // Paths are handed to the engine as built, with no existence check, and mHasSetModel is
        // set whatever the folder holds. File.separator joins them; for example, "/m" gives
        // "/m/InstanceSeg_mask.manis".
        mEngine.setSingleModelPath("MTAIENGINE_MODEL_INSTANCESEG_BACKONE_DETECTION", instanceSegBackonePath);
        mEngine.setSingleModelPath("MTAIENGINE_MODEL_INSTANCESEG_MASK_DETECTION", instanceSegMaskPath);
        mEngine.setSingleModelPath("MTAIENGINE_MODEL_INSTANCESEG_A_DETECTION", instanceSegAPath);
        mEngine.setSingleModelPath("MTAIENGINE_MODEL_INSTANCESEG_B_DETECTION", instanceSegBPath);
        mHasSetModel = true;
    }
}
