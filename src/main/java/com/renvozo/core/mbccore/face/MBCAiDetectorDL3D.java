/*
 * Configures the DL3D engine module. An MTDL3DOption holds a bit field that setEngineConfig edits
 * for four Boolean keys. registerModule passes it to the engine under id 24, and
 * syncRegisterToDetect shares it with the detect option while writing the current speed mode into
 * it. Face ids, face points, image size and orientation go straight into the detect option through
 * their setters, not into the register option. None of the enable requests here depend on
 * mHasSetModel.
 */
package com.renvozo.core.mbccore.face;

import android.graphics.PointF;

import com.renvozo.core.MteApplication;
import com.renvozo.mtlab.MTAiInterface.MTAiEngineResult;
import com.renvozo.mtlab.MTAiInterface.MTDL3DModule.MTDL3DOption;
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineEnableOption;
import com.renvozo.mtlab.MTAiInterface.common.MTAiEngineFrame;

import java.util.ArrayList;

/**
 * Desc: 3D DL3D Module
 */


public class MBCAiDetectorDL3D extends MBCAiDetectorBase {
    public static final String MBCAI_DL3D_NET_KEY = "DL3DNetEnable";
    public static final String MBCAI_DL3D_MESH_KEY = "DL3DMeshEnable";
    public static final String MBCAI_DL3D_OUTFACE_KEY = "DL3DOutFaceEnable";
    public static final String MBCAI_DL3D_RIGGING_KEY = "DL3DRiggingEnable";
    /**
     * Static, so all instances share it. Each constructor resets it to 7, and each
     * setDL3DSpeedMode call overwrites it for every instance.
     */
    public static int mDetectSpeedMode;
    /**
     * Per-instance speed that syncRegisterToDetect writes into the option. It starts at 7,
     * matching the static default.
     */
    private int mSpeedMode = 7;
    private ArrayList<PointF[]> mFacePointsList = null;

    /**
     * DL3D detector
     *
     * @param iEngine  Engine Object
     * @param detectType detect type
     */
    public MBCAiDetectorDL3D(MeituAiEngine iEngine, int detectType, MTAiEngineEnableOption enableOption) {
        super(iEngine, detectType, enableOption);
        this.mDetectorType = 12;
        mDetectSpeedMode = 7;
        mRegisterOption = new MTDL3DOption();
        mHasSetModel = true;
    }

    @Override
    protected void beforeDetect(MTAiEngineFrame frame) {

    }

    @Override
    protected void afterDetect(MTAiEngineFrame frame, MTAiEngineResult result) {

    }

    @Override
    protected void syncRegisterToDetect() {
        if( mRegisterOption instanceof MTDL3DOption ) {
            MTAiEngineEnableOption dp =  this.mDetectOption;
            dp.dl3dOption = (MTDL3DOption)this.mRegisterOption;
            // The option is the same object as mRegisterOption, so this also changes DL3DSpeed on
            // the register option.
            dp.dl3dOption.DL3DSpeed = mSpeedMode;
        }
    }

    @Override
    public boolean registerModule() {
        // Returns true only when the engine returns 0.
        return (mEngine.registerModule(24, mRegisterOption, MteApplication.getInstance().getContext().getAssets()) == 0);
    }

    @Override
    public boolean unregisterModule() {
        return (mEngine.unregisterModule(24) == 0);
    }

    @Override
    public long getOption() {
        if(this.mRegisterOption instanceof MTDL3DOption) {
            return ((MTDL3DOption) this.mRegisterOption).option;
        }else{
            // Returns -1 when the option is not a DL3D option.
            return -1;
        }
    }

    @Override
    public void setModelFolderPath(String path) {

    }

    @Override
    public String getDetectorName() {
        return "MBCAiDetectorDL3D";
    }

    @Override
    public void setEngineConfig(String key, Object option) {
        boolean open;

        if( key.contentEquals( MBCAI_DL3D_MESH_KEY ) && option instanceof Boolean ) {
            open = (Boolean) option;
            if( mRegisterOption instanceof MTDL3DOption ) {
                MTDL3DOption op = (MTDL3DOption) this.mRegisterOption;
                // The mesh flag uses bit 2. The bit changes, and mNeedRegister is set, only when
                // the request differs from the current state.
                boolean orgOpen = (( op.option & 2L) != 0);
                if( open != orgOpen ) {
                    if(open) {
                        op.option |= 2L;
                    } else {
                        op.option &= ~2L;
                    }
                    mNeedRegister = true;
                }
            }
        }

        if( key.contentEquals( MBCAI_DL3D_NET_KEY ) && option instanceof Boolean ) {
            open = (Boolean) option;
            if( mRegisterOption instanceof MTDL3DOption ) {
                MTDL3DOption op = (MTDL3DOption) this.mRegisterOption;
                // The net flag uses bit 1, which the rigging branch also sets. Turning net off
                // therefore does not turn rigging off.
                boolean orgOpen = (( op.option & 1L) != 0);
                if( open != orgOpen ) {
                    if(open) {
                        op.option |= 1L;
                    } else {
                        op.option &= ~1L;
                    }
                    mNeedRegister = true;
                }
            }
        }

        if( key.contentEquals( MBCAI_DL3D_RIGGING_KEY ) && option instanceof Boolean ) {
            open = (Boolean) option;
            if( mRegisterOption instanceof MTDL3DOption ) {
                MTDL3DOption op = (MTDL3DOption) this.mRegisterOption;
                // Rigging is tested on bit 0x10 and mirrored in bRigging. Disabling clears only
                // 0x10: starting from 0, enabling gives 0x11 and disabling leaves 1, so the net
                // bit stays on.
                boolean orgOpen = (( op.option & 0x10L) != 0);
                if( open != orgOpen ) {
                    if(open) {
                        // rigging also turns on the detect net bit
                        op.option |= 0x10L | 1L;
                        op.bRigging = true;
                    } else {
                        op.option &= ~0x10L;
                        op.bRigging = false;
                    }
                    mNeedRegister = true;
                }
            }
        }

        if( key.contentEquals( MBCAI_DL3D_OUTFACE_KEY ) && option instanceof Boolean ) {
            open = (Boolean) option;
            if( mRegisterOption instanceof MTDL3DOption ) {
                MTDL3DOption op = (MTDL3DOption) this.mRegisterOption;
                // The out-face flag uses bit 8, with the same change-only logic as the other keys.
                boolean orgOpen = (( op.option & 8L) != 0);
                if( open != orgOpen ) {
                    if(open) {
                        op.option |= 8L;
                    } else {
                        op.option &= ~8L;
                    }
                    mNeedRegister = true;
                }
            }
        }
    }

    public  void setFacePointsList(int[] faceIds,ArrayList<PointF[]> facePointsList){
        // Written straight to the detect option, bypassing mRegisterOption and mNeedRegister. The
        // face ids and the point list are set together in one call.
        this.mDetectOption.faceIds =faceIds;
        this.mDetectOption.facePointsList = facePointsList;
    }

    public void setImageData( int nImageWidth, int nImageHeight, int nImageOrientation ){
        // Also written directly to the detect option. The width, height and orientation are passed
        // through unchanged.
        this.mDetectOption.nImageWidth = nImageWidth;
        this.mDetectOption.nImageHeight = nImageHeight;
        this.mDetectOption.nImageOrientation = nImageOrientation;
    }

    public void setDL3DSpeedMode(int sSpeedMode) {
        // Sets both the static mode and the per-instance mode. The per-instance value reaches the
        // option only at the next syncRegisterToDetect.
        mDetectSpeedMode = sSpeedMode;
        mSpeedMode = sSpeedMode;
    }
}
