/*
 * Groups a layer's filter with its locate status, a second locate status and its crop rectangle;
 * the constructor leaves all four null for the caller to fill.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.NonNull;

import com.renvozo.mtimagekit.filters.MTIKFilter;

public class FilterLayerInfo {
  @NonNull public MTIKFilter         filter;           // 当前层的滤镜
  /* 选区信息 */
  @NonNull
  public MTIKFilterLocateStatus locateStatus = null;  // 当前层的离屏信息
  public MTIKFilterLocateStatus otherLocateStatus = null;
  public MTIKLayerRectStruct layerRect = null;     // 当前层的离屏裁剪大小

  public FilterLayerInfo() {
    this.filter       = null;
    this.locateStatus = null;
    this.otherLocateStatus = null;
    this.layerRect = null;
  }
}
