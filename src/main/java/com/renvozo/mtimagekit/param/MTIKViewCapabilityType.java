/*
 * Lists the view display capability flags; each constant names one capability, and
 * MTIKViewCapabilityTypeNum closes the list.
 */
package com.renvozo.mtimagekit.param;

// 视图显示能力标记信息
public enum  MTIKViewCapabilityType {
  MTIKViewCapabilityTypeNotifyLongPress,
  MTIKViewCapabilityTypeBgMove,
  MTIKViewCapabilityTypeBgSignedMove,
  MTIKViewCapabilityTypeBgDoubleMove,
  MTIKViewCapabilityTypeBgBound,
  MTIKViewCapabilityTypeFilterDoubleMove,
  MTIKViewCapabilityTypeFilterDoubleScale,
  MTIKViewCapabilityTypeFilterDoubleRotate,
  MTIKViewCapabilityTypeEdgeLimit,
  MTIKViewCapabilityTypeScaleLimit,
  MTIKViewCapabilityTypeChangeSelect,
  MTIKViewCapabilityTypeHoverSelectFirst,
  MTIKViewCapabilityTypeDoubleClickRestore,
  MTIKViewCapabilityTypeAlignVibration,
  MTIKViewCapabilityTypeAlign,
  MTIKViewCapabilityTypeEdgeAlign,
  MTIKViewCapabilityTypeSelectFlash,
  MTIKViewCapabilityTypeMargin,
  MTIKViewCapabilityTypeBgMoveLimitInSideView,
  MTIKViewCapabilityTypeUnselect,
  MTIKViewCapabilityTypeAddOffset,
  MTIKViewCapabilityTypeRenderGridPiexl,
  MTIKViewCapabilityTypeTouchSelectFilter,
  MTIKViewCapabilityTypeDrawBackgroundInfo,
  MTIKViewCapabilityTypeDrawSrcBackgroundInfo,
  MTIKViewCapabilityTypeViewAnimatorCallBack,
  MTIKViewCapabilityTypeRecoverView,
  MTIKViewCapabilityTypeRenderControl,
  MTIKViewCapabilityTypeRenderTextSubOutFrame,  // 渲染文字子帧（仅输出帧区域内文字）
  MTIKViewCapabilityTypeRenderAuxiliaryLine,
  MTIKViewCapabilityTypeRenderControlCoverLines,// 渲染控制框贴片上的辅助线
  MTIKViewCapabilityTypeResetButtonConfigOnUnSelect,
  /**
   * Num sits after the 32 capability constants, so its ordinal is 32; inserting a constant earlier
   * shifts the ordinals of all that follow, which matters for any code that uses these constants
   * by position.
   */
  MTIKViewCapabilityTypeNum
}
