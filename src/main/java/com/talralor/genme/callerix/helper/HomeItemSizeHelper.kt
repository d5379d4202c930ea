package com.talralor.genme.callerix.helper

/** Sizes of the home feed items. */
object HomeItemSizeHelper {

    /** The height of an item [width] wide with the aspect ratio [w] to [h]. */
    fun calculateHeight(w: Float, h: Float, width: Float): Float = if (w == 0f) 0f else width * h / w
}
