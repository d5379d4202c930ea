package com.renvozo.mtimagekit.param;

/**
 * No explicit codes, so each ordinal follows this order, and inserting a mode shifts the later
 * ones.
 */
public enum MTIKMagicPenType$MTIKMagicPenMosaicViewTouchMode {
    MTIKMagicPenMosaicViewTouchNormal,
    MTIKMagicPenMosaicViewTouchChooseArea,
    MTIKMagicPenMosaicViewTouchAutoSelect,
    MTIKMagicPenMosaicViewTouchEmpty
}
