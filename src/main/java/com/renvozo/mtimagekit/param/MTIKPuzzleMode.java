/*
 * Puzzle editing modes from Free to ColorfulFrame, ordinal-based, kept by @Keep, ending with Num.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

/**
 * 编辑模式
 *
 */

@Keep
public enum MTIKPuzzleMode {
    Free,
    Poster,
    Template,
    Splice,
    IntelligentSplice,
    SimpleFrame,
    ColorfulFrame,

    Num
}
