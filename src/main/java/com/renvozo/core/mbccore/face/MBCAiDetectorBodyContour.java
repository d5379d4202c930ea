/*
 * Adapts the body module to the shared engine as engine module 3. "bodyContourEnable" toggles bit
 * 4 and "bodyPoseEnable" toggles bit 2 of its MTBodyOption. The contour bit is gated on
 * mHasSetModel, which is true from the constructor, and the pose bit on mHasSetPosePath, which
 * only the two-argument setModelFolderPath sets; the folder path itself is never used.
 * syncRegisterToDetect puts this option object into the detect option's bodyOption instead of
 * merging bits.
 */
package com.renvozo.core.mbccore.face;

import com.renvozo.core.MteApplication;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTBodyModule.MTBodyOption;
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineOption;

public class MBCAiDetectorBodyContour extends MBCAiDetectorBase {
    public static final String MBCAI_BODY_CONTOUR_KEY = "bodyContourEnable";
    public static final String MBCAI_BODY_POSE_KEY = "bodyPoseEnable";
    /**
     * Starts false, so pose cannot be enabled until setModelFolderPath is called with the
     * BodyContour or BodyPose type.
     */
    public boolean mHasSetPosePath = false;

    public MBCAiDetectorBodyContour(MeituAiEngine engine, int mMode, MTAiEngineEnableOption detectOption) {
        super(engine, mMode, detectOption);
        mDetectorType = MBCAiDetectorType_BodyContour;
        mRegisterOption = new MTBodyOption();
        mHasSetModel = true; //不需要传入模型路径
    }

    @Override
    public void setEngineConfig(String key, Object value) {
        if (MBCAI_BODY_CONTOUR_KEY.contentEquals(key)) {
            setEnable(value, 4L);
        } else if (MBCAI_BODY_POSE_KEY.contentEquals(key)) {
            setEnable(value, 2L);
        }
    }

    @Override
    public void setModelFolderPath(String path) {
        //此变量暂时无效
    }

    /**
     * Any other type does nothing.
     */
    public void setModelFolderPath(String modelFolderPath, @MBCAiDetectorType int detectType) {
        switch (detectType) {
            case MBCAiDetectorType_BodyContour:
                setBodyContourModelFolderPath(modelFolderPath);
                break;
            case MBCAiDetectorType_BodyPose:
                setBodyPoseModelFolderPath(modelFolderPath);
                break;
        }
    }

    private void setBodyContourModelFolderPath(String modelFolderPath) {
        mHasSetModel = true;
        mHasSetPosePath = true;
    }

    private void setBodyPoseModelFolderPath(String modelFolderPath) {
        mHasSetPosePath = true;
    }

    /**
     * modelEnable is the bit mask; any mask other than 4 is gated on the pose path flag.
     */
    private void setEnable(Object value, long modelEnable) {
        if (value instanceof Boolean) {
            boolean localEnable;
            if (modelEnable == 4L) {
                localEnable = (boolean) value && mHasSetModel;
            } else {
                localEnable = (boolean) value && mHasSetPosePath;
            }
            boolean sourceEnable = false;
            if (mRegisterOption instanceof MTBodyOption) {
                MTBodyOption realBodyOption = (MTBodyOption) mRegisterOption;
                long tempBodyOption = realBodyOption.option;
                sourceEnable = (tempBodyOption & modelEnable) != 0;
                if (localEnable != sourceEnable) {
                    if (localEnable) {
                        realBodyOption.option = tempBodyOption | modelEnable;
                        // Enabling pose also sets smoothing sigma 60 and type 1; disabling leaves
                        // both values as they are.
                        if (modelEnable == 2L) {
                            realBodyOption.smooth_sigma = 60f;
                            realBodyOption.smooth_type = 1;
                        }
                    } else {
                        realBodyOption.option = tempBodyOption & (~modelEnable);
                    }
                    // Set only when the bit really changes, e.g. enabling contour on an option of
                    // 0 gives 4 and requests registration.
                    mNeedRegister = true;
                }
            }
        }
    }

    @Override
    public String getDetectorName() {
        return "MBCAiDetectorBodyContour";
    }

    @Override
    public boolean registerModule() {
        return 0 == mEngine.registerModule(3,
                mRegisterOption,
                MteApplication.getInstance().getContext().getAssets());
    }

    public static final String KEY_BODY_SKELETON_POSE = "realtime2.2.1.0_pose_5ae2.manis";
    public static final String KEY_BODY_SKELETON_RPN = "realtime2.0.0.0_96_detectionB_66d5.manis";
    public static final String KEY_BODY_SKELETON_RCNN = "realtime2.0.0.0_96_detectionA_6eb2.manis";

    @Override
    protected void syncRegisterToDetect() {
        if (mRegisterOption instanceof MTBodyOption) {
            MTBodyOption realBodyOption = (MTBodyOption) mRegisterOption;
            // This assigns the reference, so later bit changes show in the detect option without
            // calling sync again.
            mDetectOption.bodyOption = realBodyOption;
        }
    }

    @Override
    public boolean unregisterModule() {
        return 0 == mEngine.unregisterModule(3);
    }

    @Override
    public long getOption() {
        // -1 is reached only if mRegisterOption is replaced with something that is not an
        // MTBodyOption.
        if (mRegisterOption instanceof MTBodyOption) {
            return ((MTBodyOption) mRegisterOption).option;
        } else {
            return -1;
        }
    }

    @Override
    protected void beforeDetect(MTAiEngineFrame input) {

    }

    @Override
    protected void afterDetect(MTAiEngineFrame input, MTAiEngineResult output) {

    }
}
