/*
 * Keeps a video view and an optional overlay view in step while they are scaled, panned and
 * re-pivoted, and converts drawing and touch coordinates between the container and the fitted
 * video area. The fitted size comes from the configured MV aspect ratio fitted inside the video
 * view's parent. clipRect then follows where that area sits after the view's scale, pivot and
 * translation. Drawing does nothing until onMediaClipSet binds a clip, and touch corrections read
 * that clip's border ratios. Subclasses draw the clip content and receive converted touch events
 * and scale or translation callbacks through the open hooks.
 */
package com.talralor.genme.widget.video.presenter

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.renvozo.library.mtmediakit.model.clip.MTSingleMediaClip
import com.renvozo.library.mtmediakit.player.PlayerController
import com.renvozo.library.util.Debug.Debug
import com.renvozo.media.mtmvcore.MTMVConfig
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.widget.video.GeometryUtils
import com.talralor.genme.widget.video.VideoFrameLayerView
import listener.FrameCallback
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

abstract class AbsMediaClipTrackLayerPresenter(
        protected val videoView: View,
        private val overlayView: View?
) : VideoFrameLayerView.Presenter() {

    interface TouchEventListener {
        /**
         * Receives the event converted to video-view coordinates together with the untouched event
         * it was built from.
         */
        fun onEventDispatched(videoViewEvent: MotionEvent, originalEvent: MotionEvent)
    }

    /**
     * One-shot adapter: a set callback fires for at most one frame and is cleared after every
     * onFrame, even when the bitmap is null or recycled, so each capture request must set it
     * again.
     */
    class EffectFrameCallback : FrameCallback {
        private var callback: ((Long, Bitmap) -> Unit)? = null

        override fun onFrame(timestamp: Long, bitmap: Bitmap?) {
            if (bitmap != null && !bitmap.isRecycled) {
                callback?.invoke(timestamp, bitmap)
            }
            callback = null
        }

        fun setFrameCallback(callback: ((Long, Bitmap) -> Unit)?) {
            this.callback = callback
        }
    }

    companion object {
    }

    /**
     * 在窗口中间的偏移
     */
    private fun Float.withPivotOffsetX(): Float {
        // Shifts an x measured inside the fitted video area by the horizontal centring margin,
        // because pivots are set in the video view's own coordinates.
        return this + horizontalMargin
    }

    private fun Float.withPivotOffsetY(): Float {
        return this + verticalMargin
    }

    private fun Float.withBaseScale(): Float {
        return this + baseScale
    }

    /**
     * Added to every scale written to the views and subtracted again in scaleDelta, so scale
     * values handled in this class are relative to it.
     */
    private var baseScale = 0f

    var mediaClip: MTSingleMediaClip? = null
        private set

    // 视频 剪切框架的 整体缩放比例
    val scale: Pair<Float, Float>
        get() = videoView.scaleX to videoView.scaleY
    private val scaleDelta
        get() = videoView.scaleX - baseScale

    // 手动缩放 缩放的最小比例
    protected open val minScale = 0.1f

    // 手动缩放 缩放的最大比例
    protected open val maxScale = 100f
    private var touchListener: TouchEventListener? = null
    /**
     * Added to every y written by videoViewDragTo and removed by translationYDelta;
     * translateVideoView changes translationY by a raw delta and does not apply it.
     */
    private var baseTranslationY = 0f

    // 视频窗口平移
    private fun Float.withBaseTranslationY(): Float {
        return this + baseTranslationY
    }

    /**
     * Holds only the animator from the latest createAnimator, so a new animation or a reset can
     * stop it.
     */
    private var animator: ValueAnimator? = null
    //  用于冻结
    private var suspended = false

    private val translationYDelta
        get() = videoView.translationY - baseTranslationY

    /**
     * Written only by the capture callback, together with frameRect and frameTimestamp; it stays
     * null until the player delivers a usable frame.
     */
    protected var currentFrameBitmap: Bitmap? = null
        private set
    private val effectFrameCallback: EffectFrameCallback by lazy(LazyThreadSafetyMode.NONE) {
        EffectFrameCallback()
    }
    /**
     * Stays -1 until the first captured frame arrives.
     */
    private var frameTimestamp = -1L

    // 当前视频的页面绝对坐标
    private val clipRect = RectF(0f, 0f, 0f, 0f)
    protected val frameRect = Rect()

    // 画布的偏移
    private val clipOffset = PointF(0f, 0f)

    /**
     * When false, onDraw2 draws nothing, while the clip stays bound and touch dispatch keeps
     * working.
     */
    var drawEnabled = true

    // 缩放之后的视频尺寸
    private val scaledVideoSize: Pair<Int, Int>
        get() = scaledWidth.toInt() to scaledHeight.toInt()
    /**
     * Fitted width times the current scaleX, baseScale included; a fitted width of 1080 at scaleX
     * 2 gives 2160.
     */
    private val scaledWidth: Float
        get() = getVideoSize().first * videoView.scaleX
    private val scaledHeight: Float
        get() = getVideoSize().second * videoView.scaleY
    private val scaledHorizontalMargin: Float
        get() = horizontalMargin * videoView.scaleX
    private val scaledVerticalMargin: Float
        get() = verticalMargin * videoView.scaleY

    /**
     * The video view must already have a parent View here, because parentSize casts
     * videoView.parent to View and that cast fails on null. The computed size is discarded.
     */
    init {
        // 构造时先计算一次视频尺寸
        getVideoSize()
    }

    /**
     * Moves the scale pivot back to the centre of the fitted area. scaleCanvasAroundPivot
     * compensates the translation so the picture does not jump; animate only decides whether the
     * view is invalidated.
     */
    private fun regressionVideoViewPivot(animate: Boolean = true) {
        val videoSize = calculateVideoSize()
        scaleCanvasAroundPivot(videoSize.first.toFloat() / 2, videoSize.second.toFloat() / 2, animate)
    }

    private val videoRatio: Float
        get() = MTMVConfig.getMVSizeWidth().toFloat() / MTMVConfig.getMVSizeHeight()

    protected val parentSize: Pair<Int, Int>
        get() = (videoView.parent as View).width to (videoView.parent as View).height

    /**
     * Half of the unused parent height, in integer division; a 1080x1920 parent holding a 1080x607
     * video gives (1920 - 607) / 2 = 656.
     */
    private val verticalMargin
        get() = (parentSize.second - calculateVideoSize().second) / 2
    private val horizontalMargin
        get() = (parentSize.first - calculateVideoSize().first) / 2

    // 视频在父容器内按比例适配后的尺寸, 不是 scale 之后的尺寸
    fun getVideoSize(): Pair<Int, Int> {
        return calculateVideoSize()
    }

    /**
     * A parent wider than the MV ratio keeps full height and shrinks the width; otherwise it keeps
     * full width and shrinks the height, with integer math that truncates. For a 1080x1920 parent
     * and a 1920x1080 MV, 0.5625 < 1.78, so height = 1080 * 1080 / 1920 = 607.
     */
    private fun calculateVideoSize(): Pair<Int, Int> {
        val mvSize = MTMVConfig.getMVSizeWidth() to MTMVConfig.getMVSizeHeight()
        val mvRatio = mvSize.first / mvSize.second.toFloat()
        val parentSize = parentSize
        var width = parentSize.first
        var height = parentSize.second
        if (parentSize.first / parentSize.second.toFloat() > mvRatio) {
            width = parentSize.second * mvSize.first / mvSize.second
        } else {
            height = parentSize.first * mvSize.second / mvSize.first
        }
        return width to height
    }

    private fun addPanAnimation(
            animator: ValueAnimator,
            startTranX: Float,
            endTranX: Float,
            startTranY: Float,
            endTranY: Float
    ) {
        // When nothing moves, no listener is added. Otherwise each update lerps both axes and
        // passes absolute values to videoViewDragTo, which also invalidates the view.
        if (startTranX == endTranX && startTranY == endTranY) return
        animator.addUpdateListener {
            val progress = it.animatedValue as Float
            val tranX = GeometryUtils.lerp(startTranX, endTranX, progress)
            val tranY = GeometryUtils.lerp(startTranY, endTranY, progress)
            videoViewDragTo(tranX, tranY)
        }
    }

    /**
     * Puts the pivot back at the fitted centre and the scale back to 1 plus baseScale on both
     * views, with no translation compensation. It then reports baseScale through viewScaleTo with
     * suppressCallback set to true.
     */
    private fun resetPivotAndScale() {
        calculateVideoSize().let { videoSize ->
            // 还原回正中心
            videoView.pivotX = (videoSize.first.toFloat() / 2).withPivotOffsetX()
            videoView.pivotY = (videoSize.second.toFloat() / 2).withPivotOffsetY()
            videoView.scaleX = 1f.withBaseScale()
            videoView.scaleY = 1f.withBaseScale()
            overlayView?.pivotX = (videoSize.first.toFloat() / 2).withPivotOffsetX()
            overlayView?.pivotY = (videoSize.second.toFloat() / 2).withPivotOffsetY()
            overlayView?.scaleX = 1f.withBaseScale()
            overlayView?.scaleY = 1f.withBaseScale()
            viewScaleTo(baseScale, true)
        }
    }

    private fun resetTranslation() {
        videoView.translationX = 0f.withBaseTranslationY()
        videoView.translationY = 0f.withBaseTranslationY()
        overlayView?.translationX = 0f.withBaseTranslationY()
        overlayView?.translationY = 0f.withBaseTranslationY()
        onTranslationChanged(0f, 0f)
    }

    /**
     * Stops a running animation first, so its update listener cannot overwrite the restored
     * translation or scale on a later frame.
     */
    fun resetLayout() {
        // 还原
        cancelAnimator()
        resetTranslation()
        resetPivotAndScale()
    }

    protected fun createAnimator(
            floatArray: FloatArray,
            duration: Long
    ): ValueAnimator {
        // The previous animator is cancelled only if it is still running. The new one is stored
        // before it starts, so cancelAnimator and the next createAnimator can reach it.
        return ValueAnimator.ofFloat(*floatArray).setDuration(duration).also {
            cancelAnimator()
            animator = it
        }
    }

    /**
     * Only a relative scale below 0.5 gets a listener, which grows it toward 0.5 through
     * setVideoViewScale; starting at 0.3, the scale is 0.4 halfway through. Larger scales are left
     * unchanged.
     */
    private fun addZoomAnimation(animator: ValueAnimator) {
        val scale = scaleDelta
        if (scale < 0.5f) {
            // 执行动画
            animator.addUpdateListener {
                val progress = it.animatedValue as Float
                val interpolatedValue = GeometryUtils.lerp(
                    scale,
                    0.5f,
                    progress
                )
                setVideoViewScale(interpolatedValue)
            }
        }
    }

    /**
     * Animates for 200 ms back to a fitting layout. The pivot is recentred, small scales grow
     * toward 0.5, and the translation is panned so the picture returns to the centre or its edges
     * meet the view's edges. The picture rect is where a fitCenter image would lie in the view,
     * mapped through the view's current matrix.
     */
    @Suppress("All")
    fun animateToFit() {
        // 先重新设置 pivotX, pivotY
        regressionVideoViewPivot()

        val animator = createAnimator(
                floatArrayOf(0f, 1f),
                200L
        ) // 动画只控制比例
        animator.interpolator = DecelerateInterpolator()
        addZoomAnimation(animator)

        val videoRatio = videoRatio
        val originalWidth = videoView.width
        val originalHeight = videoView.height

        // 计算scaleType为fitCenter时的实际 scale后的 bitmap
        val fitInWidth = videoRatio > originalWidth / originalHeight.toFloat()
        val scaledBitmapWidth: Float
        val scaledBitmapHeight: Float

        if (fitInWidth) {
            scaledBitmapWidth = originalWidth.toFloat()
            scaledBitmapHeight = scaledBitmapWidth / videoRatio
        } else {
            scaledBitmapHeight = originalHeight.toFloat()
            scaledBitmapWidth = scaledBitmapHeight * videoRatio
        }

        val fitRight = (originalWidth - scaledBitmapWidth) / 2
        val fitTop = (originalHeight - scaledBitmapHeight) / 2

        val videoRect = RectF(0f, 0f, originalWidth.toFloat(), originalHeight.toFloat())

        //   1. 原始大小的 scaleBitmap inSize bitmap
        val fitSize = RectF(videoRect).apply {
            inset(fitRight, fitTop)
        }

        //   2. 当前视频属性下的视图大小
        val curSize = RectF().also { rect ->
            videoView.matrix.mapRect(rect, fitSize)
        }

        // 3. view的原始大小
        val viewSize = RectF(videoRect).apply {
            // Negative insets enlarge the rect by the view's left and top offsets on every side;
            // with both at 0, viewSize equals videoRect.
            inset(-videoView.left.toFloat(), -videoView.top.toFloat())
        }

        // When the transformed picture already covers the whole reference rect, no pan is added
        // and only the zoom listener, if any, runs.
        if (curSize.contains(viewSize)) {
            // 当前视图已包含 viewSize, 直接执行缩放动画
            animator.start()
        } else {
            val (startX, startY) = getAdjustedTranslation()

            val viewSideHeight = viewSize.height()
            val viewSideWidth = viewSize.width()

            val sizeSideHeight = curSize.height()
            val sizeSideWidth = curSize.width()

            // Above a relative scale of 1, an overhanging axis closes its gap and an axis that
            // fits is centred or reset. At or below 1, the picture simply pans back to zero
            // translation.
            if (scaleDelta > 1f) {
                // A positive leftOver means a gap between the view's left edge and the picture. A
                // negative topOver means the picture extends above the view.
                val leftOver = curSize.left - viewSize.left
                val topOver = curSize.top - viewSize.top
                var endX: Float
                var endY: Float

                if (sizeSideHeight > viewSideHeight && sizeSideWidth > viewSideWidth) {
                    // 顶点包裹一个角
                    if (leftOver > 0) {
                        endX = -leftOver
                        if (topOver < 0) {
                            endY = max(
                                viewSideHeight - (topOver + sizeSideHeight),
                                0f
                            )
                        } else {
                            endY = -topOver
                        }
                    } else {
                        // With no left gap, this is the gap at the right: view width minus the
                        // picture's right edge, clamped at 0 so an overhanging right side stays.
                        // View width 1000, leftOver -300 and width 1200 give 100.
                        endX = max(
                            viewSideWidth - (leftOver + sizeSideWidth),
                            0f
                        )

                        if (topOver < 0) {
                            endY = max(
                                viewSideHeight - (topOver + sizeSideHeight),
                                0f
                            )
                        } else {
                            endY = -topOver
                        }
                    }
                    addPanAnimation(animator, startX, startX + endX, startY, startY + endY)
                } else if (sizeSideHeight <= viewSideHeight) {
                    // 左右被包裹
                    if (leftOver > 0) {
                        endX = -leftOver
                        // 在 view size内部
                        if (sizeSideWidth < viewSideWidth) {
                            // A picture narrower than the view is centred instead. With view width
                            // 1000, width 800 and leftOver 50, endX = -(50 - 100) = 50, which
                            // leaves a 100 gap on each side.
                            endX =
                                    -(leftOver + (sizeSideWidth - viewSideWidth) / 2f)
                        }
                    } else {
                        endX =
                                max(
                                    viewSideWidth - (leftOver + sizeSideWidth),
                                    0f
                                )
                        if (sizeSideWidth < viewSideWidth) {
                            endX =
                                    -(leftOver + (sizeSideWidth - viewSideWidth) / 2f)
                        }
                    }
                    // The vertical target is an absolute 0 rather than an offset from startY,
                    // because in this branch the picture's height fits inside the view.
                    addPanAnimation(animator, startX, startX + endX, startY, 0f)
                } else if (sizeSideWidth <= viewSideWidth) {
                    // 上下被包裹
                    if (topOver < 0) {
                        endY = max(
                            viewSideHeight - (topOver + sizeSideHeight),
                            0f
                        )
                    } else {
                        endY = -topOver
                    }
                    addPanAnimation(animator, startX, 0f, startY, startY + endY)
                }
            } else {
                // 往中心移动
                addPanAnimation(animator, startX, 0f, startY, 0f)
            }
            animator.start()
        }
    }

    /**
     * mediaClip需要调用此方法绑定
     */
    fun onMediaClipSet(mediaClip: MTSingleMediaClip) {
        // Binding a clip also lifts suspension and refreshes clipRect from the current view
        // transform.
        this.mediaClip = mediaClip
        suspended = false
        updateClipRect(clipRect)
    }

    /**
     * Returns 0 to 0 while no clip is bound; otherwise it returns the border's edge lengths at the
     * current scale.
     */
    private fun getMediaClipTrackSize(videoSize: Pair<Int, Int> = scaledVideoSize): Pair<Int, Int> {
        return mediaClip?.let { clip ->
            computeClipEdgeLengths(clip, videoSize)
        } ?: (0 to 0)
    }

    /**
     * Empty while no clip is bound. Reading it also refreshes clipRect.
     */
    protected val mediaClipRect: RectF
        get() = mediaClip?.let { computeMediaClipRect(it) } ?: RectF()

    /**
     * Uses only the top-left and bottom-right ratios, placed inside clipRect, so the result is the
     * axis-aligned rect those two corners span. With clipRect left 100, width 1000 and a top-left
     * x of 0.2, the left edge is 300.
     */
    private fun computeMediaClipRect(clip: MTSingleMediaClip): RectF {
        val border = clip.border
        updateClipRect(clipRect)
        return RectF().apply {
            left = border.topLeftRatio.x * clipRect.width() + clipRect.left
            top = border.topLeftRatio.y * clipRect.height() + clipRect.top
            right = border.bottomRightRatio.x * clipRect.width() + clipRect.left
            bottom = border.bottomRightRatio.y * clipRect.height() + clipRect.top
        }
    }

    /**
     * Limits drawing to the visible video area, moves the origin to the clip's top-left corner and
     * rotates around it by mvRotation degrees. drawClipContent then draws an unrotated box sized
     * by the border's top and right edges, and restoreToCount undoes all three changes.
     */
    override fun onDraw2(canvas: Canvas) {
        val clip = mediaClip ?: return
        val border = clip.border
        if (!drawEnabled) return
        updateClipRect(clipRect)
        val size = getMediaClipTrackSize()
        clipOffset.apply {
            x = border.topLeftRatio.x * clipRect.width() + clipRect.left
            y = border.topLeftRatio.y * clipRect.height() + clipRect.top
        }

        val saveCount = canvas.save()
        canvas.clipRect(clipRect)
        canvas.translate(clipOffset.x, clipOffset.y)
        canvas.rotate(clip.mvRotation.toFloat())
        drawClipContent(canvas, size.first, size.second)
        canvas.restoreToCount(saveCount)
    }

    override fun onAttached() {
        super.onAttached()
        // Makes the presenter's view draw without an offscreen layer buffer.
        view?.setLayerType(View.LAYER_TYPE_NONE, null)
    }

    /**
     * Sets an absolute translation: x is used as given, y gets baseTranslationY added, and
     * onTranslationChanged receives the values without it. When remote is false, the views move
     * but are not invalidated.
     */
    private fun videoViewDragTo(x: Float, y: Float, remote: Boolean = true) {
        if (suspended) {
            return
        }
        videoView.translationX = x
        videoView.translationY = y.withBaseTranslationY()

        overlayView?.translationX = x
        overlayView?.translationY = y.withBaseTranslationY()

        onTranslationChanged(x, y)
        if (remote) {
            invalidateView()
        }
    }

    /**
     * 移动视图 翻译
     */
    fun translateVideoView(deltaX: Float, deltaY: Float) {
        // Moves by a delta rather than to a position. The overlay copies the resulting absolute
        // values so both views stay aligned, and the hook receives only the delta.
        if (suspended) {
            return
        }
        videoView.translationX += deltaX
        videoView.translationY += deltaY

        overlayView?.translationX = videoView.translationX
        overlayView?.translationY = videoView.translationY
        invalidateView()
        onTranslated(deltaX, deltaY)
    }

    /**
     * Measures the top edge (top-left to top-right) and the right edge (top-right to bottom-right)
     * in pixels, so the result holds for a rotated border. For a 1000x500 size with corners (0,0),
     * (1,0) and (1,1), the lengths are 1000 and 500.
     */
    private fun computeClipEdgeLengths(clip: MTSingleMediaClip, videoViewSize: Pair<Int, Int>): Pair<Int, Int> {
        val border = clip.border
        val topEdge = GeometryUtils.distance(
            border.topLeftRatio.x * videoViewSize.first,
            border.topLeftRatio.y * videoViewSize.second,
            border.topRightRatio.x * videoViewSize.first,
            border.topRightRatio.y * videoViewSize.second
        )
        val rightEdge = GeometryUtils.distance(
            border.topRightRatio.x * videoViewSize.first,
            border.topRightRatio.y * videoViewSize.second,
            border.bottomRightRatio.x * videoViewSize.first,
            border.bottomRightRatio.y * videoViewSize.second
        )
        return topEdge.roundToInt() to rightEdge.roundToInt()
    }

    /**
     * Treats the scaled video as centred in the container and shifted by the raw translation, then
     * subtracts that origin. A container width of 1080, scaled width 2160 and translationX 100
     * give originX = -540 + 100 = -440, so a touch at x 60 maps to 500.
     */
    private fun transformPointToVideoView(
            videoSize: Pair<Int, Int>,
            translation: Pair<Float, Float>,
            view: View,
            event: MotionEvent,
            index: Int
    ): PointF {
        val mvSize = videoSize
        val originX = (view.width - videoSize.first) / 2 + translation.first
        val originY = (view.height - videoSize.second) / 2 + translation.second

        val x = event.getX(index) - originX
        val y = event.getY(index) - originY
        // When correction is on, a point outside the clip polygon is replaced by
        // nearestPointOnPolygon's result for the clip's corners.
        if (isPointCorrectionEnabled) {
            val point = PointF(x, y)
            return if (point.isInsideClip(mvSize)) {
                point
            } else {
                val closestPointOnBorder = GeometryUtils.nearestPointOnPolygon(point, getClipCornerPoints(mvSize))
                closestPointOnBorder
            }
        }
        return PointF(x, y)
    }

    /**
     * Removes the zoom by rescaling from the scaled size to the fitted size, and expects an event
     * already in video-view coordinates. With a fitted width of 1080 and a scaled width of 2160, x
     * 1000 becomes 500.
     */
    private fun transformPointToOriginalVideoView(
            scaledVideoViewSize: Pair<Int, Int>,
            translation: Pair<Float, Float>,
            view: View,
            event: MotionEvent,
            index: Int
    ): PointF {
        val mvSize = getVideoSize()

        val translateX = event.getX(index) * mvSize.first / scaledVideoViewSize.first
        val translateY = event.getY(index) * mvSize.second / scaledVideoViewSize.second

        if (isPointCorrectionEnabled) {
            val pointOnVideoView = PointF(translateX, translateY)
            return if (pointOnVideoView.isInsideClip(mvSize)) {
                pointOnVideoView
            } else {
                val closestPointOnBorder =
                    GeometryUtils.nearestPointOnPolygon(pointOnVideoView, getClipCornerPoints(mvSize))
                closestPointOnBorder
            }
        }
        return PointF(translateX, translateY)
    }

    /**
     * Even-odd ray casting: a horizontal ray crosses the edges an odd number of times only from
     * inside. The strict y comparisons skip horizontal edges, which also keeps the divisor
     * non-zero. With no clip bound, the polygon is empty and the result is false.
     */
    private fun PointF.isInsideClip(
            videoSize: Pair<Int, Int>
    ): Boolean {

        val points = getClipCornerPoints(videoSize)

        var count = 0

        for (i in points.indices) {
            // 射线法: 统计水平射线与各边的交点数
            if (points[i].y > y != points[(i + 1) % points.size].y > y) {
                if (x < (points[(i + 1) % points.size].x - points[i].x) * (y - points[i].y) / (points[(i + 1) % points.size].y - points[i].y) + points[i].x) {
                    count++
                }
            }
        }
        return count % 2 == 1
    }

    /**
     * Corners come in perimeter order, so consecutive entries form the edges. They are copied into
     * new PointF objects before scaling, so the border's own points are not changed.
     */
    private fun getClipCornerPoints(videoSize: Pair<Int, Int>): List<PointF> {
        val clip = mediaClip ?: return emptyList()
        val border = clip.border

        return arrayOf(
            border.topLeftRatio,
            border.topRightRatio,
            border.bottomRightRatio,
            border.bottomLeftRatio
        ).map {
            PointF(it.x, it.y)
        }.onEach {
            it.x *= videoSize.first
            it.y *= videoSize.second
        }
    }

    // 缩放MV边界 与 画面
    fun scaleByTrackSize(newTrackWidth: Float) {
        try {
            val (mvWidth, _) = getVideoSize()
            // A zero fitted width falls back to factor 1, which doubles the scale. Otherwise, a
            // relative scale of 1 with width 1000 and newTrackWidth 100 gives 1 * 1.1 = 1.1, which
            // is then clamped.
            val factor = if (mvWidth == 0) 1f else (newTrackWidth / mvWidth)
            setVideoViewScale(scaleDelta * (1 + factor))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setVideoViewScale(scale: Float) {
        if (suspended) return
        // Values below 1 are raised to at least minScale, and others are capped at maxScale; with
        // the default limits, 0.05 becomes 0.1 and 150 becomes 100. viewScaleTo receives the
        // clamped value.
        val value = when {
            scale < 1f -> max(scale, minScale)
            else -> min(scale, maxScale)
        }
        try {
            videoView.scaleX = value.withBaseScale()
            videoView.scaleY = value.withBaseScale()
            overlayView?.scaleX = value.withBaseScale()
            overlayView?.scaleY = value.withBaseScale()
            viewScaleTo(value)
            invalidateView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Size and translation are read once, so both conversions use the same transform even if
     * onVideoViewEventDispatched changes the view. The second conversion runs on the already
     * converted event and gives onCanvasEvent unscaled video coordinates.
     */
    fun dispatchVideoContainerLayoutTouchEvent(videoContainerLayout: View, event: MotionEvent) {
        onPreDispatch(videoContainerLayout, event)
        val scaledVideoViewSize = scaledVideoSize
        val translation = translation()
        // 底层容器逻辑事件
        val videoViewEvent = transformMotionEvent(
            scaledVideoViewSize,
            translation,
            videoContainerLayout,
            event,
            this::transformPointToVideoView
        )
        onVideoViewEventDispatched(videoContainerLayout, videoViewEvent)
        onCanvasEvent(
            videoContainerLayout, transformMotionEvent(
                scaledVideoViewSize,
                translation,
                videoContainerLayout,
                videoViewEvent,
                this::transformPointToOriginalVideoView
            )
        )
        touchListener?.onEventDispatched(videoViewEvent, event)
        // Logs raw and converted coordinates only while isNetworkModeOne() returns true.
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(
                "AbsMediaClipTrackLayerPresenter",
                "dispatchVideoContainerLayoutTouchEvent: " +
                    "event.xy=(${event.x},${event.y}), " +
                    "videoViewEvent.xy=(${videoViewEvent.x},${videoViewEvent.y})"
            )
        }
    }

    /**
     * Builds a new event with the same action, timing, pointer ids, tool types and pressures,
     * replacing only each pointer's x and y. Only the current sample is copied, so historical
     * samples are absent.
     */
    private fun transformMotionEvent(
        scaledVideoViewSize: Pair<Int, Int>,
        translation: Pair<Float, Float>,
        view: View,
        event: MotionEvent,
        transformFunc: (
            scaledVideoViewSize: Pair<Int, Int>,
            translation: Pair<Float, Float>,
            view: View,
            event: MotionEvent,
            index: Int
        ) -> PointF
    ): MotionEvent {
        val pointerCount = event.pointerCount
        val temp = arrayOfNulls<MotionEvent.PointerCoords>(pointerCount)
        for (i in 0 until pointerCount) {
            val coords = MotionEvent.PointerCoords()

            coords.pressure = event.getPressure(i)
            val xyOnEvent = transformFunc(scaledVideoViewSize, translation, view, event, i)
            coords.x = xyOnEvent.x
            coords.y = xyOnEvent.y
            temp[i] = coords
        }

        // The loop fills every slot, so this cast to non-null never fails.
        val coords = temp.map { it as MotionEvent.PointerCoords }.toTypedArray()

        val pro = Array(pointerCount) { i ->
            val properties = MotionEvent.PointerProperties()
            properties.id = event.getPointerId(i)
            properties.toolType = event.getToolType(i)
            properties
        }

        // copy一份新的 MotionEvent
        return MotionEvent.obtain(
            event.downTime, event.eventTime,
            event.action, pointerCount, pro, coords,
            event.metaState, event.buttonState, event.xPrecision, event.yPrecision,
            event.deviceId, event.edgeFlags, event.source, event.flags
        )
    }

    /**
     * 进行缩放操作
     */
    private fun scaleCanvasAroundPivot(
            anchorX: Float,
            anchorY: Float,
            animate: Boolean
    ) {
        // A running pan or zoom would overwrite the compensated translation, so it is stopped
        // first.
        cancelAnimator()
        val (pivotX, pivotY) = getPivot()
        val scale = scaleDelta
        // 原始的偏移
        val originX = pivotX * (1 - scale)
        val originY = pivotY * (1 - scale)

        val (offsetX, offsetY) = getAdjustedTranslation()
        val newPivotX = anchorX.withPivotOffsetX()
        val newPivotY = anchorY.withPivotOffsetY()

        // 设置缩放锚点
        videoView.pivotX = newPivotX
        videoView.pivotY = newPivotY

        overlayView?.pivotX = newPivotX
        overlayView?.pivotY = newPivotY

        // Moving the pivot of a scaled view shifts its picture by the change in pivot * (1 -
        // scale), so that change is subtracted from the translation. At scale 2, moving the pivot
        // from 100 to 300 moves the origin from -100 to -300, and the translation grows by 200.
        val newOriginX = newPivotX * (1 - scale)
        val newOriginY = newPivotY * (1 - scale)

        val newOffsetX = offsetX - (newOriginX - originX)
        val newOffsetY = offsetY - (newOriginY - originY)

        videoViewDragTo(newOffsetX, newOffsetY, animate)
    }

    /**
     * Writes only the current scaled size, with its origin at 0,0 and no position.
     */
    fun getScaledBounds(bounds: RectF) {
        bounds.set(0f, 0f, scaledWidth, scaledHeight)
    }

    protected abstract fun drawClipContent(canvas: Canvas, width: Int, height: Int)

    protected open fun onVideoViewEventDispatched(containerLayout: View, event: MotionEvent) {}

    protected open fun onCanvasEvent(containerLayout: View, event: MotionEvent) {}

    /**
     * Only a running animator is cancelled and forgotten; a finished one stays referenced until
     * the next createAnimator replaces it.
     */
    protected fun cancelAnimator() {
        animator?.let {
            if (it.isRunning) {
                it.cancel()
                animator = null
            }
        }
    }

    /**
     * Arms the one-shot callback again before each capture request. A usable frame replaces the
     * bitmap, frameRect and timestamp together; a null controller leaves them unchanged.
     */
    fun updateCurrentFrameBitmap(playerController: PlayerController?) {
        playerController ?: return
        effectFrameCallback.setFrameCallback { timestamp, bitmap ->
            // 保存当前的视频帧
            this.currentFrameBitmap = bitmap
            frameRect.set(0, 0, bitmap.width, bitmap.height)
            this.frameTimestamp = timestamp
        }
        playerController.captureBitmap(effectFrameCallback)
    }

    protected open val isPointCorrectionEnabled: Boolean
        get() = false

    // 事件分发前回调
    protected open fun onPreDispatch(videoContainerLayout: View, event: MotionEvent) {

    }

    // 缩放变化后回调
    open fun viewScaleTo(scale: Float, suppressCallback: Boolean = false) {

    }

    // 视频窗口移动后 进行操作
    open fun onTranslationChanged(newTranslationX: Float, newTranslationY: Float) {

    }

    // 视频窗口按偏移量平移后回调
    open fun onTranslated(deltaX: Float, deltaY: Float) {

    }

    private fun updateClipRect(rect: RectF) {
        // A View maps local x to translationX + pivotX + (x - pivotX) * scaleX, which for x =
        // horizontalMargin is this left edge. At scale 2, pivot 540, no margin, no translation and
        // a fitted width of 1080, left is -540 and right is 1620.
        val widthOffset = (1 - videoView.scaleX) * videoView.pivotX
        val heightOffset = (1 - videoView.scaleY) * videoView.pivotY

        rect.left = videoView.translationX + scaledHorizontalMargin + widthOffset
        rect.top = videoView.translationY + scaledVerticalMargin + heightOffset
        rect.right = rect.left + scaledWidth
        rect.bottom = rect.top + scaledHeight
    }

    private fun getPivot() : Pair<Float, Float> {
        return videoView.pivotX to videoView.pivotY
    }

    private fun translation() : Pair<Float, Float> {
        return videoView.translationX to videoView.translationY
    }

    /**
     * x is raw while y has baseTranslationY removed, which matches what videoViewDragTo adds back.
     */
    private fun getAdjustedTranslation() : Pair<Float, Float> {
        return videoView.translationX to translationYDelta
    }
}
