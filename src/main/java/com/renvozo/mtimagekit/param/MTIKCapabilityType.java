/*
 * Capability flags, one of them setting mask transparency; Num comes last, and its ordinal 7
 * equals the number of flags before it.
 */
package com.renvozo.mtimagekit.param;

public enum MTIKCapabilityType
{
    MTIKCapabilityTypeUseCache,
    MTIKCapabilityTypeRenderProgressCallBack,
    MTIKCapabilityTypeBgClear,
    MTIKCapabilityTypeSaveRenderSrcImage,
    MTIKCapabilityTypeAlphaBlend,    // 设置遮罩的透明度
    MTIKCapabilityTypeUseMipmapDraw,
    MTIKCapabilityTypeSrcFixInfoOpt,
    MTIKCapabilityTypeNum
}
