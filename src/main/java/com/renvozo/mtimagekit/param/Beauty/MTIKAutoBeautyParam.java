/*
 * Holds the settings for one automatic beauty pass: optional face IDs, strength values for skin,
 * lift, makeup, concealer, filter and hair, two smile flags, and a material path and ID. clone
 * returns a copy made through Object.clone.
 */
package com.renvozo.mtimagekit.param.Beauty;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.ArrayList;

@Keep
public class MTIKAutoBeautyParam implements Cloneable {
    public ArrayList<Integer> faceIDs = null;
    public float faceSkinAlpha = 0;
    public float faceLiftAlpha = 0;
    public float makeupAlpha = 0;
    public float concealerAlpha = 0;
    public float filterAlpha = 0;
    /**
     * hairAlpha starts at -1, while every other strength starts at 0.
     */
    public float hairAlpha = -1f;
    public boolean hasDoSmile = false;
    public boolean hasSmileEffect = false;

    public String plistPath = "";
    public long materialId = 0;

    @Override
    @NonNull
    public MTIKAutoBeautyParam clone() throws CloneNotSupportedException {
        // super.clone already copies each field shallowly, so the assignments below set the same
        // values again. faceIDs stays one list object shared by the original and the copy.
        MTIKAutoBeautyParam model = (MTIKAutoBeautyParam) super.clone();
        model.faceIDs = this.faceIDs;
        model.filterAlpha = this.filterAlpha;
        model.makeupAlpha = this.makeupAlpha;
        model.faceLiftAlpha = this.faceLiftAlpha;
        model.hairAlpha = this.hairAlpha;
        model.faceSkinAlpha = this.faceSkinAlpha;
        model.concealerAlpha = this.concealerAlpha;
        model.plistPath = this.plistPath;
        model.hasDoSmile = this.hasDoSmile;
        model.materialId = this.materialId;
        model.hasSmileEffect = this.hasSmileEffect;
        return model;
    }
}
