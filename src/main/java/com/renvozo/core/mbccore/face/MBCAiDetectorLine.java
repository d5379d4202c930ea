/*
 * Drives the line sketch module of the engine. setEngineConfig turns four low option bits on or
 * off together, and a change sets mNeedRegister. setLineDetectNeedDatas stores face points, masks
 * and tuning values, which syncRegisterToDetect later copies into the detect option along with
 * those bits. setLineDetectNeedDatas therefore has to run before syncRegisterToDetect for its
 * values to reach the detect option. setModelFolderPath sets the body and face models only when
 * both files exist.
 */
package com.renvozo.core.mbccore.face;

import android.graphics.PointF;
import android.util.Log;

import com.renvozo.core.MteApplication;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTCsketchModule.MTCsketchOption;
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;

import java.io.File;
import java.util.ArrayList;

/**
 * 线稿提取
 */

public class MBCAiDetectorLine extends MBCAiDetectorBase {
    public static final String MBCAI_LINE_KEY = "lineEnable";

    /**
     * These inputs are held by reference until syncRegisterToDetect and default to null, 0 and 0f
     * until setLineDetectNeedDatas runs.
     */
    private ArrayList<PointF[]> mFacePointsList;
    private MTAiEngineImage mHalfBodyMask;
    private MTAiEngineImage mHairMask;
    private int mCsketchDoPicNoFace;
    private int mCsketchDoContour;
    private float mCsketchHairSparseCoeffi;
    private float mCsketchBodySparseCoeffi;

    public MBCAiDetectorLine(MeituAiEngine engine, int detectOrderIndex, MTAiEngineEnableOption option) {
        super(engine, detectOrderIndex, option);
        mDetectorType = 9;
        mRegisterOption = new MTCsketchOption();
        mHasSetModel = true;
    }

    @Override
    public String getDetectorName() {
        return "MBCAiDetectorLine";
    }

    @Override
    protected void beforeDetect(MTAiEngineFrame engineFrame) {

    }

    @Override
    protected void afterDetect(MTAiEngineFrame engineFrame, MTAiEngineResult result) {

    }

    @Override
    public long getOption() {
        if (mRegisterOption instanceof MTCsketchOption) {
            return ((MTCsketchOption) mRegisterOption).option;
        } else {
            return -1;
        }
    }

    @Override
    public void setEngineConfig(String type, Object value) {
        if (MBCAI_LINE_KEY.contentEquals(type) && (value instanceof Boolean)) {
            boolean needOpenState = (boolean) value && mHasSetModel;
            boolean lastOpenState = false;
            if (mRegisterOption instanceof MTCsketchOption) {
                MTCsketchOption option = (MTCsketchOption) mRegisterOption;
                // The current state is read from the lowest bit only, while a change writes all
                // four low bits. For example, 0x16 reads as off, so true gives 0x1F, and false
                // from 0x1F gives 0x10.
                if ((option.option & 0x01) != 0) {
                    lastOpenState = true;
                }
                if (needOpenState != lastOpenState) {
                    if (needOpenState) {
                        option.option |= 0x0F;
                    } else {
                        option.option &= ~0x0F;
                    }
                    // The change is logged only when mIsNeedPrintLog is set.
                    if (mIsNeedPrintLog) Log.e("MBCAiDetectorBase", "setEngineConfig: 线稿开关变化：" + lastOpenState + " ----> " + needOpenState);
                    mNeedRegister = true;
                }
            }
        }
    }

    @Override
    public boolean registerModule() {
        // Returns true only when the engine reports 0.
        int ret = mEngine.registerModule(11, mRegisterOption, MteApplication.getInstance().getContext().getAssets());
        return ret == 0;
    }

    @Override
    public boolean unregisterModule() {
        int ret = mEngine.unregisterModule(11);
        return ret == 0;
    }

    public void setLineDetectNeedDatas(
            ArrayList<PointF[]> faceLandmarkList, MTAiEngineImage halfBodyObjMask, MTAiEngineImage hairMask,
            int csketchDoPicNoFace, int csketchDoContour, float csketchHairSparseCoeffi, float csketchBodySparseCoeffi) {
        // Stores the references as given; nothing is copied or checked for null.
        mFacePointsList = faceLandmarkList;
        mHalfBodyMask = halfBodyObjMask;
        mHairMask = hairMask;
        mCsketchDoPicNoFace = csketchDoPicNoFace;
        mCsketchDoContour = csketchDoContour;
        mCsketchHairSparseCoeffi = csketchHairSparseCoeffi;
        mCsketchBodySparseCoeffi = csketchBodySparseCoeffi;
    }

    @Override
    public void syncRegisterToDetect() {
        if (mRegisterOption instanceof MTCsketchOption) {
            MTCsketchOption option = (MTCsketchOption) mRegisterOption;
            // Option bits are ORed in and never cleared here. The masks, face points and tuning
            // values replace whatever the detect option held.
            mDetectOption.csketchOption.option |= option.option;
            mDetectOption.facePointsList = mFacePointsList;
            mDetectOption.halfBodyMask = mHalfBodyMask;
            mDetectOption.hairMask = mHairMask;
            mDetectOption.csketchOption.csketchDoPicNoFace = mCsketchDoPicNoFace;
            mDetectOption.csketchOption.csketchDoContour = mCsketchDoContour;
            mDetectOption.csketchOption.csketchHairSparseCoeffi = mCsketchHairSparseCoeffi;
            mDetectOption.csketchOption.csketchBodySparseCoeffi = mCsketchBodySparseCoeffi;
        }    }

    @Override
    public void setModelFolderPath(String modelPath) {
        String bodyNetModelPath = modelPath + File.separatorChar + "body_net.manis";
        String faceNetModelPath = modelPath + File.separatorChar + "face_net.manis";
        // Both models must exist; otherwise no path is set, mHasSetModel keeps its value, and the
        // logged path is that of the body model.
        if (isFileExist(bodyNetModelPath) && isFileExist(faceNetModelPath)) {
            mEngine.setSingleModelPath("MTAIENGINE_MODEL_CSKETCH_BODY", bodyNetModelPath);
            mEngine.setSingleModelPath("MTAIENGINE_MODEL_CSKETCH_FACE", faceNetModelPath);
            mHasSetModel = true;
            if (mIsNeedPrintLog) Log.e("MBCAiDetectorBase", "setModelFolderPath: 设置线稿模型 成功！！");
        } else {
            Log.e("MBCAiDetectorBase", "setModelFolderPath: model file not exist!! path = " + bodyNetModelPath);
        }
    }
}
