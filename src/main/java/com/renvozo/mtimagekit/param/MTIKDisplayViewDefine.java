package com.renvozo.mtimagekit.param;

/**
 * Holds the MTIKDisplayViewDefine types.
 */
public class MTIKDisplayViewDefine {
    /**
     * Seven smear types at positions 0 to 6, with the default type first.
     */
    public enum MTIKMaskViewSmearType
    {
        MTIKDefaultSmear,
        MTIKNormalSmear,
        MTIKNormalSmearOnlyMask,
        MTIKRealTimeSmear,
        MTIKRealTimeSmearOnlyMask,
        MTIKRealTimeSmearNoBlendOnlyMask,
        MTIKSmearWithTouchUp
    }
}
