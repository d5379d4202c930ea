package com.talralor.genme.utils

import android.view.View

/** Runs the block once the view has been laid out (at once when it already is). */
fun View.runOnLayout(block: (View) -> Unit) {
    if (isLaidOut && !isLayoutRequested) {
        block(this)
    } else {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                v.removeOnLayoutChangeListener(this)
                block(v)
            }
        })
    }
}

/**
 * Sizes the view to the largest box of the image's aspect ratio that fits the container; nothing
 * changes while any size is missing or zero.
 */
fun View?.updateSize(containerWidth: Int?, containerHeight: Int?, imageWidth: Int?, imageHeight: Int?) {
    this ?: return
    if (containerWidth == null || containerHeight == null || imageWidth == null || imageHeight == null) return
    if (containerWidth <= 0 || containerHeight <= 0 || imageWidth <= 0 || imageHeight <= 0) return
    val scale = minOf(containerWidth.toFloat() / imageWidth, containerHeight.toFloat() / imageHeight)
    val params = layoutParams ?: return
    params.width = (imageWidth * scale).toInt()
    params.height = (imageHeight * scale).toInt()
    layoutParams = params
}
