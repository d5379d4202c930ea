/*
 * Turns a quad's four corners into a FilterRect holding center, width and height, and applies a
 * FilterRect's per-axis scales to its size.
 */
package com.talralor.genme.edit.widget.cutout

import com.renvozo.mtimagekit.param.MTIKLayerRectStruct
import kotlin.math.sqrt

/**
 * 根据四个角点计算中心点、宽和高
 */
fun MTIKLayerRectStruct.Quad.toCutoutRect(): FilterRect {
    val a = topLeft; val b = topRight; val c = bottomLeft; val d = bottomRight
    // The center is the midpoint of the top-left to bottom-right diagonal, so corners (0,0) and
    // (4,2) give (2,1).
    val x = (a.x + d.x) / 2f
    val y = (a.y + d.y) / 2f
    // Width is the length of the top edge and height the length of the left edge, so a rotated
    // quad keeps its true size.
    val width = sqrt(
        (b.x - a.x) * 1.0 * (b.x - a.x) +
                (b.y - a.y) * 1.0 * (b.y - a.y)
    ).toFloat()
    val height = sqrt(
        (c.x - a.x) * 1.0 * (c.x - a.x) +
                (c.y - a.y) * 1.0 * (c.y - a.y)
    ).toFloat()
    return FilterRect(x, y, width, height)
}


fun FilterRect.computeWidth(): Float = width * wScale

fun FilterRect.computeHeight(): Float = height * hScale
