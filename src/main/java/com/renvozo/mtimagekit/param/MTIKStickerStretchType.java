/*
 * Image stretch modes for fill stickers; Num means none, and MTIKStickerFixInfo treats Num as no
 * usable image fill.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

@Keep
public enum  MTIKStickerStretchType {
  MTIKStickerStretchTypeTiled,        // 平铺
  MTIKStickerStretchTypeIntelligent,  // 智能
  MTIKStickerStretchTypeRepeat,       // 对称拓展
  MTIKStickerStretchTypeRepeatX,      // X拓展
  MTIKStickerStretchTypeRepeatY,      // Y拓展
  MTIKStickerStretchTypeNum           // 无
}
