package com.renvozo.mtimagekit.param;

/**
 * Layer tiers from bottom to top; Num's ordinal, 4, counts them.
 */
public enum MTIKFilterLayerType {
    MTIKFilterLayerTypeBg,
    /**
     * 背景层2，所有处于背景层之上，普通层之下
     */
    MTIKFilterLayerTypeBg2,
    MTIKFilterLayerTypeCommon,
    MTIKFilterLayerTypeFg,
    MTIKFilterLayerTypeNum
}
