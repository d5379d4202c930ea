package com.renvozo.library.mtmediakit.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The volume of a clip's own sound (1 is unchanged).
 */
@Keep
public class MusicValue implements Serializable {
    private float mVolumn = 1f;
    private long mAudioFadeOutDuration;

    public MusicValue() {
    }

    public MusicValue(float volumn) {
        mVolumn = volumn;
    }

    public float getVolumn() {
        return mVolumn;
    }

    public void setVolumn(float volumn) {
        mVolumn = volumn;
    }

    /** How long (ms) the sound fades out at the clip's end; 0 for no fade. */
    public long getAudioFadeOutDuration() {
        return mAudioFadeOutDuration;
    }

    public void setAudioFadeOutDuration(long duration) {
        mAudioFadeOutDuration = duration;
    }
}
