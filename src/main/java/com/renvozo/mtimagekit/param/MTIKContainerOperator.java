/*
 * Whether an operation applies to the content, to its outer border, or to both.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

/**
 * 操作模式
 */
@Keep
public enum MTIKContainerOperator {
    /**
     * 处理内容逻辑
     */
    MTIKContainerOperatorInner,
    /**
     * 处理内容外边框逻辑
     */
    MTIKContainerOperatorOuter,
    /**
     * 同时处理两种逻辑
     */
    MTIKContainerOperatorBoth,
    /**
     * Ordinal 3, the number of real modes before it.
     */
    MTIKContainerOperatorNum
}
