/*
 * Background fill kinds: fixed color, blur, preset or custom image, with NUM last.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

@Keep
public enum MTIKBackGroundType {
    /**
     * 固定颜色
     */
    MTIKBackGroundType_FIX,
    /**
     * 模糊
     */
    MTIKBackGroundType_GAUSS,
    /**
     * 预设
     */
    MTIKBackGroundType_PATH,
    /**
     * 自定义图片
     */
    MTIKBackGroundType_CUSTOM,

    MTIKBackGroundType_NUM;

    public static MTIKBackGroundType fromInt(int value) {
        // Looks up by ordinal: 4 returns NUM, and 5 or more throws ArrayIndexOutOfBoundsException.
        return values()[value];
    }
}
