/*
 * Lets the user paint a mask, or drag a rectangle, over the current video frame. It shows a live
 * tinted preview of the mask and a magnifier while the finger is down, and hands the result to a
 * listener when the finger lifts. onPreDispatch clamps the cursor and sets outOfBounds, which the
 * ACTION_DOWN branch of handleDrawTouch reads. handleDrawTouch builds strokePath, lastPoint and
 * startPoint. drawClipContent turns that state into reused ALPHA_8 bitmaps through
 * drawMaskToBitmap and blendBitmaps, and onDraw2 adds the cursor and the magnifier. The mode field
 * is read at every step, so the same gesture renders differently depending on its value.
 */
package com.talralor.genme.edit.helper

import android.animation.Animator
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import app.res.ResourceUtils
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.edit.R
import com.talralor.genme.utils.DimenUtils
import com.talralor.genme.widget.video.presenter.AbsMediaClipTrackLayerPresenter

class AiRemoveLayerPresenter(
    videoView: View, container: View?
) :
    AbsMediaClipTrackLayerPresenter(videoView, container) {
    /**
     * Holds the dashed outline of the rectangle, and only in mode 4. It is recycled and
     * reallocated on every drawMaskToBitmap call in that mode, and freed by resetDrawing.
     */
    private var maskBitmap: Bitmap? = null
    /**
     * Mask supplied from outside through setSourceBitmap. The new stroke is composited under it
     * and it is drawn tinted. This class never recycles it.
     */
    private var sourceBitmap: Bitmap? = null
    /**
     * Scratch target for the current stroke before it is blended with sourceBitmap. It is
     * allocated together with eraserMaskBitmap and previewEraserBitmap whenever any of the three
     * is null.
     */
    private var tempBitmap: Bitmap? = null
    private var eraserMaskBitmap: Bitmap? = null
    /**
     * Recomputed on every drawClipContent pass. The magnifier reads it afterwards to mirror the
     * same layers.
     */
    private var hasEraserMask: Boolean = false
    private var previewEraserBitmap: Bitmap? = null
    private var hasPreviewEraser = false

    private var showBrushCursor = false
    /**
     * Touch-down position. It is the first dot of a stroke and the fixed corner of the rectangle
     * in mode 4, and it is not cleared on ACTION_UP.
     */
    private var startPoint: PointF? = null

    private var isDrawing = false
    /**
     * True when the last pre-dispatched event had to be clamped into mediaClipRect. While true,
     * ACTION_DOWN starts no stroke.
     */
    private var outOfBounds = false
    /**
     * Only gates drawBitmapLayer; touch handling ignores it.
     */
    private var enabled = true
    private var magnifyOnLeft = true // 放大镜是否在左侧，默认在左侧

    private var pathListener: PathFinishedListener? = null
    /**
     * A null check counts as allowed, because only an explicit false blocks a stroke.
     */
    private var canDrawCheck: (() -> Boolean)? = null

    private val penColor by lazy { ResourceUtils.getColor(R.color.ai_remove_pen) }
    private val pathColor by lazy { ResourceUtils.getColor(R.color.ai_remove_path) }
    private val eraserColor by lazy { Color.RED }
    private val bgEraserColor by lazy { ResourceUtils.getColor(R.color.ai_remove_bg_eraser) }
    /**
     * Full display width from system metrics, used to place the magnifier against the right edge.
     */
    private val screenWidth by lazy { Resources.getSystem().displayMetrics.widthPixels }
    private val viewRect = RectF()

    /**
     * Cursor radius in screen pixels; setBrushSize maps a 0..1 value into it.
     */
    private var brushRadius = DimenUtils.dpToPx(10f)
    private val strokeWidthBase = DimenUtils.dpToPx(2f)

    private var strokePath = Path()
    /**
     * Raw touch positions of the current stroke; they are normalized by video size on ACTION_UP.
     */
    private var pathPoints = mutableListOf<PointF>()
    private var mode = 1

    private val eraserPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isAntiAlias = true
            isFilterBitmap = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            color = eraserColor
            strokeWidth = brushRadius * 2
        }
    }
    private val srcRect = Rect()
    private val dstRect = Rect()
    private val tempCanvas: Canvas = Canvas()
    private val maskCanvas: Canvas = Canvas()
    /**
     * Its strokeWidth is overwritten in every drawMaskToBitmap call. blendBitmaps also sets and
     * then clears its xfermode, so it must not be in use elsewhere during a blend.
     */
    private val maskPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isAntiAlias = true
            isFilterBitmap = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            color = Color.WHITE
            strokeWidth = brushRadius * 2
        }
    }
    private val frameMaskPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.FILL
        }
    }
    /**
     * Dashes 20 px long separated by 10 px gaps.
     */
    private val dashEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)
    private val dashedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResourceUtils.getColor(R.color.white)
        style = Paint.Style.STROKE
        strokeWidth = DimenUtils.dpToPx(1f)
        pathEffect = dashEffect
    }
    /**
     * The mask bitmaps are ALPHA_8, so SRC_IN paints pathColor wherever the mask has alpha,
     * keeping the mask's coverage.
     */
    private val previewMaskPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isAntiAlias = true
            isFilterBitmap = true
            colorFilter = PorterDuffColorFilter(pathColor, PorterDuff.Mode.SRC_IN)
        }
    }
    private val previewEraserPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isAntiAlias = true
            isFilterBitmap = true
            colorFilter = PorterDuffColorFilter(eraserColor, PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Screen position of the brush circle, clamped into mediaClipRect by onPreDispatch.
     */
    private var cursorPoint = PointF()
    private var animScale = 1f
    /**
     * Latest touch position. It is the rectangle's moving corner and the magnifier's focus, and
     * ACTION_UP sets it to (-1, -1).
     */
    private var lastPoint = PointF()
    private val magnifyWidth by lazy { DimenUtils.dpToPx(119f) }
    private val magnifyCorner by lazy { DimenUtils.dpToPx(117f) }
    private val magnifyDotRadius = DimenUtils.dpToPx(10)
    private val magnifyCenterPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = Color.WHITE
            strokeWidth = strokeWidthBase
        }
    }
    /**
     * Evaluated once on first use, so a later change of videoView.top does not move the magnifier.
     */
    private val magnifyMarginTop by lazy { videoView.top + DimenUtils.dpToPx(70f) }
    private val magnifyMarginStart by lazy { DimenUtils.dpToPx(31f) }
    private val magnifyPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = Color.WHITE
            strokeWidth = 6f
        }
    }
    private val magnifyBitmapPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isAntiAlias = true
            isFilterBitmap = true
        }
    }

    /**
     * Shared instance mutated by every getMagnifyRect call; callers must not keep it across calls.
     */
    private val magnifyRect = RectF(.0f, .0f, .0f, .0f)
    private val magnifyPath = Path()

    /**
     * While a stroke is in progress, a finger inside the magnifier flips it to the other side,
     * moving it away from the touch. Once moved, the rectangle usually no longer contains the
     * finger, so it does not flip back on the next event.
     */
    private fun toggleMagnifySide(event: MotionEvent) {
        if (!isDrawing) return
        val rect = getMagnifyRect()
        if (rect.contains(event.x, event.y)) {
            magnifyOnLeft = !magnifyOnLeft
        }
    }

    /**
     * Skips null and already-recycled bitmaps, so it can be called repeatedly on the same
     * reference.
     */
    private fun recycleBitmap(bitmap: Bitmap?) {
        if (bitmap?.isRecycled == false) {
            bitmap.recycle()
        }
    }

    /**
     * The preview bitmaps are cleared in place so drawClipContent can reuse them, while maskBitmap
     * is freed. strokePath and pathPoints are left as they are; the next ACTION_DOWN resets them.
     */
    private fun resetDrawing() {
        isDrawing = false
        showBrushCursor = false
        eraserMaskBitmap?.eraseColor(0)
        previewEraserBitmap?.eraseColor(0)
        recycleBitmap(maskBitmap)
        maskBitmap = null
        invalidateView()
    }

    /**
     * Renders the current gesture in touch coordinates into a video-sized ALPHA_8 bitmap. It
     * reuses out when given and otherwise allocates a new bitmap that the caller then owns. It
     * also retargets tempCanvas to that bitmap, which blendBitmaps relies on afterwards.
     */
    private fun drawMaskToBitmap(out: Bitmap? = null): Bitmap {
        val (videoW, videoH) = getVideoSize()
        val bitmap = out ?: Bitmap.createBitmap(videoW, videoH, Bitmap.Config.ALPHA_8)
        // A reused bitmap still holds the previous frame's stroke, so it is cleared first.
        bitmap.eraseColor(0)
        tempCanvas.setBitmap(bitmap)

        // The rectangle is filled from startPoint to lastPoint. The dashed outline goes into a
        // separate bitmap so drawBitmapLayer can draw it over the filled area.
        if (mode == 4) {
            // 画框
            startPoint?.let { start ->
                tempCanvas.drawRect(
                    start.x,
                    start.y,
                    lastPoint.x,
                    lastPoint.y,
                    frameMaskPaint
                )
                recycleBitmap(maskBitmap)
                maskBitmap = Bitmap.createBitmap(videoW, videoH, Bitmap.Config.ALPHA_8)
                maskCanvas.setBitmap(maskBitmap)
                maskCanvas.drawRect(
                    start.x,
                    start.y,
                    lastPoint.x,
                    lastPoint.y,
                    dashedPaint
                )
            }
        } else {
            //普通画笔
            maskPaint.strokeWidth = brushRadius * 2 / scale.first
            // A path holding only a moveTo draws nothing, so the round-capped point is what leaves
            // a dot for a tap that never moved.
            startPoint?.let {
                tempCanvas.drawPoint(it.x, it.y, maskPaint)
            }
            tempCanvas.drawPath(strokePath, maskPaint)
        }
        return bitmap
    }

    /**
     * Builds the stroke from touch events. It reports a finished stroke to pathListener only on
     * ACTION_UP, and any other exit drops the stroke silently.
     */
    private fun handleDrawTouch(view: View, event: MotionEvent) {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("eraserTest dealFinerPathBaseOriginalCanvas event.pointerCount = ${event.pointerCount}")
        }
        // 如果出现两个手指，直接当成没擦出现并重置，继续擦除下一步
        if (event.pointerCount > 1) {
            // A second finger drops the stroke without a callback; the user starts again with the
            // next ACTION_DOWN.
            resetDrawing()
            return
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (!outOfBounds && (canDrawCheck?.invoke() != false)) {
                    strokePath.reset()
                    strokePath.moveTo(event.x, event.y)
                    lastPoint = PointF(event.x, event.y)
                    startPoint = PointF(event.x, event.y)
                    pathPoints = mutableListOf()
                    pathPoints.add(PointF(event.x, event.y))
                    isDrawing = true
                    showBrushCursor = true
                    invalidateView()
                } else {
                    resetDrawing()
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (isDrawing) {
                    // Midpoint of the previous and current positions. For example, last (0,0) and
                    // event (10,0) end the curve at (5,0), with the current position as the
                    // control point.
                    val x = (event.x + lastPoint.x) / 2
                    val y = (event.y + lastPoint.y) / 2
                    // Path.isEmpty is still true when the path holds only the moveTo from
                    // ACTION_DOWN. The first move therefore re-anchors the path at the new
                    // position, and the startPoint dot covers the gap.
                    if (strokePath.isEmpty) {
                        strokePath.moveTo(event.x, event.y)
                    } else {
                        strokePath.quadTo(event.x, event.y, x, y)
                    }
                    lastPoint = PointF(event.x, event.y)
                    pathPoints.add(PointF(event.x, event.y))
                    invalidateView()
                }
            }

            MotionEvent.ACTION_UP -> {
                // Appended even when no stroke is active; the check below keeps that from reaching
                // the listener.
                strokePath.lineTo(event.x, event.y)
                pathPoints.add(PointF(event.x, event.y))
                if (!strokePath.isEmpty && isDrawing) {
                    val (videoWidth, videoHeight) = getVideoSize()
                    // Points are divided by video size. With a 1080x1920 video, (540, 960) becomes
                    // (0.5, 0.5).
                    val videoSizePoints = pathPoints.map { pt ->
                        PointF(pt.x / videoWidth, pt.y / videoHeight)
                    }
                    // Called without out, so the listener gets a freshly allocated bitmap that the
                    // presenter does not keep.
                    pathListener?.onPathFinished(mode, drawMaskToBitmap(), videoSizePoints)
                }
                lastPoint = PointF(-1f, -1f)
                strokePath.reset()
                pathPoints = mutableListOf()
                resetDrawing()
            }

            // Cancel clears the stroke like ACTION_UP but never notifies the listener.
            MotionEvent.ACTION_CANCEL -> {
                strokePath.reset()
                pathPoints = mutableListOf()
                resetDrawing()
            }

            else -> {}
        }
    }

    private val strokePaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = Color.WHITE
            strokeWidth = strokeWidthBase
        }
    }

    /**
     * Its fill color is chosen per mode in drawBrushCursor before each draw.
     */
    private val strokeBgPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
    }

    /**
     * Draws a filled circle with a white outline, of radius brushRadius. Mode 4 draws nothing
     * here, and a mode outside 1 to 3 keeps whatever fill color was set last.
     */
    private fun drawBrushCursor(canvas: Canvas, point: PointF) {
        if (mode == 4) {
            return
        }
        //圆形调整大小和橡皮
        strokePaint.shader = null
        when {
            mode == 2 -> {
                strokeBgPaint.color = bgEraserColor
                strokePaint.color = Color.WHITE
            }

            mode == 1 -> {
                strokeBgPaint.color = penColor
                strokePaint.color = Color.WHITE
            }

            mode == 3 -> {
                strokeBgPaint.color = penColor
                strokePaint.color = Color.WHITE
            }
        }
        canvas.drawCircle(point.x, point.y, brushRadius, strokeBgPaint)
        canvas.drawCircle(point.x, point.y, brushRadius, strokePaint)
    }

    /**
     * Draws an enlarged view of the area around movePointF inside a rounded square at magnifyLeft
     * and magnifyTop. viewRect is the scaled video bounds shifted by the magnifier's origin. The
     * canvas is then translated so the image point at imageX*scaleX, imageY*scaleY, taken relative
     * to that origin, lands at the magnifier centre.
     */
    private fun drawMagnifyGlass(canvas: Canvas, movePointF: PointF) {
        val scaleX = videoView.scaleX
        val scaleY = videoView.scaleY
        getScaledBounds(viewRect)
        val magnifyLeft = magnifyLeft
        val magnifyTop = magnifyTop
        viewRect.left += magnifyLeft
        viewRect.right += magnifyLeft
        viewRect.top += magnifyTop
        viewRect.bottom += magnifyTop
        // The clip keeps frame and mask pixels inside the rounded shape. It is restored before the
        // border is drawn, so the border is not clipped.
        val checkpoint = canvas.save()
        magnifyPath.reset()
        // Inset by half the 6 px border width, so the stroked border lies fully inside the
        // magnifier rectangle.
        magnifyPath.addRoundRect(
            getMagnifyRect().left + magnifyPaint.strokeWidth / 2,
            getMagnifyRect().top + magnifyPaint.strokeWidth / 2,
            getMagnifyRect().right - magnifyPaint.strokeWidth / 2,
            getMagnifyRect().bottom - magnifyPaint.strokeWidth / 2,
            floatArrayOf(
                magnifyCorner,
                magnifyCorner,
                magnifyCorner,
                magnifyCorner,
                magnifyCorner,
                magnifyCorner,
                magnifyCorner,
                magnifyCorner
            ),
            Path.Direction.CW
        )
        canvas.clipPath(magnifyPath)
        // 放大区域对应的图像中心点，靠近边缘时夹住
        var imageX = movePointF.x
        // 画笔在放大镜内的位置
        var brushCenterX = magnifyWidth / 2

        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b(
                "drawMagnifyGlass->brushCenterX=$brushCenterX  movePointF.x=${movePointF.x} scaleX=$scaleX" +
                        " scaleY=$scaleY"
            )
        }
        // Near an edge the image centre is pinned and the brush dot moves off centre instead. With
        // a half-width of 178.5 px, x = 100 and scaleX 1 give imageX 178.5 and brushCenterX 100.
        if (movePointF.x < magnifyWidth / 2) {
            imageX = magnifyWidth / 2
            if (scaleX <= 1) {
                brushCenterX = movePointF.x * scaleX
            } else {
                brushCenterX = movePointF.x
            }
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("drawMagnifyGlass->left=$brushCenterX")
            }
        } else if (viewRect.width() - movePointF.x < magnifyWidth / 2) {
            imageX = viewRect.width() - magnifyWidth / 2
            brushCenterX = magnifyWidth + movePointF.x - viewRect.width()
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.b("drawMagnifyGlass->right=$brushCenterX")
            }
        }
        var imageY = movePointF.y
        var brushCenterY = magnifyWidth / 2
        if (movePointF.y < magnifyWidth / 2) {
            imageY = magnifyWidth / 2
            if (scaleY <= 1) {
                brushCenterY = movePointF.y * scaleY
            } else {
                brushCenterY = movePointF.y
            }
        } else if (viewRect.height() - movePointF.y < magnifyWidth / 2) {
            imageY = viewRect.height() - magnifyWidth / 2
            brushCenterY = magnifyWidth + movePointF.y - viewRect.height()
        }

        val top = imageY * scaleY
        val left = imageX * scaleX
        // Dark backdrop for the parts of the magnifier the frame does not cover.
        canvas.drawColor(Color.parseColor("#181818"))

        currentFrameBitmap?.let {
            var save = canvas.save()
            canvas.translate(
                magnifyWidth / 2 - left, magnifyWidth / 2 - top
            )
            canvas.drawBitmap(it, frameRect, viewRect, magnifyBitmapPaint)
            canvas.restoreToCount(save)
        }

        // The mask layers follow the same flags as drawClipContent, so the magnifier matches the
        // live preview; those flags come from the last drawClipContent pass.
        if (hasEraserMask) {
            eraserMaskBitmap?.let {
                var save = canvas.save()
                canvas.translate(
                    magnifyWidth / 2 - left, magnifyWidth / 2 - top
                )
                srcRect.set(0, 0, it.width, it.height)
                canvas.drawBitmap(it, srcRect, viewRect, previewMaskPaint)
                canvas.restoreToCount(save)
            }
        }

        if (hasPreviewEraser) {
            sourceBitmap?.let {
                var save = canvas.save()
                canvas.translate(
                    magnifyWidth / 2 - left, magnifyWidth / 2 - top
                )
                srcRect.set(0, 0, it.width, it.height)
                canvas.drawBitmap(it, srcRect, viewRect, previewMaskPaint)
                canvas.restoreToCount(save)
            }
            previewEraserBitmap?.let {
                var save = canvas.save()
                canvas.translate(
                    magnifyWidth / 2 - left, magnifyWidth / 2 - top
                )
                srcRect.set(0, 0, it.width, it.height)
                canvas.drawBitmap(it, srcRect, viewRect, previewEraserPaint)
                canvas.restoreToCount(save)
            }
        }


        // In mode 4 drawBrushCursor draws nothing, so this ring is the only marker of the corner
        // being dragged.
        if (mode == 4) {
            // 绘制点
            getMagnifyRect()
            canvas.drawCircle(
                brushCenterX + magnifyLeft,
                brushCenterY + magnifyTop,
                magnifyDotRadius.toFloat(),
                magnifyCenterPaint
            )
        }
        //绘制area区域
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("drawMagnifyGlass->drawBrush->${(brushCenterX)} brushCenterY=$brushCenterY ${(brushCenterX + magnifyLeft)}")
        }
        // The cursor keeps brushRadius, unscaled, inside the magnifier.
        drawBrushCursor(canvas, PointF(brushCenterX + magnifyLeft, brushCenterY + magnifyTop))
        canvas.restoreToCount(checkpoint)
        canvas.drawRoundRect(
            getMagnifyRect().left + magnifyPaint.strokeWidth / 2,
            getMagnifyRect().top + magnifyPaint.strokeWidth / 2,
            getMagnifyRect().right - magnifyPaint.strokeWidth / 2,
            getMagnifyRect().bottom - magnifyPaint.strokeWidth / 2,
            magnifyCorner,
            magnifyCorner,
            magnifyPaint
        )
    }


    /**
     * Stretches a video-sized bitmap over the clip area. In mode 4 the dashed outline reuses the
     * same srcRect, which matches because maskBitmap is also video-sized.
     */
    private fun drawBitmapLayer(
        canvas: Canvas, bitmap: Bitmap?, width: Int, height: Int, paint: Paint
    ) {
        if (!enabled) return
        val bmp = bitmap ?: return
        srcRect.set(0, 0, bmp.width, bmp.height)
        dstRect.set(0, 0, width, height)
        canvas.drawBitmap(bmp, srcRect, dstRect, paint)
        if (mode == 4) {
            maskBitmap?.let { canvas.drawBitmap(it, srcRect, dstRect, dashedPaint) }
        }
    }

    /**
     * On the right side the box's right edge sits magnifyMarginStart from the screen edge:
     * screenWidth - margin - width.
     */
    private val magnifyLeft: Float
        get() = if (magnifyOnLeft) {
            // 左侧
            magnifyMarginStart
        } else {
            // 右侧
            screenWidth - magnifyMarginStart - magnifyWidth
        }

    private val magnifyTop: Float
        get() = magnifyMarginTop

    private fun getMagnifyRect(): RectF {
        val left = magnifyLeft
        val top = magnifyTop
        magnifyRect.set(left, top, left + magnifyWidth, top + magnifyWidth)
        return magnifyRect
    }

    /**
     * Keeps the cursor visible for one second, then hides it when the animation ends or is
     * cancelled. Cancelling first runs the old animator's cancel listener before the new one
     * starts.
     */
    private fun startAnimation() {
        cancelAnimation()
        createAnimator(floatArrayOf(1f, 0f), 1000L).apply {
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                animScale = it.animatedValue as Float
                invalidateView()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // do nothing
                }

                override fun onAnimationEnd(animation: Animator) {
                    animScale = 1f
                    showBrushCursor = false
                    invalidateView()
                }

                override fun onAnimationCancel(animation: Animator) {
                    animScale = 1f
                    showBrushCursor = false
                    invalidateView()
                }

                override fun onAnimationRepeat(animation: Animator) {
                    // do nothing
                }
            })
        }.start()
    }

    /**
     * No reset happens here. drawMaskToBitmap and drawClipContent read mode on every call, so
     * changing it mid-stroke changes how the current stroke renders.
     */
    fun setMode(newMode: Int) {
        mode = newMode
    }

    /**
     * A zoom change drops any stroke in progress without notifying the listener.
     */
    override fun viewScaleTo(scale: Float, suppressCallback: Boolean) {
        super.viewScaleTo(scale, suppressCallback)
        resetDrawing()
    }

    /**
     * With the bitmap null, the next drawClipContent allocates all three working bitmaps again.
     */
    fun releaseEraserBitmap() {
        recycleBitmap(eraserMaskBitmap)
        eraserMaskBitmap = null
    }

    fun cancelAnimation() {
        cancelAnimator()
    }

    /**
     * The base content is clipped to parentSize, while the cursor and the magnifier are drawn
     * after the restore, outside that clip.
     */
    override fun onDraw2(canvas: Canvas) {
        val smc = canvas.save()
        canvas.clipRect(0, 0, parentSize.first, parentSize.second)
        super.onDraw2(canvas)
        canvas.restoreToCount(smc)
        if (showBrushCursor) {
            drawBrushCursor(canvas, cursorPoint)
        }
        if (isDrawing) {
            drawMagnifyGlass(canvas, lastPoint)
        }
    }

    /**
     * While drawing, modes 1, 3 and 4 merge the stroke with sourceBitmap into eraserMaskBitmap and
     * draw it tinted. Any other mode draws the stroke alone into previewEraserBitmap, shown in red
     * over the tinted source.
     */
    override fun drawClipContent(canvas: Canvas, clipWidth: Int, clipHeight: Int) {
        val smc = canvas.save()
        canvas.clipRect(0, 0, clipWidth, clipHeight)
        // All three bitmaps are recreated together, sized to the video, whenever any one of them
        // is missing.
        if (tempBitmap == null || eraserMaskBitmap == null || previewEraserBitmap == null) {
            val (videoWidth, videoHeight) = getVideoSize()
            tempBitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ALPHA_8)
            eraserMaskBitmap =
                Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ALPHA_8)
            previewEraserBitmap = Bitmap.createBitmap(
                videoWidth, videoHeight, Bitmap.Config.ALPHA_8
            )
        }
        hasEraserMask = false
        hasPreviewEraser = false
        if (isDrawing) {
            when {
                mode == 1 -> {
                    sourceBitmap?.let {
                        // The order matters: drawMaskToBitmap points tempCanvas at tempBitmap,
                        // then blendBitmaps retargets it to eraserMaskBitmap.
                        val bitmap = drawMaskToBitmap(tempBitmap)
                        // DST_OVER draws the stroke behind the existing source, so the result
                        // covers their union with the source's alpha on top.
                        blendBitmaps(
                            it,
                            bitmap,
                            PorterDuff.Mode.DST_OVER,
                            maskPaint,
                            canvas = tempCanvas,
                            out = eraserMaskBitmap
                        )
                    } ?: drawMaskToBitmap(eraserMaskBitmap)
                    hasEraserMask = true
                }

                mode == 3 -> {
                    sourceBitmap?.let {
                        val bitmap = drawMaskToBitmap(tempBitmap)
                        blendBitmaps(
                            it,
                            bitmap,
                            PorterDuff.Mode.DST_OVER,
                            maskPaint,
                            canvas = tempCanvas,
                            out = eraserMaskBitmap
                        )
                    } ?: drawMaskToBitmap(eraserMaskBitmap)
                    hasEraserMask = true
                }

                mode == 4 -> {
                    sourceBitmap?.let {
                        val bitmap = drawMaskToBitmap(tempBitmap)
                        blendBitmaps(
                            it,
                            bitmap,
                            PorterDuff.Mode.DST_OVER,
                            maskPaint,
                            canvas = tempCanvas,
                            out = eraserMaskBitmap
                        )
                    } ?: drawMaskToBitmap(eraserMaskBitmap)
                    hasEraserMask = true
                }

                else -> {
                    // eraserMaskBitmap is still drawn in this branch. It holds what resetDrawing
                    // left in it, which is cleared after a finished stroke.
                    drawMaskToBitmap(previewEraserBitmap)
                    hasEraserMask = true
                    hasPreviewEraser = true
                }
            }
        } else {
            // When idle, only the supplied mask is shown.
            drawBitmapLayer(canvas, sourceBitmap, clipWidth, clipHeight, previewMaskPaint)
        }
        if (hasEraserMask) {
            eraserMaskBitmap?.let {
                drawBitmapLayer(canvas, it, clipWidth, clipHeight, previewMaskPaint)
            }
        }
        if (hasPreviewEraser) {
            drawBitmapLayer(canvas, sourceBitmap, clipWidth, clipHeight, previewMaskPaint)
            previewEraserBitmap?.let {
                drawBitmapLayer(canvas, it, clipWidth, clipHeight, previewEraserPaint)
            }
        }
        canvas.restoreToCount(smc)
    }

    override val maxScale: Float
        get() = 3f

    override val isPointCorrectionEnabled: Boolean
        get() = true

    /**
     * The base class handles the event first; drawing then runs on the same event.
     */
    override fun onCanvasEvent(view: View, event: MotionEvent) {
        super.onCanvasEvent(view, event)
        handleDrawTouch(view, event)
    }

    /**
     * Moves the cursor with the finger and clamps it into mediaClipRect. With bounds 0..1080, x =
     * 1100 becomes 1080 and marks outOfBounds. On ACTION_UP the previous position is re-checked.
     */
    override fun onPreDispatch(view: View, event: MotionEvent) {
        super.onPreDispatch(view, event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                cancelAnimation()
                cursorPoint = PointF(event.x, event.y)
                toggleMagnifySide(event)
            }

            MotionEvent.ACTION_MOVE -> {
                cursorPoint = PointF(event.x, event.y)
                toggleMagnifySide(event)
            }

            MotionEvent.ACTION_UP -> {
                showBrushCursor = false
            }

            else -> {
                //do nothing
            }
        }
        val bounds = mediaClipRect
        outOfBounds = false
        if (cursorPoint.x < bounds.left) {
            cursorPoint.x = bounds.left
            outOfBounds = true
        }
        if (cursorPoint.x > bounds.right) {
            cursorPoint.x = bounds.right
            outOfBounds = true
        }
        if (cursorPoint.y < bounds.top) {
            cursorPoint.y = bounds.top
            outOfBounds = true
        }
        if (cursorPoint.y > bounds.bottom) {
            cursorPoint.y = bounds.bottom
            outOfBounds = true
        }
    }

    /**
     * Centres the cursor on videoView in its parent's coordinates and shows it for the one-second
     * animation. The flag is set after startAnimation, because cancelling clears it.
     */
    fun showMagnifier() {
        cancelAnimation()
        startAnimation()
        cursorPoint = PointF(
            (videoView.width / 2).toFloat() + videoView.left,
            (videoView.height / 2).toFloat() + videoView.top
        )
        showBrushCursor = true
        invalidateView()
    }

    /**
     * Linear map of brushSize onto 4 to 32 dp: 0 gives 4 dp, 1 gives 32 dp and 0.5 gives 18 dp.
     * Returns the radius in pixels.
     */
    fun setBrushSize(brushSize: Float, showBrush: Boolean): Float {
        // 根据转进度计算鼠标画笔半径
        brushRadius =
            brushSize * (STROKE_WIDTH_MAX - STROKE_WIDTH_MIN) + STROKE_WIDTH_MIN
        eraserPaint.strokeWidth = brushRadius * 2
        strokePaint.strokeWidth = strokeWidthBase
        cancelAnimation()
        if (showBrush) {
            // 显示画笔
            cursorPoint = PointF(
                (videoView.width / 2).toFloat() + videoView.left,
                (videoView.height / 2).toFloat() + videoView.top
            )
            showBrushCursor = true
            invalidateView()

        }
        return brushRadius
    }

    fun setSourceBitmap(bitmap: Bitmap?) {
        sourceBitmap = bitmap
        invalidateView()
    }

    fun setPathListener(listener: PathFinishedListener?) {
        this.pathListener = listener
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        invalidateView()
    }

    /**
     * Receives the mode, a new mask bitmap and the stroke points as fractions of the video size.
     */
    interface PathFinishedListener {
        fun onPathFinished(mode: Int, maskBitmap: Bitmap, path: List<PointF>)
    }

    companion object {
        private val STROKE_WIDTH_MIN = DimenUtils.dpToPx(4f)
        private val STROKE_WIDTH_MAX = DimenUtils.dpToPx(32f)

        /**
         * Draws base stretched to the output size, then foreground with the given Porter-Duff
         * mode, into out or into a new bitmap of the foreground's size. The canvas stays pointed
         * at the result. The xfermode is cleared afterwards, but an extraFilter stays on the
         * paint.
         */
        fun blendBitmaps(
            base: Bitmap?,
            foregroundBitmap: Bitmap,
            mode: PorterDuff.Mode,
            paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG),
            extraFilter: PorterDuffColorFilter? = null,
            canvas: Canvas = Canvas(),
            out: Bitmap? = null,
            bitmapConfig: Bitmap.Config = Bitmap.Config.ALPHA_8
        ): Bitmap {
            val blendedBitmap = out ?: Bitmap.createBitmap(foregroundBitmap.width, foregroundBitmap.height, bitmapConfig)
            blendedBitmap.eraseColor(0)
            canvas.setBitmap(blendedBitmap)
            base?.let {
                canvas.drawBitmap(
                    it,
                    Rect(0, 0, it.width, it.height),
                    Rect(0, 0, blendedBitmap.width, blendedBitmap.height),
                    null
                )
            }
            paint.xfermode = PorterDuffXfermode(mode)
            extraFilter?.let { paint.colorFilter = it }
            canvas.drawBitmap(
                foregroundBitmap,
                Rect(0, 0, foregroundBitmap.width, foregroundBitmap.height),
                Rect(0, 0, blendedBitmap.width, blendedBitmap.height),
                paint
            )
            paint.setXfermode(null)
            return blendedBitmap
        }
    }
}
