package com.talralor.genme.edit.widget.cutout

import density.DensityUtils

/**
 * 图标的触摸容差范围
 */
val touchSlop = DensityUtils.dpToPx(10f).toFloat()
