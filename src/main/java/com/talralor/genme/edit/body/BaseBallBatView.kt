/*
 * Draws a horizontal slider: a track that widens from start to end, rounded caps, four stop dots
 * and a white ball that rests on one stop. onDraw works out the layout from the current size, and
 * on its first run only it fills positions with the four stop x values. Touches and selectPosition
 * then move the ball by changing currentIndex and ballX and calling invalidate. A press snaps to
 * the nearest stop, a drag steps one stop at a time, and lifting reports the index through
 * ballBatBack, all only while enable returns true.
 */
package com.talralor.genme.edit.body

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.res.ResourceUtils
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.edit.R
import com.talralor.genme.utils.DimenUtils

class BaseBallBatView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val trackPaint = Paint().apply {
        color = ResourceUtils.getColor(R.color.white_20)
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    private val dotPaint = Paint().apply {
        color = ResourceUtils.getColor(R.color.white_20)
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    private val trackPath = Path()

    /**
     * ballHeight is the track's thickness at its start and ballWidth its thickness at its end, so
     * the band widens toward the end; their halves also serve as the cap radii.
     */
    private var ballWidth = DimenUtils.dpToPx(12f) //宽度
    private var ballHeight = DimenUtils.dpToPx(7f) //高度
    private val halfBallHeight = ballHeight / 2f //半径大小
    private val halfBallWidth = ballWidth / 2f //半径大小
    private var startX = 0f //背景条起点X

    private var trackWidth = 500f //背景条宽度
    /**
     * Each end is padded by its cap radius plus 10dp so the round cap fits inside the view; at
     * density 1 that is 13.5 px at the start and 16 px at the end.
     */
    private var trackPaddingStart = halfBallHeight + DimenUtils.dpToPxInt(10) //背景条的偏移起始点
    private var trackPaddingEnd = halfBallWidth + DimenUtils.dpToPxInt(10) //背景条的偏移结束点
    /**
     * Stops 1 to 3 sit this far left of the stop positions derived from the track's end.
     */
    private val dotInset = DimenUtils.dpToPx(2f)
    /**
     * Sets stepWidth as trackWidth divided by this; the start stop sits at trackLeft, so its gap
     * to stop 1 is stepWidth minus dotInset.
     */
    private var segmentCount = 3
    private var stepWidth = 1f
    /**
     * Receives the stop index, 0 to 3, when a touch lifts.
     */
    var ballBatBack: (position: Int) -> Unit = {}
    /**
     * Touches are ignored while this returns false, which is the default.
     */
    var enable: () -> Boolean = { false }

    private fun drawSector(
        centerX: Float,
        centerY: Float,
        radius: Float,
        canvas: Canvas,
        startAngle: Float,
        sweepAngle: Float,
        paint: Paint
    ) {
        // Radii of zero or less draw nothing; useCenter true fills a pie wedge rather than
        // stroking an arc.
        if (radius > 0) {
            canvas.drawArc(
                RectF(
                    centerX - radius,
                    centerY - radius,
                    centerX + radius,
                    centerY + radius
                ),
                startAngle,
                sweepAngle,
                true,
                paint
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 背景条的宽度: 减去两端偏移
        trackWidth = width - trackPaddingStart - trackPaddingEnd

        // 画背景条
        val trackLeft = startX + trackPaddingStart
        trackTop = (height - ballHeight) / 2f
        val trackY = height / 2f
        // 相邻停靠点之间的间距
        stepWidth = trackWidth / segmentCount

        // 捕获虚线和小球应该停靠的位置

        val topWByX = trackLeft
        // The top edge runs from halfBallHeight above the centre line at the start to
        // halfBallWidth above it at the end, and the bottom edge mirrors it, giving a trapezoid.
        val topHByY = trackY - halfBallHeight //高度

        val topWByX2 = topWByX + trackWidth
        val topHByY2 = trackY - halfBallWidth //高度


        val bottomWByX = trackLeft
        val bottomHByY = trackY + halfBallHeight

        val bottomWByX2 = trackLeft + trackWidth
        val bottomHByY2 = trackY + halfBallWidth

        // The Path object is reused across frames, so reset clears the previous outline before the
        // four corners are added.
        trackPath.reset()
        trackPath.moveTo(topWByX, topHByY)
        trackPath.lineTo(topWByX2, topHByY2)
        trackPath.lineTo(bottomWByX2, bottomHByY2)
        trackPath.lineTo(bottomWByX, bottomHByY)
        trackPath.close()
        canvas.drawPath(trackPath, trackPaint)

        // Right cap: a half disc of radius halfBallWidth centred on the track end, sweeping
        // clockwise from the top (270) through the right side to the bottom.
        drawSector(
            topWByX2,
            bottomHByY2 - halfBallWidth,
            halfBallWidth,
            canvas,
            270f,
            180f,
            trackPaint
        )

        // Left cap: a half disc of radius halfBallHeight sweeping from the bottom (90) through the
        // left side to the top.
        drawSector(
            topWByX,
            bottomHByY - halfBallHeight,
            halfBallHeight,
            canvas,
            90f,
            180f,
            trackPaint
        )

        //画虚线点
        drawSector(
            bottomWByX2 - dotInset,
            bottomHByY2 - halfBallWidth,
            DimenUtils.dpToPx(4f),
            canvas,
            0f,
            360f,
            dotPaint
        )
        // Stop dots shrink from 4dp at the end to 3dp and 2dp one and two steps back; the start
        // dot is 1.5dp.
        drawSector(
            bottomWByX2 - dotInset - stepWidth,
            bottomHByY2 - halfBallWidth,
            DimenUtils.dpToPx(3f),
            canvas,
            0f,
            360f,
            dotPaint
        )
        drawSector(
            bottomWByX2 - dotInset - stepWidth * 2,
            bottomHByY2 - halfBallWidth,
            DimenUtils.dpToPx(2f),
            canvas,
            0f,
            360f,
            dotPaint
        )

        //画起始点
        drawSector(
            bottomWByX,
            bottomHByY - halfBallHeight,
            DimenUtils.dpToPx(1.5f),
            canvas,
            0f,
            360f,
            dotPaint
        )

        // 计算小球位置 - 应在背景条的中央
        viewCenterY = height / 2f
        // Stops are computed only on the first draw, so later size changes do not move them; with
        // trackWidth 300 and dotInset 2 they land at trackLeft, +98, +198 and +298.
        if (!positionsInitialized) {
            // 初始化停靠点
            positions.add(bottomWByX)  //0
            positions.add(bottomWByX2 - dotInset - stepWidth * 2) //1
            positions.add(bottomWByX2 - dotInset - stepWidth) //2
            positions.add(bottomWByX2 - dotInset) //3

            positionsInitialized = true
            // Before this first fill, neither selectPosition nor touches can change currentIndex,
            // so the ball starts on stop 0; the stop 1 fallback covers an out-of-range index.
            ballX = positions.getOrNull(currentIndex) ?: (bottomWByX2 - dotInset - stepWidth * 2)
        }

        // 绘制小球(圆点)
        canvas.drawCircle(ballX, trackY, ballRadius, ballPaint)
    }

    private var trackTop = 0f
    private val ballPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResourceUtils.getColor(R.color.white)
        style = Paint.Style.FILL
    }

    // 计算小球位置 - 应在背景条的中央
    private var ballX = 0f
    private var viewCenterY = 0f
    private val ballRadius = DimenUtils.dpToPx(10f) //小球半径
    private var positionsInitialized = false
    private var currentIndex = 0   //当前索引
    private var selectedIndex = 0  //当前选中索引
    private val positions = mutableListOf<Float>()

    // 上一次触摸位置，用于判断拖动方向
    private var lastTouchX = 0f

    /**
     * 供外部调用的公共方法，用于选中指定位置
     */
    fun selectPosition(index: Int) {
        // Out-of-range indices are ignored, including every call made before the first draw fills
        // positions; ballBatBack is not called here.
        if (index >= 0 && index < positions.size) {
            currentIndex = index
            ballX = positions[index]
            invalidate()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true while disabled still consumes the gesture, so it is not passed on to
        // parent views.
        if (!enable()) {
            return true
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.x
                // 查找最近的停靠点
                val nearest = findNearestStop(lastTouchX) ?: return true
                val (position, index) = nearest
                currentIndex = index
                ballX = position
                invalidate()
            }

            MotionEvent.ACTION_MOVE -> {
                // 直接更新小球位置
                updateDragPosition(event)
                // Updated after every move, so direction is judged between consecutive events, not
                // from the press point.
                lastTouchX = event.x // 记录当前位置供下次比较
            }

            MotionEvent.ACTION_UP -> {
                if (AppConfigHelper.isNetworkModeOne()) {
                    Debug.b("BaseBallBatView->currentDragPos=$currentIndex")
                }
                // selectedIndex keeps the index reported on lift, while currentIndex changes
                // during the drag.
                selectedIndex = currentIndex
                ballBatBack(selectedIndex)
            }
        }

        return true
    }

    /**
     * 更新拖动位置，使用逐步移动策略
     */
    private fun updateDragPosition(event: MotionEvent) {
        // 确定拖动方向
        val isLMovingLeft = event.x <= lastTouchX

        // 限制在有效区域内
        val clampedX = event.x.coerceIn(trackPaddingStart, width - trackPaddingEnd)

        // 获取下一个可能的索引（根据拖动方向确定）
        val nextIndex = stepIndex(clampedX, isLMovingLeft)

        // 如果有变化，立即更新位置
        if (nextIndex != currentIndex) {
            // At most one stop is crossed per move event, so a drag that jumps past several stops
            // advances over the following events.
            currentIndex = nextIndex
            ballX = positions[currentIndex]  // 直接将小球移动到目标位置
            invalidate()
        }
    }


    /**
     * 计算步进索引
     */
    private fun stepIndex(clampedX: Float, isLMovingLeft: Boolean): Int {
        // 获取下一个可能的索引
        val nextIndex = if (isLMovingLeft) {
            // An unchanged x counts as leftward, because the caller compares with <=.
            currentIndex - 1
        } else {
            currentIndex + 1
        }

        // 检查是否已超过或到达下一个索引对应的位置
        val nextPosition = positions.getOrNull(nextIndex) ?: return currentIndex

        // Example: on stop 1 at trackLeft+98 dragging right, x at +150 is short of stop 2 at +198,
        // so the index stays 1; at +198 or beyond it becomes 2. A missing neighbour past either
        // end keeps the current index.
        return if ((isLMovingLeft && clampedX > nextPosition) ||
            (!isLMovingLeft && clampedX < nextPosition)
        ) {
            currentIndex // 未到达下一个位置，保持当前索引
        } else {
            nextIndex // 已到达或超过下一个位置，返回下一个索引
        }
    }

    /**
     * 查找最接近的停靠点
     */
    fun findNearestStop(x: Float): Pair<Float, Int>? {
        // positions is empty until the first draw; the scan relies on the stops being in ascending
        // x order, as onDraw builds them.
        if (positions.isEmpty()) return null

        // 遍历相邻的位置点，找出最近的一个
        for (i in 0 until positions.size - 1) {
            val startPoint = positions[i]
            val endPoint = positions[i + 1]

            // 如果触摸点在两个点之间，直接确定索引
            if (x >= startPoint && x <= endPoint) {
                // A touch exactly midway between two stops goes to the lower index.
                return if (x - startPoint <= endPoint - x) {
                    Pair(startPoint, i)
                } else {
                    Pair(endPoint, i + 1)
                }
            }
        }

        // 如果触摸点在第一个点之前
        if (x < positions.first()) {
            return Pair(positions.first(), 0)
        }

        // 如果触摸点在最后一个点之后
        if (x > positions.last()) {
            return Pair(positions.last(), positions.size - 1)
        }
        // Reached only when x passes none of the comparisons, for example NaN.
        return null
    }
}
