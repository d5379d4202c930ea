/*
 * Project types whose int codes equal their ordinals, 0 to 5, with Num at 6.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

/**
 * 工程类型
 *
 */
@Keep
public enum MTIKProjectType {

    MTIKProjectType_NO(0), // 未指定工程类型
    MTIKProjectType_MTXX(1),
    MTIKProjectType_DANBO(2),
    MTIKProjectType_MYXJ(3),
    MTIKProjectType_HBGC(4),
    MTIKProjectType_TALRALOR(5),
    MTIKProjectTypeNum(6);

    private int mValue;
    private MTIKProjectType(int value) {
        this.mValue = value;
    }

    /**
     * Indexes values() directly, which works because each code equals its ordinal; a value outside
     * 0 to 6 throws ArrayIndexOutOfBoundsException.
     */
    public static MTIKProjectType fromInt (int v){
        return MTIKProjectType.values()[v];
    }
    /**
     * Same result as value(); a null argument throws NullPointerException.
     */
    public static  int fromType (MTIKProjectType p){
        return p.mValue;
    }
    public int value () { return this.mValue; }
};
