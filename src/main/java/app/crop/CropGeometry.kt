/*
 * Checks whether a crop rectangle fits inside an image quadrangle, and computes where to move the
 * rectangle when it does not. Quadrangles and rectangles travel as flat coordinate arrays (x0, y0,
 * x1, y1, …). They are read through getPoint, and corners follow the winding produced by
 * rectToCorners and orderQuadrangle, in which inside points give a negative cross product.
 * fitCropRect is the main path. It builds, for each image edge, the line of centers at which the
 * crop touches that edge, intersects neighbouring lines into a polygon of reachable centers, and
 * recentres the crop on the point of that polygon nearest its current center. containsCropRect,
 * expandRect, rotateRect and computeMoveOffset are standalone helpers that share only the point
 * and line primitives.
 */
package app.crop

import android.graphics.RectF
import android.util.Log
import app.math.CropMath
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

internal object CropGeometry {
    /**
     * Absolute tolerance used for every cross-product, cosine and duplicate-point comparison in
     * this object, whatever the coordinate scale.
     */
    private const val EPSILON = 1.1920928955078125e-07

    // 判断所有点是否在四边形内
    private fun areCornersContained(ds: DoubleArray, tempCurrentImageCorners: DoubleArray):Boolean{
        // Only the first four points of the corner array are tested, and each must be strictly
        // inside ds. A corner lying exactly on an edge makes the result false.
        for (i in 0..3) {
            val point = getPoint(i, tempCurrentImageCorners) ?: continue
            // 不在四边形内
            if (!quadrangleContainsPoint(ds,point)) {
                return false
            }
        }
        return true
    }
    /**
     * Corners come out as (minX,minY), (minX,maxY), (maxX,maxY), (maxX,minY), whatever the sign of
     * the rect's width or height. For the unit square, crossProduct of edge (0,0)->(0,1) with
     * (1,1) is -1, so this order matches the negative-inside winding that quadrangleContainsPoint
     * expects.
     */
    private fun rectToCorners(rect:RectF): DoubleArray {
        val maxX: Double = maxOf(rect.left, rect.right).toDouble()
        val minX: Double = minOf(rect.left, rect.right).toDouble()
        val maxY: Double = maxOf(rect.top, rect.bottom).toDouble()
        val minY: Double = minOf(rect.top, rect.bottom).toDouble()
        val a = CropPoint(minX, minY)
        val b = CropPoint(minX, maxY)
        val c = CropPoint(maxX, maxY)
        val d = CropPoint(maxX, minY)
        // 确保逆时针顺序（Android坐标系原点在左上角）
        return doubleArrayOf(a.x, a.y, b.x, b.y, c.x, c.y, d.x, d.y)
    }

    /**
     * The result is true only when the point lies strictly on the negative side of all four edges
     * ds[0]->ds[1]->ds[2]->ds[3]->ds[0]. For the square (0,0),(0,10),(10,10),(10,0) and the point
     * (5,5), the first edge gives 0*5 - 10*5 = -50, so the test passes. ds must already be in that
     * winding; orderQuadrangle and rectToCorners produce it.
     */
    private fun quadrangleContainsPoint(ds: DoubleArray,  tempPoint:CropPoint?): Boolean {
        // 依次检查四条边，点必须在每条边的同一侧
        for (i in 0..3 ) {
            val point_a = getPoint(i, ds)
            val point_b = getPoint((i+1)%4, ds)
            if (point_a !=null && point_b != null && tempPoint != null) {
                val crossProduct = crossProduct(CropSegment(point_a,point_b), tempPoint)
                Log.e(
                    "MathVectorUtil",
                    "quadrangleIsContainPoint: point$i (${point_a.x},${point_a.y}) point${(i+1)%4} (${point_b.x},${point_b.y}) point (${tempPoint.x},${tempPoint.y}) outCoefficient = $crossProduct ")
                // A cross product above -EPSILON, including zero for a point on an edge, makes the
                // point count as outside. A null point skips the edge.
                if (crossProduct > -EPSILON) {
                    return false
                }
            }
        }
        return true
    }

    // 以指定点为中心，保持矩形宽高
    private fun rectRotatePoint(rect:RectF,tempPoint:CropPoint):RectF{
        // Keeps the rect's width and height and centres it on tempPoint. Rect (0,0,100,50) with
        // point (200,200) becomes (150,175,250,225).
        val widthOffset: Float = rect.width()/2
        val heightOffset: Float = rect.height()/2
        return RectF(tempPoint.x.toFloat() - widthOffset, tempPoint.y.toFloat() -heightOffset, tempPoint.x.toFloat() + widthOffset, tempPoint.y.toFloat() + heightOffset)
    }
    /**
     * 对Point变换
     * */
    private fun transformPoint(
        backgroundPoint: FloatArray, mAngle: Float, mScale: Float,
        mOffsetCenter_a: Float, mOffsetCenter_b: Float
    ):DoubleArray {
        // Rotates by mAngle radians about the origin, multiplies by mScale, then adds the offset.
        // With angle 0, scale 2 and offset (5,5), the point (1,1) maps to (7,7). The cos and sin
        // factors pass through Float, so results carry float precision.
        val cos: Float = mScale *  cos(mAngle.toDouble()).toFloat()
        val sin: Float = mScale *  sin(mAngle.toDouble()).toFloat()
        return doubleArrayOf(
            backgroundPoint[0] * cos.toDouble() - backgroundPoint[1] * sin.toDouble() + mOffsetCenter_a,
            sin.toDouble() * backgroundPoint[0] + cos.toDouble() * backgroundPoint[1] + mOffsetCenter_b
        )
    }

    // 向量夹角余弦为-1时判断两线段方向相反
    private fun arePerpendicular(lineA: CropSegment, lineB: CropSegment):Boolean{
        // Returns true only when the two direction vectors point opposite ways, with cosine within
        // EPSILON of -1. In fitCropRect this flags a center line whose stretch between its
        // neighbours has flipped direction. If either segment has near-zero length, the result is
        // false.
        val tempPointA = CropPoint((lineA.to.x - lineA.from.x), (lineA.to.y - lineA.from.y))
        val tempPointB = CropPoint((lineB.to.x - lineB.from.x), (lineB.to.y - lineB.from.y))
        if(abs(tempPointA.x) < EPSILON && abs(tempPointA.y) < EPSILON){
            return false
        }else if(abs(tempPointB.x) < EPSILON && abs(tempPointB.y) < EPSILON){
            return false
        }
        return  abs((tempPointA.x * tempPointB.x + tempPointA.y * tempPointB.y) / (segmentLength(lineA) * segmentLength(lineB)) + 1) < EPSILON
    }
    /**
     * Euclidean length of the segment from its from point to its to point.
     */
    private fun segmentLength(temp:CropSegment):Double{
        return pointDistance(temp.from,temp.to)
    }
    // 每个点到直线距离最小的点，且有效时更新最小值
    private fun findVerticalLine(ds: DoubleArray, pointX:Double, pointY:Double):CropSegment?{
        // Checks every edge of the closed polygon, including the edge from the last point back to
        // the first, and measures the distance from the point to the infinite line through the
        // edge, not to the segment. The nearest edge is returned with its projection point
        // attached, or null when ds holds fewer than two points.
        var outSide:CropSegment? = null
        val size =  ds.size/2
        val tempPoint = CropPoint(pointX,pointY)
        for (k in 0..<size) {
            val point_a = getPoint(k, ds)
            val point_b = getPoint((k+1)%size, ds)
            if (point_a != null && point_b != null) {
                val resultPoint = projectPointOntoLine(point_a, point_b, tempPoint) ?: continue
                Log.e(
                    "CropEditor",
                    "getMinVerticalLine $resultPoint ")
                val outLength = outSide?.via?.distance ?: 0.0
                // A later edge replaces the current best only when it is strictly nearer.
                if (outSide == null || outLength > resultPoint.distance) {
                    outSide = CropSegment(point_a, point_b,resultPoint)
                }
                Log.e(
                    "CropEditor",
                    "getMinVerticalLine $outSide ")
            }
        }
        return outSide
    }
    /**
     * 对背景变换
     * */
    private fun transformPolygon(ds: FloatArray, mAngle: Float, mScale: Float,
                                 mOffsetCenter_a: Float, mOffsetCenter_b: Float):DoubleArray {
        // Each (x,y) pair goes through transformPoint. The output has the same length as ds, so a
        // trailing unpaired value stays 0.0.
        val tempCurrentImageCorners = DoubleArray(ds.size)
        val size =  ds.size/2
        for (i in 0..<size) {
            if((i*2)<ds.size){
                val point = transformPoint(
                    floatArrayOf(ds[i * 2], ds[i * 2 + 1]),
                    mAngle,
                    mScale,
                    mOffsetCenter_a,
                    mOffsetCenter_b
                )
                tempCurrentImageCorners[i*2] = point[0]
                tempCurrentImageCorners[i*2+1] = point[1]
            }

        }
        return tempCurrentImageCorners
    }

    // 四点点顺序排序
    private fun orderQuadrangle(ds: FloatArray): DoubleArray {
        // Requires at least eight values. Only the turn a->b->c is tested: if it is not a right
        // turn (negative cross beyond EPSILON), including when the three points are nearly
        // collinear, the order is reversed to d,c,b,a. This gives the negative-inside winding that
        // quadrangleContainsPoint and findBoundaryLine rely on.
        val tempCurrentImageCorners = doubleArrayOf(ds[0].toDouble(), ds[1].toDouble(), ds[2].toDouble(), ds[3].toDouble(), ds[4].toDouble(), ds[5].toDouble(), ds[6].toDouble(), ds[7].toDouble())
        val a = getPoint(0, tempCurrentImageCorners)
        val b = getPoint(1, tempCurrentImageCorners)
        val c = getPoint(2, tempCurrentImageCorners)
        val d = getPoint(3, tempCurrentImageCorners)

        if(a ==null||b==null||c==null||d==null)
            return tempCurrentImageCorners
        val areCornersClockwise = isRightTurn(a, b, c)
        if(!areCornersClockwise){
            return toCornerArray(d,c,b,a)
        }
        return tempCurrentImageCorners
    }

    /**
     * 点在线段所在直线上的垂足
     */
    private fun reflectPoint(segment: CropSegment, point: CropPoint):CropPoint{
        val line = lineThroughPoints(segment.from,segment.to)
        val a = line.coefA
        val b = line.coefB
        val c = line.coefC
        // Closed-form foot of the perpendicular from point onto the line ax + by + c = 0. This is
        // the same point a projection gives, so the result lies on the line, not mirrored across
        // it.
        val d = (b * b * point.x - a * b * point.y - a * c)/(a * a + b * b)
        val e = (a * a * point.y - a * b * point.x - b * c)/(a * a + b * b)
        return CropPoint(d,e)
    }

    /**
     * 定义点距离
     * */
    private fun pointDistance(p1: CropPoint, p2: CropPoint):Double{
        // Straight-line distance. For example, (0,0) to (3,4) gives 5.
        return sqrt(abs(p1.x - p2.x).pow(2.0)+ abs(p1.y - p2.y).pow(2.0));
    }

    /**
     * 取离裁剪框中心最近的边，返回中心点在该边上的投影点
     */
    private fun findCenterOffset(ds: DoubleArray, cropRect:RectF):CropPoint?{
        // Uses the edge whose line is nearest the crop center and returns the center's foot on
        // that line. This is the smallest shift that brings the center onto that edge, or null if
        // ds has no edges.
        val centerPoint = CropPoint(cropRect.centerX().toDouble(),cropRect.centerY().toDouble())
        var minSide = findVerticalLine(ds, centerPoint.x, centerPoint.y)
        var outPoint:CropPoint? = null


        if (minSide != null) {
            outPoint = projectOntoSegmentLine(minSide,centerPoint)
            if (outPoint!=null) {
                Log.e(
                    "MathVectorUtil",
                    "validCenterLineEquation getVerticalPoint -> mPoint: $outPoint ")
            }
        }
        return outPoint
    }
    /**
     * 向量叉积正负代表方向，结果非0表示三点不共线
     * */
    private fun crossProduct(segment: CropSegment, p:CropPoint):Double{
        // The sign tells the side of the line a point is on; the value is twice the triangle area.
        // Segment (0,0)->(0,10) with point (5,5) gives -50. Points in the polygon interior give
        // negative values under this file's winding.
        val line = CropPoint(segment.to.x - segment.from.x, segment.to.y - segment.from.y)
        val linePoint = CropPoint(p.x - segment.from.x, p.y - segment.from.y)
        return line.x * linePoint.y - line.y * linePoint.x;
    }

    // 点在线段所在直线上的投影，并记录点到投影点的距离
    private fun projectOntoSegmentLine(segment: CropSegment?, tempPoint:CropPoint):CropPoint? {
        // A null segment yields null. t is not clamped, so the projection can fall past either
        // endpoint. From (0,0) to (10,0) with point (3,4): t = 0.3, the projection is (3,0) and
        // distance is 4. A zero-length segment divides 0 by 0.
        val from = segment?.from ?: return null
        val to = segment.to
        // 计算线段向量
        val segmentX = to.x - from.x
        val segmentY = to.y - from.y
        // 计算点到线段起点的向量
        val p_to_Px = tempPoint.x - from.x
        val p_to_Py = tempPoint.y - from.y

        // 计算投影参数 t（未限制范围）
        val t = (p_to_Px * segmentX + p_to_Py * segmentY) /
                (segmentX.pow(2.0) + segmentY.pow(2.0))

        val projX = from.x + t * (to.x - from.x);
        val projY = from.y + t * (to.y - from.y);
        val newCropPoint = CropPoint(projX,projY)
        val distance = ((projX - tempPoint.x).pow(2.0)) + ((projY - tempPoint.y).pow(2.0))
        newCropPoint.distance = sqrt(distance)

        return newCropPoint
    }
    // 点在两点连线上的投影，并记录点到投影点的距离
    private fun projectPointOntoLine(from: CropPoint?, to: CropPoint?, tempPoint:CropPoint):CropPoint? {
        // Same computation as projectOntoSegmentLine but takes the endpoints separately. It
        // returns null if either endpoint is null, which lets findVerticalLine skip that edge.
        if(from ==null ||to ==null) return null
        // 计算线段向量
        val p_segmentX = to.x - from.x
        val p_segmentY = to.y - from.y

        // 计算点到线段起点的向量
        val p_to_Px = tempPoint.x - from.x
        val p_to_Py = tempPoint.y - from.y

        // 计算投影参数 t（未限制范围）
        val t = (p_to_Px * p_segmentX + p_to_Py * p_segmentY) /
                (p_segmentX.pow(2.0) + p_segmentY.pow(2.0))

        val projX = from.x + t * (to.x - from.x);
        val projY = from.y + t * (to.y - from.y);
        val newCropPoint = CropPoint(projX,projY)
        val distance = ((projX - tempPoint.x).pow(2.0)) + ((projY - tempPoint.y).pow(2.0))
        newCropPoint.distance = sqrt(distance)

        return newCropPoint
    }

    /**
     * 两条直线方程的交点
     * */
    private fun findLineIntersect(lineA: LineEquation, lineB: LineEquation):CropPoint{
        // 计算交点的x和y坐标
        val x = (lineB.coefC * lineA.coefB - lineB.coefB * lineA.coefC) / (lineA.coefA * lineB.coefB - lineB.coefA * lineA.coefB)
        // Cramer's rule for a1x + b1y + c1 = 0 and a2x + b2y + c2 = 0. The y denominator is the x
        // denominator with its sign flipped, and the numerator is flipped to match. Parallel lines
        // make both denominators zero.
        val y = (lineA.coefA * lineB.coefC - lineB.coefA * lineA.coefC) / (lineA.coefB * lineB.coefA - lineB.coefB * lineA.coefA)
        return CropPoint(x, y)
    }

    /**
     * Returns point i from the flat array, or null once 2*i reaches the array size. Each call
     * builds a new CropPoint from copied doubles, so changing the returned point never writes back
     * into the array.
     */
    fun getPoint(i: Int, polygonArray: DoubleArray): CropPoint? {
        if((i*2)<polygonArray.size){
            return CropPoint(polygonArray[i*2], polygonArray[ i *2+1])
        }else{
            return null
        }
    }

    /**
     * 两点求相交二元一次线性方程式
     * */
    private fun lineThroughPoints(p1: CropPoint, p2: CropPoint): LineEquation {
        // Builds a*x + b*y + c = 0 so both points satisfy it. For p1=(0,0) and p2=(0,10), a=10,
        // b=0, c=0, which is the line x = 0.
        val a = p2.y - p1.y // y2 - y1
        val b = p1.x - p2.x // x1 - x2
        val c = p2.x * p1.y - p1.x * p2.y // x2*y1 - x1*y2
        return LineEquation(a, b, c)
    }

    /**
     * 过指定点且与给定直线平行的二元一次线性方程式
     * */
    private fun parallelLineThrough(lineEquation: LineEquation, point: CropPoint): LineEquation {
        // Keeps a and b, so the line stays parallel, and chooses c so that point satisfies the
        // equation. Moving x = 0 through (2,1) gives 10x - 20 = 0.
        val value = -(lineEquation.coefA * point.x + lineEquation.coefB * point.y)
        return LineEquation(lineEquation.coefA, lineEquation.coefB, value)
    }

    private fun toCornerArray(a: CropPoint, b: CropPoint, c: CropPoint, d: CropPoint): DoubleArray {
        return doubleArrayOf(a.x, a.y, b.x, b.y, c.x, c.y, d.x, d.y)
    }

    /**
     * 点在两点连线上,三点共线行列式值为0，面积为0，a,b,c三点 （x2-x1)(y3-y1) - (x3-x1)(y2-y1) = 0
     * 且点位于线段两端点之间
     * */
    private fun pointIsInLine(lineA: CropSegment, point: CropPoint):Boolean{
        // Requires near-collinearity within EPSILON, plus the point lying between the endpoints on
        // each axis. On segment (0,0)-(10,0), the point (5,0) gives an x product of (-5)(5) = -25
        // and passes, while (12,0) gives 24 and fails.
        var valueA: Double = crossProduct(lineA,point)
        Log.e(
            "MathVectorUtil",
            "pointIsInLine ->$valueA")
        if(abs(valueA)>EPSILON){
            Log.e(
                "MathVectorUtil",
                "pointIsInLine > value ->$valueA")
        }
        return abs(valueA) < EPSILON && (lineA.from.x-point.x)*(lineA.to.x-point.x)<=EPSILON && (lineA.from.y-point.y)*(lineA.to.y-point.y)<=EPSILON
    }

    /**
     * True only for a clearly negative cross product. Collinear or positive triples return false.
     */
    private fun isRightTurn(a: CropPoint, b: CropPoint, c: CropPoint): Boolean {
        val segment = CropSegment(a,b)
        return crossProduct(segment,c) < -EPSILON
    }

    /** 判断两个点是否在线的同一侧
     * @param line 目标线
     * @param p1 第一个点
     * @param p2 第二个点
     * @return true 表示两点在线的同一侧，false 表示两点在线的两侧或在线上
     */
    private fun isOnOppositeSides(line: CropSegment, p1: CropPoint, p2: CropPoint): Boolean {
        // Both values must be strictly nonzero with the same sign, and no EPSILON is applied. A
        // point exactly on the line therefore makes the result false.
        val val1 = orientation(line.from,line.to, p1)
        val val2 = orientation(line.from,line.to, p2)
        // 同号表示两点在线的同一侧，不同号表示两点在线的两侧
        return (val1 > 0 && val2 > 0) || (val1 < 0 && val2 < 0)
    }
    /**
     * 点相对于直线的方位
     * @param A,B 直线上的两点
     * @param point 待判断的点
     * @return 符号表示点在直线的哪一侧，0表示在直线上
     */
    private fun orientation(A: CropPoint, B: CropPoint, point: CropPoint): Double {
        val valA =  point.x- A.x
        val valB =  point.y- A.y
        val valC =  A.x - B.x
        val valD =  A.y - B.y
        // Algebraically the same value as crossProduct for segment A->B, so signs from the two
        // functions can be compared directly.
        return valA * valD - valB * valC
    }

    private fun isPointInsideQuadrangle(x: Float, y: Float, ds: DoubleArray): Boolean {
        var intersections = 0
        // Even-odd ray casting toward +x. j starts at the last vertex so the closing edge is
        // included. Horizontal edges never count because their two y tests match. For the square
        // 0..10 and the point (5,5), only the right edge crosses beyond x = 5, giving one crossing
        // and a result of inside.
        var j = ds.size - 2
        for (i in ds.indices step 2) {
            val xi: Double = ds[i]
            val yi: Double = ds[i + 1]
            val xj: Double = ds[j]
            val yj: Double = ds[j + 1]

            // 检查点与边的交点
            if ((yi > y) != (yj > y) && (x < (xj - xi) * (y - yi) / (yj - yi) + xi)) {
                intersections++
            }
            j = i
        }

        // 如果交点数量为奇数，则点在四边形内
        Log.d("MathVectorUtil", "isPointInsideParallelogram: intersections="+ intersections + ", x=" + x + ", y=" + y + ", parallelogramVertices=" + ds.contentToString())
        return (intersections and 1) != 0
    }

    /**
     * 判断多边形和矩形是否包含关系
     * */
    fun containsCropRect(quadrangle: FloatArray, cropRect : RectF): Boolean {
        // 外扩后的四边形的四个顶点
        val parallelogramVertices = DoubleArray(8)
        // Pushes each vertex 2 units outward on the assumption that the four corners are ordered
        // top-left, top-right, bottom-right, bottom-left. The quadrangle needs at least eight
        // values, and all four crop corners must pass the ray test.
        parallelogramVertices[0] = quadrangle[0] - 2.0
        parallelogramVertices[1] = quadrangle[1] - 2.0
        parallelogramVertices[2] = quadrangle[2] + 2.0
        parallelogramVertices[3] = quadrangle[3] - 2.0
        parallelogramVertices[4] = quadrangle[4] + 2.0
        parallelogramVertices[5] = quadrangle[5] + 2.0
        parallelogramVertices[6] = quadrangle[6] - 2.0
        parallelogramVertices[7] = quadrangle[7] + 2.0

        // 待判断的点
        val containsCropting = isPointInsideQuadrangle(cropRect.left, cropRect.top, parallelogramVertices)
                && isPointInsideQuadrangle(cropRect.right, cropRect.top, parallelogramVertices)
                && isPointInsideQuadrangle(cropRect.right, cropRect.bottom, parallelogramVertices)
                && isPointInsideQuadrangle(cropRect.left, cropRect.bottom, parallelogramVertices)

        Log.d("MathVectorUtil", "quadrangleIsContainOtherQuadrangle :$containsCropting")
        return containsCropting
    }

    // 矩形以中心为基准扩大scale倍(这里会直接修改rect)
    fun expandRect(rect: RectF, scale: Float) {
        // Grows or shrinks the rect about its own center, in place. For left 0, right 10 and scale
        // 1.5, each side moves by 10*0.5/2 = 2.5, giving -2.5..12.5. A scale of 1 leaves the rect
        // unchanged, and a scale below 1 shrinks it.
        val a = rect.right
        val b = rect.left
        val c = scale-1
        val d = rect.bottom
        val e = rect.top
        val temp = (d-e)*c/2f
        rect.top  -= temp
        rect.bottom +=temp

        val temp1 = (a-b)*c/2f
        rect.left  -= temp1
        rect.right +=temp1
    }

    /**
     * With the angle fixed at 0, each corner from CropMath.rectCorners is only scaled about the
     * coordinate origin and then shifted by (centerX, centerY), with no rotation. A corner at
     * (2,2) with scale 2 and center (10,10) becomes (14,14). The result is null if fewer than four
     * corners come back.
     */
    fun rotateRect(rect: RectF, centerX: Float, centerY:Float, scale: Float): RectF? {
        val corners = CropMath.rectCorners(rect)
        val a = getFloatPair(0, corners)
        val b = getFloatPair(1, corners)
        val c = getFloatPair(2, corners)
        val d = getFloatPair(3, corners)
        if (a==null || b==null || c==null || d==null) { return null }

        val point_a = transformPoint(a, 0f, scale, centerX, centerY)
        val point_b = transformPoint(b, 0f, scale, centerX, centerY)
        val point_c = transformPoint(c, 0f, scale, centerX, centerY)
        val point_d = transformPoint(d, 0f, scale, centerX, centerY)
        return CropMath.cornersToRect(
            floatArrayOf(
                point_a[0].toFloat(), point_a[1].toFloat(),
                point_b[0].toFloat(), point_b[1].toFloat(),
                point_c[0].toFloat(), point_c[1].toFloat(),
                point_d[0].toFloat(), point_d[1].toFloat()
            )
        )
    }

    /**
     * Float counterpart of getPoint. It returns a copied pair or null when the index runs past the
     * array.
     */
    private fun getFloatPair(i: Int, ds: FloatArray): FloatArray? {
        if((i*2)<ds.size){
            return floatArrayOf(ds[i*2],ds[i*2+1])
        }else{
            return null
        }
    }

    // 两个矩形宽、高比例中的较小值
    private fun minScaleRatio(intention: RectF, target: RectF) = min(intention.width() / target.width(), intention.height()/target.height())


    // 根据四点算出内部矩形，并获取偏移x,y参数
    fun computeMoveOffset(polygonArray:FloatArray,rectCrop: RectF,mAngle: Float,mScale: Float,mOffsetCenter_a: Float,mOffsetCenter_b: Float) :FloatArray{
        // Transforms the image polygon into crop space, then picks the image edge whose line is
        // nearest the crop center.
        val tempCurrentRecCorners =  rectToCorners(rectCrop)
        val pointX: Double = rectCrop.centerX().toDouble()
        val pointY = rectCrop.centerY().toDouble()
        val newPoint =  CropPoint(pointX,pointY)
        var outSide:CropSegment? = null
        val tempCurrentImageCorners = transformPolygon(polygonArray, mAngle, mScale, mOffsetCenter_a, mOffsetCenter_b)
        outSide = findVerticalLine(tempCurrentImageCorners, pointX, pointY)
        // 在不与中心点同侧的角点中，取到该边距离最大的一个
        var tempPosX = 0f
        var basePoint :CropPoint? = null
        var resultPoint:CropPoint? = null
        // Among crop corners that are not strictly on the center's side of that edge line, keeps
        // the one whose projection onto the line is farthest from it. Because the comparison
        // against a start value of 0 is strict, a corner exactly on the line is never chosen.
        if(outSide!=null){
            val size = tempCurrentRecCorners.size/2
            for (i in 0..<size) {
                 val point = getPoint( i, tempCurrentRecCorners) ?: continue
                val tempOutSideBool = isOnOppositeSides(outSide, newPoint, point)
                if(!tempOutSideBool){
                    val mPoint = projectOntoSegmentLine( outSide, point)
                    if (mPoint != null) {
                        Log.e("MathVectorUtil",
                            "getVerticalPoint ${i} mPoint: $mPoint ")
                    }
                    if(mPoint!==null&&mPoint.distance>tempPosX){
                        resultPoint = mPoint
                        basePoint = point
                        tempPosX = mPoint.distance.toFloat()
                    }
                }
            }
        }
        // When no corner qualified, the transformedX and transformedY helpers return 0, so the
        // current offsets come back unchanged. Otherwise the result is the corner minus the
        // projection rotated by mAngle and scaled by mScale, plus the offset.
        val tempX = transformedX(basePoint,resultPoint,mAngle,mScale)+ mOffsetCenter_a
        val tempY = transformedY(basePoint,resultPoint,mAngle,mScale)+ mOffsetCenter_b
        return floatArrayOf(tempX,tempY)
    }


    // 基准点x减去投影点旋转缩放后的x
    private fun transformedX(point: CropPoint?,resultPoint: CropPoint?,mAngle: Float,mScale: Float):Float{
        // Returns 0 when either point is null, so the caller's offset passes through untouched.
        if(resultPoint==null||point == null) return 0f
        return (point.x - mScale * (resultPoint.x * cos(mAngle.toDouble()).toFloat() - resultPoint.y * sin(mAngle.toDouble()).toFloat())).toFloat()
    }

    // 基准点y减去投影点旋转缩放后的y
    private fun transformedY(point: CropPoint?, resultPoint: CropPoint?, mAngle: Float, mScale: Float):Float{
        // Returns 0 when either point is null, so the caller's offset passes through untouched.
        if(resultPoint==null||point == null) return 0f
        return (point.y - mScale * (resultPoint.x * sin(mAngle.toDouble()).toFloat() + resultPoint.y * cos(mAngle.toDouble()).toFloat())).toFloat()
    }

    /**
     * 判断内部矩形是否也在四边形内部（不在适配成Quadrangle）
     * */
    fun fitCropRect(polygonArray:FloatArray,cropRect:RectF):RectF?{
        // Exact float comparison. For example, polygon bounds 200x100 against a 200x50 crop give
        // min(1, 2) = 1, and the method returns null before any fitting.
        if (minScaleRatio( CropMath.cornersToRect(polygonArray), cropRect) == 1f) {
            return null
        }
        Log.e(
            "MathVectorUtil",
            "validCenterLineEquation containerQuadrangle->  tempCurrentImageCorners: a(x:${polygonArray[0]},y:${polygonArray[1]})b(x:${polygonArray[2]},y:${polygonArray[3]})c(x:${polygonArray[4]},y:${polygonArray[5]})d(x:${polygonArray[6]},y:${polygonArray[7]}) ")
        // Ordering must happen first, because the containment test, the edge direction used by
        // findBoundaryLine and the antiparallel check below all assume the negative-inside
        // winding.
        val moveQuadrangle = orderQuadrangle(polygonArray)
        val tempCurrentRecCorners = rectToCorners(cropRect)
        Log.e(
            "MathVectorUtil",
            "validCenterLineEquation moveQuadrangle->  tempCurrentImageCorners: a(x:${tempCurrentRecCorners[0]},y:${tempCurrentRecCorners[1]})b(x:${tempCurrentRecCorners[2]},y:${tempCurrentRecCorners[3]})c(x:${tempCurrentRecCorners[4]},y:${tempCurrentRecCorners[5]})d(x:${tempCurrentRecCorners[6]},y:${tempCurrentRecCorners[7]}) ")
        val quadrangleIsContainsRectangle =  areCornersContained(moveQuadrangle,tempCurrentRecCorners)
        if(quadrangleIsContainsRectangle){
            return cropRect
        }
        val size = moveQuadrangle.size/2
        val pointEquationList = mutableListOf<LineEquation>()
        // Builds one center line per edge, in edge order. The neighbour indexing below relies on
        // the list holding exactly four lines, so any edge without a valid placement ends the fit
        // with null.
        for (b in 0..<size) {
            val i = (b+1)
            val point_a = getPoint(b, moveQuadrangle)
            val point_b = getPoint(i % 4, moveQuadrangle)
            if(point_a == null || point_b == null  ) {continue}
            val value = findBoundaryLine(point_a,point_b,cropRect)?:continue
            pointEquationList.add(value)
        }
        if(pointEquationList.size < 4){
            Log.e(
                "MathVectorUtil",
                "validCenterLineEquation.size  ${pointEquationList.size} ")
            return null
        }

        val outerEqual = mutableListOf<LineEquation>()
        for (k in 0..<size) {
            val i = (k+1)
            val point_1 = getPoint(k, moveQuadrangle)
            val point_2 = getPoint(i % 4, moveQuadrangle)
            if(point_1 == null|| point_2 == null){
                continue
            }
            val line_1 = CropSegment(point_1,point_2)
            // For edge k, intersects its center line with the lines of the previous and next
            // edges. If that stretch of line k runs opposite to edge k, the crop cannot touch that
            // edge anywhere, so its line is left out.
            val tempEquation_a =  pointEquationList[(k-1+4)%4]
            val tempEquation_b =  pointEquationList[k]
            val tempEquation_c =  pointEquationList[i%4]
            val intercross_AB =  findLineIntersect(tempEquation_a,tempEquation_b)
            val intercross_BC =  findLineIntersect(tempEquation_b,tempEquation_c)
            val line_2 = CropSegment(intercross_AB, intercross_BC)
            val result = arePerpendicular(line_1, line_2)
            if(!result){
                outerEqual.add(tempEquation_b)
            }
        }
        // At least three surviving lines are needed to bound a region of allowed centers.
        if(outerEqual.size <3){
            Log.e(
                "MathVectorUtil",
                "validCenterLineEquation.size  ${outerEqual.size} ")
            return null
        }

        val recOutList = mutableListOf<CropPoint>()
        // Consecutive surviving lines, wrapping around, meet at the vertices of the allowed-center
        // polygon. Points within EPSILON on both axes of an earlier vertex are dropped. At least
        // one vertex is always added, so index 0 below exists.
        for (x in outerEqual.indices) {
            val i = (x+1)
            val temp_LineEquation_a = outerEqual[x]
            val temp_LineEquation_b = outerEqual[i%outerEqual.size]
            val p_intercross = findLineIntersect(temp_LineEquation_a,temp_LineEquation_b)
            var match = false
            //过滤重复数据
            for (y in 0..< recOutList.size) {
                if (abs(p_intercross.x - recOutList[y].x) < EPSILON
                    && abs(p_intercross.y - recOutList[y].y) < EPSILON
                ) {
                    match = true
                }
            }
            if(!match){
                Log.e(
                    "MathVectorUtil",
                    "validCenterLineEquation.  filterDuplicatePoints.add($p_intercross) ${recOutList.size} ")
                recOutList.add(p_intercross)
            }
        }
        // A single distinct vertex means the allowed region has shrunk to one point, so the crop
        // is centred there.
        if(recOutList.size == 1){
            return rectRotatePoint(cropRect,recOutList[0])
        }
        val newCropPoint = CropPoint(cropRect.centerX().toDouble(),cropRect.centerY().toDouble())
        var resultPoint_a = recOutList[0]
        var tempBit = 0

        var minContentSide = pointDistance(newCropPoint, resultPoint_a)
        // With four vertices, a center already inside the allowed region keeps the crop as is. A
        // center inside the image but outside the region is moved to its foot on the nearest
        // region edge.
        if(recOutList.size == 4){
            //中心点在四边形内，中心点距离四边的最小距离
            val result_b: DoubleArray = doubleArrayOf(recOutList[0].x, recOutList[0].y, recOutList[1].x, recOutList[1].y, recOutList[2].x, recOutList[2].y, recOutList[3].x, recOutList[3].y)
            if(quadrangleContainsPoint(result_b,newCropPoint)){
                return cropRect
            }else if(quadrangleContainsPoint(moveQuadrangle,newCropPoint)){
                val centerOffset = findCenterOffset(result_b,cropRect)
                if(centerOffset!=null){
                    Log.e(
                        "MathVectorUtil",
                        "validCenterLineEquation.getRectangleMinOffset  ->${centerOffset}  ")
                    return rectRotatePoint(cropRect,centerOffset)
                }
            }
        }
        //找出离中心点最近的交点
        for (x in 0..<recOutList.size) {
            val mPoint = recOutList[x]
            val minTemScore =  pointDistance(newCropPoint, mPoint)// 计算中心点到交点的距离，并更新最小距离
            mPoint.distance = minTemScore
            mPoint.index = x
            Log.e(
                "MathVectorUtil",
                "validCenterLineEquation.moveRectCenter ->$newCropPoint lineEquation-> $mPoint  ")
            // Using <= makes ties go to the later vertex. Distance and index are also stored on
            // each vertex, which changes those CropPoint objects in recOutList.
            if (minTemScore <= minContentSide) {
                minContentSide = minTemScore
                resultPoint_a = mPoint
                tempBit = x
            }
        }
        Log.e(
            "MathVectorUtil",
            "validCenterLineEquation.moveRectCenter ->$newCropPoint pointIndex-> $tempBit  ")
        //取最近交点相邻的两条边，中心点在边上的垂足落在线段上时取更近的一个
        val isOverlap_a: Boolean
        val isOverlap_b: Boolean
        var resultPoint_b = resultPoint_a
        // Takes the edges from the nearest vertex to its previous and next neighbours. With two
        // vertices, both neighbours are the same point.
        resultPoint_a = recOutList[(tempBit-1+recOutList.size)%recOutList.size]
        val pointTempB = resultPoint_b
        val resultPoint_c = recOutList[(tempBit+1)%recOutList.size]

        val resultCropSegment_a =  CropSegment(pointTempB,resultPoint_a)
        val resultPoint_ca = reflectPoint(resultCropSegment_a,newCropPoint)//垂足
        // A foot counts only if it lies within its segment. If both feet qualify, the closer one
        // wins, and an exact tie goes to the next-side foot. If neither qualifies, the crop is
        // centred on the nearest vertex itself.
        isOverlap_a = pointIsInLine(resultCropSegment_a, resultPoint_ca)

        val resultCropSegment_b = CropSegment(pointTempB,resultPoint_c)
        val resultPoint_cb = reflectPoint(resultCropSegment_b,newCropPoint)//垂足
        isOverlap_b = pointIsInLine(resultCropSegment_b, resultPoint_cb)

        if (isOverlap_a && isOverlap_b) {
            val crossPoint_a = CropSegment(resultPoint_ca, newCropPoint)
            val crossPoint_b = CropSegment(resultPoint_cb, newCropPoint)
            if (segmentLength(crossPoint_a) < segmentLength(crossPoint_b)) {
                resultPoint_b = resultPoint_ca
            } else {
                resultPoint_b = resultPoint_cb
            }
        } else if (isOverlap_a) {
            resultPoint_b = resultPoint_ca
        } else if (isOverlap_b) {
            resultPoint_b = resultPoint_cb
        }
        Log.e(
            "MathVectorUtil",
            "validCenterLineEquation.moveRectCenter ->$newCropPoint resultPoint-> $resultPoint_b  ")
        return rectRotatePoint(cropRect,resultPoint_b)
    }


    /**
     * 将裁剪框平移到某个角与point_a重合且整体位于边的内侧时，
     * 返回过此时裁剪框中心且平行于该边的直线
     */
    private fun findBoundaryLine(point_a: CropPoint,point_b:CropPoint,cropRect: RectF):LineEquation?{
        // For each crop corner, shifts the rect so that corner sits on point_a and checks that
        // both adjacent corners, indices x+1 and x+3, lie on the inner side of edge
        // point_a->point_b or on it, within EPSILON.
        val rectangleCorners = rectToCorners(cropRect)
        for (x in 0..<4) {
            val resultPointByParent_a = getPoint(x, rectangleCorners) ?: continue
            val offsetByA = resultPointByParent_a.x-point_a.x
            val offsetByB = resultPointByParent_a.y-point_a.y
            var resultBool = true
            // 相邻两个角平移后需在边的内侧
            for (k in 0..<2) {
                val resultPointByParent_b = getPoint( (x+1+k*2) % 4, rectangleCorners)

                if (resultPointByParent_b != null) {
                    // Only the copy returned by getPoint is moved, so rectangleCorners still holds
                    // the unshifted corners for the next candidate.
                    resultPointByParent_b.x = (resultPointByParent_b.x - offsetByA)
                    resultPointByParent_b.y = (resultPointByParent_b.y - offsetByB)
                    val crossProduct = crossProduct(CropSegment(point_a,point_b),resultPointByParent_b)
                    if (crossProduct > EPSILON) {
                        resultBool =  false
                    }
                }
            }
            if(resultBool){
                val resultPointByParent_c = getPoint((x+2)%4, rectangleCorners )
                if(resultPointByParent_c!=null){
                    // 对角点的一半偏移即为裁剪框中心
                    val abs_tempXOffset  = (resultPointByParent_c.x-resultPointByParent_a.x)
                    val temp = 2.0
                    val abs_tempYOffset   = (resultPointByParent_c.y-resultPointByParent_a.y)/temp
                    val abs_temp_x = (point_a.x+abs_tempXOffset/temp)
                    val abs_temp_y = (point_a.y+abs_tempYOffset)
                    val lineResult = CropPoint(abs_temp_x,abs_temp_y)
                    // The returned line is parallel to the edge and set inside it by the crop's
                    // half extent. It is the set of centers at which the crop just touches that
                    // edge.
                    val lineEquationOrg = lineThroughPoints(point_a,point_b)
                    return parallelLineThrough(lineEquationOrg,lineResult)
                }
            }
        }
        // Reached only when no corner placement keeps both neighbours inside the edge's
        // half-plane.
        return null
    }
}
