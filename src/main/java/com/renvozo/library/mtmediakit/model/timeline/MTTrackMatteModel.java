package com.renvozo.library.mtmediakit.model.timeline;

import com.renvozo.media.mtmvcore.MTTrkMatteEffectTrack;


/**
 * A track matte's state: its mask type and path size, roundness, feathering and, for a text mask,
 * the text spacing.
 */
public class MTTrackMatteModel extends MTBaseEffectModel<MTTrkMatteEffectTrack.MTMatteTrackKeyframeInfo> {

    /** The spacing of a text mask (mask type 7). */
    public static class TextParams {
        public float lineSpacing;
        public float letterSpacing;
    }

    public TextParams mTextParams = new TextParams();
    private int maskType;
    private float width;
    private float height;
    private float radioDegree;
    private float matteEclosionPercent;

    public int getMaskType() {
        return maskType;
    }

    public void setMaskType(int maskType) {
        this.maskType = maskType;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getRadioDegree() {
        return radioDegree;
    }

    public void setRadioDegree(float radioDegree) {
        this.radioDegree = radioDegree;
    }

    public float getMatteEclosionPercent() {
        return matteEclosionPercent;
    }

    public void setMatteEclosionPercent(float matteEclosionPercent) {
        this.matteEclosionPercent = matteEclosionPercent;
    }
}
