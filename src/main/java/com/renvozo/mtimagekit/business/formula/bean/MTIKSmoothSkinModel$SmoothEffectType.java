package com.renvozo.mtimagekit.business.formula.bean;

/**
 * Ordinals are 0 for the normal effect and 1 for deep.
 */
public enum MTIKSmoothSkinModel$SmoothEffectType {
        Smooth_Normal_Effect,
        Smooth_Deep_Effect
    }
