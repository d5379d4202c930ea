/*
 * Describes how a sticker area is filled: by a two-color gradient, by a weighted color list, or by
 * an image given as a path or a bitmap together with a stretch type. isColorValid checks only the
 * two color forms, while isValid also accepts either image form. clone copies the object field by
 * field, cloning the colors and the size and copying the bitmap.
 */
package com.renvozo.mtimagekit.param;

import android.util.AndroidRuntimeException;

import androidx.annotation.Keep;

import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.cplusplusbase.Size;

import java.util.ArrayList;

/**
 * 贴纸排版修复信息类
 */
@Keep
public class MTIKStickerFixInfo implements Cloneable {
  @Keep
  public MTIKColor   mColorStart   = null;  // 渐变信息开始颜色
  @Keep
  public MTIKColor   mColorEnd     = null;  // 渐变信息结束颜色
  @Keep
  public ArrayList<MTIKColor> mColors         = null;  // 渐变信息颜色数组
  @Keep
  public   float[]            mColorsWeight = null;    // 非渐变的权重
  @Keep
  public String          mImagePath    = null;   // 用图修复信息
  @Keep
  public NativeBitmap    mBitmap       = null;   // 用图修复信息
  @Keep
  public float           mRotate       = 0.0f;   // 图片旋转角度 (角度)
  /**
   * The default Num means no stretch type, and isValid rejects an image path or bitmap fill while
   * the type stays Num.
   */
  @Keep
  public MTIKStickerStretchType mStretchType = MTIKStickerStretchType.MTIKStickerStretchTypeNum;  // 用图修复信息
  @Keep
  public Size            mSize         = new Size(0, 0);  // 用图修复信息

  public MTIKStickerFixInfo() {
  }

  public boolean isColorValid() {
    if (null != mColorStart && null != mColorEnd) {
      return true;
    }

    // A color list counts only when both the list and the weights array are non-null and
    // non-empty; their lengths are not compared with each other.
    boolean ret = (null != mColors && null != mColorsWeight && mColors.size() > 0 && mColorsWeight.length > 0);
    return ret;
  }

  public boolean isValid() {
    // 颜色
    if (null != mColorStart && null != mColorEnd) {
      return true;
    }

    // 颜色数组
    boolean ret = (null != mColors && null != mColorsWeight && mColors.size() > 0 && mColorsWeight.length > 0);
    if (ret) {
      return ret;
    }

    // 图片
    ret = (null != mImagePath && mStretchType != MTIKStickerStretchType.MTIKStickerStretchTypeNum);
    if (ret) {
      return ret;
    }
    ret = (null != mBitmap && mStretchType != MTIKStickerStretchType.MTIKStickerStretchTypeNum);
    if (ret) {
      return ret;
    }
    return false;
  }

  @Override
  public MTIKStickerFixInfo clone() {
    MTIKStickerFixInfo ret = null;
    try {
      ret = (MTIKStickerFixInfo) super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new AndroidRuntimeException(e);
    }
    ret.mColorStart = null == mColorStart ? null : mColorStart.clone();
    ret.mColorEnd = null == mColorEnd ? null : mColorEnd.clone();
    ret.mRotate = mRotate;
    ret.mImagePath = mImagePath;
    ret.mStretchType = mStretchType;
    ret.mSize = null == mSize ? null : mSize.clone();

    // The new list holds the same color objects, and mColorsWeight is assigned by reference, so
    // both instances share one weights array.
    ret.mColors = null == mColors ? null : new ArrayList<>(mColors);
    ret.mColorsWeight = mColorsWeight;
    ret.mBitmap = null == mBitmap ? null : mBitmap.copy();
    return ret;
  }
}
