package com.talralor.genme.widget.video

import android.graphics.PointF
import kotlin.math.sqrt

object GeometryUtils {

    /**
     * f is not clamped. Example: lerp(10, 20, 0.25) = 12.5.
     */
    fun lerp(a: Float, b: Float, f: Float): Float {
        return a + f * (b - a)
    }

    /**
     * Example: (0,0) to (3,4) gives 5.0; computed in Float, then widened.
     */
    fun distance(x0: Float, y0: Float, x1: Float, y1: Float): Double {
        val dx = Math.abs(x0 - x1)
        val dy = Math.abs(y0 - y1)
        return sqrt(dx * dx + dy * dy).toDouble()
    }

    /**
     * 计算点到多边形的最近点
     * @param point 点
     * @param polygon 多边形
     * @return 返回多边形上离该点最近的点
     */
    fun nearestPointOnPolygon(point: PointF, polygon: List<PointF>): PointF {
        var nearestPoint: PointF? = null
        var minDistance = Double.MAX_VALUE

        for (i in polygon.indices) {
            val A = polygon[i]
            // The modulo adds the closing edge from the last point back to the first.
            val B = polygon[(i + 1) % polygon.size]

            // 向量AB
            val AB = PointF(B.x - A.x, B.y - A.y)
            // 向量AP
            val AP = PointF(point.x - A.x, point.y - A.y)
            // 计算t = (AP·AB) / (AB·AB)
            val dot = AP.x * AB.x + AP.y * AB.y
            val mod = AB.x * AB.x + AB.y * AB.y
            // A zero-length edge uses t 0, so its nearest point is A. Example:
            // A(0,0), B(10,0), P(4,3) gives t 0.4, C(4,0), distance 3.
            var t = if (mod == 0f) 0f else dot / mod

            // 限制t在[0,1]范围内以确保投影点在线段上
            if (t < 0) t = 0f
            else if (t > 1) t = 1f

            // 计算最近点C
            var C = PointF(A.x + AB.x * t, A.y + AB.y * t)

            // 计算点到线段的距离
            val distance = Math.sqrt(Math.pow((C.x - point.x).toDouble(), 2.0) + Math.pow((C.y - point.y).toDouble(), 2.0))

            // Strict comparison keeps the first edge on ties.
            if (distance < minDistance) {
                nearestPoint = C
                minDistance = distance
            }
        }

        // An empty polygon returns the given point object itself.
        return nearestPoint ?: point
    }

}
