package com.renvozo.mtimagekit.param;

/**
 * Seven smear types at positions 0 to 6, with the default type first.
 */
public enum MTIKDisplayViewDefine$MTIKMaskViewSmearType
{
    MTIKDefaultSmear,
    MTIKNormalSmear,
    MTIKNormalSmearOnlyMask,
    MTIKRealTimeSmear,
    MTIKRealTimeSmearOnlyMask,
    MTIKRealTimeSmearNoBlendOnlyMask,
    MTIKSmearWithTouchUp
}
