/*
 * Steps for reordering layers: one step up or down, or straight to top or bottom. Num, at ordinal
 * 4, counts them.
 */
package com.renvozo.mtimagekit.param;

public enum MTIKFilterMoveType {

    /**
     * 上移
     */
    MTIKFilterMoveTypeOneStepUp,

    /**
     * 下移
     */
    MTIKFilterMoveTypeOneStepDown,

    /**
     * 置顶
     */
    MTIKFilterMoveTypeTop,

    /**
     * 置底
     */
    MTIKFilterMoveTypeBottom,

    MTIKFilterMoveTypeNum
}
