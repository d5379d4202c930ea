/*
 * Builds the four icon-visibility flags that bindFilterInfo applies to FilterLayer's icons.
 */
package com.talralor.genme.edit.widget.cutout

import com.renvozo.mtimagekit.filters.MTIKFilter

data class FilterLayerHelper(
    val showRotate: Boolean = false,
    val showDrag: Boolean = false,
    val showDelete: Boolean = false,
    val showCopy: Boolean = false,
) {
    companion object {
        /**
         * A null filter hides every icon. Otherwise rotate stays hidden and drag is shown, delete
         * is hidden only when the filter's UUID equals protectUUID, and copy follows canCopy.
         */
        fun create(filter: MTIKFilter?, protectUUID: Long, canCopy: Boolean): FilterLayerHelper {
            if (filter == null) {
                return FilterLayerHelper(
                    showRotate = false,
                    showDrag = false,
                    showDelete = false,
                    showCopy = false
                )
            }
            return FilterLayerHelper(
                showRotate = false,
                showDrag = true,
                showDelete = filter.filterUUID != protectUUID,
                showCopy = canCopy
            )
        }
    }
}
