/*
 * Adapts the double-chin fix module to the base detector. setEngineConfig flips bits in the
 * register option and flags that the module must be registered again. syncRegisterToDetect puts
 * that same option object into the detect options. Registration uses module code 54 with the
 * application's assets. The model counts as set from construction, and setModelFolderPath ignores
 * its path.
 */
package com.renvozo.core.mbccore.face.detector;

import com.renvozo.core.MteApplication;
import com.renvozo.core.mbccore.face.MBCAiDetectorBase;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTDoubleChinFixModule.MTDoubleChinFixOption;
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;

public class MBCAiDetectorDoubleChin extends MBCAiDetectorBase {
    /**
     * The only config key this detector reacts to; it expects a Boolean value.
     */
    public static final String MBCAI_DoubleChinFix_KEY = "doubleChinFixEnable";

    public MBCAiDetectorDoubleChin(MeituAiEngine aiEngine, int detectorId, MTAiEngineEnableOption enableOption) {
        super(aiEngine, detectorId, enableOption);
        mDetectorType = 32;
        mRegisterOption = new MTDoubleChinFixOption();

        mHasSetModel = true;
    }

    @Override
    protected void syncRegisterToDetect() {
        if (mRegisterOption instanceof MTDoubleChinFixOption) {
            // This assigns a reference, so later bit changes on the register option show up in the
            // detect option too.
            mDetectOption.doubleChinFixOption = (MTDoubleChinFixOption) mRegisterOption;
        }
    }

    @Override
    public void setModelFolderPath(String modelPath) {

    }

    @Override
    public long getOption() {
        // Returns -1 when the register option is not the expected type.
        return mRegisterOption instanceof MTDoubleChinFixOption ? ((MTDoubleChinFixOption) mRegisterOption).option : -1;
    }

    @Override
    public void setEngineConfig(String key, Object value) {
        // Other keys and non-Boolean values are ignored silently.
        if (MBCAI_DoubleChinFix_KEY.contentEquals(key) && value instanceof Boolean) {
            boolean enable = (boolean) value;
            if (mRegisterOption instanceof MTDoubleChinFixOption) {
                MTDoubleChinFixOption doubleChinFixOption = (MTDoubleChinFixOption) mRegisterOption;
                // The current state is read from bit 0 alone, so a call that matches it changes
                // nothing and does not force a new registration.
                if (enable != ((doubleChinFixOption.option & 0x00000001) != 0)) {
                    if (enable) {
                        // Enabling sets the two low bits (0 becomes 3) and devType 4; disabling
                        // clears both bits but leaves devType as it was.
                        doubleChinFixOption.option |= 3L;
                        doubleChinFixOption.devType = 4;
                    } else {
                        doubleChinFixOption.option &= (~ 3L);
                    }

                    // Tells the base class to register the module again so the new option takes
                    // effect.
                    mNeedRegister = true;
                }
            }
        }
    }

    @Override
    public boolean registerModule() {
        // Success means the engine returned 0; any other code gives false.
        boolean result = mEngine.registerModule(54,
                mRegisterOption, MteApplication.getInstance().getContext().getAssets()) == 0;
        return result;
    }

    @Override
    public boolean unregisterModule() {
        boolean result = mEngine.unregisterModule(54) == 0;
        return result;
    }

    @Override
    protected void beforeDetect(MTAiEngineFrame frame) {

    }

    @Override
    protected void afterDetect(MTAiEngineFrame frame, MTAiEngineResult result) {

    }

    @Override
    public String getDetectorName() {
        return "MBCAiDetectorDoubleChin";
    }
}
