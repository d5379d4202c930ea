/*
 * Mask blend modes, ordinal-based and kept by @Keep, with Num closing the list.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

@Keep
public enum MTIKMaskBlendMode {
    addSrc,
    effect,
    Num
}
