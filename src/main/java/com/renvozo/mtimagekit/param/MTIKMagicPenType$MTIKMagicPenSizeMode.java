package com.renvozo.mtimagekit.param;

public enum MTIKMagicPenType$MTIKMagicPenSizeMode {
    ///固定像素大小
    MTIKPenSizeFixedPixel,

    ///固定屏幕大小
    MTIKPenSizeFixedScreen,

    /**
     * This counts the size modes and is not a mode itself, so keep it last.
     */
    MTIKPenSizeModeNum,
}
