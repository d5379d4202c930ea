package app.math

import android.graphics.RectF
import kotlin.math.abs
import kotlin.math.hypot

/** Geometry of the crop views: a rect's corners and centre, and the bounds and side lengths of a quadrangle. */
object CropMath {

    /** The corners as x,y pairs: top-left, top-right, bottom-right, bottom-left. */
    @JvmStatic
    fun rectCorners(r: RectF): FloatArray = floatArrayOf(r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom)

    @JvmStatic
    fun rectCenterPoints(r: RectF): FloatArray = floatArrayOf(r.centerX(), r.centerY())

    /** The axis-aligned bounds of the x,y pairs. */
    @JvmStatic
    fun cornersToRect(corners: FloatArray): RectF {
        val r = RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY)
        var i = 1
        while (i < corners.size) {
            val x = corners[i - 1]
            val y = corners[i]
            r.left = minOf(r.left, x)
            r.top = minOf(r.top, y)
            r.right = maxOf(r.right, x)
            r.bottom = maxOf(r.bottom, y)
            i += 2
        }
        return r
    }

    @JvmStatic
    fun boundingRect(corners: FloatArray): RectF = cornersToRect(corners)

    /** The quadrangle's first and second side lengths: its width and height before any rotation. */
    @JvmStatic
    fun polygonExtent(corners: FloatArray): FloatArray = floatArrayOf(
        hypot(corners[0] - corners[2], corners[1] - corners[3]),
        hypot(corners[2] - corners[4], corners[3] - corners[5])
    )

    @JvmStatic
    fun isNear(value: Float, target: Float, tolerance: Float): Boolean = abs(value - target) <= tolerance

    @JvmStatic
    fun isWithin(value: Float, target: Float, tolerance: Float): Boolean = isNear(value, target, tolerance)

    @JvmStatic
    fun isEqual(value: Float, target: Float): Boolean = abs(value - target) < 1e-6f
}
