/*
 * Special sticker types; only mosaic exists, so Num has ordinal 1.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

@Keep
public enum MTIKStickerSpecialType {
  MTIKStickerSpecialType_Mosaic, // 马赛克
  MTIKStickerSpecialTypeNum
}
