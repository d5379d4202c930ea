/*
 * Adapts the 3D face module, module code 28, to the base detector. Three Boolean config keys map
 * to option bits 1, 2 and 8. The outside-face-data key also sets or clears the low two
 * Reconstruct2DMode bits. The public setters write angles, image size and orientation, face IDs
 * and landmark lists straight into the detect option. syncRegisterToDetect shares the register
 * option object with the detect option.
 */
package com.renvozo.core.mbccore.face.detector;

import android.graphics.PointF;

import com.renvozo.core.MteApplication;
import com.renvozo.core.mbccore.face.MBCAiDetectorBase;
import com.renvozo.mtlab.MTAiInterface.MT3DFaceModule.MT3DFaceOption;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;

import java.util.ArrayList;

public class MBCAiDetectorThreeDFace extends MBCAiDetectorBase {
    /**
     * Each key controls one bit of the register option; see setEngineConfig for the bit each maps
     * to.
     */
    public static final String MBCAI_ThreeDFace_KEY = "ThreeDFaceEnable";
    public static final String MBCAI_2Point5DFace_KEY = "2Point5DFaceEnable";
    public static final String MBCAI_DependOutsideFaceData_KEY = "DependOutsideFaceData";

    public MBCAiDetectorThreeDFace(MeituAiEngine aiEngine, int detectorId, MTAiEngineEnableOption enableOption) {
        super(aiEngine, detectorId, enableOption);
        mDetectorType = 36;
        mRegisterOption = new MT3DFaceOption();

        mHasSetModel = true;
    }

    @Override
    protected void syncRegisterToDetect() {
        if (mRegisterOption instanceof MT3DFaceOption) {
            // Shares the same object, so bit changes made later are seen by detection without
            // another sync.
            mDetectOption.threeDFaceOption = (MT3DFaceOption)mRegisterOption;
        }
    }

    @Override
    public void setModelFolderPath(String modelPath) {

    }


    @Override
    public long getOption() {
        return mRegisterOption instanceof MT3DFaceOption ? ((MT3DFaceOption) mRegisterOption).option : -1;
    }

    /**
     * Pitch comes first here but is stored second. Only the array references are kept, so later
     * changes by the caller are visible.
     */
    public void setAngle(float[] pitchAngles,float[] yawAngles) {
        mDetectOption.yawAngles = yawAngles;
        mDetectOption.pitchAngles = pitchAngles;
    }

    /**
     * These values are stored as given, with no range checks.
     */
    public void setImageData(int nImageWidth,int nImageHeight, int nImageOrientation) {
        mDetectOption.nImageWidth = nImageWidth;
        mDetectOption.nImageHeight = nImageHeight;
        mDetectOption.nImageOrientation = nImageOrientation;
    }

    /**
     * Both references are stored as given, with no check that their lengths agree.
     */
    public void setFacePointsList(int [] faceIds,ArrayList<PointF[]> facePointsList){
        mDetectOption.faceIds = faceIds;
        mDetectOption.facePointsList = facePointsList;
    }

    /**
     * A bit is set only when the value is true and effectOn is true, so effectOn false always
     * clears it. Example: option 10 with bit 2 and enable false gives 8, and mNeedRegister is set.
     */
    private void tryUpdateRegisterOption(boolean condition, Object value, long option, boolean effectOn) {
        if (condition && value instanceof Boolean && mRegisterOption instanceof MT3DFaceOption) {
            boolean enable = false;
            if ((boolean) value && effectOn) {
                enable = true;
            }

            // Acts only when the bit differs from the wanted state, so repeated identical calls do
            // not force a new registration.
            if (enable != ((((MT3DFaceOption) mRegisterOption).option & option) != 0)) {
                if (enable) {
                    ((MT3DFaceOption) mRegisterOption).option |= option;
                } else {
                    ((MT3DFaceOption) mRegisterOption).option &= (~ option);
                }
                mNeedRegister = true;
            }
        }
    }

    /**
     * Convenience overload where the value alone decides the bit.
     */
    private void tryUpdateRegisterOption(boolean condition, Object value, long option) {
        tryUpdateRegisterOption(condition,value,option,true);
    }

    // Sets or clears both low Reconstruct2DMode bits
    private void tryUpdate25DReconstructMode(boolean condition,Object value){
        // Unlike the bit updates, this writes even when the mode already matches. Example: mode 4
        // becomes 7 when enabled and 4 when disabled.
        if (condition && value instanceof Boolean) {
            if (mRegisterOption instanceof MT3DFaceOption) {
                boolean enable = (boolean) value;
                if (enable) {
                    ((MT3DFaceOption) mRegisterOption).Reconstruct2DMode |= 3;
                } else {
                    ((MT3DFaceOption) mRegisterOption).Reconstruct2DMode &= (~ 3);
                }
            }
        }
    }

    @Override
    public void setEngineConfig(String key, Object value) {
        // Each call tests its own key, so a call changes at most one option bit. The
        // outside-face-data key also updates Reconstruct2DMode; e.g. ("ThreeDFaceEnable", true) on
        // option 0 gives 2.
        tryUpdateRegisterOption(MBCAI_2Point5DFace_KEY.contentEquals(key),value,1L);
        tryUpdateRegisterOption(MBCAI_ThreeDFace_KEY.contentEquals(key),value,2L);
        tryUpdateRegisterOption(MBCAI_DependOutsideFaceData_KEY.contentEquals(key),value,8L);
        tryUpdate25DReconstructMode(MBCAI_DependOutsideFaceData_KEY.contentEquals(key),value);
}

    @Override
    public boolean registerModule() {
        // Success means the engine returned 0; module 28 must match the code used in
        // unregisterModule.
        boolean result = mEngine.registerModule(28,
                mRegisterOption, MteApplication.getInstance().getContext().getAssets()) == 0;
        return result;
    }

    @Override
    public boolean unregisterModule() {
        boolean result = mEngine.unregisterModule(28) == 0;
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
        return "MBCAiDetectorThreeDFace";
    }
}
