/*
 * Sticker load modes; Num follows the two real modes as their count.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

@Keep
public enum  MTIKStickerLoadType {
    MTIKStickerLoadTypeChange,  // 更新模式，可以来回切换
    MTIKStickerLoadTypeFix,     // 修复模式，无法切换
    MTIKStickerLoadTypeNum,
}
