/*
 * Extension that returns a new RectF with the same four edges, so the result can be changed
 * without touching the source.
 */
package com.renvozo.mtimagekit.filters.specialFilters.stickerFilter

import android.graphics.RectF

fun RectF.copy(): RectF {
    return RectF(this.left, this.top, this.right, this.bottom)
}
