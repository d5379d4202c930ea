package com.renvozo.mtimagekit.param;

/**
 * MTIKMagicPenRenderMaskTotal counts the masks and is not a mask itself, so keep it last.
 */
public enum MTIKMagicPenType$MTIKMagicPenRenderMask {
    ///通过涂抹显示的Mask
    MTIKMagicPenRenderMaskSmear,

    ///通过智能选区显示的Mask
    MTIKMagicPenRenderMaskIntelligence,

    ///Mask 总类型的数目
    MTIKMagicPenRenderMaskTotal,
}
