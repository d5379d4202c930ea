package com.renvozo.mtimagekit.param;

public enum MTIKPuzzleViewMode {
    Normal,         // 单指/双指单点
    Advanced,       // 当前自由模板状态 添加撤销的操作
    AdvOriginal,    // 当前自由模板状态 但是不添加撤销的操作
    AdvExtern,      // 当前custom模式状态 传参数原图的比例比较和计算外部实现
    Frame,          // 单指拖图片编辑边框
    LayoutLine,     // 切换点插值创建边框（拖动线性调节边框）
    LayoutPoint,    // 切换点创建边框（拖动点调节边框）
    Realtime,       // 切换点插值创建边框（拖动线性调节边框） 实时调整
    Group,
    /**
     * Count marker; Group is the last real mode.
     */
    Num
}
