/*
 * Holds one private default size, computed by DensityUtils.dp2px from 100.
 */
package com.talralor.genme.edit.widget.cutout

import density.DensityUtils

class CutoutDefaults {

    companion object {
        private val DEFAULT_SIZE = DensityUtils.dp2px(100f)
    }

}
