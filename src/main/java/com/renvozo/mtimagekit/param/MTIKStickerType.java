package com.renvozo.mtimagekit.param;

// 贴纸
public enum  MTIKStickerType {
  MTIKStickerTypePath, // 文件贴纸
  MTIKStickerTypeMem,  // 内存贴纸
  MTIKStickerTypeFix,  // 颜色排版填充修复
  /**
   * Count sentinel after the three real types; keep it last.
   */
  MTIKStickerTypeNum,  // 贴纸类型
}
