/*
 * Canvas ratio choices, ordinal-based, from image-adaptive and phone to fixed ratios such as 1_1
 * and 16_9.
 */
package com.renvozo.mtimagekit.param;

public enum MTIKPuzzleBgRatio {
    MTIKPuzzleBgRatio_IMAGE, //自适应
    MTIKPuzzleBgRatio_PHONE,  //手机
    MTIKPuzzleBgRatio_1_1,
    MTIKPuzzleBgRatio_2_3,
    MTIKPuzzleBgRatio_3_2,
    MTIKPuzzleBgRatio_3_4,
    MTIKPuzzleBgRatio_4_3,
    MTIKPuzzleBgRatio_9_16,
    MTIKPuzzleBgRatio_16_9
}
