/*
 * Configures a body-detection engine module. The constructor fills one MTBodyInOneOption with
 * fixed defaults. setEngineConfig then sets and clears bits in that option's option field for
 * three string keys. registerModule and unregisterModule pass the option to the engine under id
 * 30. syncRegisterToDetect puts the same option object into the detect option, so any later bit
 * change is seen in both places. setModelFolderPath points the engine at three model files in one
 * folder, and useImageMode moves the defaults away from the camera settings.
 */
package com.renvozo.core.mbccore.face;

import com.renvozo.core.MteApplication;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTBodyInOneModule.MTBodyInOneOption;
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;

public class MBCAiDetectorBodyInOne extends MBCAiDetectorBase {
    /**
     * Keys that setEngineConfig accepts. Each one expects a Boolean value, and any other key or
     * value type is ignored.
     */
    public static final String MBCAI_BODYINONE_KEY = "bodyInOneEnable";
    public static final String MBCAI_BODYINONE_BREAST_KEY = "bodyInOneBreastEnable";
    public static final String MBCAI_BODYINONE_NECK_KEY = "bodyInOneNeckEnable";

    public MBCAiDetectorBodyInOne(MeituAiEngine iEngine, int detectType, MTAiEngineEnableOption detectOption) {
        super(iEngine, detectType, detectOption);
        this.mDetectorType = 23;
        // Every cast below relies on this type. The instanceof checks turn those methods into
        // no-ops if another type is put here, but useImageMode casts without a check.
        this.mRegisterOption = new MTBodyInOneOption();
        // init registeroption
        MTBodyInOneOption option = (MTBodyInOneOption) this.mRegisterOption;
        option.detectPeriod = 60;
        option.enforceSingleBox = true;
        option.boxMultiPerson = 1;
        // mHasSetModel is true from construction, so enable requests take effect even before
        // setModelFolderPath runs.
        this.mHasSetModel = true;
    }

    @Override
    protected void beforeDetect(MTAiEngineFrame frame) {
    }

    @Override
    protected void afterDetect(MTAiEngineFrame frame, MTAiEngineResult result) {
    }

    @Override
    protected void syncRegisterToDetect() {
        if(this.mRegisterOption instanceof MTBodyInOneOption) {
            // This assigns the same object, not a copy, so edits that setEngineConfig makes to
            // mRegisterOption also reach the detect option.
            this.mDetectOption.bodyInOneOption = (MTBodyInOneOption) this.mRegisterOption;
        }
    }

    @Override
    public boolean registerModule() {
        // Returns true only when the engine returns 0. The asset manager comes from the
        // application context.
        return (mEngine.registerModule(30, mRegisterOption, MteApplication.getInstance().getContext().getAssets()) == 0);
    }

    @Override
    public boolean unregisterModule() {
        return (mEngine.unregisterModule(30) == 0);
    }

    @Override
    public long getOption() {
        if(this.mRegisterOption instanceof MTBodyInOneOption) {
            return ((MTBodyInOneOption) this.mRegisterOption).option;
        }else{
            // Returns -1 when the register option is not a body option; otherwise it returns the
            // raw bit field.
            return -1;
        }
    }

    @Override
    public void setEngineConfig(String key, Object option) {
        boolean open;
        if(key.contentEquals(MBCAI_BODYINONE_KEY) && option instanceof Boolean ){
            open = (Boolean) option;
            // A request counts as off while mHasSetModel is false.
            open = (mHasSetModel && open);
            if(this.mRegisterOption instanceof MTBodyInOneOption) {
                MTBodyInOneOption op = (MTBodyInOneOption) this.mRegisterOption;
                // Only bit 2 is tested, yet bits 2 and 4 are set and cleared together. For
                // example, option 0 with true becomes 6, and false takes it back to 0. If only bit
                // 4 were set, a true request would still set both bits.
                boolean orgOpen = ((op.option & 2L) != 0);
                if( open != orgOpen ) {
                    if (open) {
                        op.option |= 2L;
                        op.option |= 4L;
                    } else {
                        op.option &= ~2L;
                        op.option &= ~4L;
                    }
                    // mNeedRegister is set only when the tested bit actually changes, so sending
                    // the same value twice does nothing.
                    mNeedRegister = true;
                }
            }
        }

        if(key.contentEquals(MBCAI_BODYINONE_BREAST_KEY) && option instanceof Boolean ){
            open = (Boolean) option;
            open = (mHasSetModel && open);
            if(this.mRegisterOption instanceof MTBodyInOneOption) {
                MTBodyInOneOption op = (MTBodyInOneOption) this.mRegisterOption;
                // The breast flag uses bit 0x40, separate from the main bits. Starting from 6,
                // enabling it gives 0x46, and then disabling the main key leaves 0x40.
                boolean orgOpen = ((op.option & 0x40L) != 0);
                if( open != orgOpen ) {
                    if (open) {
                        op.option |= 0x40L;
                    } else {
                        op.option &= ~0x40L;
                    }
                    mNeedRegister = true;
                }
            }
        }

        if(key.contentEquals(MBCAI_BODYINONE_NECK_KEY) && option instanceof Boolean ){
            open = (Boolean) option;
            open = (mHasSetModel && open);
            if(this.mRegisterOption instanceof MTBodyInOneOption) {
                MTBodyInOneOption op = (MTBodyInOneOption) this.mRegisterOption;
                // The neck flag uses bit 0x20 with the same change-only logic.
                boolean orgOpen = ((op.option & 0x20L) != 0);
                if( open != orgOpen ) {
                    if (open) {
                        op.option |= 0x20L;
                    } else {
                        op.option &= ~0x20L;
                    }
                    mNeedRegister = true;
                }
            }
        }
    }

    @Override
    public String getDetectorName() {
        return "MBCAiDetectorBodyInOne";
    }

    @Override
    public void setModelFolderPath(String path) {
        // Each file name is joined to the folder with '/'; for example, path /m gives
        // /m/boxA.manis.
        mEngine.setSingleModelPath("MTAIENGINE_MODEL_BODYINONE_BOX_A", path + "/boxA.manis");
        mEngine.setSingleModelPath("MTAIENGINE_MODEL_BODYINONE_BOX_B", path + "/boxB.manis");
        mEngine.setSingleModelPath("MTAIENGINE_MODEL_BODYINONE_POSE", path + "/pose.manis");
        mHasSetModel = true;
    }

    public void useImageMode(){
        // Turns off single-box enforcement and camera mode and sets appScene to 0, without setting
        // mNeedRegister. Because the object is shared, the detect option sees these values after
        // syncRegisterToDetect.
        MTBodyInOneOption op = (MTBodyInOneOption) this.mRegisterOption;
        op.enforceSingleBox = false;
        op.cameraMode = false;
        op.appScene = 0;
    }
}
