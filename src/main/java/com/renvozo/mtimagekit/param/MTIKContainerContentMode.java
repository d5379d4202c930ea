/*
 * Ways to fit content into a container: stretch to fill, match the larger or smaller side, fix the
 * width or height, scale without container fill, or keep size without container fill.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

/**
 * 容器填充系列接口
 */
@Keep
public enum MTIKContainerContentMode {
    /**
     * 拉伸填充,和SCALETOFITE效果一样,图片会被压缩
     * 在margin设置的情况下,实际作用就是margin常数值大于0,等比例大小图片
     * 比如想把图片等比例缩小2.5倍,只要margin的值是1.5倍图片宽高,且大于0即可
     */
    MTIKContainerContentModeFill,
    /**
     * 以宽度或高度中较大值匹配
     */
    MTIKContainerContentModeMatchMax,
    /**
     * 以宽度或高度中较小值匹配
     */
    MTIKContainerContentModeMatchMin,
    /**
     * 以设置大小的宽为填充标淮
     */
    MTIKContainerContentModeFixWidth,
    /**
     * 不使用ENVIROMENT容器填充,但需要进行缩放
     */
    MTIKContainerContentModeScale,
    /**
     * 不使用ENVIROMENT容器填充
     */
    MTIKContainerContentModeFillKeepWH,
    /**
     * 以设置大小的高为填充标淮
     */
    MTIKContainerContentModeFixHeight,

    /**
     * Num has ordinal 7, the number of modes before it; the trailing comma after it is legal Java.
     */
    MTIKContainerContentModeNum,
}
