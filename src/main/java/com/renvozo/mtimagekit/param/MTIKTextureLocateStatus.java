/*
 * Stores where and how a texture sits in the frame: its normalized center, its size ratios, its
 * scale, its mirror flags and its rotation in degrees. equals compares all eight fields, and
 * getCopy builds a separate instance with the same values.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

/**
 * 纹理定位信息
 */
@Keep
public class MTIKTextureLocateStatus {
  public float mOffsetX  = 0.5f;  // 整幅画面内的选区中心点横坐标，[0.0f, 1.0f]
  public float mOffsetY  = 0.5f;  // 整幅画面内的选区中心点竖坐标，[0.0f, 1.0f]
  public float mWidthRatio = 1.0f;  // 选区和整幅画面的宽度比[0.0f, 1.0f]
  public float mHeightRatio = 1.0f; // 选区和整幅画面的高度比[0.0f, 1.0f]
  public float mScale    = 0.5f;  // 整幅画面内的选区缩放
  public boolean      mFlip   = false; // 水平镜像
  public boolean      mVFlip  = false; // 垂直镜像
  public float        mRotate = 0.0f;  // 旋转角度，角度单位


  /**
   * Fields are compared with == on float and boolean, so a NaN field never matches, while 0.0f and
   * -0.0f count as equal; a null or any other type returns false.
   */
  @Override public boolean equals(Object obj) {
    if (!(obj instanceof MTIKTextureLocateStatus)) {
      return false;
    } else {
      MTIKTextureLocateStatus other = (MTIKTextureLocateStatus) obj;
      if (mOffsetX != other.mOffsetX) {
        return false;
      }
      if (mOffsetY != other.mOffsetY) {
        return false;
      }
      if (mWidthRatio != other.mWidthRatio) {
        return false;
      }
      if (mHeightRatio != other.mHeightRatio) {
        return false;
      }
      if (mScale != other.mScale) {
        return false;
      }
      if (mFlip != other.mFlip) {
        return false;
      }
      if (mVFlip != other.mVFlip) {
        return false;
      }
      if (mRotate != other.mRotate) {
        return false;
      }
      return true;
    }
  }

  /**
   * Copies each of the eight primitive fields into a new instance.
   */
  public MTIKTextureLocateStatus getCopy() {
    MTIKTextureLocateStatus info = new MTIKTextureLocateStatus();
    info.mOffsetX = mOffsetX;
    info.mOffsetY = mOffsetY;
    info.mWidthRatio = mWidthRatio;
    info.mHeightRatio = mHeightRatio;
    info.mScale = mScale;
    info.mRotate = mRotate;
    info.mFlip = mFlip;
    info.mVFlip = mVFlip;
    return info;
  }
}
