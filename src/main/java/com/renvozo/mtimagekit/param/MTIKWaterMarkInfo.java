/*
 * Holds watermark layout values: the width ratio, the spacing, the per-move offsets, the stagger,
 * the icon and overall rotation, and a type code. copy fills this instance from another one, and
 * clone returns a new instance with the same values.
 */
package com.renvozo.mtimagekit.param;

import android.util.AndroidRuntimeException;

import androidx.annotation.Keep;

@Keep
public class MTIKWaterMarkInfo implements Cloneable{
  public float mWidthRatio   = 0.0f;     // 宽度百分比，相对于画布
  public float mSpacingX     = 0.0f;     // x 间距 默认无间距
  public float mSpacingY     = 0.0f;     // y 间距 默认无间距
  public float mMoveOffsetX  = 0.0f;    // x偏移 每次水印移动的偏移值
  public float mMoveOffsetY  = 0.0f;     // y偏移 每次水印移动的偏移值
  public float mStaggered    = 0.0f;      // 错位值 相邻排水印的错位值，默认无错位
  public float mRotate       = 0.0f;   // 旋转角度 水印图标的旋转角度
  public float mAllRotate    = 0.0f;     // 整体旋转角度，水印的旋转角度
  /**
   * The codes 0 and 1 match the ordinals of Tiled and Intelligent in MTIKWatermarkType.
   */
  public int mType       = 0;    // 水印类型 0:平铺水印   1:智能水印
  
  
  public MTIKWaterMarkInfo() {
  }

  public void copy(MTIKWaterMarkInfo info) {
    // A null source leaves all fields unchanged.
    if (null == info) {
      return;
    }
    mWidthRatio = info.mWidthRatio;
    mSpacingX = info.mSpacingX;
    mSpacingY = info.mSpacingY;
    mMoveOffsetX = info.mMoveOffsetX;
    mMoveOffsetY = info.mMoveOffsetY;
    mStaggered = info.mStaggered;
    mRotate = info.mRotate;
    mAllRotate = info.mAllRotate;
    mType = info.mType;
  }

  @Override
  public MTIKWaterMarkInfo clone() {
    MTIKWaterMarkInfo ret = null;
    try {
      // super.clone already copies every primitive field, so the assignments after it set the same
      // values again.
      ret = (MTIKWaterMarkInfo) super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new AndroidRuntimeException(e);
    }
    ret.mWidthRatio = mWidthRatio;
    ret.mSpacingX = mSpacingX;
    ret.mSpacingY = mSpacingY;
    ret.mMoveOffsetX = mMoveOffsetX;
    ret.mMoveOffsetY = mMoveOffsetY;
    ret.mStaggered = mStaggered;
    ret.mRotate = mRotate;
    ret.mAllRotate = mAllRotate;
    ret.mType = mType;
    return ret;
  }
}
