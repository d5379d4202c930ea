/*
 * Keeps a segmentation option word for realtime body, hair and sky masks and flips its bits from
 * Boolean keys, with the same compare-then-change step as the photo detector but a different body
 * bit. Enabling any of the three bits also picks the run mode from mCanUseGPUSegment and copies
 * that choice into mNeedGPU. The body gate opens in the constructor; hair and sky open only after
 * their model setters run. Those setters enable no bit, so setEngineConfig has to be called after
 * them.
 */
package com.renvozo.core.mbccore.face;

import com.renvozo.core.MteApplication;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTSegmentModule.MTSegmentOption;
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineOption;

import java.io.File;

public class MBCAiDetectorSegment extends MBCAiDetectorBase{

    private static final String SKY_MODEL_PATH = "SegmentModel/RealtimeSky.manis";
    private static final String HAIR_MODEL_PATH = "SegmentModel/RealtimeHair.manis";
    private static final String BODY_MODEL_PATH = "MTAiModel/SegmentDetectModel/RealtimeHalfBody.manis";

    public static final String MBCAI_HAIRSEGMENT_KEY = "hairEnable";
    public static final String MBCAI_SKINSEGMENT_KEY = "skinEnable";
    public static final String MBCAI_SKYSEGMENT_KEY = "skyEnable";
    public static  final String MBCAI_BODYSEGMENT_KEY = "bodyEnable";

    /**
     * Both start false and become true only in their model setters; until then a true hair or sky
     * value leaves the bit clear.
     */
    private boolean mHasSetHairModel = false;
    private boolean mHasSetSkyModel = false;

    public MBCAiDetectorSegment(MeituAiEngine engine, int meiyanverGroup,
            MTAiEngineEnableOption enabledAbility) {
        super(engine, meiyanverGroup, enabledAbility);

        // realtime body segment detector type
        mDetectorType = 14;
        mRegisterOption = new MTSegmentOption();

        // Opens the body gate at once, so the body key works without any model setter.
        mHasSetModel = true;
    }

    @Override
    public String getDetectorName() {
        return "MBCAiDetectorBodySegment";
    }

    @Override
    protected void beforeDetect(MTAiEngineFrame frame) {

    }

    @Override
    protected void afterDetect(MTAiEngineFrame frame, MTAiEngineResult result) {

    }

    @Override
    public void setModelFolderPath(String modelName) {

    }

    @Override
    public boolean registerModule() {
        // 4 is the segment module
        return mEngine.registerModule(4, mRegisterOption, MteApplication.getInstance().getContext().getAssets()) == 0;
    }

    @Override
    public boolean unregisterModule() {
        return mEngine.unregisterModule(4) == 0;
    }

    @Override
    protected void syncRegisterToDetect() {
        if (mRegisterOption instanceof MTSegmentOption) {
            // Shares the reference, so later bit changes reach the detect option without another
            // sync.
            mDetectOption.segmentOption = (MTSegmentOption) mRegisterOption;
        }
    }

    @Override
    public long getOption() {
        if (mRegisterOption instanceof MTSegmentOption) {
            return ((MTSegmentOption) mRegisterOption).option;
        }
        return -1;
    }

    @Override
    public void setEngineConfig(String key, Object value) {
        // Example: with word 0 and mCanUseGPUSegment true, a true body value sets bit 1, mode 2
        // and mNeedGPU true. Disabling clears only the bit and leaves mode and mNeedGPU as the
        // last enable set them.
        if (MBCAI_BODYSEGMENT_KEY.contentEquals(key) && (value instanceof Boolean)) {
            int option;

            if ((boolean) value && mHasSetModel) {
                option = 1;
            } else {
                option = 0;
            }

            if (mRegisterOption instanceof MTSegmentOption) {
                // body bit
                int lastOption = (((MTSegmentOption) mRegisterOption).option & 1L) != 0? 1 : 0;
                if (option != lastOption) {
                    if (option != 0) {
                        ((MTSegmentOption) mRegisterOption).option |= 1L;
                        // mode 2 runs on the GPU, mode 0 on the CPU
                        ((MTSegmentOption) mRegisterOption).mode = mCanUseGPUSegment? 2 : 0;

                        mNeedGPU = mCanUseGPUSegment;
                    } else {
                        ((MTSegmentOption) mRegisterOption).option &= ~1L;
                    }
                    mNeedRegister = true;
                }
            }
        }

        // Hair and sky set mode the same way as body, so the most recently enabled bit decides the
        // mode for all three.
        if (MBCAI_HAIRSEGMENT_KEY.contentEquals(key) && (value instanceof Boolean)) {
            int option;

            if ((boolean) value && mHasSetHairModel) {
                option = 1;
            } else {
                option = 0;
            }

            if (mRegisterOption instanceof MTSegmentOption) {
                // hair bit
                int lastOption = (((MTSegmentOption) mRegisterOption).option & 4L) != 0? 1 : 0;
                if (option != lastOption) {
                    if (option != 0) {
                        ((MTSegmentOption) mRegisterOption).option |= 4L;
                        ((MTSegmentOption) mRegisterOption).mode = mCanUseGPUSegment? 2 : 0;

                        mNeedGPU = mCanUseGPUSegment;
                    } else {
                        ((MTSegmentOption) mRegisterOption).option &= ~4L;
                    }
                    mNeedRegister = true;
                }
            }
        }

        if (MBCAI_SKYSEGMENT_KEY.contentEquals(key) && (value instanceof Boolean)) {
            int option;

            if ((boolean) value && mHasSetSkyModel) {
                option = 1;
            } else {
                option = 0;
            }

            if (mRegisterOption instanceof MTSegmentOption) {
                // sky bit
                int lastOption = (((MTSegmentOption) mRegisterOption).option & 0x10L) != 0? 1 : 0;
                if (option != lastOption) {
                    if (option != 0) {
                        ((MTSegmentOption) mRegisterOption).option |= 0x10L;
                        ((MTSegmentOption) mRegisterOption).mode = mCanUseGPUSegment? 2 : 0;

                        mNeedGPU = mCanUseGPUSegment;
                    } else {
                        ((MTSegmentOption) mRegisterOption).option &= ~0x10L;
                    }
                    mNeedRegister = true;
                }
            }
        }
    }

    /**
     * Registers the relative BODY_MODEL_PATH constant under the half-body key and opens the body
     * gate; unlike the photo detector's setters, none here enables a bit.
     */
    public void setBodyModelFolderPath(String path) {
        mHasSetModel = true;
        mEngine.setSingleModelPath("MTAIENGINE_MODEL_REALTIMESEG_HALFBODY", BODY_MODEL_PATH
        );
    }

    public void setHairModelFolderPath(String path) {
        mHasSetHairModel = true;
        mEngine.setSingleModelPath("MTAIENGINE_MODEL_REALTIMESEG_HAIR", path);
    }

    /**
     * Points each mode at its own shader file inside dir: "/a/s" gives "/a/s/body.txt",
     * "/a/s/hair.txt" and "/a/s/sky.txt" where File.separatorChar is '/'. Casts without a check
     * and does not set mNeedRegister.
     */
    public void setShaderFilePath(String dir) {
        ((MTSegmentOption) mRegisterOption).SetShaderFilePath(MTSegmentOption.MTSegmentModuleMode.MTSegmentModuleMode_HALFBODY, dir+File.separatorChar+"body.txt");
        ((MTSegmentOption) mRegisterOption).SetShaderFilePath(MTSegmentOption.MTSegmentModuleMode.MTSegmentModuleMode_HAIR, dir+File.separatorChar+"hair.txt");
        ((MTSegmentOption) mRegisterOption).SetShaderFilePath(MTSegmentOption.MTSegmentModuleMode.MTSegmentModuleMode_SKY, dir+File.separatorChar+"sky.txt");

    }

    public void setSkyModelFolderPath(String path) {
        mHasSetSkyModel = true;
        mEngine.setSingleModelPath("MTAIENGINE_MODEL_REALTIMESEG_SKY", path);
    }


    /**
     * Types 6, 7 and 8 pick the body, hair and sky setters; any other type is ignored.
     */
    public void setModelFolderPath(String path, @MBCAiDetectorType int type) {
        switch (type) {
            case 6:
                setBodyModelFolderPath(path);
                break;

            case 7:
                setHairModelFolderPath(path);
                break;

            case 8:
                setSkyModelFolderPath(path);
                break;

            default:
                break;
        }
    }
}
