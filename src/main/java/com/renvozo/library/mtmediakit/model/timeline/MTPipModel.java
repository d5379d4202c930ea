package com.renvozo.library.mtmediakit.model.timeline;

import com.renvozo.library.mtmediakit.model.MediaOutputConfig;
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip;
import com.renvozo.media.mtmvcore.MTITrack;

/**
 * A picture-in-picture effect's state: the clip it plays and its alpha.
 */
public class MTPipModel extends MTBaseEffectModel<MTITrack.MTTrackKeyframeInfo> {

    private MTSingleMediaClip clip;
    private float alpha = 1f;

    public MTSingleMediaClip getClip() {
        return clip;
    }

    public void setClip(MTSingleMediaClip clip) {
        this.clip = clip;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * Takes the track's keyframes once the editor has found the effect (indexAndNode, its place in
     * the editor); without an output config there is nothing they are relative to.
     */
    public void refreshModelsForKeyFrames(MediaOutputConfig config, MTITrack track, Object indexAndNode) {
        if (config == null || indexAndNode == null) {
            return;
        }
        refreshModelsForKeyFrames(config, track);
    }
}
