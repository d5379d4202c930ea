package com.renvozo.mtimagekit.param;

/**
 * 描边类型
 */
public enum  MTIKStrokeType {
  MTIKStrokeTypeMellow,  // 内陷，默认轮廓描边，且去除轮廓
  MTIKStrokeTypeLine,    // 直边，默认平滑轮廓描边，且不去除轮廓
  MTIKStrokeTypeDashLine, // 虚线
  MTIKStrokeTypeOffset,   // 偏移
  MTIKStrokeTypeTearPaper, // 撕纸
  MTIKStrokeTypeExpand,   // 外扩边框
  /**
   * Count sentinel, not a stroke style; keep it last.
   */
  MTIKStrokeTypeNum
}
