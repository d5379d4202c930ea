package com.renvozo.mtimagekit.param;

public enum MTIKMagicPenType$MTIKPortraitMaskType {
    /**
     * No explicit codes, so None has ordinal 0 and the rest follow this order.
     */
    MTIKMagicPenMaskTypeNone,           //没有蒙版
    MTIKMagicPenMaskTypePortrait,       //人物区域
    MTIKMagicPenMaskTypeBackGround,     //背景区域
}
