/*
 * Configures the dense hair module of the AI engine through one MTDenseHairOption kept as the
 * register option. setEngineConfig turns Boolean settings into bits of that option's mask through
 * setRegisterOption, which raises mNeedRegister only when a bit really changes. registerModule and
 * unregisterModule pass that option to the engine with the value 32. setFactorHeight,
 * setHairlineCutRegion and setSparseValue write straight into the same object, and
 * syncRegisterToDetect hands that object to the detect option. The two setFaceData overloads fill
 * in face landmarks and angles on the detect option, while beforeDetect and afterDetect do
 * nothing.
 */
package com.renvozo.core.mbccore.face;

import android.graphics.PointF;

import com.renvozo.core.MteApplication;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTDenseHairModule.MTDenseHairOption;
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;

import java.util.ArrayList;

/**
 * 密集发控制模块
 */
public class MBCAiDetectorDenseHair extends MBCAiDetectorBase {

    //框发线预测
    public static final String MBCAI_DenseHairLinePredict_KEY = "DenseHairLinePredictEnable";
    //前处理
    public static final String MBCAI_DenseHairPreprocess_KEY = "DenseHairPreprocessEnable";
    //后处理
    public static final String MBCAI_enseHairPostprocess_KEY = "DenseHairPostprocessEnable";
    //人脸裁剪，裁剪到关键点附近，调亮度使用
    public static final String MBCAI_DenseHairCropImage_KEY = "DenseHairCropImageEnable";
    //【密集发】开启稀疏发功能
    public static final String MBCAI_DenseHairSparseHair_KEY = "DenseHairSparseHairEnable";
    //【密集发】开启稀疏发后处理
    public static final String MBCAI_DenseHairSparsePostProcess_KEY = "DenseHairSparsePostProcessEnable";
    //【密集发】开启稀疏发怼裁剪
    public static final String MBCAI_DenseHairSparseCrop_KEY = "DenseHairSparseCropEnable";
    //【密集发】稀疏发开启额头延长
    public static final String MBCAI_DenseHairOutSideFace_KEY = "DenseHairSparseOutSideFaceEnable";

    public MBCAiDetectorDenseHair(MeituAiEngine aiEngine, int faceCount, MTAiEngineEnableOption enableOption) {
        super(aiEngine, faceCount, enableOption);
        mDetectorType = 26;
        mRegisterOption = new MTDenseHairOption();
        // mHasSetModel starts true, so Boolean settings take effect even before setModelFolderPath
        // runs.
        mHasSetModel = true;
    }

    /**
     * Sets or clears one flag bit, but only when isKey is true and value is a Boolean; any other
     * value, including null, is ignored. The wanted state is the Boolean and mHasSetModel
     * together, and nothing happens when the bit already has that state, so mNeedRegister rises
     * only on a real change. Example: with option 0, enabling flag 4 gives option 4 and raises
     * mNeedRegister; enabling it again changes nothing; disabling it gives 0 and raises
     * mNeedRegister again.
     */
    private void setRegisterOption(boolean isKey, Object value, long flag) {
        if (!isKey || !(value instanceof Boolean)) {
            return;
        }
        boolean anyBool = ((Boolean) value).booleanValue() && mHasSetModel;
        if (mRegisterOption instanceof MTDenseHairOption) {
            MTDenseHairOption denseHairOption = (MTDenseHairOption) mRegisterOption;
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
        if (mRegisterOption instanceof MTDenseHairOption) {
            return ((MTDenseHairOption) mRegisterOption).option;
        }
        return -1;
    }

    @Override
    public String getDetectorName() {
        return MBCAiDetectorDenseHair.class.getSimpleName();
    }

    @Override
    public boolean registerModule() {
        // Registers with the current register option and the app's asset manager, and returns true
        // only when the engine returns 0.
        return (mEngine.registerModule(32, mRegisterOption, MteApplication.getInstance().getContext().getAssets()) == 0);
    }

    /**
     * Clears every flag at once and raises mNeedRegister even if the mask was already 0;
     * factorHeight, the cut region and the slider value are kept.
     */
    public void resetOption() {
        if (mRegisterOption instanceof MTDenseHairOption) {
            ((MTDenseHairOption) (mRegisterOption)).option = 0;
            mNeedRegister = true;
        }
    }

    /**
     * Each call below compares its own key, so at most one of them acts for a given key, and an
     * unknown key or a non-Boolean value changes nothing. Bits used: line predict 4, preprocess 8,
     * postprocess 16, crop image 2, sparse hair 2048, sparse post process 4096, sparse crop 1024,
     * outside face 128.
     */
    @Override
    public void setEngineConfig(String key, Object value) {

        //框发线预测
        setRegisterOption(MBCAI_DenseHairLinePredict_KEY.contentEquals(key), value, 4L);
        //前处理
        setRegisterOption(MBCAI_DenseHairPreprocess_KEY.contentEquals(key), value, 8L);
        setRegisterOption(MBCAI_enseHairPostprocess_KEY.contentEquals(key), value, 16L);
        setRegisterOption(MBCAI_DenseHairCropImage_KEY.contentEquals(key), value, 2L);

        setRegisterOption(MBCAI_DenseHairSparseHair_KEY.contentEquals(key), value, 2048L);
        setRegisterOption(MBCAI_DenseHairSparsePostProcess_KEY.contentEquals(key), value, 4096L);
        setRegisterOption(MBCAI_DenseHairSparseCrop_KEY.contentEquals(key), value, 1024L);
        setRegisterOption(MBCAI_DenseHairOutSideFace_KEY.contentEquals(key), value, 128L);

        // mNeedGPU is set once any bit is on; this method does not set it back to false when the
        // mask returns to 0.
        if (mRegisterOption.option > 0) {
            mNeedGPU = true;
        }
    }

    @Override
    protected void syncRegisterToDetect() {
        // The detect option gets the same object, not a copy, so later changes through the setters
        // below reach it without another sync.
        if (mRegisterOption instanceof MTDenseHairOption) {
            mDetectOption.denseHairOption = (MTDenseHairOption) mRegisterOption;
        }
    }

    /**
     * 设置人脸检测结果
     *
     * @param faceId
     */
    public void setFaceData(FaceData faceData, int faceId) {
        // Null data or no faces leaves the earlier face points in place.
        if (faceData == null || faceData.getFaceCount() <= 0) {
            return;
        }

        // If no face has faceId, index stays 0 and the first face is used; e.g. IDs [7, 9] with
        // faceId 9 pick index 1, and with faceId 3 pick index 0.
        int index = 0;
        for (int i = 0; i < faceData.getFaceCount(); i++) {
            if (faceId == faceData.getFaceID(i)) {
                index = i;
                break;
            }
        }
        ArrayList<PointF[]> facePoints = new ArrayList<>();
        PointF[] points = faceData.getFaceLandmarkPercentWithPoint(index, 2);
        // A clone is stored, so later changes to the array from faceData do not alter the detect
        // option; only the one chosen face goes in the list.
        facePoints.add(points.clone());
        mDetectOption.facePointsList = facePoints;
    }


    /**
     * Unlike the other overload, the caller's array is stored without cloning, and the three
     * angles are wrapped as one-element arrays for that single face. Null points leave all four
     * fields unchanged.
     */
    public void setFaceData(PointF[] points, float pitch, float roll, float yaw) {
        if (points == null) {
            return;
        }

        ArrayList<PointF[]> facePoints = new ArrayList<>();
        facePoints.add(points);
        mDetectOption.facePointsList = facePoints;

        mDetectOption.pitchAngles = new float[]{pitch};
        mDetectOption.rollAngles = new float[]{roll};
        mDetectOption.yawAngles = new float[]{yaw};
    }

    /**
     * This and the next two setters write only into the register option and do not raise
     * mNeedRegister.
     */
    public void setFactorHeight(float h) {
        if (mRegisterOption instanceof MTDenseHairOption) {
            MTDenseHairOption option = (MTDenseHairOption) mRegisterOption;
            option.factorHeight = h;
        }
    }

    /**
     * The w and h arguments are stored in the right-bottom fields as given.
     */
    public void setHairlineCutRegion(int x, int y, int w, int h) {
        if (mRegisterOption instanceof MTDenseHairOption) {
            MTDenseHairOption option = (MTDenseHairOption) mRegisterOption;
            option.hairlineCutRegionLeftTopX = x;
            option.hairlineCutRegionLeftTopY = y;
            option.hairlineCutRegionRightBottomX = w;
            option.hairlineCutRegionRightBottomY = h;
        }
    }

    public void setSparseValue(float value_slider) {
        if (mRegisterOption instanceof MTDenseHairOption) {
            MTDenseHairOption option = (MTDenseHairOption) mRegisterOption;
            option.value_slider = value_slider;
        }
    }

    /**
     * Points three engine model keys at files inside folder, joined with a slash, and then marks
     * the model as set.
     */
    @Override
    public void setModelFolderPath(String folder) {
        //设置密集发框发线预测模型
        mEngine.setSingleModelPath("MTAIENGINE_MODEL_DENSEHAIR_DISTILLATION", folder + "/fastscnnv2_distillation_18epoch_nomax.manis");
        mEngine.setSingleModelPath("MTAIENGINE_MODEL_DENSEHAIR_FASTSCNNV2_14EPOCH", folder + "/fastscnnv2_14epoch.manis");
        mEngine.setSingleModelPath("MTAIENGINE_MODEL_DENSEHAIR_DIVID", folder + "/divid_0.0.8_local.manis");

        mHasSetModel = true;
    }

    @Override
    public boolean unregisterModule() {
        return (mEngine.unregisterModule(32) == 0);
    }
}
