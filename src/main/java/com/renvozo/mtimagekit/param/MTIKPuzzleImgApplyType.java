/*
 * Image apply scope, Single or All, with Num closing the list.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

/**
 * 图片应用类型
 *
 */
@Keep
public enum MTIKPuzzleImgApplyType {
    Single,
    All,

    Num
}
