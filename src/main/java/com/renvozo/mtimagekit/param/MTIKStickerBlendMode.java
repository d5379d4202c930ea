package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

@Keep
public enum  MTIKStickerBlendMode {
  MTBlendNormal,  //正常
  MTBlendModeMultiply,    //正片叠底
  MTBlendModeOverlay,   //叠加
  MTBlendModeLinearDodage, // 线性减淡
  MTBlendModeLinearBurn, //  线性加深
  MTBlendModeScreen, //  滤色
  MTBlendModeSoftLight, //  软光
  MTBlendModeVividLight, //  亮光
  MTBlendModeLinearLight, // 线性光
  MTBlendModeDifference, //  差值
  MTBlendModeColorBurn,   // 颜色加深
  MTBlendModeColorDodge,  //颜色减淡
  MTBlendModeExclusion,    // 排除
  MTBlendModeDarken,     // 变暗
  MTBlendModeLighten,   //变亮

  MTBlendModePinLight,  //点光
  MTBlendModeHardLight,  //强光
  /**
   * Not a blend mode. Its ordinal equals the number of modes above it, so it must stay last.
   */
  MTBlendModeNum
}
