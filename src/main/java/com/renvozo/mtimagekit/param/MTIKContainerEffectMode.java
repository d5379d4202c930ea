package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

/**
 * 相框滤镜特效显示模式
 *
 */
@Keep
public enum MTIKContainerEffectMode {
    /**
     * 普通模式,显示相框和特效
     */
    MTIKContainerEffectModeNormal,
    /**
     * 剪切模式,显示相框和特效,此特效会按相框大小剪切,而不是按真实图片大小
     */
    MTIKContainerEffectModeCut,
    /**
     * 混合模式
     */
    MTIKContainerEffectModeBlend,
    /**
     * 特效个数
     */
    MTIKContainerEffectModeNum
}
