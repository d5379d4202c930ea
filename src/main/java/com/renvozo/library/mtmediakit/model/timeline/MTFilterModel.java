package com.renvozo.library.mtmediakit.model.timeline;

import com.renvozo.media.mtmvcore.MTFilterTrack;

/**
 * A filter effect's state: its shader, intensity, percent and matting colour.
 */
public class MTFilterModel extends MTBaseEffectModel<MTFilterTrack.MTFilterTrackKeyframeInfo> {

    private int shaderId;
    private float intensity;
    private float percent;
    private int[] colorRgba = {0, 0, 0, 0};

    public int getShaderId() {
        return shaderId;
    }

    public void setShaderId(int shaderId) {
        this.shaderId = shaderId;
    }

    public float getIntensity() {
        return intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public int[] getColorRgba() {
        return colorRgba;
    }

    public void setColorRgba(int[] colorRgba) {
        this.colorRgba = colorRgba;
    }
}
