package com.renvozo.mtimagekit.param;

public enum MTIKMagicPenType$MTIKRenderMode {
    MTIKRenderModeNormal,             //普通绘制
    MTIKRenderModeSticker,            //贴图绘制
    MTIKRenderModeHbpMosaicSmear,     //高级马赛克绘制
    /**
     * This counts the modes and is not a render mode itself, so keep it last.
     */
    MTIKRenderModeNum,                //类型数目
}
