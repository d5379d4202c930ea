package com.renvozo.mtimagekit.business.formula.bean;

/**
 * Holds the MTIKSmoothSkinModel types.
 */
public class MTIKSmoothSkinModel {
    /**
     * Ordinals are 0 for the normal effect and 1 for deep.
     */
    public enum SmoothEffectType {
            Smooth_Normal_Effect,
            Smooth_Deep_Effect
        }
}
