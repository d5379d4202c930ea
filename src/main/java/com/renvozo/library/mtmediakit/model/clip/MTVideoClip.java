package com.renvozo.library.mtmediakit.model.clip;

import androidx.annotation.Keep;

import com.renvozo.library.mtmediakit.constants.MTMediaClipType;
import com.renvozo.library.mtmediakit.model.MusicValue;

/**
 * A clip of a video file, with its own sound and stabilization.
 */
@Keep
public class MTVideoClip extends MTSpeedMediaClip {
    public static final String TAG = "MTVideoClip";

    private MusicValue mOriMusics = new MusicValue();
    private int mVideoStabilizationMode;
    private int mVideoStabilizationZOrder;
    private boolean mEnableVolumeKeyframe;

    public MTVideoClip() {
        super(TAG);
        mType = MTMediaClipType.TYPE_VIDEO;
    }

    /** Whether the volume of the clip's sound follows its keyframes. */
    public boolean getEnableVolumeKeyframe() {
        return mEnableVolumeKeyframe;
    }

    public void setEnableVolumeKeyframe(boolean enable) {
        mEnableVolumeKeyframe = enable;
    }

    public MusicValue getOriMusics() {
        return mOriMusics;
    }

    public void setOriMusics(MusicValue musics) {
        mOriMusics = musics;
    }

    public int getVideoStabilizationMode() {
        return mVideoStabilizationMode;
    }

    public int getVideoStabilizationZOrder() {
        return mVideoStabilizationZOrder;
    }

    public void setVideoStabilizationMode(int mode, int zOrder) {
        mVideoStabilizationMode = mode;
        mVideoStabilizationZOrder = zOrder;
    }
}
