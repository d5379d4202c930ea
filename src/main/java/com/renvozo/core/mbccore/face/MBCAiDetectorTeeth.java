/*
 * Configures a MeituAiEngine module registered under id 26 through an MTTeethOption holding
 * thresholds, a mouth-mask switch, strengths and an option bit mask. setModelFolderPath points the
 * engine at two model files. The two boolean keys of setEngineConfig toggle bits of the mask and
 * raise mNeedRegister. syncRegisterToDetect passes the option object and the face points stored by
 * setClassifyFaceData into the detect option. registerModule and unregisterModule report success
 * when the engine returns 0.
 */
package com.renvozo.core.mbccore.face;

import android.graphics.PointF;
import android.util.Log;

import com.renvozo.core.MteApplication;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTTeethModule.MTTeethOption;
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;

import java.io.File;
import java.util.ArrayList;

public class MBCAiDetectorTeeth extends MBCAiDetectorBase {
    public static final String MBCAI_TEETH_REFINE_KEY = "teethRefineEnable";
    public static final String MBCAI_TEETH_CLASSIFY_KEY = "teethClassifyEnable";

    private ArrayList<PointF[]> mFacePointsList = null;
    private MTAiEngineImage[] mMouthMasks = null;
    private ArrayList<float[]> mMaskMatrixs = null;

    public MBCAiDetectorTeeth(MeituAiEngine engine, int outputMask, MTAiEngineEnableOption enableOption) {
        super(engine, outputMask, enableOption);
        mDetectorType = 11;
        // Defaults are placed in the register option before any setter runs: thresholds 0.1 and
        // 0.5, with mouth masks switched off.
        this.mRegisterOption = new MTTeethOption();
        ((MTTeethOption) this.mRegisterOption).fDownThreshold = 0.1f;
        ((MTTeethOption) this.mRegisterOption).fUpThreshold = 0.5f;
        ((MTTeethOption) this.mRegisterOption).bUseMouthMask = false;
        // Because this starts true, both enable keys work even if setModelFolderPath never
        // succeeds.
        mHasSetModel = true;
    }

    @Override
    public void setModelFolderPath(String modelFolderPath) {
        String refineModelPath = modelFolderPath + File.separatorChar + "n2n_teeth.manis";
        String classifyModelPath = modelFolderPath + File.separatorChar + "squeezenet_teeth_classify.manis";
        // Both files must exist; if either is missing, no path is handed to the engine and
        // mHasSetModel keeps its current value.
        if (isFileExist(refineModelPath) && isFileExist(classifyModelPath)) {
            mEngine.setSingleModelPath("MTAIENGINE_MODEL_TEETH_REFINE", refineModelPath);
            mEngine.setSingleModelPath("MTAIENGINE_MODEL_TEETH_CLASSIFY", classifyModelPath);
            mHasSetModel = true;
        } else {
            Log.e("MBCAiDetectorBase", "setModelFolderPath: model file not exist!! path = " + refineModelPath);
        }
    }

    /**
     * The three references are only stored; syncRegisterToDetect later copies the face points into
     * the detect option, so this must run before that sync to take effect.
     */
    public void setClassifyFaceData(ArrayList<PointF[]> facePointsList,
                                    MTAiEngineImage[] mouthMasks,
                                    ArrayList<float[]> maskMatrixs) {
        this.mFacePointsList = facePointsList;
        this.mMouthMasks = mouthMasks;
        this.mMaskMatrixs = maskMatrixs;
    }

    @Override
    public void setEngineConfig(String key, Object value) {
        // 设置美牙，MTTeethOption.option是个重要的控制变量
        // 美牙：检查 0x2 位，开关 0x2|0x4 位
        if (MBCAI_TEETH_REFINE_KEY.contentEquals(key) && value instanceof Boolean) {
            // A true value counts only while mHasSetModel is true; otherwise it is treated as a
            // disable.
            boolean enable = (Boolean) value && this.mHasSetModel;
            if (this.mRegisterOption instanceof MTTeethOption) {
                // The state is read from bit 0x2 alone, so repeating the current state leaves both
                // the mask and mNeedRegister unchanged.
                if (enable != ((((MTTeethOption) this.mRegisterOption).option & 2L) != 0)) {
                    if (enable) {
                        ((MTTeethOption) this.mRegisterOption).option |= 6L;
                    } else {
                        ((MTTeethOption) this.mRegisterOption).option &= ~6L;
                    }
                    mNeedRegister = true;
                }
            }
        }
        // 牙齿分类：检查 0x1 位，开关 0x1|0x4 位
        if (MBCAI_TEETH_CLASSIFY_KEY.contentEquals(key) && value instanceof Boolean) {
            boolean enable = (Boolean)value && this.mHasSetModel;
            if (this.mRegisterOption instanceof MTTeethOption) {
                // Refine and classify share the 0x4 bit. Starting from 0, enabling refine gives 6
                // and then enabling classify gives 7. Disabling classify from 7 clears 5 and
                // leaves 2, so 0x4 drops while refine stays on.
                if (enable != ((((MTTeethOption) this.mRegisterOption).option & 1L) != 0)) {
                    if (enable) {
                        ((MTTeethOption) this.mRegisterOption).option |= 5L;
                    } else {
                        ((MTTeethOption) this.mRegisterOption).option &= ~5L;
                    }
                    mNeedRegister = true;
                }
            }
        }

    }

    /**
     * The array is stored by reference into the register option; unlike the flag setters, this
     * does not raise mNeedRegister.
     */
    public void setStrengths(int[] strengths) {
        if (this.mRegisterOption instanceof MTTeethOption) {
            ((MTTeethOption) this.mRegisterOption).nStrengths = strengths;
        }
    }

    @Override
    public long getOption() {
        if (this.mRegisterOption instanceof MTTeethOption) {
            return ((MTTeethOption)this.mRegisterOption).option;
        }

        // -1 comes back only when mRegisterOption holds some other type.
        return -1;
    }

    @Override
    protected void syncRegisterToDetect() {
        // 同步注册配置到检测
        if ( this.mRegisterOption instanceof MTTeethOption){
            // The option object is shared with the detect option, not copied, and the stored face
            // points replace whatever facePointsList held, including with null.
            this.mDetectOption.teethOption = (MTTeethOption) this.mRegisterOption;
            this.mDetectOption.facePointsList = this.mFacePointsList;
        }
    }

    @Override
    public boolean registerModule() {
        int result = mEngine.registerModule(26,
                mRegisterOption, MteApplication.getInstance().getContext().getAssets());
        // The engine signals success with 0.
        boolean success = (result == 0);
        return success;
    }

    @Override
    public boolean unregisterModule() {
        int result = mEngine.unregisterModule(26);
        boolean success = (result == 0);
        return success;
    }

    @Override
    protected void beforeDetect(MTAiEngineFrame inputFrame) {}

    @Override
    protected void afterDetect(MTAiEngineFrame outputFrame, MTAiEngineResult aiResult) {}

    @Override
    public String getDetectorName() {
        return "MBCAiDetectorTeeth";
    }
}
