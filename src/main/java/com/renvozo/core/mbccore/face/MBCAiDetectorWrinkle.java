/*
 * Manages a MeituAiEngine module registered under id 31 through an MTWrinkleDetectionOption bit
 * mask. Model paths come from setModelFolderPath, which needs four files, and
 * setNeckWrinkleModelFolderPath, which needs one. setEngineConfig switches a general bit group and
 * a neck bit, raising mNeedRegister whenever a state flips. setWrinkleNeedData stores face points
 * and a skin mask, which syncRegisterToDetect later writes into the detect option together with
 * the shared option object.
 */
package com.renvozo.core.mbccore.face;

import android.graphics.PointF;
import android.util.Log;

import com.renvozo.core.MteApplication;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTWrinkleDetectionModule.MTWrinkleDetectionOption;
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineImage;

import java.io.File;
import java.util.ArrayList;

public class MBCAiDetectorWrinkle extends MBCAiDetectorBase {

    public static final String MBCAI_WRINKLE_ENABLE = "wrinkleEnable";

    public static final String MBCAI_WRINKLE_NECK_ENABLE = "wrinkleNeckEnable";

    /**
     * 是否设置颈纹model标志
     */
    protected boolean mHasSetNeckWrinkleModel = false;

    /**
     * Held until syncRegisterToDetect; stays null until setWrinkleNeedData runs, and null is then
     * passed on as is.
     */
    private ArrayList<PointF[]> mFacePointsList = null;
    private MTAiEngineImage mSkinMask = null;

    public MBCAiDetectorWrinkle(MeituAiEngine engine, int outputMask, MTAiEngineEnableOption enableOption) {
        super(engine, outputMask, enableOption);
        mDetectorType = 13;
        mRegisterOption = new MTWrinkleDetectionOption();
        mHasSetModel = true;
        // Both model flags start true, so the general enable key takes effect even without a model
        // folder being set.
        mHasSetNeckWrinkleModel = true;
    }

    @Override
    public boolean registerModule() {
        int result = mEngine.registerModule(31,
                mRegisterOption, MteApplication.getInstance().getContext().getAssets());
        // Engine result 0 means success.
        boolean success = (result == 0);
        return success;
    }

    @Override
    public boolean unregisterModule() {
        int result = mEngine.unregisterModule(31);
        boolean success = (result == 0);
        return success;
    }

    @Override
    public void setModelFolderPath(String modelFolderPath) {
        String foreheadModelPath = modelFolderPath + File.separatorChar + "MTWrinkleDetection_forehead.manis";
        String eyeModelPath = modelFolderPath + File.separatorChar + "MTWrinkleDetection_eye.manis";
        String nasoModelFilePath = modelFolderPath + File.separatorChar + "MTWrinkleDetection_naso.manis";
        String neckModelFilePath = modelFolderPath + File.separatorChar + "MTWrinkleDetection_neck.manis";
        // All four files must exist; if any is missing, no path is set, mHasSetModel keeps its
        // value and only an error is logged.
        if (isFileExist(foreheadModelPath) && isFileExist(eyeModelPath) && isFileExist(nasoModelFilePath) && isFileExist(neckModelFilePath)) {
            mEngine.setSingleModelPath("MTAIENGINE_MODEL_WRINKLEDETECTION_FOREHEAD", foreheadModelPath);
            mEngine.setSingleModelPath("MTAIENGINE_MODEL_WRINKLEDETECTION_EYE", eyeModelPath);
            mEngine.setSingleModelPath("MTAIENGINE_MODEL_WRINKLEDETECTION_NASO", nasoModelFilePath);
            mEngine.setSingleModelPath("MTAIENGINE_MODEL_WRINKLEDETECTION_NECK", neckModelFilePath);
            mHasSetModel = true;
            if (mIsNeedPrintLog) Log.e("MBCAiDetectorBase", "setModelFolderPath: 设置皱纹模型 成功！！");
        } else {
            Log.e("MBCAiDetectorBase", "setModelFolderPath: model file not exist!! path = ");
        }
    }

    /**
     * Uses its own folder and a single file, separate from the four-file set above; on success it
     * sets mHasSetNeckWrinkleModel.
     */
    public void setNeckWrinkleModelFolderPath(String neckWrinkleModelFolderPath) {
        String neckModelFilePath = neckWrinkleModelFolderPath + File.separatorChar + "neck_wrinkle_seg_medium_256_192.manis";
        if (isFileExist(neckModelFilePath)) {
            mEngine.setSingleModelPath("MTAIENGINE_MODEL_NECKWRINKLESEG_NECK", neckModelFilePath);
            mHasSetNeckWrinkleModel = true;
            if (mIsNeedPrintLog) Log.e("MBCAiDetectorBase", "setModelFolderPath: 设置皱纹模型 成功！！");
        } else {
            Log.e("MBCAiDetectorBase", "setModelFolderPath: model file not exist!! path = ");
        }
    }

    @Override
    public void setEngineConfig(String key, Object value) {
        // 设置去皱纹：检查 0x10 位，开关 0x3f 各位
        if (MBCAI_WRINKLE_ENABLE.contentEquals(key) && value instanceof Boolean) {
            // A true request counts only while mHasSetModel is true.
            boolean enable = (Boolean) value && this.mHasSetModel;
            if (this.mRegisterOption instanceof MTWrinkleDetectionOption) {
                // The current state is read from 0x10 alone, yet enabling sets all six low bits
                // 0x1 to 0x20 and disabling clears them, including the neck bit 0x8.
                if (enable != ((((MTWrinkleDetectionOption) this.mRegisterOption).option &
                        0x10L) != 0)) {
                    // Example: option 0 becomes 0x3f. A later neck disable clears 0x8 and leaves
                    // 0x37; since 0x10 is still set, another general enable then changes nothing.
                    // Both eye dilations are set to 4 only here and are not reset on disable.
                    if (enable) {
                        ((MTWrinkleDetectionOption) this.mRegisterOption).option |= 0x3fL;
                        ((MTWrinkleDetectionOption) this.mRegisterOption).dilationEyeLeft = 4;
                        ((MTWrinkleDetectionOption) this.mRegisterOption).dilationEyeRight = 4;
                    } else {
                        ((MTWrinkleDetectionOption) this.mRegisterOption).option &= ~0x3fL;
                    }
                    // This is reached only when the state flipped, so !enable is the previous
                    // state.
                    if (mIsNeedPrintLog)
                        Log.e("MBCAiDetectorBase", "setEngineConfig: 皱纹开关变化："
                                + (!enable) + " ----> " + enable);
                    mNeedRegister = true;
                }
            }
        }
        // 颈纹：0x8 位
        if (MBCAI_WRINKLE_NECK_ENABLE.contentEquals(key) && value instanceof Boolean) {
            // This key is not tied to a model flag. Enabling sets only bit 0x8 and
            // adapteImage2Viedo, and disabling leaves adapteImage2Viedo true.
            boolean enable = (Boolean) value;
            if (this.mRegisterOption instanceof MTWrinkleDetectionOption) {
                // Checks and toggles the single bit 0x8, so starting from 0x3f, disable gives 0x37
                // and enable restores 0x3f.
                if (enable != ((((MTWrinkleDetectionOption) this.mRegisterOption).option &
                        8L) != 0)) {
                    if (enable) {
                        ((MTWrinkleDetectionOption) this.mRegisterOption).option |= 8L;
                        ((MTWrinkleDetectionOption) this.mRegisterOption).adapteImage2Viedo = true;
                    } else {
                        ((MTWrinkleDetectionOption) this.mRegisterOption).option &= ~8L;
                    }
                    if (mIsNeedPrintLog)
                        Log.e("MBCAiDetectorBase", "setEngineConfig: 颈纹开关变化："
                                + (!enable) + " ----> " + enable);
                    mNeedRegister = true;
                }
            }
        }
    }

    @Override
    public long getOption() {
        if (this.mRegisterOption instanceof MTWrinkleDetectionOption) {
            return ((MTWrinkleDetectionOption) this.mRegisterOption).option;
        }

        // -1 is returned only if mRegisterOption holds another type.
        return -1;
    }

    /**
     * Both references are stored as given and reach the detect option only at the next
     * syncRegisterToDetect.
     */
    public void setWrinkleNeedData(ArrayList<PointF[]> facePointsList, MTAiEngineImage skinMask) {
        this.mFacePointsList = facePointsList;
        this.mSkinMask = skinMask;
    }

    @Override
    protected void syncRegisterToDetect() {
        // 同步注册配置到检测
        if (this.mRegisterOption instanceof MTWrinkleDetectionOption) {
            // The option object is shared, not copied; the face points and skin mask overwrite
            // whatever the detect option held, including with null.
            this.mDetectOption.wrinkleDetectionOption = (MTWrinkleDetectionOption) this.mRegisterOption;
            this.mDetectOption.facePointsList = this.mFacePointsList;
            this.mDetectOption.skinMask = this.mSkinMask;
        }
    }

    @Override
    protected void beforeDetect(MTAiEngineFrame inputFrame) {
    }

    @Override
    protected void afterDetect(MTAiEngineFrame outputFrame, MTAiEngineResult aiResult) {}

    @Override
    public String getDetectorName() {
        return "MBCAiDetectorWrinkle";
    }
}
