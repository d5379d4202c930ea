package com.talralor.genme.edit.widget.cutout

/**
 * Rectangle description for a filter layer.
 */
data class FilterRect(
    val centerX: Float,
    val centerY: Float,
    val width: Float,
    val height: Float,
    var wScale: Float = 1f,
    var hScale: Float = 1f
)
