/*
 * Watermark kinds; the ordinal of Num, 2, equals the number of real kinds.
 */
package com.renvozo.mtimagekit.param;

public enum MTIKWatermarkType {
  Tiled,  // 平铺水印
  Intelligent,  // 智能水印
  Num;
}
