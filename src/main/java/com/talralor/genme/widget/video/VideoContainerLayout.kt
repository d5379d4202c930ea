/*
 * Wraps video content in a FrameLayout that turns touches into move, scale and long-press
 * callbacks and draws guide lines over its children. onInterceptTouchEvent can claim a two-finger
 * gesture. onTouchEvent tracks touchMode and moved, and sends per-step deltas to a VaryListener
 * through notifyVary. A long-press runnable is armed on each ACTION_DOWN. That runnable, a drag
 * past the touch slop or a spread second finger sets longPressFired, which blocks taps and makes
 * dispatchDraw show the trisector path. While nothing is active, taps go to a GestureDetector,
 * which asks the VaryListener before calling the click or double-tap listener.
 */
package com.talralor.genme.widget.video

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.utils.DimenUtils
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * 自定以帧布局
 * 增加长按显示重力线，双指多点触控缩放、移动处理
 */
class VideoContainerLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    companion object {
        private const val TAG = "VideoContainerLayout"

        // 事件处理 mode 标记
        // 是否支持双指缩放
        private const val SCALE_MODE_SCALE = 0x01

        // 是否支持双指移动
        private const val SCALE_MODE_DOUBLE_MOVE = 0x10

        // 是否支持非事件贯穿的单指移动
        private const val SCALE_MODE_SINGLE_MOVE = 0x20

        /**
         * Single-finger move plus scale, 0x21. Two-finger move is off, so onInterceptTouchEvent
         * never claims events until mode gains SCALE_MODE_DOUBLE_MOVE.
         */
        private const val DEFAULT_MODE =
            SCALE_MODE_SINGLE_MOVE or SCALE_MODE_SCALE


        // 右下角线标记
        private const val CORNER_LINE_BOTTOM_RIGHT_FLAG = 0x08

        // 左上角线标记
        private const val CORNER_LINE_TOP_LEFT_FLAG = 0x02

        // 右上角线标记
        private const val CORNER_LINE_TOP_RIGHT_FLAG = 0x04

        // 左下角线标记
        private const val CORNER_LINE_BOTTOM_LEFT_FLAG = 0x01

        // 垂直平分线标记
        private const val VERTICAL_MIDDLE_LINE_FLAG = 0x10

        // 水平平分线标记
        private const val HORIZONTAL_MIDDLE_LINE_FLAG = 0x20

    }

    /**
     * Bitmask of the line flags below. dispatchDraw draws one path per set bit, and onTouchDown
     * clears it to 0 at every new gesture. Example: 0x30 draws both bisectors.
     */
    var lineFlag: Int = 0// 显示的引导线标记

    private val downPoint = PointF()// 按下点
    private val lastPoint = PointF()// 上一个移动点
    /**
     * Pinch spacing in pixels from the previous step; scale is reported as the difference from it,
     * not a ratio.
     */
    private var lastSpacing = 1f// 上一个缩放间距
    /**
     * Midpoint of pointers 0 and 1 at the previous step. It is replaced after each report, so
     * translations are per-step deltas, not totals.
     */
    private val startMidPoint = PointF()// 多点触控，开始时，点的中心点
    private val currentMidPoint = PointF()// 多点触控，移动时，点的中心点

    /**
     * Set by the first move past touchSlop and cleared on UP or CANCEL. Once set, later moves skip
     * the slop check and the gesture detector is no longer fed.
     */
    private var moved = false// 是否移动过

    var varyListener: VaryListener? = null// 移动变化监听
    private var touchListeners: MutableList<TouchListener> = mutableListOf()// 触摸监听
    private var doubleTapListener: DoubleTapListener? = null

    /**
     * 0 idle or tap, 1 two-finger pinch or move, 2 single-finger drag. It resets only on
     * ACTION_DOWN, so UP still sees the mode of the gesture that just ended.
     */
    private var touchMode = 0// touch 标记
    /**
     * When false, single drags keep touchMode 0, a second finger in onTouchEvent does not start
     * pinch handling, and dispatchDraw draws no guides.
     */
    var varyEnable = true// 是否允许变化
    var mode = DEFAULT_MODE// 事件处理 mode

    private var touchSlop: Int//  移动阈值，超过该值后，触摸事件被认为是
    /**
     * Kept here instead of passed to View, so clicks come only from the gesture detector's single
     * tap.
     */
    private var clickListener: OnClickListener? = null// 单击监听事件
    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(event: MotionEvent): Boolean {
            // With no varyListener, the double tap counts as accepted.
            val accepted = varyListener?.consumeDoubleTap(event) ?: true
            if (accepted) {
                doubleTapListener?.onDoubleTapAccepted()
            }
            return super.onDoubleTap(event)
        }

        override fun onSingleTapUp(event: MotionEvent): Boolean {
            // Runs only for taps fed to the detector, which excludes drags, pinches and fired long
            // presses.
            val accepted = varyListener?.consumeSingleTap(event) ?: true
            // 通知单击事件
            if (accepted) {
                callClickListener()
            }
            return super.onSingleTapUp(event)
        }

    }
    private val gestureDetector = GestureDetector(context, gestureListener)

    /**
     * dispatchDraw draws guides only while this has positive width and height. This class only
     * reads it and the paths below.
     */
    val lineRect = RectF()
    val horizontalBisectorPath = Path()
    val verticalBisectorPath = Path()
    val trisectorPath = Path()
    val topEdgePath = Path()
    val leftEdgePath = Path()
    val rightEdgePath = Path()
    val bottomEdgePath = Path()

    private val strokeWidth = DimenUtils.dp2px(1f)
    private val halfStrokeWidth = strokeWidth / 2
    /**
     * Dashed stroke, 4dp on and 4dp off, for the edge and bisector guides.
     */
    private val linePaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#45d9fc")
            strokeWidth = this@VideoContainerLayout.strokeWidth
            style = Paint.Style.STROKE
            pathEffect = DashPathEffect(
                floatArrayOf(DimenUtils.dp2px(4f), DimenUtils.dp2px(4f)),
                0f
            )
        }
    }
    /**
     * Solid stroke for the trisector path, drawn while a long press is active.
     */
    private val trisectorPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#66FFFFFF")
            strokeWidth = this@VideoContainerLayout.strokeWidth
            style = Paint.Style.STROKE
        }
    }
    /**
     * True from the first long-press trigger until the next DOWN, UP or CANCEL. getAndSet lets
     * onLongPress fire at most once per gesture.
     */
    private val longPressFired = AtomicBoolean(false)
    private val longPressTimeout by lazy { ViewConfiguration.getLongPressTimeout() }
    /**
     * Posted on ACTION_DOWN and removed on the next DOWN, UP or CANCEL, so it fires only if the
     * finger stays down past longPressTimeout.
     */
    private val longPressRunnable by lazy { Runnable { onLongPressTriggered() } }

    init {
        this.touchSlop = ViewConfiguration.get(context).scaledTouchSlop// 滑动阈值，大于认为是移动触摸
    }

    private fun canMoveWithDouble(): Boolean {
        // Each check needs its bit set in mode. With DEFAULT_MODE (0x21), this returns false,
        // while canMoveWithSingle and canScale return true.
        return mode and SCALE_MODE_DOUBLE_MOVE == SCALE_MODE_DOUBLE_MOVE
    }

    private fun canMoveWithSingle(): Boolean {
        return mode and SCALE_MODE_SINGLE_MOVE == SCALE_MODE_SINGLE_MOVE
    }

    private fun canScale(): Boolean {
        return mode and SCALE_MODE_SCALE == SCALE_MODE_SCALE
    }

    /**
     * 两点之间的距离
     */
    private fun pointDistance(x0: Float, y0: Float, x1: Float, y1: Float): Float {
        val distance = sqrt(
            (x0 - x1).toDouble().pow(2.0) +
                    (y0 - y1).toDouble().pow(2.0)
        )
        return distance.toFloat()
    }

    /**
     * 设置多点触控的中点坐标
     */
    private fun setMidPoint(point: PointF, event: MotionEvent) {
        // Reads pointers 0 and 1 only. Callers reach this only after pointerSpacing is above 10,
        // which needs at least two pointers.
        val x = event.getX(0) + event.getX(1)
        val y = event.getY(0) + event.getY(1)
        point.set(x / 2, y / 2)
    }

    private fun callClickListener() {
        // Fires only while clickable; passing null to setOnClickListener does not clear clickable.
        if (isClickable) {
            clickListener?.onClick(this)
        }
    }

    private fun onLongPressTriggered() {
        // Drags and a second finger also call this, so any movement counts as a long press and
        // stops tap detection.
        if (longPressFired.getAndSet(true)) {
            return
        }
        varyListener?.onLongPress()
    }

    /**
     * 分发调用变动监听事件
     */
    private fun notifyVary(scale: Float, x: Float, y: Float) {
        varyListener?.onVary(scale, x, y, this)
    }

    private fun onTouchDown(event: MotionEvent) {
        // Drops a runnable left from an earlier gesture before arming a new one.
        removeCallbacks(longPressRunnable)
        lineFlag = 0
        longPressFired.set(false)
        varyListener?.onGestureStart()
        touchMode = 0
        downPoint.set(event.x, event.y)
        lastPoint.set(downPoint)
        postDelayed(longPressRunnable, longPressTimeout.toLong())
    }

    private fun pointerSpacing(event: MotionEvent): Float {
        // Fewer than two pointers give 0, which fails every check for more than 10, so
        // single-finger events never start pinch handling.
        return if (event.pointerCount >= 2) {
            pointDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1))
        } else {
            0f
        }
    }

    /**
     * 绘制内容总调度方法
     */
    override fun dispatchDraw(canvas: Canvas?) {
        // Children draw first so the guides land on top.
        super.dispatchDraw(canvas)
        if (!varyEnable || lineRect.width() <= 0 || lineRect.height() <= 0) {
            return
        }
        // Also shown during any drag or pinch, since movement sets longPressFired.
        if (longPressFired.get() && canvas != null) {
            canvas.drawPath(trisectorPath, trisectorPaint)
        }
        if (lineFlag == 0) return
        // Flag to path: bottom-left draws leftEdgePath, top-left topEdgePath, top-right
        // rightEdgePath, bottom-right bottomEdgePath, then the two bisector flags.
        if (hasLineFlag(CORNER_LINE_BOTTOM_LEFT_FLAG) && canvas != null) {
            canvas.drawPath(leftEdgePath, linePaint)
        }
        if (hasLineFlag(CORNER_LINE_TOP_LEFT_FLAG) && canvas != null) {

            canvas.drawPath(topEdgePath, linePaint)
        }
        if (hasLineFlag(CORNER_LINE_TOP_RIGHT_FLAG) && canvas != null) {
            canvas.drawPath(rightEdgePath, linePaint)

        }
        if (hasLineFlag(CORNER_LINE_BOTTOM_RIGHT_FLAG) && canvas != null) {
            canvas.drawPath(bottomEdgePath, linePaint)

        }
        if (hasLineFlag(VERTICAL_MIDDLE_LINE_FLAG) && canvas != null) {
            canvas.drawPath(verticalBisectorPath, linePaint)

        }
        if (hasLineFlag(HORIZONTAL_MIDDLE_LINE_FLAG) && canvas != null) {
            canvas.drawPath(horizontalBisectorPath, linePaint)
        }
    }

    fun addTouchListener(listener: TouchListener) {
        touchListeners.add(listener)
    }

    fun hasLineFlag(flag: Int): Boolean {
        // True only when every bit of flag is set in lineFlag; a flag of 0 always matches.
        return flag == (lineFlag and flag)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Listeners see every event, including the ones this layout then claims.
        touchListeners.forEach { it.onInterceptEvent(this, ev) }
        val dist = pointerSpacing(ev)// 计算两个手指间的距离
        val doubleMove = canMoveWithDouble()
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(TAG, "onInterceptTouchEvent: canMoveWithDouble=$doubleMove, lastDist=$dist")
        }
        // Returning true makes the child get ACTION_CANCEL, and the rest of the gesture reaches
        // onTouchEvent already in touchMode 1. Spacing must exceed 10 px.
        if (doubleMove && dist > 10f) {// 两指距离最小距离
            lastSpacing = dist
            touchMode = 1
            setMidPoint(startMidPoint, ev)
            touchListeners.forEach { it.onMultiTouchStart(this, ev) }
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While disabled, no listener, callback or guide logic runs.
        if (!isEnabled) {
            return super.onTouchEvent(event)
        }
        touchListeners.forEach { it.onTouch(this, event) }
        val action = event.actionMasked
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(TAG, "onTouchEvent: action=$action")
        }
        // Captured before the switch so the UP that ends a drag with touchMode 0 still counts as
        // moved and skips the detector.
        val wasMoved = moved
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                onTouchDown(event)
            }

            MotionEvent.ACTION_MOVE -> {
                // Until the first move passes touchSlop, jitter is ignored: no delta, no moved
                // flag, no detector. The event is still kept if a long press already fired.
                if (!moved && GeometryUtils.distance(
                        downPoint.x, downPoint.y, event.x, event.y
                    ) < touchSlop
                ) {
                    return longPressFired.get() || super.onTouchEvent(event)
                }
                if (touchMode == 1) {// 有多指，且是按下多指后的移动 action = ACTION_MOVE
                    // Example: spacing goes from 200 to 230 and the midpoint from (300,400) to
                    // (310,395), which reports onVary(30, 10, -5) when all modes are on.
                    onLongPressTriggered()
                    val dist = pointerSpacing(event)
                    if (dist > 10f) {
                        setMidPoint(currentMidPoint, event)
                        val scale = if (canScale()) dist - lastSpacing else 0f
                        if (canMoveWithDouble()) {
                            notifyVary(
                                scale,
                                currentMidPoint.x - startMidPoint.x,
                                currentMidPoint.y - startMidPoint.y,
                            )
                        } else {// 不支持双指移动时，只通知缩放
                            notifyVary(scale, 0f, 0f)
                        }
                        startMidPoint.set(currentMidPoint)
                        // Updating both baselines keeps the next step relative to this one.
                        lastSpacing = dist
                    }
                } else {// 没有多指触摸，或是最后换手后的移动事件 action = ACTION_MOVE
                    // Deltas run from lastPoint, which starts at the down point. Example:
                    // (100,100) to (112,95) reports onVary(0, 12, -5).
                    val x = event.x
                    val y = event.y
                    if (varyEnable) {
                        touchMode = 2
                    }
                    onLongPressTriggered()
                    if (canMoveWithSingle()) {
                        notifyVary(0f, x - lastPoint.x, y - lastPoint.y)
                    }
                    lastPoint.set(x, y)
                }
                moved = true
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Clears per-gesture state before the early return below, so the next DOWN starts
                // fresh.
                moved = false
                removeCallbacks(longPressRunnable)
                longPressFired.set(false)
                varyListener?.onGestureEnd()
                // Ending a drag or two-finger gesture returns before the gesture detector sees
                // ACTION_UP and gives super a cancel instead, so no tap or click follows.
                if (touchMode == 2 || touchMode == 1) {
                    val cancel = MotionEvent.obtain(event)
                    cancel.action = MotionEvent.ACTION_CANCEL
                    super.onTouchEvent(cancel)
                    // The copy from obtain is recycled once super has used it.
                    cancel.recycle()
                    return true
                }
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                if (varyEnable) {
                    // Taking spacing at the second finger's down makes the first pinch step
                    // measure change from here.
                    lastSpacing = pointerSpacing(event)// 两指间的距离大于10时，认为有效放缩
                    if (lastSpacing > 10f) {
                        onLongPressTriggered()
                        setMidPoint(startMidPoint, event)
                        touchMode = 1
                    }
                }
            }

            else -> {}
        }
        // Taps are detected only in an idle mode, with no long press and no movement before this
        // event.
        if (2 != touchMode && 1 != touchMode && !longPressFired.get() && !wasMoved) {// 双指，单指移动时，双击无效
            gestureDetector.onTouchEvent(event)
        }
        val result = longPressFired.get()
        val superResult = super.onTouchEvent(event)

        Debug.c(
            TAG,
            "onTouchEvent: guidelinesShow=$result, superTouchEvent=$superResult"
        )
        // A fired long press keeps the stream even if super declines it. Otherwise super's result
        // on DOWN decides whether later events arrive.
        return longPressFired.get() || superResult
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // Clickable lets super.onTouchEvent accept ACTION_DOWN so the rest of the tap arrives. The
        // listener itself runs only through callClickListener.
        if (listener != null && !isClickable) {
            isClickable = true
        }
        clickListener = listener
    }

    fun setOnDoubleTapListener(listener: DoubleTapListener?) {
        doubleTapListener = listener
    }

    /**
     * onGestureStart runs on each DOWN, onVary per step with per-step scale and translation,
     * onLongPress once per gesture, and onGestureEnd on UP or CANCEL.
     */
    interface VaryListener {

        // 当前变化手势开始事件
        fun onGestureStart()

        // 变化事件
        fun onVary(scale: Float, x: Float, y: Float, target: VideoContainerLayout)

        // 当前变化手势事件
        fun onGestureEnd()

        // 长按事件, 触发
        fun onLongPress()

        /**
         * 返回 true 表示由 VideoContainerLayout 默认处理单击，false 表示业务拦截
         */
        fun consumeSingleTap(event: MotionEvent?): Boolean = true

        /**
         * 返回 true 才允许图层触发双击回调
         */
        fun consumeDoubleTap(event: MotionEvent?): Boolean

    }

    /**
     * onInterceptEvent runs on each intercept check, onTouch on each event while enabled, and
     * onMultiTouchStart when interception claims a two-finger gesture.
     */
    interface TouchListener {

        fun onTouch(target: View, event: MotionEvent)

        fun onInterceptEvent(target: View, event: MotionEvent) {}

        /**
         * 触摸最初，触摸起始位置
         */
        fun onMultiTouchStart(target: View, event: MotionEvent) {}

    }

}
