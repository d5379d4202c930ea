/*
 * Special sticker styles mapped to mosaic types; MTIKStickerSpecialStyleNum follows the twelve
 * material values, so its ordinal is 12, and inserting a value shifts the ordinals that follow it.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

/**
 *  映射mosaicType的枚举值
 */
@Keep
public enum MTIKStickerSpecialStyle {
  MTMosaicMaterialPaint,        // 印象派
  MTMosaicMaterialDither,
  MTMosaicMaterialNegative,     // 负片
  MTMosaicMaterialHalftone,     // 半调贴图
  MTMosaicMaterialGlitch,       // Glitch
  MTMosaicMaterialTinylens,     // TinyLens
  MTMosaicMaterialUglass,
  MTMosaicMaterialFrostedglass, // 自定义磨砂玻璃
  MTMosaicMaterialToybrick,
  MTMosaicMaterialDistortglass, // 扭曲玻璃素材
  MTMosaicMaterialCmykHalftone,
  MTMosaicMaterialCmykGaussian,
  MTIKStickerSpecialStyleNum
}
