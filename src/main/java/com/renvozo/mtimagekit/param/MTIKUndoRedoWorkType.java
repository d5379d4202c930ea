package com.renvozo.mtimagekit.param;

public    enum MTIKUndoRedoWorkType {
  /**
   * mWorkType in MTIKUndoRedoCacheInfo has no initializer, so it starts null, not Init.
   */
  Init,     // 初始状态
  Smeard,   // 涂抹
  Pushed,   // 数据入堆
  Writed,   // 单步写入后拍照
  Undoed,   // 回退
  Redoed,   // 前进
  Exit,     // 清理
}
