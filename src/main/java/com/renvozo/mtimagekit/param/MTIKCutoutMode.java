/*
 * Cutout output: blend the cut-out part with an effect, or cut from the original image.
 */
package com.renvozo.mtimagekit.param;

public enum MTIKCutoutMode {
    MTIK_CUTOUT_MODE_EFFECT,      //合成(一键磨皮等效果和抠出的部分合成)
    MTIK_COTOUT_MODE_ORIGINAL,    //原图抠出
    MTIK_COTOUT_MODE_NUM
}
