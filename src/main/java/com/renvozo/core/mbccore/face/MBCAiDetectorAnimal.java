/*
 * Adapts the animal detection module to the shared engine. Bit 1 of its own MTAnimalOption is
 * toggled by the "animalEnable" key, and the option is registered as engine module 2.
 * setModelFolderPath registers four model files, but only when all of them exist; the constructor
 * already marks the model as set, so detection can be enabled without it. Flipping the bit sets
 * mNeedRegister. syncRegisterToDetect ORs the bits into the shared detect option, and the detect
 * hooks are empty.
 */
package com.renvozo.core.mbccore.face;

import android.util.Log;

import com.renvozo.core.MteApplication;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTAnimalModule.MTAnimalOption;
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineOption;

import java.io.File;

public class MBCAiDetectorAnimal extends MBCAiDetectorBase {
    public static final String MBCAI_ANIMAL_KEY = "animalEnable";

    public MBCAiDetectorAnimal(MeituAiEngine engine, int mMode, MTAiEngineEnableOption detectOption) {
        super(engine, mMode, detectOption);
        mRegisterOption = new MTAnimalOption();
        // Since this starts true, enabling works even if setModelFolderPath is never called or
        // fails.
        mHasSetModel = true; //不需要传入模型路径
    }

    @Override
    public void setEngineConfig(String key, Object value) {
        if (MBCAI_ANIMAL_KEY.contentEquals(key)) {
            if (value instanceof Boolean) {
                // The request is ANDed with mHasSetModel; values that are not Boolean, and other
                // keys, are ignored.
                boolean localEnable = (boolean) value && mHasSetModel;
                boolean sourceEnable = false;
                if (mRegisterOption instanceof MTAnimalOption) {
                    MTAnimalOption realAnimalOption = (MTAnimalOption) mRegisterOption;
                    long tempBodyOption = realAnimalOption.option;
                    sourceEnable = (tempBodyOption & 1L) != 0;
                    // Acts only on a real change: an option of 0b110 enabled becomes 0b111 and
                    // sets mNeedRegister, while enabling it again changes nothing.
                    if (localEnable != sourceEnable) {
                        if (localEnable) {
                            realAnimalOption.option = tempBodyOption | 1L;
                        } else {
                            realAnimalOption.option = tempBodyOption & (~1L);
                        }
                        if (mIsNeedPrintLog) {
                            Log.e("MBCAiDetectorBase", "setEngineConfig: 猫狗：" + sourceEnable + " ----> " + localEnable);
                        }
                        mNeedRegister = true;
                    }
                }
            }
        }

    }

    @Override
    public void setModelFolderPath(String modelFolderPath) {
        String ironManMark1TrackModel = modelFolderPath + File.separatorChar + "IronMan_mark1_v1.4.2.manis";
        String ironManMark2TrackModel = modelFolderPath + File.separatorChar + "IronMan_mark2_v1.4.2.manis";
        String spiderManMark1TrackModel = modelFolderPath + File.separatorChar + "SpiderMan_mark1_v1.3.3.manis";
        String spiderManMark2TrackModel = modelFolderPath + File.separatorChar + "SpiderMan_mark2_v1.3.3.manis";

        // All four files must exist. If any is missing, none is registered, only the first path is
        // logged, and mHasSetModel keeps its earlier value.
        if (isFileExist(ironManMark1TrackModel) && isFileExist(ironManMark2TrackModel) && isFileExist(spiderManMark1TrackModel) && isFileExist(spiderManMark2TrackModel)) {
            mEngine.setSingleModelPath("MTAIENGINE_MODEL_ANIMAL_IRONMAN_MARK1", ironManMark1TrackModel);
            mEngine.setSingleModelPath("MTAIENGINE_MODEL_ANIMAL_IRONMAN_MARK2", ironManMark2TrackModel);
            mEngine.setSingleModelPath("MTAIENGINE_MODEL_ANIMAL_SPIDERMAN_MARK1", spiderManMark1TrackModel);
            mEngine.setSingleModelPath("MTAIENGINE_MODEL_ANIMAL_SPIDERMAN_MARK2", spiderManMark2TrackModel);
            mHasSetModel = true;
            if (mIsNeedPrintLog) {
                Log.e("MBCAiDetectorBase", "setModelFolderPath: animal 设置模型 成功！！");
            }
        } else {
            Log.e("MBCAiDetectorBase", "setModelFolderPath: model file not exist!! path = " + ironManMark1TrackModel);
        }
    }

    @Override
    public String getDetectorName() {
        return "MBCAiDetectorAnimal";
    }

    @Override
    public boolean registerModule() {
        // True only when the engine returns 0; the application's AssetManager is passed along with
        // the option.
        return 0 == mEngine.registerModule(2,
                mRegisterOption,
                MteApplication.getInstance().getContext().getAssets());
    }

    @Override
    public void syncRegisterToDetect() {
        if (mRegisterOption instanceof MTAnimalOption) {
            MTAnimalOption realAnimalOption = (MTAnimalOption) mRegisterOption;
            // An OR merge: bits already set in the shared detect option stay set, so disabling
            // here does not clear them there.
            mDetectOption.animalOption.option = mDetectOption.animalOption.option | realAnimalOption.option;
        }
    }

    @Override
    public boolean unregisterModule() {
        return 0 == mEngine.unregisterModule(2);

    }

    @Override
    public long getOption() {
        if (mRegisterOption instanceof MTAnimalOption) {
            return ((MTAnimalOption) mRegisterOption).option;
        } else {
            // Unreachable unless mRegisterOption is replaced with another type, since the
            // constructor sets an MTAnimalOption.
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
