/*
 * Drives one MeituAiEngine module, registered under id 5, through an MTSkinOption whose long
 * option field is a bit mask. setEngineConfig and setFaceData set bits in that mask and raise
 * mNeedRegister. registerModule passes the option to the engine along with the app's assets.
 * syncRegisterToDetect hands the same option object to the detect option.
 */
package com.renvozo.core.mbccore.face;

import android.graphics.PointF;

import com.renvozo.core.MteApplication;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTSkinModule.MTSkinOption;
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;

import java.util.ArrayList;

public class MBCAiDetectorSkin extends MBCAiDetectorBase {

    public static final String MBCAI_SKIN_NEVUS_KEY = "skinNevusEnable";

    public MBCAiDetectorSkin(MeituAiEngine engine, int outputMask, MTAiEngineEnableOption enableOption) {
        super(engine, outputMask, enableOption);
        mDetectorType = 28;
        mRegisterOption = new MTSkinOption();
        // Because this starts true and setModelFolderPath loads nothing, the nevus switch in
        // setEngineConfig takes effect without any model folder.
        mHasSetModel = true;
    }

    @Override
    public boolean registerModule() {
        int result = mEngine.registerModule(5,mRegisterOption,
                MteApplication.getInstance().getContext().getAssets());
        // The engine reports success as 0; any other code yields false.
        boolean success = (result == 0);
        return success;
    }

    @Override
    public boolean unregisterModule() {
        int result = mEngine.unregisterModule(5);
        boolean success = (result == 0);
        return success;
    }

    @Override
    public void setModelFolderPath(String modelFolderPath) {
        // 使用默认模型
    }

    @Override
    public void setEngineConfig(String key, Object value) {
        // 设置痣（option 的 0x2 位）
        if (MBCAI_SKIN_NEVUS_KEY.contentEquals(key) && value instanceof Boolean) {
            // A true value counts only while mHasSetModel is also true; otherwise the request acts
            // as a disable.
            boolean enable = (Boolean)value && this.mHasSetModel;
            if (this.mRegisterOption instanceof MTSkinOption) {
                // Compares the wanted state with the current 0x2 bit, so a repeat of the current
                // state changes nothing and leaves mNeedRegister alone; e.g. option 0 with true
                // becomes 2, and a second true leaves it at 2.
                if (enable != ((((MTSkinOption) this.mRegisterOption).option & 2L) != 0)) {
                    if (enable) {
                        ((MTSkinOption) this.mRegisterOption).option |= 2L;
                    } else {
                        ((MTSkinOption) this.mRegisterOption).option &= ~2L;
                    }
                    mNeedRegister = true;
                }
            }
        }
    }

    /**
     * The points go straight into mDetectOption rather than through syncRegisterToDetect. Bit
     * 0x4000000 is set here and never cleared by this class, and mNeedRegister is raised on every
     * call, even if the bit was already set.
     */
    public void setFaceData(ArrayList<PointF[]> facePointsList) {
        this.mDetectOption.facePointsList = facePointsList;
        if (this.mRegisterOption instanceof MTSkinOption) {
            ((MTSkinOption) this.mRegisterOption).option |= 0x4000000L;
        }
        mNeedRegister = true;
    }

    @Override
    public long getOption() {
        if (this.mRegisterOption instanceof MTSkinOption) {
            return ((MTSkinOption)this.mRegisterOption).option;
        }
        return -1;
    }

    @Override
    protected void syncRegisterToDetect() {
        // 同步注册配置到检测
        if ( this.mRegisterOption instanceof  MTSkinOption)
        {
            // The option object is shared, not copied, so later bit changes are also seen through
            // skinOption.
            this.mDetectOption.skinOption = (MTSkinOption) this.mRegisterOption;
        }
    }

    @Override
    protected void beforeDetect(MTAiEngineFrame inputFrame) {}

    @Override
    protected void afterDetect(MTAiEngineFrame outputFrame, MTAiEngineResult aiResult) {}

    @Override
    public String getDetectorName() {
        return "MBCAiDetectorSkin";
    }
}
