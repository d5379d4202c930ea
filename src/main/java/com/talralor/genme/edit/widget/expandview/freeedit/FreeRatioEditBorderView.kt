/*
 * Draws and edits a resizable frame around an image: a bordered rectangle with corner marks, edge
 * handles and, while touched, a rule-of-thirds grid, all drawn in coordinates centred on the view.
 * The frame's size lives in expandRect as per-side expansions measured in image sizes.
 * computeDisplayRect turns these into pixels and scaleRect applies the external scale, and every
 * draw and hit test starts from that pair. onTouchEvent routes a gesture to MoveLineHandler for
 * edge strips or CornerExpandHandler for corner squares; these rewrite expandRect and report it
 * through onExpandRatioChangeListener. When a drag nears the view edge, AutoExpandAnimator keeps
 * replaying the same edit each frame and reports a target scale. setImageSize must come first:
 * until it runs onDraw draws nothing, and the draw after it rebuilds the fitted sizes and clears
 * every expansion.
 */
package com.talralor.genme.edit.widget.expandview.freeedit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.edit.R
import com.talralor.genme.utils.DimenUtils
import java.math.BigDecimal
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sqrt

class FreeRatioEditBorderView(
    context: Context,
    attr: AttributeSet? = null,
    defaultStyle: Int = 0
) : View(context, attr, defaultStyle) {

    /**
     * Two-argument form, the signature layout inflation uses, forwarding a zero default style to
     * the primary constructor.
     */
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    /**
     * The auto-expand animator repeats forever once started, so it is cancelled here. Otherwise
     * its update callback would keep editing expandRect and firing listeners for a view that is no
     * longer on screen.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        autoExpandAnimator.cancelAnimation()
    }
    private val tag = "FreeRatioEditBorderView"
    private var downX = 0F
    private var downY = 0F
    /**
     * Position of the last move that was actually applied, not of the last event. The drag
     * handlers advance it only once a move passes their 2dp threshold, so a slow drag made of many
     * tiny moves still adds up instead of being lost.
     */
    private var lastX = 0F
    private var lastY = 0F
    /**
     * Pixel size of the image; only its height/width ratio is used, when updateLayout fits the
     * image into the view.
     */
    private var originImageWidth = 0
    private var originImageHeight = 0
    /**
     * Image size after fitting into the view: one side equals the view's side and the other
     * follows the image ratio.
     */
    private var fitWidth = 0
    private var fitHeight = 0
    /**
     * Values passed to setImageSize. Their ratio becomes aspectRatio, and sourceWidth also
     * multiplies the result of computeTargetScale.
     */
    private var sourceWidth = 1f
    private var sourceHeight = 1f
    /**
     * Base frame size in pixels at zero expansion and scale 1, equal to fitWidth and fitHeight
     * times aspectRatio. Every expansion in expandRect is a fraction of these two values.
     */
    private var oriWidth = 0f
    private var originHeight = 0f
    /**
     * External scale from setScale. It multiplies every display rect before drawing and hit
     * testing, and it turns pixel drags into expansion fractions through oriWidth * scale and
     * originHeight * scale.
     */
    private var scale = 1f
    /**
     * Raised by setImageSize and consumed by the next updateLayout, so the relayout happens once
     * per new image, on the first draw after it is set.
     */
    private var needsReset = false

    //控制点的最大扩张量
    private val expandLimit = 2f

    //控制扩张数据
    private val expandRect = RectF(0f, 0f, 0f, 0f)

    /**
     * Ratio sourceWidth / sourceHeight, applied to both fitted sides alike; with a 1:1 source the
     * base frame is exactly the fitted image.
     */
    private var aspectRatio: Float = 1f

    /**
     * Stroke width of the frame. Drawn rects are pushed out by half of it so the stroke sits
     * outside the frame area, and the clamps keep one full width inside the view edges.
     */
    private var borderWidth = DimenUtils.dp(2f)
    private var borderPaint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = borderWidth
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    private var cornerWidth = DimenUtils.dp(4f)
    /**
     * Corner mark shape: a 16x4dp bar and a 4x16dp bar share the origin and form an L whose outer
     * corner is the path's top-left. drawCornerMarks mirrors it with negative canvas scales for
     * the other three corners.
     */
    private val cornerPath = Path().apply {
        addRoundRect(0f, 0f, DimenUtils.dp(16f), DimenUtils.dp(4f), DimenUtils.dp(4f), DimenUtils.dp(4f), Path.Direction.CCW)
        addRoundRect(0f, 0f, DimenUtils.dp(4f), DimenUtils.dp(16f), DimenUtils.dp(4f), DimenUtils.dp(4f), Path.Direction.CCW)
    }
    private var cornerFillPaint: Paint = Paint().apply {
        color = context.resources.getColor(R.color.white)
        style = Paint.Style.FILL
    }

    /**
     * Drawn under the white fill. FILL_AND_STROKE with a 1dp stroke makes it slightly larger than
     * the path, so it shows as a thin rim around the mark.
     */
    private var cornerOutlinePaint: Paint = Paint().apply {
        color = context.resources.getColor(R.color.video_edit__color_BaseOpacityWhite70)
        style = Paint.Style.FILL_AND_STROKE
        strokeWidth = DimenUtils.dp(1f)
    }

    private val gridLineWidth = DimenUtils.dp(0.5f)
    /**
     * Grid lines are drawn as filled rects gridLineWidth thick rather than as stroked lines, so
     * this paint needs no stroke settings.
     */
    private val gridPaint = Paint().apply {
        style = Paint.Style.FILL
        color = resources.getColor(R.color.video_edit__color_BaseOpacityWhite70)
    }

    //绘制把手
    private val handleWidth = DimenUtils.dp(4f)
    /**
     * Handle bars are handleWidth by handleLength and sit centred on each edge's midpoint.
     * lineOffset and touchSize, both multiplied by scale, set how far the edge touch strips stop
     * short of the corners, which leaves the corner squares reachable.
     */
    private val handleLength = DimenUtils.dp(34f)
    private val handleRadius = DimenUtils.dp(2f)
    private val lineOffset = DimenUtils.dp(20f)
    private val touchSize = DimenUtils.dp(48f)
    private var handlePaint: Paint = Paint().apply {
        style = Paint.Style.FILL
        color = resources.getColor(R.color.video_edit__color_BaseNeutral0)
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    /**
     * Drawn beneath each handle bar; its 1dp stroke enlarges the shape so it reads as a dark
     * outline.
     */
    private var handleShadowPaint: Paint = Paint().apply {
        style = Paint.Style.FILL_AND_STROKE
        color = resources.getColor(R.color.video_edit__color_BaseOpacityBlack15)
        strokeWidth = DimenUtils.dp(1f)
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }


    /**
     * Frame rect as last drawn, in centre coordinates and clamped to the view. MoveLineHandler
     * reads its top, bottom, left and right for the length of the touch strips, so edge hit tests
     * follow the most recent onDraw.
     */
    private val borderLineRect = RectF()
    /**
     * Unclamped scaled frame handed to onBorderChangeListener. The same instance is refilled on
     * every draw, so a listener that keeps it sees it change.
     */
    private val outRect = RectF()
    /**
     * Shared result of computeDisplayRect, overwritten on each call. Callers that still need its
     * values after another call copy them first, as isOutOfViewBounds and computeFitScale do.
     */
    private val displayRect = RectF()
    /**
     * Reusable bar shape for drawCornerHandles, rebuilt as a vertical bar and then as a horizontal
     * one on each draw.
     */
    private val handleRect = RectF()

    /**
     * All three helpers are inner classes that read and write this view's expandRect, scale and
     * size fields. The animator reads both handlers' active flags, so together they describe one
     * gesture at a time.
     */
    private val autoExpandAnimator = AutoExpandAnimator()
    private val moveLineHandler = MoveLineHandler()
    private val expandHandler = CornerExpandHandler()

    /**
     * Receives the unclamped scaled frame in centre coordinates on every draw, not only when it
     * changes.
     */
    var onBorderChangeListener: ((RectF) -> Unit)? = null
    /**
     * Receives the target scale from computeAutoExpand on each auto-expand step that produces one.
     */
    var onAutoExpandListener: ((Float) -> Unit)? = null
    /**
     * Receives expandRect itself after each change. The flag is true for edits from drags and the
     * animator, and false only for the reset in updateLayout.
     */
    var onExpandRatioChangeListener: ((RectF, Boolean) -> Unit)? = null

    /**
     * False until setImageSize runs. While false, onDraw draws nothing, isOutOfViewBounds returns
     * false and computeFitScale returns null.
     */
    private var needsLayout = false

    private val scratchRect = RectF()

    //画出对焦状态的线
    private fun drawGrid(canvas: Canvas) {
        // Splits the scaled frame into thirds with two horizontal and two vertical lines. After
        // the translate to the frame's top-left, a 900x600 frame gets lines at x 300 and 600 and
        // at y 200 and 400.
        val lineRect = computeDisplayRect()
        scaleRect(lineRect)

        canvas.save()
        canvas.translate(lineRect.left, lineRect.top)

        val xStep = lineRect.width() / 3
        val yStep = lineRect.height() / 3
        for (i in 1 until 3) {
            canvas.drawRect(
                    0f,
                    (yStep * i).toFloat(),
                    lineRect.width(),
                    (yStep * i).toFloat() + gridLineWidth,
                    gridPaint
            )
        }
        for (j in 1 until 3) {
            canvas.drawRect(
                    (xStep * j).toFloat(),
                    0f,
                    (xStep * j).toFloat() + gridLineWidth,
                    lineRect.height(),
                    gridPaint
            )
        }
        canvas.restore()
    }

    //移动扩展线条
    private fun onExpandDrag(eventRawX: Float, eventRawY: Float) {
        // Applies a corner drag. Moves under 2dp on both axes are ignored and leave lastX and
        // lastY unchanged, so they add up into a later move. The active corner's expand method
        // returns the new expansions in a rect it reuses, which is why the values are copied into
        // expandRect field by field. The edge check runs on every move, ignored ones included, so
        // the animator starts or stops as the finger nears or leaves the view edge.
        val offsetX = (eventRawX - lastX)
        val offsetY = (eventRawY - lastY)

        if (abs(offsetX) >= DimenUtils.dp(2) || abs(offsetY) >= DimenUtils.dp(2)) {
            //通知expandHandler扩展角点
            if (expandHandler.isCorner1Active) {
                val result = expandHandler.expandLeftTop(offsetX, offsetY)
                expandRect.left = result.left
                expandRect.top = result.top
                expandRect.right = result.right
                expandRect.bottom = result.bottom
                onExpandRatioChangeListener?.invoke(expandRect, true)
            } else if (expandHandler.isCorner2Active) {
                val result = expandHandler.expandRightTop(offsetX, offsetY)
                expandRect.left = result.left
                expandRect.top = result.top
                expandRect.right = result.right
                expandRect.bottom = result.bottom
                onExpandRatioChangeListener?.invoke(expandRect, true)
            } else if (expandHandler.isCorner3Active) {
                val result = expandHandler.expandLeftBottom(offsetX, offsetY)
                expandRect.left = result.left
                expandRect.top = result.top
                expandRect.right = result.right
                expandRect.bottom = result.bottom
                onExpandRatioChangeListener?.invoke(expandRect, true)
            } else if (expandHandler.isCorner4Active) {
                val result = expandHandler.expandRightBottom(offsetX, offsetY)
                expandRect.left = result.left
                expandRect.top = result.top
                expandRect.right = result.right
                expandRect.bottom = result.bottom
                onExpandRatioChangeListener?.invoke(expandRect, true)
            }

            lastX = eventRawX
            lastY = eventRawY

            postInvalidate()
        }
        autoExpandAnimator.checkEdgeProximity(x = eventRawX, y = eventRawY)
    }

    //移动边框线条
    private fun onMoveLineDrag(eventRawX: Float, eventRawY: Float) {
        // Edge counterpart of onExpandDrag. moveLines applies its own 2dp threshold on the held
        // axis and returns whether it changed anything, and only then does the last position
        // advance.
        val offsetX = (eventRawX - lastX)
        val offsetY = (eventRawY - lastY)

        //通知moveLineHandler移动线条
        if (moveLineHandler.moveLines(offsetX, offsetY, false)) {
            lastX = eventRawX
            lastY = eventRawY

            postInvalidate()
        }
        autoExpandAnimator.checkEdgeProximity(x = eventRawX, y = eventRawY)
    }

    /**
     * Runs on up and on cancel. Both handlers' hit tests set only the flags they reach, so without
     * this reset stale flags would carry into the next gesture; the redraw removes the grid.
     */
    private fun endTouch() {
        moveLineHandler.reset()
        expandHandler.reset()
        autoExpandAnimator.cancelAnimation()
        postInvalidate()
    }

    /**
     * Scales about the origin, which is the view centre for every rect here, so the frame grows or
     * shrinks in place around that centre.
     */
    private fun scaleRect(rect: RectF) {
        rect.left *= scale
        rect.right *= scale
        rect.top *= scale
        rect.bottom *= scale
    }

    /**
     * Turns expandRect into the unscaled frame in centre coordinates. expandRect holds each side's
     * extra size as a fraction of the base frame: with oriWidth 1080, left 0.5 and right 0, left
     * is -0.5 * 1080 - 540 = -1080 and right is 540. Each call rebuilds from expandRect, so
     * scaling the result in place never compounds.
     */
    private fun computeDisplayRect(): RectF {
        displayRect.left = -expandRect.left * oriWidth - oriWidth / 2
        displayRect.right = expandRect.right * oriWidth + oriWidth / 2
        displayRect.top = -expandRect.top * originHeight - originHeight / 2
        displayRect.bottom = expandRect.bottom * originHeight + originHeight / 2
        return displayRect
    }


    //根据图片本身的大小，适配边框的大小和角标，从而计算出用户可以扩展的大小，以及原始大小下的宽高
    private fun updateLayout() {
        // Called at the start of every draw but does its work only once after each setImageSize.
        // The fit compares ratios: in a 1080x1920 view, a 1000x500 image has ratio 0.5, below the
        // view's 1.78, so fitWidth becomes 1080 and fitHeight 540; an image relatively taller than
        // the view fits its height instead.
        if (!needsReset) {
            return
        }
        needsReset = false

        val ratio = originImageHeight * 1f / originImageWidth
        if (height * 1f / width - ratio > 0f) {
            fitWidth = width
            fitHeight = (fitWidth * ratio).toInt()
        } else {
            fitHeight = height
            fitWidth = (fitHeight / ratio).toInt()
        }
        // Both sides take the same aspectRatio factor; a source ratio of 2 turns a 1080x540 fit
        // into a 2160x1080 base frame.
        oriWidth = (fitWidth * aspectRatio)
        originHeight = (fitHeight * aspectRatio)

        //重置扩展量
        expandRect.left = 0f
        expandRect.top = 0f
        expandRect.right = 0f
        expandRect.bottom = 0f
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.c(tag, "reset expandRatio")
        }
        // A new image drops every expansion, and this is the one place that reports a change with
        // the flag false.
        onExpandRatioChangeListener?.invoke(expandRect, false)
        needsLayout = true
    }

    /**
     * Moves a touch point into the centre-based coordinates that onDraw sets up with its
     * translate: in a 1080-wide view, x 100 becomes -440. Returns a new PointF on each call.
     */
    private fun toCenterCoord(rawEventX: Float, rawEventY: Float): PointF {
        val centerCoord = PointF()
        centerCoord.x = rawEventX - width / 2f
        centerCoord.y = rawEventY - height / 2f
        return centerCoord
    }

    /**
     * Draws a bar at the middle of each frame edge. The local handleRect is the frame, widened by
     * half the stroke and clamped like the border so the bars sit on the drawn line;
     * this.handleRect is the bar shape, first vertical for the left and right edges, then
     * horizontal for the top and bottom. Each bar is drawn twice, shadow first, then fill.
     */
    private fun drawCornerHandles(canvas: Canvas) {
        val handleRect = computeDisplayRect()
        scaleRect(handleRect)
        handleRect.left -= borderWidth / 2
        handleRect.right += borderWidth / 2
        handleRect.top -= borderWidth / 2
        handleRect.bottom += borderWidth / 2

        // Same clamp as drawBorder, keeping handles one borderWidth inside the view so they stay
        // on a frame larger than the view.
        handleRect.left = handleRect.left.coerceAtLeast(-width / 2f + borderWidth)
        handleRect.top = handleRect.top.coerceAtLeast(-height / 2f + borderWidth)
        handleRect.right = handleRect.right.coerceAtMost(width / 2f - borderWidth)
        handleRect.bottom = handleRect.bottom.coerceAtMost(height / 2f - borderWidth)

        this.handleRect.left = -handleWidth / 2
        this.handleRect.right = handleWidth / 2
        this.handleRect.top = -handleLength / 2
        this.handleRect.bottom = handleLength / 2

        // left line
        canvas.save()
        canvas.translate(handleRect.left, handleRect.top + handleRect.height() / 2)
        canvas.save()
        canvas.drawRoundRect(this.handleRect, handleRadius, handleRadius, handleShadowPaint)
        canvas.restore()
        canvas.drawRoundRect(this.handleRect, handleRadius, handleRadius, handlePaint)
        canvas.restore()

        // right line
        canvas.save()
        canvas.translate(handleRect.right, handleRect.top + handleRect.height() / 2)
        canvas.save()
        canvas.drawRoundRect(this.handleRect, handleRadius, handleRadius, handleShadowPaint)
        canvas.restore()
        canvas.drawRoundRect(this.handleRect, handleRadius, handleRadius, handlePaint)
        canvas.restore()

        this.handleRect.left = -handleLength / 2
        this.handleRect.right = handleLength / 2
        this.handleRect.top = -handleWidth / 2
        this.handleRect.bottom = handleWidth / 2

        // top line
        canvas.save()
        canvas.translate(handleRect.left + handleRect.width() / 2, handleRect.top)
        canvas.save()
        canvas.drawRoundRect(this.handleRect, handleRadius, handleRadius, handleShadowPaint)
        canvas.restore()
        canvas.drawRoundRect(this.handleRect, handleRadius, handleRadius, handlePaint)
        canvas.restore()

        // bottom line
        canvas.save()
        canvas.translate(handleRect.left + handleRect.width() / 2, handleRect.bottom)
        canvas.save()
        canvas.drawRoundRect(this.handleRect, handleRadius, handleRadius, handleShadowPaint)
        canvas.restore()
        canvas.drawRoundRect(this.handleRect, handleRadius, handleRadius, handlePaint)
        canvas.restore()
    }

    /**
     * Places the L-shaped cornerPath at each frame corner, shifted half of cornerWidth outward so
     * the mark wraps around the stroke. Negative scales mirror it: (-1, 1) for the top-right, (1,
     * -1) for the bottom-left and (-1, -1) for the bottom-right. The outline goes first so the
     * fill covers its centre.
     */
    private fun drawCornerMarks(canvas: Canvas) {
        val cornerRect = computeDisplayRect()
        scaleRect(cornerRect)
        cornerRect.left -= borderWidth / 2
        cornerRect.right += borderWidth / 2
        cornerRect.top -= borderWidth / 2
        cornerRect.bottom += borderWidth / 2

        cornerRect.left = cornerRect.left.coerceAtLeast(-width / 2f + borderWidth)
        cornerRect.top = cornerRect.top.coerceAtLeast(-height / 2f + borderWidth)
        cornerRect.right = cornerRect.right.coerceAtMost(width / 2f - borderWidth)
        cornerRect.bottom = cornerRect.bottom.coerceAtMost(height / 2f - borderWidth)

        canvas.save()
        canvas.translate(cornerRect.left - cornerWidth / 2, cornerRect.top - cornerWidth / 2)
        canvas.save()
        canvas.drawPath(cornerPath, cornerOutlinePaint)
        canvas.restore()
        canvas.drawPath(cornerPath, cornerFillPaint)
        canvas.restore()

        // right top
        canvas.save()
        canvas.translate(cornerRect.right + cornerWidth / 2, cornerRect.top - cornerWidth / 2)
        canvas.scale(-1f, 1f)
        canvas.save()
        canvas.drawPath(cornerPath, cornerOutlinePaint)
        canvas.restore()
        canvas.drawPath(cornerPath, cornerFillPaint)
        canvas.restore()

        // left bottom
        canvas.save()
        canvas.translate(cornerRect.left - cornerWidth / 2, cornerRect.bottom + cornerWidth / 2)
        canvas.scale(1f, -1f)
        canvas.save()
        canvas.drawPath(cornerPath, cornerOutlinePaint)
        canvas.restore()
        canvas.drawPath(cornerPath, cornerFillPaint)
        canvas.restore()

        // right bottom
        canvas.save()
        canvas.translate(cornerRect.right + cornerWidth / 2, cornerRect.bottom + cornerWidth / 2)
        canvas.scale(-1f, -1f)
        canvas.save()
        canvas.drawPath(cornerPath, cornerOutlinePaint)
        canvas.restore()
        canvas.drawPath(cornerPath, cornerFillPaint)
        canvas.restore()
    }

    /**
     * Draws the frame outline. The stroke rect is widened by half the stroke on every side so the
     * line lies just outside the frame area. The listener gets the unwidened rect before the
     * clamp, so it can extend past the view, while the clamp keeps the drawn stroke one
     * borderWidth inside the view.
     */
    private fun drawBorder(canvas: Canvas) {
        //支持用户伸缩的图片区域
        val drawRect = computeDisplayRect()
        scaleRect(drawRect)
        borderLineRect.left = drawRect.left - borderWidth / 2
        borderLineRect.right = drawRect.right + borderWidth / 2
        borderLineRect.top = drawRect.top - borderWidth / 2
        borderLineRect.bottom = drawRect.bottom + borderWidth / 2

        outRect.left = drawRect.left
        outRect.top = drawRect.top
        outRect.right = drawRect.right
        outRect.bottom = drawRect.bottom
        onBorderChangeListener?.invoke(outRect)

        borderLineRect.left = borderLineRect.left.coerceAtLeast(-width / 2f + borderWidth)
        borderLineRect.top = borderLineRect.top.coerceAtLeast(-height / 2f + borderWidth)
        borderLineRect.right = borderLineRect.right.coerceAtMost(width / 2f - borderWidth)
        borderLineRect.bottom = borderLineRect.bottom.coerceAtMost(height / 2f - borderWidth)

        // draw lines
        canvas.drawRect(borderLineRect, borderPaint)
    }

    /**
     * Order matters: updateLayout first so sizes are current, then the translate to the view
     * centre that every rect assumes. drawBorder also fills borderLineRect, which the edge hit
     * tests read. The grid shows only while an edge or a corner is held.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        updateLayout()
        if (!needsLayout) {
            return
        }
        canvas.save()
        canvas.translate(width / 2f, height / 2f)
        if (moveLineHandler.isTouching || expandHandler.isAnyCornerActive) {
            drawGrid(canvas)
        }
        drawBorder(canvas)
        drawCornerMarks(canvas)
        drawCornerHandles(canvas)
        moveLineHandler.drawTouchLines(canvas)
        canvas.restore()
    }

    /**
     * On down, both handlers test the point and set their flags. The gesture is kept only if
     * something was hit; returning false otherwise means the view gets no further events of that
     * gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val x = event.x
                val y = event.y
                downX = x
                downY = y
                lastX = x
                lastY = y
                val centerCoord = toCenterCoord(x, y)
                val lineHit = moveLineHandler.hitTestLines(centerCoord)
                val cornerHit = expandHandler.hitTest(centerCoord)
                if (lineHit && !cornerHit) {
                    invalidate()
                    return true
                }
                if (!lineHit && cornerHit) {
                    invalidate()
                    return true
                }
                // When both hit, each distance is measured to the centre of the last strip or
                // square that handler tested, and the farther handler is cleared so only one owns
                // the drag. On equal distances the corner keeps it.
                if (lineHit && cornerHit) {
                    //同时命中时保留距离更近的一个
                    if (moveLineHandler.distanceToLine(centerCoord) < expandHandler.distanceToCorner(centerCoord)) {
                        expandHandler.reset()
                        return true
                    }
                    moveLineHandler.reset()
                    return true
                }
                return false
            }
            MotionEvent.ACTION_UP -> endTouch()
            // Edge drags take precedence; a corner drag runs only when no edge is held.
            MotionEvent.ACTION_MOVE -> {
                val x = event.x
                val y = event.y
                if (moveLineHandler.isTouching) {
                    onMoveLineDrag(x, y)
                } else if (expandHandler.isAnyCornerActive) {
                    onExpandDrag(x, y)
                }
            }
            MotionEvent.ACTION_CANCEL -> endTouch()
        }
        // Up, move and cancel fall through to the default View handling after the work above.
        return super.onTouchEvent(event)
    }

    //按给定缩放后，边框是否会超出视图范围
    fun isOutOfViewBounds(targetScale: Float): Boolean {
        // Tests a proposed scale instead of the current one and works on a copy of the unscaled
        // frame. A frame spanning -540 to 540 in a 1080-wide view is inside at 1.0 and out at
        // 1.01. Returns false before setImageSize.
        if (!needsLayout) {
            return false
        }
        val renderRect = computeDisplayRect()
        val scaledRect = RectF(renderRect.left, renderRect.top, renderRect.right, renderRect.bottom)
        scaledRect.left *= targetScale
        scaledRect.right *= targetScale
        scaledRect.top *= targetScale
        scaledRect.bottom *= targetScale
        if (scaledRect.left < -width / 2f) {
            return true
        }
        if (scaledRect.right > width / 2f) {
            return true
        }
        if (scaledRect.top < -height / 2f) {
            return true
        }
        return scaledRect.bottom > height / 2f
    }

    //边框刚好放入视图时的最大缩放
    fun computeFitScale(): Float? {
        // Largest scale at which the frame still fits: half the view's size over each edge's
        // distance from the centre, and the smallest of the four wins. A frame of -540..540 by
        // -270..270 in a 1080x1920 view gives 1, 1, 3.56 and 3.56, so 1. An edge exactly at 0
        // divides to Infinity and drops out of the min.
        if (!needsLayout) {
            return null
        }
        val renderRect = computeDisplayRect()
        val rectCopy = RectF(renderRect.left, renderRect.top, renderRect.right, renderRect.bottom)
        val halfWidth = width / 2f
        val halfHeight = height / 2f
        val leftScale = halfWidth / abs(rectCopy.left)
        val rightScale = halfWidth / abs(rectCopy.right)
        val topScale = halfHeight / abs(rectCopy.top)
        val bottomScale = halfHeight / abs(rectCopy.bottom)
        return min(min(leftScale, rightScale), min(topScale, bottomScale))
    }


    //输入图片的大小，初始化相框的参数
    fun setImageSize(imageWidth: Int, imageHeight: Int, sourceWidth: Float, sourceHeight: Float) {
        // Only records the input and raises the flags; the fit and the expansion reset wait for
        // updateLayout on the next draw, so reads before that draw still see the old sizes. A zero
        // sourceHeight makes aspectRatio infinite, or NaN if sourceWidth is zero too.
        originImageWidth = imageWidth
        originImageHeight = imageHeight
        this.sourceWidth = sourceWidth
        this.sourceHeight = sourceHeight
        aspectRatio = (sourceWidth / sourceHeight)

        needsReset = true
        needsLayout = true
        invalidate()
    }

    /**
     * Only stores and redraws; the next draw's rects and the next drag's pixel-to-fraction
     * conversions use the new value.
     */
    fun setScale(scale: Float) {
        this.scale = scale
        invalidate()
    }

    //普通边缘的拉伸
    private inner class MoveLineHandler {
        /**
         * At most one of the four edge flags turns true per hitTestLines call, because testing
         * stops at the first hit; reset clears them at the end of each gesture.
         */
        private var leftActive = false

        private var rightActive = false

        private var topActive = false

        private var bottomActive = false

        /**
         * Set when the held edge's axis already sat at expandLimit on touch down. moveLines then
         * lets an outward drag shrink the opposite side instead of stopping, and computeAutoExpand
         * keeps reporting a scale.
         */
        private var atBoundary = false

        /**
         * Multiplier on half the handle width for the strip's thickness: with a 4dp handle the
         * strip reaches 2dp x 14 = 28dp on each side of the edge, 56dp in all.
         */
        private var touchLineLength = 14

        private var touchLineScale = 1.6f

        private val touchLineRect = RectF()

        /**
         * Distance from the view edge within which the left, right and bottom strips are pulled
         * back inward so part of them stays on screen.
         */
        private val touchSlop = DimenUtils.dp(10f)

        private val testBoxPaint by lazy {
            Paint().apply {
                style = Paint.Style.STROKE
                color = Color.RED
                strokeWidth = DimenUtils.dp(1f)
            }
        }

        val isLeftActive: Boolean
            get() = leftActive

        val isRightActive: Boolean
            get() = rightActive

        val isTopActive: Boolean
            get() = topActive

        val isBottomActive: Boolean
            get() = bottomActive

        val isTouching: Boolean
            get() = leftActive or rightActive or topActive or bottomActive

        val isAtBoundary: Boolean
            get() = atBoundary

        /**
         * Emptying touchLineRect makes distanceToLine return Float.MAX_VALUE until the next hit
         * test.
         */
        fun reset() {
            leftActive = false
            rightActive = false
            topActive = false
            bottomActive = false
            atBoundary = false
            touchLineRect.apply {
                left = 0f
                top = 0f
                right = 0f
                bottom = 0f
            }
        }

        /**
         * Builds the left strip into touchLineRect, where a later distanceToLine measures from it,
         * then tests the point.
         */
        private fun hitLeftTouchLine(eventCenterX: Float, eventCenterY: Float): Boolean {
            computeLeftLineRect(touchLineRect)
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c(tag, "isHitLeftMoveTouchLine.  eventXCenterCoord = $eventCenterX eventYCenterCoord = $eventCenterY")
            }
            return touchLineRect.contains(eventCenterX, eventCenterY)
        }

        /**
         * compute the left move touch line
         */
        fun computeLeftLineRect(lineRect: RectF) {
            // The strip is centred on the left edge and spans the frame's height, shortened at
            // each end by (lineOffset + touchSize / 2) * scale so the corners are left to the
            // corner handler. Its ends come from borderLineRect, so they follow the last drawn
            // frame.
            val renderRect = computeDisplayRect()
            scaleRect(renderRect)

            var offsetLeft = false
            if (renderRect.left < -width / 2f + touchSlop) {
                offsetLeft = true
            }

            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.c(
                    tag,
                    "oriWidth = $oriWidth , originHeight = $originHeight , originImageWidth = $originImageWidth , originImageHeight = $originImageHeight , imageScale = $scale , borderLineRect = $borderLineRect"
                )
            }

            lineRect.left = -handleWidth / 2 * touchLineLength
            lineRect.right = handleWidth / 2 * touchLineLength
            lineRect.top = borderLineRect.top + lineOffset * scale + touchSize * scale / 2
            lineRect.bottom = borderLineRect.bottom - lineOffset * scale - touchSize * scale / 2

            // Horizontally the strip is centred on the left edge; vertically it is shifted by the
            // frame's centre y, which is 0 when top and bottom expansions are equal.
            lineRect.offset(renderRect.left, (renderRect.top + renderRect.bottom) / 2)
            // Near the left view edge the strip moves right by half the part hanging past it: a
            // strip starting 30px beyond the edge moves 15px inward.
            if (offsetLeft) {
                val realLeft = lineRect.left + width / 2f
                val realOffset = if (realLeft < 0) -realLeft / 2 else 0f
                lineRect.offset(realOffset, 0f)
            }
        }

        /**
         * Mirror of the left strip for the right edge, moved left by half of any part beyond the
         * view's right side.
         */
        private fun hitRightTouchLine(eventCenterX: Float, eventCenterY: Float): Boolean {
            val renderRect = computeDisplayRect()
            scaleRect(renderRect)

            var offsetRight = false
            if (renderRect.right > width / 2f - touchSlop) {
                offsetRight = true
            }

            touchLineRect.left = -handleWidth / 2 * touchLineLength
            touchLineRect.right = handleWidth / 2 * touchLineLength
            touchLineRect.top = borderLineRect.top + lineOffset * scale + touchSize * scale / 2
            touchLineRect.bottom = borderLineRect.bottom - lineOffset * scale - touchSize * scale / 2

            touchLineRect.offset(renderRect.right, (renderRect.top + renderRect.bottom) / 2)
            if (offsetRight) {
                val realRight = touchLineRect.right - width / 2f
                val realOffset = if (realRight > 0) -realRight / 2 else 0f
                touchLineRect.offset(realOffset, 0f)
            }
            return touchLineRect.contains(eventCenterX, eventCenterY)
        }

        /**
         * Horizontal strip on the top edge, inset from both ends like the vertical strips; it gets
         * no view-edge adjustment.
         */
        private fun hitTopTouchLine(eventCenterX: Float, eventCenterY: Float): Boolean {
            val renderRect = computeDisplayRect()
            scaleRect(renderRect)

            touchLineRect.left = borderLineRect.left + lineOffset * scale + touchSize * scale / 2
            touchLineRect.right = borderLineRect.right - lineOffset * scale - touchSize * scale / 2
            touchLineRect.top = -handleWidth / 2 * touchLineLength
            touchLineRect.bottom = handleWidth / 2 * touchLineLength

            touchLineRect.offset((renderRect.left + renderRect.right) / 2, renderRect.top)
            return touchLineRect.contains(eventCenterX, eventCenterY)
        }

        /**
         * Horizontal strip on the bottom edge, moved up by half of any part below the view's
         * bottom.
         */
        private fun hitBottomTouchLine(eventCenterX: Float, eventCenterY: Float): Boolean {
            val renderRect = computeDisplayRect()
            scaleRect(renderRect)

            var offsetBottom = false
            if (renderRect.bottom > height / 2f - touchSlop) {
                offsetBottom = true
            }

            touchLineRect.left = borderLineRect.left + lineOffset * scale + touchSize * scale / 2
            touchLineRect.right = borderLineRect.right - lineOffset * scale - touchSize * scale / 2
            touchLineRect.top = -handleWidth / 2 * touchLineLength
            touchLineRect.bottom = handleWidth / 2 * touchLineLength

            touchLineRect.offset((renderRect.left + renderRect.right) / 2, renderRect.bottom)
            if (offsetBottom) {
                val realBottom = touchLineRect.bottom - height / 2f
                val realOffset = if (realBottom > 0) -realBottom / 2 else 0f
                touchLineRect.offset(0f, realOffset)
            }
            return touchLineRect.contains(eventCenterX, eventCenterY)
        }

        /**
         * Tests left, right, top and bottom in that order and stops at the first hit. Flags it
         * never reaches keep their earlier values, which is why endTouch resets first.
         * touchLineRect ends up holding the last strip tested, hit or not.
         */
        fun hitTestLines(pointCenterCoord: PointF): Boolean {
            leftActive = hitLeftTouchLine(pointCenterCoord.x, pointCenterCoord.y)
            if (!leftActive) {
                rightActive = hitRightTouchLine(pointCenterCoord.x, pointCenterCoord.y)
                if (!rightActive) {
                    topActive = hitTopTouchLine(pointCenterCoord.x, pointCenterCoord.y)
                    if (!topActive) {
                        bottomActive = hitBottomTouchLine(pointCenterCoord.x, pointCenterCoord.y)
                    }
                }
            }
            val hit = leftActive or rightActive or topActive or bottomActive

            //判断是否拖动到边界了
            val widthDistance = expandRect.left + expandRect.right - expandLimit
            val heightDistance = expandRect.top + expandRect.bottom - expandLimit
            // A sum within 1e-6 of expandLimit counts as reaching it, which tolerates float
            // rounding. Only the held edge's axis is checked, and atBoundary is set here and
            // cleared only by reset.
            if (leftActive or rightActive) {
                if (abs(widthDistance) < 0.000001) {
                    atBoundary = true
                }
            } else if (topActive or bottomActive) {
                if (abs(heightDistance) < 0.000001) {
                    atBoundary = true
                }
            }

            return hit
        }

        /**
         * Euclidean distance to the centre of touchLineRect, used to settle a touch that hits both
         * a strip and a corner. After reset the empty rect gives Float.MAX_VALUE, so the corner
         * wins.
         */
        fun distanceToLine(pointCenterCoord: PointF): Float {
            if (touchLineRect.width() <= 0 && touchLineRect.height() <= 0) {
                return Float.MAX_VALUE
            }

            val offsetX = pointCenterCoord.x - touchLineRect.centerX()
            val offsetY = pointCenterCoord.y - touchLineRect.centerY()
            return sqrt((offsetX * offsetX + offsetY * offsetY).toDouble()).toFloat()
        }

        /**
         * Turns a pixel drag into expansion fractions of the on-screen image size: with imageWidth
         * 540, dragging the left edge 54px left adds 0.1 to expandRect.left. Only one edge is held
         * at a time, so one branch applies, and each needs at least 2dp along its axis. The return
         * value tells the caller whether to advance its last position.
         */
        fun moveLines(offsetX: Float, offsetY: Float, isAnimating: Boolean): Boolean {

            val currentImageWidth = width

            val currentImageHeight = height

            val imageWidth = oriWidth * scale

            val imageHeight = originHeight * scale

            var move = false
            if (abs(offsetX) >= DimenUtils.dp(2) && (leftActive or rightActive)) {
                move = true
                if (leftActive) {


                    // Dragging left (negative offsetX) grows the left side; the zero floor stops
                    // the frame from cutting into the image.
                    var expandLeftRate = expandRect.left + (-offsetX / imageWidth)

                    if (expandLeftRate < 0) {
                        expandLeftRate = 0f
                    }
                    //最大值判定
                    //让图片的最多扩张量始终在可拖动范围内
                    val maxValidateExpand = ((currentImageWidth - borderWidth * 2) / 2 - imageWidth / 2) / imageWidth
                    // The cap is the expansion that places the frame edge one borderWidth inside
                    // the view. With a 1080px view, a 6px borderWidth and a 540px image: (534 -
                    // 270) / 540 ≈ 0.489.
                    if (expandLeftRate > maxValidateExpand) {
                        expandLeftRate = maxValidateExpand
                    }

                    val result = expandLeftRate + (expandRect.right)

                    // If the two sides together would pass expandLimit, normally this side is cut
                    // to what remains. At the boundary this side keeps its value and the other
                    // side gives way, down to zero. With right 1.5 and left wanting 0.8: left
                    // becomes 0.5 normally, while at the boundary right becomes 1.2.
                    if (result > expandLimit) {
                        if (atBoundary) {
                            val rest = expandLimit - expandLeftRate
                            if (rest >= 0f) {
                                expandRect.right = rest
                            } else {
                                expandRect.right = 0f
                                expandLeftRate = expandLimit
                            }
                        } else {
                            expandLeftRate = expandLimit - expandRect.right
                        }
                    }
                    expandRect.left = expandLeftRate
                }
                if (rightActive) {
                    // Mirror of the left case with the sign flipped: dragging right grows the
                    // right side, with the same cap and the same trade-off against the left side
                    // at expandLimit.
                    var expandRightRate = expandRect.right + (offsetX / imageWidth)

                    if (expandRightRate < 0) {
                        expandRightRate = 0f
                    }

                    //最大值判定
                    //让图片的最多扩张量始终在可拖动范围内
                    val maxValidateExpand = ((currentImageWidth - borderWidth * 2) / 2 - imageWidth / 2) / imageWidth
                    if (expandRightRate > maxValidateExpand) {
                        expandRightRate = maxValidateExpand
                    }

                    val result = expandRightRate + (expandRect.left)

                    if (result > expandLimit) {
                        if (atBoundary) {
                            val rest = expandLimit - expandRightRate
                            if (rest >= 0f) {
                                expandRect.left = rest
                            } else {
                                expandRect.left = 0f
                                expandRightRate = expandLimit
                            }
                        } else {
                            expandRightRate = expandLimit - expandRect.left
                        }
                    }
                    expandRect.right = expandRightRate
                }

                onExpandRatioChangeListener?.invoke(expandRect, true)
            } else if (abs(offsetY) >= DimenUtils.dp(2f) && (topActive or bottomActive)) {
                move = true

                if (topActive) {
                    // Vertical counterpart measured in image heights: dragging up grows top and
                    // dragging down grows bottom. The extra zero floor after the limit step keeps
                    // a negative remainder from being stored.
                    var expandTopRate = expandRect.top + (-offsetY / imageHeight)
                    if (expandTopRate < 0) {
                        expandTopRate = 0f
                    }
                    //最大值判定
                    //让图片的最多扩张量始终在可拖动范围内
                    val maxValidateExpand = ((currentImageHeight - borderWidth * 2) / 2 - imageHeight / 2) / imageHeight
                    if (expandTopRate > maxValidateExpand) {
                        expandTopRate = maxValidateExpand
                    }

                    val result = expandTopRate + (expandRect.bottom)

                    if (result > expandLimit) {
                        if (atBoundary) {
                            val rest = expandLimit - expandTopRate
                            if (rest >= 0f) {
                                expandRect.bottom = rest
                            } else {
                                expandRect.bottom = 0f
                                expandTopRate = expandLimit
                            }
                        } else {
                            expandTopRate = expandLimit - expandRect.bottom
                        }
                    }
                    if (expandTopRate < 0) {
                        expandTopRate = 0f
                    }
                    expandRect.top = expandTopRate
                }
                if (bottomActive) {
                    var expandBottomRate = expandRect.bottom + (offsetY / imageHeight)
                    if (expandBottomRate < 0) {
                        expandBottomRate = 0f
                    }
                    //最大值判定
                    //让图片的最多扩张量始终在可拖动范围内
                    val maxValidateExpand = ((currentImageHeight - borderWidth * 2) / 2 - imageHeight / 2) / imageHeight
                    if (expandBottomRate > maxValidateExpand) {
                        expandBottomRate = maxValidateExpand
                    }

                    val result = expandBottomRate + (expandRect.top)

                    if (result > expandLimit) {
                        if (atBoundary) {
                            val rest = expandLimit - expandBottomRate
                            if (rest >= 0f) {
                                expandRect.top = rest
                            } else {
                                expandRect.top = 0f
                                expandBottomRate = expandLimit
                            }
                        } else {
                            expandBottomRate = expandLimit - expandRect.top
                        }
                    }

                    if (expandBottomRate < 0) {
                        expandBottomRate = 0f
                    }
                    expandRect.bottom = expandBottomRate
                }

                onExpandRatioChangeListener?.invoke(expandRect, true)
            }
            return move
        }

        fun drawTouchLines(canvas: Canvas) {
        }
    }

    /**
     * Corner hit testing and result clamping for corner drags. Corners are numbered 1 top-left, 2
     * top-right, 3 bottom-left and 4 bottom-right, as hitCorner maps them, and at most one becomes
     * active per hitTest.
     */
    private abstract inner class ExpandTouchHandler {

        /**
         * Same 48dp as the view's touchSize; this one sizes the square around each corner.
         */
        private val touchSize = DimenUtils.dp(48F)
        private val tempRect: RectF = RectF()
        private var corner1Hit = false
        private var corner2Hit = false
        private var corner3Hit = false
        private var corner4Hit = false

        private var scaleRatio = 1f

        /**
         * Set when both axes sat at expandLimit on touch down. The edge helpers in
         * CornerExpandHandler then let an outward drag slide the frame instead of stopping it.
         */
        private var atBoundary = false

        val isCorner1Active: Boolean
            get() = corner1Hit

        val isCorner2Active: Boolean
            get() = corner2Hit

        val isCorner3Active: Boolean
            get() = corner3Hit

        val isCorner4Active: Boolean
            get() = corner4Hit

        val isAnyCornerActive: Boolean
            get() = corner1Hit || corner2Hit || corner3Hit || corner4Hit

        protected val isAtBoundary: Boolean
            get() = atBoundary

        /**
         * Same order-and-stop rule as hitTestLines, so flags it never reaches rely on reset. On a
         * hit it records the frame's width/height ratio in base units and whether both axes sit at
         * expandLimit.
         */
        fun hitTest(pointCenterCoord: PointF): Boolean {
            corner1Hit = hitCorner(1, pointCenterCoord.x, pointCenterCoord.y)
            if (!corner1Hit) {
                corner2Hit = hitCorner(2, pointCenterCoord.x, pointCenterCoord.y)
                if (!corner2Hit) {
                    corner3Hit = hitCorner(3, pointCenterCoord.x, pointCenterCoord.y)
                    if (!corner3Hit) {
                        corner4Hit = hitCorner(4, pointCenterCoord.x, pointCenterCoord.y)
                    }
                }
            }

            val hit = corner1Hit || corner2Hit || corner3Hit || corner4Hit
            if (hit) {
                scaleRatio = (oriWidth * expandRect.left + oriWidth * expandRect.right + oriWidth) /
                        (originHeight * expandRect.top + originHeight * expandRect.bottom + originHeight)
                val widthDistance = expandRect.left + expandRect.right - expandLimit
                val heightDistance = expandRect.top + expandRect.bottom - expandLimit

                if (abs(widthDistance) < 0.000001 && abs(heightDistance) < 0.000001) {
                    atBoundary = true
                }
            }
            return hit
        }


        /**
         * Tests a touchSize square centred on the chosen corner of the scaled frame; point is the
         * x coordinate of the touch. The square stays in tempRect, so distanceToCorner measures
         * from the last corner tested.
         */
        private fun hitCorner(corner: Int, point: Float, y: Float): Boolean {

            val displayRect1 = computeDisplayRect()
            scaleRect(displayRect1)

            tempRect.left = -(touchSize / 2f)
            tempRect.right = (touchSize / 2f)
            tempRect.top = -(touchSize / 2f)
            tempRect.bottom = (touchSize / 2f)

            var coordinateX = displayRect1.left
            var coordinateY = displayRect1.top

            when (corner) {
                1 -> {
                    coordinateX = displayRect1.left
                    coordinateY = displayRect1.top
                }
                2 -> {
                    coordinateX = displayRect1.right
                    coordinateY = displayRect1.top
                }
                3 -> {
                    coordinateX = displayRect1.left
                    coordinateY = displayRect1.bottom
                }
                4 -> {
                    coordinateX = displayRect1.right
                    coordinateY = displayRect1.bottom
                }
            }

            tempRect.offset(
                    coordinateX,
                    coordinateY
            )
            return tempRect.contains(point, y)
        }

        /**
         * Emptying tempRect makes distanceToCorner return Float.MAX_VALUE until the next test.
         */
        fun reset() {
            corner1Hit = false
            corner2Hit = false
            corner3Hit = false
            corner4Hit = false

            scaleRatio = 1f
            atBoundary = false
            tempRect.apply {
                left = 0f
                top = 0f
                right = 0f
                bottom = 0f
            }
        }

        /**
         * Distance to the centre of the last tested corner square; the empty-rect case gives
         * Float.MAX_VALUE so the edge strip wins a tie-break.
         */
        fun distanceToCorner(pointCenterCoord: PointF): Float {
            if (tempRect.width() <= 0 && tempRect.height() <= 0) {
                return Float.MAX_VALUE
            }

            val offsetX = (pointCenterCoord.x - tempRect.centerX())
            val offsetY = (pointCenterCoord.y - tempRect.centerY())
            return sqrt((offsetX * offsetX + offsetY * offsetY).toDouble()).toFloat()
        }

        /**
         * Turns edge positions back into expansions. The input is in image units with the image on
         * -0.5..0.5, so a left edge of -0.6 becomes 0.1, and a left edge at or inside -0.5 becomes
         * 0; a right edge of 0.8 becomes 0.3, never below 0. A left edge of -2.0 with a right edge
         * of 1.3 gives 1.5 and 0.8, which sum to 2.3, so right is then cut to 0.5.
         */
        protected fun clampRect(outTempRectF: RectF) {
            var left = outTempRectF.left + 0.5f
            var top = outTempRectF.top + 0.5f
            var right = outTempRectF.right - 0.5f
            var bottom = outTempRectF.bottom - 0.5f

            if (left < 0) {
                left = abs(left)
            } else {
                left = 0f
            }

            if (top < 0) {
                top = abs(top)
            } else {
                top = 0f
            }
            if (right < 0) {
                right = 0f
            }

            if (bottom < 0) {
                bottom = 0f
            }
            outTempRectF.left = left
            outTempRectF.top = top
            outTempRectF.right = right
            outTempRectF.bottom = bottom

            // The remainder is computed with BigDecimal from the decimal string forms of the two
            // floats, then turned back into a Float; the pair then sums to expandLimit, which the
            // 1e-6 checks in the hit tests read as at the boundary.
            if (outTempRectF.left + outTempRectF.right > expandLimit) {
                val b = BigDecimal(expandLimit.toString()).subtract(
                        BigDecimal(outTempRectF.left.toString())
                )
                outTempRectF.right = b.toFloat()
            }
            if (outTempRectF.top + outTempRectF.bottom > expandLimit) {
                val b = BigDecimal(expandLimit.toString()).subtract(
                        BigDecimal(outTempRectF.top.toString())
                )
                outTempRectF.bottom = b.toFloat()
            }

        }

    }

    /**
     * Adds no behaviour that CornerExpandHandler calls; hit testing, reset and clamping all come
     * from ExpandTouchHandler.
     */
    private open inner class BaseCornerExpandHandler : ExpandTouchHandler() {
        private var cornerRect: RectF = RectF()
    }

    /**
     * Computes new expansions for a corner drag. Each expand method converts the current
     * expansions into edge positions in image units, moves the two edges at the dragged corner
     * with a pair of edge helpers that write into resultRect, then clampRect turns resultRect back
     * into expansions. The returned rect is resultRect itself, reused on every call, so callers
     * copy its values.
     */
    private inner class CornerExpandHandler : BaseCornerExpandHandler() {

        /**
         * Scratch output shared by the edge helpers; each helper sets both sides of one axis.
         */
        private var resultRect: RectF = RectF()

        /**
         * As called from expandLeftTop, pointA is the view's top in image units, pointB is the
         * highest top expandLimit allows, stagePoint is the image's own top (-0.5), unitPoint is
         * the frame's bottom edge and controlPoint is the image's bottom (0.5). The target top is
         * kept inside the view first, then stopped at pointB, and a top dragged into the image
         * snaps back to -0.5.
         */
        private fun moveTopEdgeToLeft(
            resultRect: RectF,
            offsetY: Float,
            pointA: PointF,
            pointB: PointF,
            expandTouchHandler: CornerExpandHandler,
            unitPoint: PointF,
            controlPoint: PointF,
            stagePoint: PointF
        ) {
            // At pointB with both axes at the limit, the extra drag moves top and bottom up
            // together, by at most the bottom's own expansion. Bottom edge 0.8 puts pointB at
            // -2.2; a target of -2.4 is 0.2 past it, less than 0.3, so top becomes -2.4 and bottom
            // 0.6, which clampRect reads as 1.9 and 0.1.
            var resultRectTopThreshold = PointF(0f, resultRect.top + offsetY)

            if (resultRectTopThreshold.y < pointA.y) {
                resultRectTopThreshold.y = pointA.y
            }

            if (resultRectTopThreshold.y < pointB.y) {
                expandTouchHandler.resultRect.top = pointB.y
                expandTouchHandler.resultRect.bottom = resultRect.bottom
                if (expandTouchHandler.isAtBoundary) {
                    val offsetAdd = pointB.y - resultRectTopThreshold.y

                    if (unitPoint.y > controlPoint.y) {
                        val distance: Float = unitPoint.y - controlPoint.y
                        if (distance > offsetAdd) {
                            expandTouchHandler.resultRect.top -= offsetAdd
                            expandTouchHandler.resultRect.bottom -= offsetAdd
                        } else {
                            expandTouchHandler.resultRect.top -= distance
                            expandTouchHandler.resultRect.bottom -= distance
                        }
                    }
                }
                return
            }
            if (resultRectTopThreshold.y <= stagePoint.y) {
                expandTouchHandler.resultRect.top = resultRectTopThreshold.y
                expandTouchHandler.resultRect.bottom = resultRect.bottom
                return
            }
            if (resultRectTopThreshold.y > stagePoint.y) {
                expandTouchHandler.resultRect.top = stagePoint.y
                expandTouchHandler.resultRect.bottom = resultRect.bottom
            }
        }

        /**
         * Same steps as moveTopEdgeToLeft, used by expandRightTop with the same argument roles.
         */
        private fun moveTopEdgeToRight(
            resultRect: RectF,
            offsetY: Float,
            pointA: PointF,
            pointB: PointF,
            expandTouchHandler: CornerExpandHandler,
            unitPoint: PointF,
            controlPoint: PointF,
            stagePoint: PointF
        ) {
            var resultRectTopThreshold = PointF(0f, resultRect.top + offsetY)
            if (resultRectTopThreshold.y < pointA.y) {
                resultRectTopThreshold.y = pointA.y
            }

            if (resultRectTopThreshold.y < pointB.y) {
                expandTouchHandler.resultRect.top = pointB.y
                expandTouchHandler.resultRect.bottom = resultRect.bottom
                if (expandTouchHandler.isAtBoundary) {
                    val offsetAdd = pointB.y - resultRectTopThreshold.y

                    if (unitPoint.y > controlPoint.y) {
                        val distance: Float = unitPoint.y - controlPoint.y
                        if (distance > offsetAdd) {
                            expandTouchHandler.resultRect.top -= offsetAdd
                            expandTouchHandler.resultRect.bottom -= offsetAdd
                        } else {
                            expandTouchHandler.resultRect.top -= distance
                            expandTouchHandler.resultRect.bottom -= distance
                        }
                    }
                }
                return
            }
            if (resultRectTopThreshold.y <= stagePoint.y) {
                expandTouchHandler.resultRect.top = resultRectTopThreshold.y
                expandTouchHandler.resultRect.bottom = resultRect.bottom
                return
            }
            if (resultRectTopThreshold.y > stagePoint.y) {
                expandTouchHandler.resultRect.top = stagePoint.y
                expandTouchHandler.resultRect.bottom = resultRect.bottom
            }
        }

        /**
         * Bottom-edge form with directions flipped, used by expandLeftBottom: the target stops at
         * the view's bottom and at the lowest bottom expandLimit allows (top edge + 3). There, at
         * the boundary, the extra drag moves both edges down by at most the top's expansion (-0.5
         * minus the top edge). A bottom dragged above 0.5 snaps to 0.5.
         */
        private fun moveBottomEdgeToLeft(
            resultRect: RectF,
            offsetY: Float,
            pointA: PointF,
            pointB: PointF,
            expandTouchHandler: CornerExpandHandler,
            unitPoint: PointF,
            controlPoint: PointF,
            stagePoint: PointF
        ) {
            var resultRectTopThreshold = PointF(0f, resultRect.bottom + offsetY)

            if (resultRectTopThreshold.y > pointA.y) {
                resultRectTopThreshold.y = pointA.y
            }

            if (resultRectTopThreshold.y > pointB.y) {
                expandTouchHandler.resultRect.bottom = pointB.y
                expandTouchHandler.resultRect.top = resultRect.top
                if (expandTouchHandler.isAtBoundary) {
                    val offsetAdd = resultRectTopThreshold.y - pointB.y

                    if (unitPoint.y < controlPoint.y) {
                        val distance: Float = controlPoint.y - unitPoint.y
                        if (distance > offsetAdd) {
                            expandTouchHandler.resultRect.top += offsetAdd
                            expandTouchHandler.resultRect.bottom += offsetAdd
                        } else {
                            expandTouchHandler.resultRect.top += distance
                            expandTouchHandler.resultRect.bottom += distance
                        }
                    }
                }
                return
            }
            if (resultRectTopThreshold.y >= stagePoint.y) {
                expandTouchHandler.resultRect.bottom = resultRectTopThreshold.y
                expandTouchHandler.resultRect.top = resultRect.top
                return
            }
            if (resultRectTopThreshold.y < stagePoint.y) {
                expandTouchHandler.resultRect.bottom = stagePoint.y
                expandTouchHandler.resultRect.top = resultRect.top
            }
        }

        /**
         * Same steps as moveBottomEdgeToLeft, used by expandRightBottom.
         */
        private fun moveBottomEdgeToRight(
            resultRect: RectF,
            offsetY: Float,
            pointA: PointF,
            pointB: PointF,
            expandTouchHandler: CornerExpandHandler,
            unitPoint: PointF,
            controlPoint: PointF,
            stagePoint: PointF
        ) {
            var resultRectTopThreshold = PointF(0f, resultRect.bottom + offsetY)
            if (resultRectTopThreshold.y > pointA.y) {
                resultRectTopThreshold.y = pointA.y
            }

            if (resultRectTopThreshold.y > pointB.y) {
                expandTouchHandler.resultRect.bottom = pointB.y
                expandTouchHandler.resultRect.top = resultRect.top
                if (expandTouchHandler.isAtBoundary) {
                    val offsetAdd = resultRectTopThreshold.y - pointB.y

                    if (unitPoint.y < controlPoint.y) {
                        val distance: Float = controlPoint.y - unitPoint.y
                        if (distance > offsetAdd) {
                            expandTouchHandler.resultRect.top += offsetAdd
                            expandTouchHandler.resultRect.bottom += offsetAdd
                        } else {
                            expandTouchHandler.resultRect.top += distance
                            expandTouchHandler.resultRect.bottom += distance
                        }
                    }

                }
                return
            }
            if (resultRectTopThreshold.y >= stagePoint.y) {
                expandTouchHandler.resultRect.bottom = resultRectTopThreshold.y
                expandTouchHandler.resultRect.top = resultRect.top
                return
            }
            if (resultRectTopThreshold.y < stagePoint.y) {
                expandTouchHandler.resultRect.bottom = stagePoint.y
                expandTouchHandler.resultRect.top = resultRect.top
            }
        }

        /**
         * Left-edge form of moveTopEdgeToLeft, used by expandLeftBottom: the target stops at the
         * view's left and at the right edge minus 3. At the boundary it slides both sides left by
         * up to the right side's expansion. A left edge dragged into the image snaps to -0.5.
         */
        private fun moveLeftEdgeToDown(
            resultRect: RectF,
            offsetX: Float,
            pointA: PointF,
            pointB: PointF,
            expandTouchHandler: CornerExpandHandler,
            unitPoint: PointF,
            controlPoint: PointF,
            stagePoint: PointF
        ) {
            var resultRectLeftThreshold = PointF(resultRect.left + offsetX, 0f)
            if (resultRectLeftThreshold.x < pointA.x) {
                resultRectLeftThreshold.x = pointA.x
            }
            if (resultRectLeftThreshold.x < pointB.x) {
                expandTouchHandler.resultRect.left = pointB.x
                expandTouchHandler.resultRect.right = resultRect.right
                if (expandTouchHandler.isAtBoundary) {
                    val offsetAdd = pointB.x - resultRectLeftThreshold.x

                    if (unitPoint.x > controlPoint.x) {
                        val distance: Float = unitPoint.x - controlPoint.x
                        if (distance > offsetAdd) {
                            expandTouchHandler.resultRect.left -= offsetAdd
                            expandTouchHandler.resultRect.right -= offsetAdd
                        } else {
                            expandTouchHandler.resultRect.left -= distance
                            expandTouchHandler.resultRect.right -= distance
                        }
                    }
                }
                return
            }
            if (resultRectLeftThreshold.x <= stagePoint.x) {
                expandTouchHandler.resultRect.left = resultRectLeftThreshold.x
                expandTouchHandler.resultRect.right = resultRect.right
                return
            }
            if (resultRectLeftThreshold.x > stagePoint.x) {
                expandTouchHandler.resultRect.left = stagePoint.x
                expandTouchHandler.resultRect.right = resultRect.right
            }
        }

        /**
         * Same steps as moveLeftEdgeToDown, used by expandLeftTop.
         */
        private fun moveLeftEdgeToUp(
            resultRect: RectF,
            offsetX: Float,
            pointA: PointF,
            pointB: PointF,
            expandTouchHandler: CornerExpandHandler,
            unitPoint: PointF,
            controlPoint: PointF,
            stagePoint: PointF
        ) {
            var resultRectLeftThreshold = PointF(resultRect.left + offsetX, 0f)
            if (resultRectLeftThreshold.x < pointA.x) {
                resultRectLeftThreshold.x = pointA.x
            }
            if (resultRectLeftThreshold.x < pointB.x) {
                expandTouchHandler.resultRect.left = pointB.x
                expandTouchHandler.resultRect.right = resultRect.right
                if (expandTouchHandler.isAtBoundary) {
                    val offsetAdd = pointB.x - resultRectLeftThreshold.x

                    if (unitPoint.x > controlPoint.x) {
                        val distance: Float = unitPoint.x - controlPoint.x
                        if (distance > offsetAdd) {
                            expandTouchHandler.resultRect.left -= offsetAdd
                            expandTouchHandler.resultRect.right -= offsetAdd
                        } else {
                            expandTouchHandler.resultRect.left -= distance
                            expandTouchHandler.resultRect.right -= distance
                        }
                    }
                }
                return
            }
            if (resultRectLeftThreshold.x <= stagePoint.x) {
                expandTouchHandler.resultRect.left = resultRectLeftThreshold.x
                expandTouchHandler.resultRect.right = resultRect.right
                return
            }
            if (resultRectLeftThreshold.x > stagePoint.x) {
                expandTouchHandler.resultRect.left = stagePoint.x
                expandTouchHandler.resultRect.right = resultRect.right
            }
        }

        /**
         * Right-edge form, used by expandRightBottom: the target stops at the view's right and at
         * the left edge plus 3. At the boundary the extra drag moves both sides right by up to the
         * left side's expansion. A right edge dragged below 0.5 snaps to 0.5.
         */
        private fun moveRightEdgeToDown(
            resultRect: RectF,
            offsetX: Float,
            pointA: PointF,
            pointB: PointF,
            expandTouchHandler: CornerExpandHandler,
            unitPoint: PointF,
            controlPoint: PointF,
            stagePoint: PointF
        ) {
            var resultRectLeftThreshold = PointF(resultRect.right + offsetX, 0f)
            if (resultRectLeftThreshold.x > pointA.x) {
                resultRectLeftThreshold.x = pointA.x
            }

            if (resultRectLeftThreshold.x > pointB.x) {
                expandTouchHandler.resultRect.right = pointB.x
                expandTouchHandler.resultRect.left = resultRect.left
                if (expandTouchHandler.isAtBoundary) {
                    val offsetAdd = resultRectLeftThreshold.x - pointB.x
                    if (unitPoint.x < controlPoint.x) {
                        val distance: Float = controlPoint.x - unitPoint.x
                        if (distance > offsetAdd) {
                            expandTouchHandler.resultRect.right += offsetAdd
                            expandTouchHandler.resultRect.left += offsetAdd
                        } else {
                            expandTouchHandler.resultRect.right += distance
                            expandTouchHandler.resultRect.left += distance
                        }
                    }
                }
                return
            }
            if (resultRectLeftThreshold.x >= stagePoint.x) {
                expandTouchHandler.resultRect.right = resultRectLeftThreshold.x
                expandTouchHandler.resultRect.left = resultRect.left
                return
            }
            if (resultRectLeftThreshold.x < stagePoint.x) {
                expandTouchHandler.resultRect.right = stagePoint.x
                expandTouchHandler.resultRect.left = resultRect.left

            }
        }

        /**
         * Same steps as moveRightEdgeToDown, used by expandRightTop.
         */
        private fun moveRightEdgeToUp(
            resultRect: RectF,
            offsetX: Float,
            pointA: PointF,
            pointB: PointF,
            expandTouchHandler: CornerExpandHandler,
            unitPoint: PointF,
            controlPoint: PointF,
            stagePoint: PointF
        ) {
            var resultRectLeftThreshold = PointF(resultRect.right + offsetX, 0f)
            if (resultRectLeftThreshold.x > pointA.x) {
                resultRectLeftThreshold.x = pointA.x
            }

            if (resultRectLeftThreshold.x > pointB.x) {
                expandTouchHandler.resultRect.right = pointB.x
                expandTouchHandler.resultRect.left = resultRect.left
                if (expandTouchHandler.isAtBoundary) {
                    val offsetAdd = resultRectLeftThreshold.x - pointB.x

                    if (unitPoint.x < controlPoint.x) {
                        val distance: Float = controlPoint.x - unitPoint.x
                        if (distance > offsetAdd) {
                            expandTouchHandler.resultRect.right += offsetAdd
                            expandTouchHandler.resultRect.left += offsetAdd
                        } else {
                            expandTouchHandler.resultRect.right += distance
                            expandTouchHandler.resultRect.left += distance
                        }
                    }

                }
                return
            }
            if (resultRectLeftThreshold.x >= stagePoint.x) {
                expandTouchHandler.resultRect.right = resultRectLeftThreshold.x
                expandTouchHandler.resultRect.left = resultRect.left
                return
            }
            if (resultRectLeftThreshold.x < stagePoint.x) {
                expandTouchHandler.resultRect.right = stagePoint.x
                expandTouchHandler.resultRect.left = resultRect.left
            }
        }

        /**
         * Bottom-left corner: the left and bottom edges move while the top-right corner stays
         * fixed, apart from the boundary slide. The limits passed down are the view's bottom-left
         * corner in image units and maxCross, three image sizes out from the fixed corner.
         */
        fun expandLeftBottom(moveX: Float, moveY: Float): RectF {
            val currentImageWidth = width
            val currentImageHeight = height

            val imageWidth = oriWidth * scale
            val imageHeight = originHeight * scale

            val moveXOffset = moveX / imageWidth
            val moveYOffset = moveY / imageHeight

            val expandRect = RectF(
                    -this@FreeRatioEditBorderView.expandRect.left - 0.5F,
                    -this@FreeRatioEditBorderView.expandRect.top - 0.5F,
                    this@FreeRatioEditBorderView.expandRect.right + 0.5F,
                    this@FreeRatioEditBorderView.expandRect.bottom + 0.5F
            )

            resultRect.left = expandRect.left
            resultRect.top = expandRect.top
            resultRect.right = expandRect.right
            resultRect.bottom = expandRect.bottom

            //图片不同状态下，可拖动的最大范围
            val maxValidateExpandWidth =
                ((currentImageWidth / 2) * 1F / imageWidth)

            // Half the view in image units, with the view size halved as an integer first: a
            // 1080px view over a 540px image gives 1, so the view spans -1..1. The height line
            // halves the same way before dividing.
            val maxValidateExpandHeight =
                (currentImageHeight / 2 / imageHeight)

            val rectLimit = RectF(
                -maxValidateExpandWidth,
                -maxValidateExpandHeight,
                maxValidateExpandWidth,
                maxValidateExpandHeight
            )

            // The corner opposite the drag is fixed, so the size limit is measured from it.
            val rightTop = PointF(expandRect.right, expandRect.top)

            // expandLimit + 1 = 3 image sizes from the fixed corner toward the dragged one, since
            // the frame can span at most the image plus 2 of expansion on each axis.
            val maxCross = PointF(rightTop.x - (expandLimit + 1), rightTop.y + (expandLimit + 1))

            // The view corner nearest the dragged corner. unitPoint and stagePoint are the image's
            // own corners and are passed into the helpers' controlPoint and stagePoint slots,
            // where they mark the image's far edge and the dragged edge's rest position.
            val controlPoint = PointF(rectLimit.left, rectLimit.bottom)

            val unitPoint = PointF(-0.5f, 0.5F)

            val stagePoint = PointF(0.5f, -0.5F)

            // Each helper writes one axis of resultRect and reads only the untouched local copy,
            // so the two calls do not affect each other.
            moveLeftEdgeToDown(
                expandRect,
                moveXOffset,
                controlPoint,
                maxCross,
                this,
                rightTop,
                stagePoint,
                unitPoint
            )
            moveBottomEdgeToLeft(
                expandRect,
                moveYOffset,
                controlPoint,
                maxCross,
                this,
                rightTop,
                stagePoint,
                unitPoint
            )

            clampRect(resultRect)
            return resultRect
        }

        /**
         * Top-left corner: the left and top edges move from the fixed bottom-right corner. With no
         * expansion, a 1080px view and a 540px image at scale 1, the edges start at -0.5 and 0.5.
         * A 54px drag left is -0.1, so the target left -0.6 lies inside both the view limit -1 and
         * the size limit -2.5; left becomes -0.6 and clampRect returns 0.1 for that side.
         */
        fun expandLeftTop(moveX: Float, moveY: Float): RectF {
            val currentImageWidth = width
            val currentImageHeight = height

            val imageWidth = oriWidth * scale
            val imageHeight = originHeight * scale

            val moveXOffset = moveX / imageWidth
            val moveYOffset = moveY / imageHeight


            val expandRect = RectF(
                -this@FreeRatioEditBorderView.expandRect.left - 0.5F,
                -this@FreeRatioEditBorderView.expandRect.top - 0.5F,
                this@FreeRatioEditBorderView.expandRect.right + 0.5F,
                this@FreeRatioEditBorderView.expandRect.bottom + 0.5F
            )

            resultRect.left = expandRect.left
            resultRect.top = expandRect.top
            resultRect.right = expandRect.right
            resultRect.bottom = expandRect.bottom

            //图片不同状态下，可拖动的最大范围
            val maxValidateExpandWidth =
                ((currentImageWidth / 2) * 1F / imageWidth)

            val maxValidateExpandHeight =
                (currentImageHeight / 2 / imageHeight)

            val rectLimit = RectF(
                -maxValidateExpandWidth,
                -maxValidateExpandHeight,
                maxValidateExpandWidth,
                maxValidateExpandHeight
            )

            val leftTop = PointF(expandRect.left, expandRect.top)

            val rightBottom = PointF(expandRect.right, expandRect.bottom)

            val maxCross =
                PointF(rightBottom.x - (expandLimit + 1), rightBottom.y - (expandLimit + 1))

            val controlPoint = PointF(rectLimit.left, rectLimit.top)

            val unitPoint = PointF(-0.5f, -0.5F)

            val stagePoint = PointF(0.5f, 0.5F)

            moveLeftEdgeToUp(
                expandRect,
                moveXOffset,
                controlPoint,
                maxCross,
                this,
                rightBottom,
                stagePoint,
                unitPoint
            )
            moveTopEdgeToLeft(
                expandRect,
                moveYOffset,
                controlPoint,
                maxCross,
                this,
                rightBottom,
                stagePoint,
                unitPoint
            )
            clampRect(resultRect)
            return resultRect
        }

        /**
         * Bottom-right corner: the right and bottom edges move from the fixed top-left corner,
         * stopped by the view's bottom-right and by three image sizes from the fixed corner.
         */
        fun expandRightBottom(moveX: Float, moveY: Float): RectF {
            val currentImageWidth = width
            val currentImageHeight = height

            val imageWidth = oriWidth * scale
            val imageHeight = originHeight * scale

            val moveXOffset = moveX / imageWidth
            val moveYOffset = moveY / imageHeight


            val expandRect = RectF(
                -this@FreeRatioEditBorderView.expandRect.left - 0.5F,
                -this@FreeRatioEditBorderView.expandRect.top - 0.5F,
                this@FreeRatioEditBorderView.expandRect.right + 0.5F,
                this@FreeRatioEditBorderView.expandRect.bottom + 0.5F
            )

            resultRect.left = expandRect.left
            resultRect.top = expandRect.top
            resultRect.right = expandRect.right
            resultRect.bottom = expandRect.bottom

            //图片不同状态下，可拖动的最大范围
            val maxValidateExpandWidth =
                ((currentImageWidth / 2) * 1f / imageWidth)

            val maxValidateExpandHeight =
                (currentImageHeight / 2 / imageHeight)

            val rectLimit = RectF(
                -maxValidateExpandWidth,
                -maxValidateExpandHeight,
                maxValidateExpandWidth,
                maxValidateExpandHeight
            )

            val leftTop = PointF(expandRect.left, expandRect.top)

            val maxCross = PointF(leftTop.x + (expandLimit + 1), leftTop.y + (expandLimit + 1))

            val controlPoint = PointF(rectLimit.right, rectLimit.bottom)

            val unitPoint = PointF(-0.5f, -0.5F)

            val stagePoint = PointF(0.5f, 0.5F)

            moveRightEdgeToDown(
                expandRect,
                moveXOffset,
                controlPoint,
                maxCross,
                this,
                leftTop,
                unitPoint,
                stagePoint
            )
            moveBottomEdgeToRight(
                expandRect,
                moveYOffset,
                controlPoint,
                maxCross,
                this,
                leftTop,
                unitPoint,
                stagePoint
            )

            clampRect(resultRect)
            return resultRect
        }

        /**
         * Top-right corner: the right and top edges move from the fixed bottom-left corner;
         * maxCross is three image sizes right of it and three above.
         */
        fun expandRightTop(moveX: Float, moveY: Float): RectF {
            val currentImageWidth = width
            val currentImageHeight = height

            val imageWidth = oriWidth * scale
            val imageHeight = originHeight * scale

            val moveXOffset = moveX / imageWidth
            val moveYOffset = moveY / imageHeight


            val expandRect = RectF(
                -this@FreeRatioEditBorderView.expandRect.left - 0.5F,
                -this@FreeRatioEditBorderView.expandRect.top - 0.5F,
                this@FreeRatioEditBorderView.expandRect.right + 0.5F,
                this@FreeRatioEditBorderView.expandRect.bottom + 0.5F
            )

            resultRect.left = expandRect.left
            resultRect.top = expandRect.top
            resultRect.right = expandRect.right
            resultRect.bottom = expandRect.bottom

            //图片不同状态下，可拖动的最大范围
            val maxValidateExpandWidth =
                ((currentImageWidth / 2) * 1F / imageWidth)

            val maxValidateExpandHeight =
                (currentImageHeight / 2 / imageHeight)

            val rectLimit = RectF(
                -maxValidateExpandWidth,
                -maxValidateExpandHeight,
                maxValidateExpandWidth,
                maxValidateExpandHeight
            )

            val leftBottom = PointF(expandRect.left, expandRect.bottom)

            val maxCross = PointF(leftBottom.x + (expandLimit + 1), leftBottom.y - (expandLimit + 1))

            val controlPoint = PointF(rectLimit.right, rectLimit.top)

            val unitPoint = PointF(-0.5f, 0.5F)

            val stagePoint = PointF(0.5f, -0.5F)

            moveRightEdgeToUp(
                expandRect,
                moveXOffset,
                controlPoint,
                maxCross,
                this,
                leftBottom,
                unitPoint,
                stagePoint
            )
            moveTopEdgeToRight(
                expandRect,
                moveYOffset,
                controlPoint,
                maxCross,
                this,
                leftBottom,
                unitPoint,
                stagePoint
            )


            clampRect(resultRect)
            return resultRect
        }

    }

    /**
     * Keeps an edge or corner drag going while the finger rests near the view edge. Once started,
     * a repeating 500ms animator waits out its first cycle, then replays the same step on every
     * frame update until cancelAnimation, and onAutoExpandListener receives a target scale on each
     * step.
     */
    private inner class AutoExpandAnimator {
        /**
         * Turned on by the first repeat and read by the update listener, so nothing moves during
         * the first 500ms.
         */
        private var repeatPending = false

        private var isRunning = false

        private var animator: ValueAnimator? = null

        private var edgeThreshold = DimenUtils.dp(10f)

        /**
         * Frame width/height, separate from the view's aspectRatio (source width/height). It picks
         * the axis for corner steps and for computeAutoExpand, and cancelAnimation resets it to 1.
         */
        private var aspectRatio = 1f

        // 拖动点靠近视图边缘时启动自动扩展动画，否则取消
        fun checkEdgeProximity(x: Float, y: Float) {
            // Called after every drag move with view-local coordinates. The held edge or corner
            // decides: within edgeThreshold (10dp) of the view side it faces, a 3dp outward step
            // starts, otherwise any running animation stops. The frame ratio is refreshed only
            // while idle, so a running animation keeps the ratio it started with.
            if (!isRunning) {
                val frame = computeDisplayRect()
                aspectRatio = frame.width() / frame.height()
            }
            when {
                // Right and bottom measure their distance from the view's far side, left and top
                // from 0; outward is +3dp for right and bottom and -3dp for left and top.
                moveLineHandler.isRightActive -> {
                    val distance = width - x
                    if (distance < edgeThreshold) {
                        val dx = DimenUtils.dp(3f)
                        animateHorizontal(dx)
                    } else {
                        cancelAnimation()
                    }
                }
                moveLineHandler.isLeftActive -> {
                    if (x < edgeThreshold) {
                        val dx = DimenUtils.dp(-3f)
                        animateHorizontal(dx)
                    } else {
                        cancelAnimation()
                    }
                }
                moveLineHandler.isTopActive -> {
                    if (y < edgeThreshold) {
                        val dx = DimenUtils.dp(-3f)
                        animateVertical(dy = dx)
                    } else {
                        cancelAnimation()
                    }
                }
                moveLineHandler.isBottomActive -> {
                    val distance = height - y
                    if (distance < edgeThreshold) {
                        val dx = DimenUtils.dp(3f)
                        animateVertical(dy = dx)
                    } else {
                        cancelAnimation()
                    }
                }
                expandHandler.isCorner1Active -> {
                    if (x < edgeThreshold || y < edgeThreshold) {
                        var dx = DimenUtils.dp(-3f)
                        var dy = DimenUtils.dp(-3f)
                        // The corner step follows the frame's shape. A wider frame keeps 3dp on x
                        // and shortens y: ratio 2 gives dy = -1.5dp. A taller frame keeps y.
                        // aspectRatio here is the value captured when the running animation
                        // started, or the frame's current ratio when none is running.
                        if (aspectRatio > 1) {
                            dy = dx / aspectRatio
                        } else {
                            dx = dy * aspectRatio
                        }
                        animateExpandBy(dx = dx, dy = dy)
                    } else {
                        cancelAnimation()
                    }
                }
                expandHandler.isCorner2Active -> {
                    // Top-right: x steps right and y steps up. The signs are restored after
                    // scaling: ratio 2 gives dx 3dp and dy -1.5dp, ratio 0.5 gives dx 1.5dp and dy
                    // -3dp.
                    val distanceX = width - x
                    if (distanceX < edgeThreshold || y < edgeThreshold) {
                        var dx = DimenUtils.dp(3f)
                        var dy = DimenUtils.dp(-3f)
                        if (aspectRatio > 1) {
                            dy = -(dx / aspectRatio)
                        } else {
                            dx = -(dy * aspectRatio)
                        }
                        animateExpandBy(dx = dx, dy = dy)
                    } else {
                        cancelAnimation()
                    }
                }
                expandHandler.isCorner3Active -> {
                    // Bottom-left: x steps left and y steps down, scaled the same way; ratio 2
                    // gives dx -3dp and dy 1.5dp.
                    if (x < edgeThreshold || height - y < edgeThreshold) {
                        var dx = DimenUtils.dp(-3f)
                        var dy = DimenUtils.dp(3f)
                        if (aspectRatio > 1) {
                            dy = -(dx / aspectRatio)
                        } else {
                            dx = -(dy * aspectRatio)
                        }
                        animateExpandBy(dx = dx, dy = dy)
                    } else {
                        cancelAnimation()
                    }
                }
                expandHandler.isCorner4Active -> {
                    // Bottom-right: both steps positive; ratio 0.5 gives dx 1.5dp and dy 3dp.
                    val distanceX = width - x
                    val distanceY = height - y
                    if (distanceX < edgeThreshold || distanceY < edgeThreshold) {
                        var dx = DimenUtils.dp(3f)
                        var dy = DimenUtils.dp(3f)
                        if (aspectRatio > 1) {
                            dy = dx / aspectRatio
                        } else {
                            dx = dy * aspectRatio
                        }
                        animateExpandBy(dx = dx, dy = dy)
                    } else {
                        cancelAnimation()
                    }
                }
            }
        }

        /**
         * Each step reports the target scale when computeAutoExpand gives one, then pushes the
         * held edge by dx as if dragged. The 3dp step clears the 2dp threshold in moveLines, so
         * each step takes effect.
         */
        private fun animateHorizontal(dx: Float) {
            startAnimation {
                // 这里直接移动线条
                computeAutoExpand(dx, 0f)?.let {
                    onAutoExpandListener?.invoke(it)
                }

                moveLineHandler.moveLines(dx, 0f, true)
            }
        }

        /**
         * Vertical version of animateHorizontal.
         */
        private fun animateVertical(dy: Float) {
            startAnimation {
                // 这里直接移动线条
                computeAutoExpand(0f, dy)?.let {
                    onAutoExpandListener?.invoke(it)
                }

                moveLineHandler.moveLines(0f, dy, true)
            }
        }

        /**
         * Each step reports the target scale, runs the held corner's expand method with the step
         * as a pixel drag, copies the result into expandRect, notifies the ratio listener and
         * redraws.
         */
        private fun animateExpandBy(dx: Float, dy: Float) {
            startAnimation {
                // 这里直接操作expand的线条
                val needExpand = expandHandler.isCorner1Active ||
                        expandHandler.isCorner2Active ||
                        expandHandler.isCorner3Active ||
                        expandHandler.isCorner4Active
                if (needExpand) {
                    computeAutoExpand(dx, dy)?.let {
                        onAutoExpandListener?.invoke(it)
                    }
                }

                if (expandHandler.isCorner1Active) {
                    val result = expandHandler.expandLeftTop(dx, dy)
                    expandRect.left = result.left
                    expandRect.top = result.top
                    expandRect.right = result.right
                    expandRect.bottom = result.bottom
                    onExpandRatioChangeListener?.invoke(expandRect, true)
                } else if (expandHandler.isCorner2Active) {
                    val result = expandHandler.expandRightTop(dx, dy)
                    expandRect.left = result.left
                    expandRect.top = result.top
                    expandRect.right = result.right
                    expandRect.bottom = result.bottom
                    onExpandRatioChangeListener?.invoke(expandRect, true)
                } else if (expandHandler.isCorner3Active) {
                    val result = expandHandler.expandLeftBottom(dx, dy)
                    expandRect.left = result.left
                    expandRect.top = result.top
                    expandRect.right = result.right
                    expandRect.bottom = result.bottom
                    onExpandRatioChangeListener?.invoke(expandRect, true)
                } else if (expandHandler.isCorner4Active) {
                    val result = expandHandler.expandRightBottom(dx, dy)
                    expandRect.left = result.left
                    expandRect.top = result.top
                    expandRect.right = result.right
                    expandRect.bottom = result.bottom
                    onExpandRatioChangeListener?.invoke(expandRect, true)
                }

                invalidate()
            }
        }

        // 根据当前拖动的边或角，计算自动扩展时需要的缩放；无需扩展时返回null
        private fun computeAutoExpand(dx: Float, dy: Float): Float? {
            // For an edge, no scale is given once the held axis is full (sum at expandLimit)
            // unless that edge was already at the boundary on touch down, in which case the steps
            // keep sliding the frame. For a corner, the wider axis by the captured frame ratio
            // decides which step and edge are used.
            val renderRect = computeDisplayRect()
            scaleRect(renderRect)
            if (moveLineHandler.isLeftActive) {
                if (expandRect.left + expandRect.right >= expandLimit && !moveLineHandler.isAtBoundary) {
                    return null
                }
                return computeTargetScale(dx, renderRect.left)
            }
            if (moveLineHandler.isRightActive) {
                if (expandRect.left + expandRect.right >= expandLimit && !moveLineHandler.isAtBoundary) {
                    return null
                }
                return computeTargetScale(dx, renderRect.right)
            }
            if (moveLineHandler.isTopActive) {
                if (expandRect.top + expandRect.bottom >= expandLimit && !moveLineHandler.isAtBoundary) {
                    return null
                }
                return computeTargetScale(dy, renderRect.top)
            }
            if (moveLineHandler.isBottomActive) {
                if (expandRect.top + expandRect.bottom >= expandLimit && !moveLineHandler.isAtBoundary) {
                    return null
                }
                return computeTargetScale(dy, renderRect.bottom)
            }
            if (expandHandler.isCorner1Active) {
                return if (aspectRatio > 1f) computeTargetScale(dx, renderRect.left) else computeTargetScale(dy, renderRect.top)
            }
            if (expandHandler.isCorner2Active) {
                return if (aspectRatio > 1f) computeTargetScale(dx, renderRect.right) else computeTargetScale(dy, renderRect.top)
            }
            if (expandHandler.isCorner3Active) {
                return if (aspectRatio > 1f) computeTargetScale(dx, renderRect.left) else computeTargetScale(dy, renderRect.bottom)
            }
            if (expandHandler.isCorner4Active) {
                return if (aspectRatio > 1f) computeTargetScale(dx, renderRect.right) else computeTargetScale(dy, renderRect.bottom)
            }
            return null
        }

        /**
         * Multiplies the scale by 1 - offset / edge, then by sourceWidth. An outward step has the
         * same sign as the edge position, so the scale drops: scale 1, sourceWidth 1, a left edge
         * at -500px and a -9px step give 1 - 0.018 = 0.982, and -500 x 0.982 = -491 brings the
         * edge back 9px.
         */
        private fun computeTargetScale(offset: Float, edge: Float): Float {
            return (scale - offset / edge * scale) * sourceWidth
        }

        /**
         * Works when nothing is running as well. Clearing the animator, the repeat flag and the
         * captured ratio means the next start begins fresh, including its 500ms wait.
         */
        fun cancelAnimation() {
            animator?.cancel()
            animator = null

            repeatPending = false
            isRunning = false
            aspectRatio = 1f
        }

        /**
         * While an animator runs, later calls return at once and their runnable is dropped, so the
         * direction and step chosen first hold until cancelAnimation. A new direction therefore
         * needs a cancel in between, which happens when the finger leaves the edge zone or the
         * gesture ends.
         */
        private fun startAnimation(runnable: () -> Unit) {
            if (!isRunning) {
                cancelAnimation()
            }

            if (isRunning && animator != null) {
                return
            }

            // Captures the frame ratio at start for the corner steps and computeAutoExpand.
            val renderRect = computeDisplayRect()
            val currentAspectRatio = renderRect.width() * 1f / renderRect.height()
            aspectRatio = currentAspectRatio
            // Only the update callbacks matter here, not the animated values; with infinite
            // repeats the animator serves as a per-frame clock.
            val animator = ValueAnimator.ofInt(0, 500)
                .apply {
                    duration = 500

                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationRepeat(animation: Animator) {
                            repeatPending = true
                        }
                    })

                    // Until the first repeat fires, updates do nothing; after it, the step runs on
                    // every update.
                    addUpdateListener {
                        if (repeatPending) {
                            runnable.invoke()
                        }
                    }

                    repeatCount = ValueAnimator.INFINITE
                }

            animator.start()

            // Stored after start(); isRunning then turns later startAnimation calls into no-ops
            // until cancelAnimation.
            this@AutoExpandAnimator.animator = animator
            isRunning = true
        }

    }
}
