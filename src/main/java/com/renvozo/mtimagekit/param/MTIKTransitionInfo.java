/*
 * Carries transition settings: the speed, the config file path, an optional end image and two
 * track durations that default to -1; equals and clone cover all five fields.
 */
package com.renvozo.mtimagekit.param;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import androidx.annotation.Keep;

/**
 * 转场信息
 */
@Keep
public class  MTIKTransitionInfo implements Cloneable{
  /* 转场速度 */
  public float mSpeed  = 1.0f;
  /* 转场配置文件路径 */
  public String  mConfigPath = null;
  /* 自定义切换时的结束图 */
  public Bitmap mDstImage = null;

  public long firstTrackDuration = -1;
  public long secondTrackDuration = -1;

  @Override public boolean equals(Object obj) {
    if (!(obj instanceof MTIKTransitionInfo))
      return false;

    MTIKTransitionInfo tmp = (MTIKTransitionInfo) obj;

    if(mSpeed != tmp.mSpeed)
      return false;

    // TextUtils.equals treats two null paths as equal and compares non-null paths by content.
    if(!TextUtils.equals(mConfigPath, tmp.mConfigPath))
      return false;
    // The end image is compared by identity, so two distinct Bitmap objects with the same pixels
    // are not equal.
    if(this.mDstImage != tmp.mDstImage)
      return false;
    if(this.firstTrackDuration != tmp.firstTrackDuration)
      return false;
    if(this.secondTrackDuration != tmp.secondTrackDuration)
      return false;

    return true;
  }

  @Override
  public MTIKTransitionInfo clone() {
    MTIKTransitionInfo ret = null;
    try {
      ret = (MTIKTransitionInfo) super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new AndroidRuntimeException(e);
    }
    ret.mSpeed = mSpeed;
    ret.mConfigPath = mConfigPath;
    // The clone shares the same Bitmap object as the source.
    ret.mDstImage = mDstImage;
    ret.firstTrackDuration = firstTrackDuration;
    ret.secondTrackDuration = secondTrackDuration;
    return ret;
  }
}
