/*
 * Configures the CgStyle engine module. One MTCgStyleOption holds the bit field, the device type
 * and the model-size choice. setEngineConfig switches its bits for the cgstyleEnable key, and
 * registerModule hands it to the engine under id 33. Face points given to updateFaceData are
 * stored and copied into the detect option by beforeDetect. syncRegisterToDetect shares the option
 * object with the detect option and applies bUseBigModel to it again.
 */
package com.renvozo.core.mbccore.face;

import android.graphics.PointF;

import com.renvozo.core.MteApplication;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTCgStyleModule.MTCgStyleOption;
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;

import java.io.File;
import java.util.ArrayList;

// CgStyle检测器

public class MBCAiDetectorCgStyle extends MBCAiDetectorBase {

    public static final String MBCAI_CGSTYLE_KEY = "cgstyleEnable";

    /**
     * 构造函数
     *
     * @param iEngine  算法入口
     * @param detectMode 检测类型
     */
    public MBCAiDetectorCgStyle(MeituAiEngine iEngine, int detectMode, MTAiEngineEnableOption detectOption) {
        super(iEngine, detectMode, detectOption);
        mDetectorType = 15;
        this.mRegisterOption = new MTCgStyleOption();
        mHasSetModel = true;
    }

    /**
     * Holds the latest list from updateFaceData. It is null until then, and beforeDetect passes it
     * on as it is, null included.
     */
    public ArrayList<PointF[]> mFacePointsList = null;
    protected void beforeDetect(MTAiEngineFrame frame){
        mDetectOption.facePointsList = mFacePointsList;
    }

    protected void afterDetect(MTAiEngineFrame frame, MTAiEngineResult result){
    }

    protected void syncRegisterToDetect(){
        if(this.mRegisterOption instanceof MTCgStyleOption) {
            this.mDetectOption.cgStyleOption = (MTCgStyleOption) this.mRegisterOption;
            // Applies bUseBigModel again, so the option ends up matching the field even if
            // useBigModel was changed on the option directly.
            this.mDetectOption.cgStyleOption.useBigModel = this.bUseBigModel;
        }
    }

    /**
     * 获取模式，此方法需要在子类中重写
     *
     * @return 返回模式字段
     */
    @Override
    public long getOption() {
        if(this.mRegisterOption instanceof MTCgStyleOption) {
            return ((MTCgStyleOption) this.mRegisterOption).option;
        }else{
            // Returns -1 when the option is not a CgStyle option.
            return -1;
        }
    }

    @Override
    public boolean registerModule() {
        // Returns true only when the engine returns 0.
        return (mEngine.registerModule(33, mRegisterOption, MteApplication.getInstance().getContext().getAssets()) == 0);
    }

    @Override
    public boolean unregisterModule() {
        return (mEngine.unregisterModule(33) == 0);
    }

    @Override
    public void setModelFolderPath(String path) {

        mHasSetModel = true;
        // File.separatorChar joins folder and file name. Both the big and small paths are always
        // set, whatever bUseBigModel holds.
        String smallPath = path + File.separatorChar + "small_model.manis";
        String bigPath = path+ File.separatorChar + "big_model.manis";
        mEngine.setSingleModelPath("MTAIENGINE_MODEL_CGSTYLE_BIG_NET", bigPath);
        mEngine.setSingleModelPath("MTAIENGINE_MODEL_CGSTYLE_SMALL_NET", smallPath);
    }

    @Override
    public String getDetectorName() {
        return "MBCAiDetectorCgStyle";
    }

    @Override
    public void setEngineConfig(String key, Object option) {
        if(key.contentEquals(MBCAI_CGSTYLE_KEY) && option instanceof Boolean ){
            boolean open = (Boolean) option;
            open = (mHasSetModel && open);
            if(this.mRegisterOption instanceof MTCgStyleOption) {
                MTCgStyleOption op = (MTCgStyleOption) this.mRegisterOption;
                // Only bit 4 is tested, while bits 4 and 2 change together. Starting from 0,
                // enabling gives 6 and disabling goes back to 0.
                boolean orgOpen = ((op.option & 4L) != 0);
                if( open != orgOpen ) {
                    if (open) {
                        op.option |= 4L;
                        op.option |= 2L;
                        // mNeedGPU is taken from mCanUseGPUSegment only when enabling; disabling
                        // leaves it as it was.
                        mNeedGPU = (mCanUseGPUSegment && true);
                    } else {
                        op.option &= ~4L;
                        op.option &= ~2L;
                    }
                    // Set only when the tested bit actually changes.
                    mNeedRegister = true;
                }
            }
        }
    }

    public void updateFaceData(ArrayList<PointF[]> facePointsList)
    {
        mFacePointsList = facePointsList;
    }

    public void setDeviceType(boolean mMidOrHigher) {
        // This cast is unchecked. true maps to deviceType 1 and false to 0.
        MTCgStyleOption op = (MTCgStyleOption) this.mRegisterOption;
        if (mMidOrHigher) {
            op.deviceType = 1;
        } else {
            op.deviceType = 0;
        }
    }

    public boolean bUseBigModel = false;

    /**
     * Updates both the field and the option, so the choice takes effect even before the next
     * syncRegisterToDetect.
     */
    public void setbUseBigModel(boolean bUseBigModel){
        this.bUseBigModel = bUseBigModel;
        ((MTCgStyleOption)this.mRegisterOption).useBigModel = this.bUseBigModel;
    }
}
