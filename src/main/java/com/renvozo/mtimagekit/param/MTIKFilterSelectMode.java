/*
 * Selection modes, single or multiple, with Num last at ordinal 2.
 */
package com.renvozo.mtimagekit.param;

public enum MTIKFilterSelectMode {
    /**
     * 单选，在多选模式下实现会隐藏未选中的所有项
     */
    SingleSelect,
    /**
     * 多选，在单选模式下实现，什么也不会发生
     */
    MultipleSelect,
    Num
}
