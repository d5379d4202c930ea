package com.renvozo.library.mtmediakit.constants;

import androidx.annotation.Keep;

/**
 * AR特效作用范围
 */
@Keep
public enum MTAREffectActionRange {
    /**
     * 作用于主视频
     */
    RANGE_VIDEO,

    /**
     * 作用于背景画布
     */
    RANGE_CANVAS,

    /**
     * 作用于画中画
     */
    RANGE_PIP,

    /**
     * 作用于整个画面
     */
    RANGE_COMPOSITE,

    /**
     * 仅仅做占位而不作用于视频
     */
    RANGE_PLACE_HOLDER,
}
