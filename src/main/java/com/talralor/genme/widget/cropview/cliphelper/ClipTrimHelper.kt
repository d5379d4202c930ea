/*
 * Keeps a clip's trim window (offset and duration in ms) and a playback cursor inside it, turns
 * touch drags into edge trims or cursor seeks, and paints the frame, handles, duration label and
 * cursor. On touch down the owner calls isTouchHit, which records whether the cursor or an edge
 * was hit. It then calls onDrag for each move and onTouchUp on release, and these report to the
 * CutClipListener. clipRect is derived from offset and duration through the TimelineScale by
 * updateRect and feeds drawing and hit tests. Dragging a handle into a screen-side zone starts a
 * repeating animator that keeps trimming and scrolls the timeline with it.
 */
package com.talralor.genme.widget.cropview.cliphelper

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.NinePatch
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.animation.LinearInterpolator
import com.talralor.genme.framework.R
import com.talralor.genme.utils.DimenUtils
import com.talralor.genme.utils.clampFloat
import density.DensityUtils
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Handles clip offset/duration trimming, cursor seeking and trim edge dragging for [CropClipView].
 */
class ClipTrimHelper(context: Context, val timeLineValue: TimelineScale) {

    /**
     * Upper bound for duration in ms; 0 means unset, and the next setDuration2 adopts its value as
     * the maximum.
     */
    private var maxDuration: Long = 0L
    /**
     * Shortest duration in ms that trimming may produce.
     */
    private var minDuration: Long = 500L
    /**
     * Trim length in ms; every write goes through setDuration2, which also rebuilds timeLabel.
     */
    private var duration: Long = 0L
    /**
     * Trim start in ms on the timeline.
     */
    private var offset: Long = 0L
    /**
     * Latest time in ms the trim end may reach, used by both the drag and the edge-scroll bounds.
     */
    private var limit: Long = 0L
    /**
     * Cursor time in ms relative to offset; moveCursor keeps it within 0..duration.
     */
    private var cursorPosition: Long = 0L

    /**
     * True while the handles are shown; edge hits only count then.
     */
    private var expanded: Boolean = false
    /**
     * True while the expand animator runs, so handles keep drawing during the fade-out.
     */
    private var highlighted: Boolean = false
    /**
     * The edge-scroll animator; at most one runs, and it is null when idle.
     */
    private var runningAnimator: ValueAnimator? = null
    /**
     * Handle fade animator, built on the first toggle and reused afterwards.
     */
    private var expandAnimator: ValueAnimator? = null

    /**
     * Set by hitTestCursor on touch down; decides whether drags seek or trim.
     */
    private var touchingCursor: Boolean = false
    /**
     * true for the left handle, false for the right handle, null for neither; set by hitTestEdge.
     */
    private var dragSide: Boolean? = null

    private var showCursor: Boolean = true
    /**
     * Duration text such as "2.5s", rebuilt by setDuration2.
     */
    private var timeLabel: String = ""

    /**
     * Clip window in view pixels, refreshed by updateRect.
     */
    private val clipRect = RectF()
    /**
     * Edge-scroll speed factor from 1 to 10, set by checkEdgeScroll.
     */
    private var edgeScale: Float = 1f
    /**
     * Paint used only for its alpha when drawing the handle nine-patch; the expand animator drives
     * it.
     */
    private val alphaPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val handleNinePatch: NinePatch
    private val handleRect = Rect()
    private val labelPaint: Paint
    private val cursorBitmap: Bitmap
    private val linePaint: Paint
    private val cursorRect = RectF()

    private var changed: Boolean = false

    companion object {
        /**
         * Pixel width of 240dp; used for pixels-per-second and for the side zones in
         * ClipViewDimens.
         */
        val timelineWidth = DimenUtils.dpInt(240)
    }

    init {
        labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = DimenUtils.dp(8f)
            textAlign = Paint.Align.LEFT
        }
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = ClipViewDimens.strokeWidth
        }

        val bitmap = BitmapFactory.decodeResource(
            context.resources,
            R.drawable.video_edit_wink_select_h_48dp
        )
        // Nine-patch so the handle graphic stretches across handleRect at any clip width.
        handleNinePatch = NinePatch(bitmap, bitmap.ninePatchChunk, null)

        cursorBitmap = BitmapFactory.decodeResource(
            context.resources,
            R.drawable.video_edit_crop_clip_view_cursor
        )
    }

    // ── Lifecycle ────────────────────────────────────────────────────────────────

    fun cancelAnimation() {
        cancelRunningAnimator()
    }

    /**
     * Handles one move event by refreshing clipRect, then either seeking the cursor to x or
     * trimming the grabbed edge by distanceX. When view.getNeverMove() is true, the listener first
     * gets onTouchStart: 2 followed at once by onTouchEnd for the cursor, or 1 for an edge.
     */
    fun onDrag(
        distanceX: Float,
        view: CropClipView,
        contentWidth: Int,
        x: Float,
        listener: CropClipView.CutClipListener?,
    ) {
        updateRect(view)
        if (touchingCursor) {
            if (view.getNeverMove()) {
                listener?.onTouchStart(2)
                listener?.onTouchEnd()
            }
            moveCursor(view, contentWidth, x, listener)
        } else {
            if (view.getNeverMove()) {
                listener?.onTouchStart(1)
            }
            dragEdge(distanceX, view, contentWidth, x)
        }
    }

    /**
     * Ends a gesture and stops edge scrolling. For a cursor gesture where getNeverMove() is false,
     * it seeks once more to x, reports onSeekComplete, and reports onCutStart if
     * draggingNotifiedFlag is set. Otherwise it resets the cursor to 0 and, if getNeverMove() is
     * false, reports onCutCancelled and then onCutEnd with the final offset and duration.
     */
    fun onTouchUp(
        view: CropClipView,
        contentWidth: Int,
        x: Float,
        listener: CropClipView.CutClipListener?,
        draggingNotifiedFlag: Boolean,
    ) {
        cancelRunningAnimator()
        if (touchingCursor) {
            if (!view.getNeverMove()) {
                moveCursor(view, contentWidth, x, listener)
                listener?.onSeekComplete(cursorPosition)
                if (draggingNotifiedFlag) {
                    listener?.onCutStart()
                }
            }
        } else {
            cursorPosition = 0L
            if (!view.getNeverMove()) {
                listener?.onCutCancelled()
                listener?.onCutEnd(offset, duration)
            }
        }
        touchingCursor = false
        dragSide = false
    }

    // ── Queries ─────────────────────────────────────────────────────────────────

    fun getClipOffset(): Long = offset

    fun getClipDuration(): Long = duration

    /**
     * Duration in pixels at the current timeline scale.
     */
    fun getClipDurationWidth(): Float = timeLineValue.durationToPx(duration)

    fun getStartOffset(): Long = offset

    fun isExpanded(): Boolean = expanded

    fun isChanged(): Boolean = changed

    fun isCursorTouched(): Boolean = touchingCursor

    fun refreshRect(view: CropClipView) = updateRect(view)

    fun refreshLayout(view: CropClipView) = updateRect(view)

    /**
     * The edge test runs first; when it hits, the cursor test is skipped, so an edge wins over a
     * cursor in the same spot.
     */
    fun isTouchHit(event: MotionEvent?, view: CropClipView): Boolean {
        return hitTestEdge(event, view) || hitTestCursor(event)
    }

    // ── Mutations ───────────────────────────────────────────────────────────────

    fun setShowCursor(show: Boolean) {
        showCursor = show
    }

    fun setMaxDuration(max: Long) {
        maxDuration = max
    }

    fun setMinDuration(min: Long) {
        minDuration = min
    }

    /**
     * Stores the trim length and rebuilds the label, e.g. 2500 ms gives "2.5s". While maxDuration
     * is 0, this duration also becomes the maximum, so a different max must be set before the
     * first call.
     */
    fun setDuration2(duration: Long) {
        this.duration = duration
        if (maxDuration == 0L) {
            maxDuration = duration
        }
        timeLabel = String.format(Locale.ENGLISH, "%.1fs", duration / 1000f)
    }

    fun setOffset(offset: Long) {
        this.offset = offset
    }

    fun setLimit(limit: Long) {
        this.limit = limit
    }

    fun setCursorPosition(position: Long) {
        cursorPosition = position
    }

    fun setChanged(changed: Boolean) {
        this.changed = changed
    }

    // ── Toggle expand ────────────────────────────────────────────────────────────

    fun toggleExpanded(cropClipView: CropClipView) {
        // Flips expanded and fades the handles in with start or out with reverse, over 200 ms.
        // highlighted is true while the fade runs, so draw still shows the handles during fade-out
        // even though expanded is already false.
        expanded = !expanded
        if (expandAnimator == null) {
            val animator = ValueAnimator.ofFloat(0f, 1f).apply { duration = 200L }
            animator.addUpdateListener { animator ->
                val value = animator.animatedValue as Float
                // Maps 0..1 to alpha 0..255, e.g. 0.5 gives 127.
                alphaPaint.alpha = (value * 255).toInt()
                cropClipView.invalidate()
            }
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    highlighted = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    highlighted = false
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            expandAnimator = animator
        }
        if (expanded) {
            expandAnimator?.start()
        } else {
            expandAnimator?.reverse()
        }
    }

    // ── Geometry ────────────────────────────────────────────────────────────────

    private fun updateRect(view: CropClipView) {
        // Maps offset and offset+duration to x through the timeline, relative to the view's cursor
        // x; the height is the frame size.
        clipRect.let {
            it.left = timeLineValue.timeToPx(offset, view.getCursorX())
            it.top = 0f
            it.right = timeLineValue.timeToPx(offset + duration, view.getCursorX())
            it.bottom = view.getSizeFrame()
        }
    }

    private fun cancelRunningAnimator() {
        runningAnimator?.cancel()
        runningAnimator = null
    }

    /**
     * Starts an endlessly repeating animator that keeps moving the clip's start or end
     * while the finger stays in the edge zone; [edgeScale] sets the speed.
     *
     * @param rightSide true moves the clip start (left handle), false moves the clip end
     * @param outward   true scrolls toward earlier time, false toward later time
     */
    private fun startDragAnimation(
        rightSide: Boolean,
        outward: Boolean,
        view: CropClipView,
    ) {
        // Only one edge-scroll animator runs at a time, so repeated calls keep its direction and
        // bounds, and only edgeScale changes its speed.
        if (runningAnimator != null) return
        updateRect(view)

        // shouldStop marks the lengthening directions (start moving outward, end moving inward),
        // which are refused at maxDuration; shortening directions are refused at minDuration.
        val shouldStop = (rightSide && outward) || (!rightSide && !outward)
        if (shouldStop && timeLineValue.pxToTime(clipRect.width()) >= maxDuration) {
            cancelRunningAnimator(); return
        }
        if (!shouldStop && timeLineValue.pxToTime(clipRect.width()) <= minDuration) {
            cancelRunningAnimator(); return
        }

        // Time bounds for the moving edge, e.g. a start edge with the end at 8000, min 500 and max
        // 6000 may range over 2000..7500. The top bound is further capped by limit and the bottom
        // bound raised to 0.
        val maxOffset = if (rightSide) timeLineValue.xToTime(clipRect.right, view.getCursorX()) - minDuration
        else timeLineValue.xToTime(clipRect.left, view.getCursorX()) + maxDuration
        val maxBound = minOf(maxOffset, limit)

        val minBound = if (rightSide) timeLineValue.xToTime(clipRect.right, view.getCursorX()) - maxDuration
        else timeLineValue.xToTime(clipRect.left, view.getCursorX()) + minDuration
        val boundedMin = maxOf(minBound, 0L)

        // Counts 0..10000 over 10 s, repeating forever, so one unit equals one elapsed ms; each
        // frame turns elapsed units into a pixel step.
        val animator = ValueAnimator.ofInt(0, 10000).apply {
            duration = 10000L
            interpolator = LinearInterpolator()
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                private var lastValue = 0
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val value = animation.animatedValue as Int
                    // Handles the wrap on restart, e.g. last 9990 and now 20 gives 30.
                    val delta = if (value >= lastValue) value - lastValue else value + 10000 - lastValue
                    lastValue = if (value == 10000) 0 else value
                    // The step is 0.1 dp per elapsed ms times edgeScale, e.g. 16 ms at scale 10
                    // gives 16 dp; it is negative when outward.
                    val step = DensityUtils.dp(delta * 0.1f * edgeScale)
                    val effectiveStep = if (outward) -step else step
                    val timeDelta = timeLineValue.pxToTime(effectiveStep)
                    val timelineDelta: Long
                    // Moving the start keeps the end fixed: offset shifts, duration takes up the
                    // change, and reaching a bound clamps it and stops scrolling.
                    if (rightSide) {
                        val endB4 = offset + this@ClipTrimHelper.duration
                        val startB4 = offset
                        offset += timeDelta
                        if (offset < boundedMin) { offset = boundedMin; cancelRunningAnimator() }
                        else if (offset > maxBound) { offset = maxBound; cancelRunningAnimator() }
                        setDuration2(endB4 - offset)
                        timelineDelta = offset - startB4
                    } else {
                        val durB4 = this@ClipTrimHelper.duration
                        setDuration2(this@ClipTrimHelper.duration + timeDelta)
                        val endB4 = offset + this@ClipTrimHelper.duration
                        if (endB4 < boundedMin) { setDuration2(boundedMin - offset); cancelRunningAnimator() }
                        else if (offset + this@ClipTrimHelper.duration > maxBound) { setDuration2(maxBound - offset); cancelRunningAnimator() }
                        timelineDelta = this@ClipTrimHelper.duration - durB4
                    }
                    // Scrolls the timeline by the same time the edge moved.
                    timeLineValue.setPosition(timeLineValue.position + timelineDelta)
                    view.invalidate()
                }
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {
                    // Clears the field only if it still holds this animator, so an older cancelled
                    // animator cannot null a newer one.
                    if (runningAnimator == this@apply) { runningAnimator = null }
                }
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        runningAnimator = animator
        animator.start()
    }

    /**
     * Checks if [edgeX] is inside the edge-scroll zone and starts an accelerating
     * trim animation via [startDragAnimation] if so, otherwise resets the accelerator.
     */
    private fun checkEdgeScroll(
        rightSide: Boolean,
        view: CropClipView,
        edgeX: Float,
        outward: Boolean,
    ) {
        updateRect(view)
        if (rightSide) {
            when {
                // Scrolling runs only when the finger is in the zone it is moving toward: the left
                // zone while moving left (distanceX > 0), or the right zone while moving right.
                edgeX < ClipViewDimens.edgeInset && outward -> {
                    // Speed grows linearly from 1 at the zone boundary to 10 at the screen edge,
                    // e.g. halfway into the zone gives 5.5.
                    edgeScale = ((ClipViewDimens.edgeInset - edgeX) / ClipViewDimens.edgeInset) * 9f + 1f
                    startDragAnimation(true, outward = true, view = view)
                }
                edgeX > view.width - ClipViewDimens.edgeInset && !outward -> {
                    edgeScale = ((edgeX - (view.width - ClipViewDimens.edgeInset)) / ClipViewDimens.edgeInset) * 9f + 1f
                    startDragAnimation(true, outward = false, view = view)
                }
                else -> { edgeScale = 1f; cancelRunningAnimator() }
            }
        } else {
            when {
                edgeX < ClipViewDimens.edgeInset && outward -> {
                    edgeScale = ((ClipViewDimens.edgeInset - edgeX) / ClipViewDimens.edgeInset) * 9f + 1f
                    startDragAnimation(false, outward = true, view = view)
                }
                edgeX > view.width - ClipViewDimens.edgeInset && !outward -> {
                    edgeScale = ((edgeX - (view.width - ClipViewDimens.edgeInset)) / ClipViewDimens.edgeInset) * 9f + 1f
                    startDragAnimation(false, outward = false, view = view)
                }
                else -> { edgeScale = 1f; cancelRunningAnimator() }
            }
        }
    }

    private fun moveCursor(
        view: CropClipView,
        contentWidth: Int,
        x: Float,
        listener: CropClipView.CutClipListener?,
    ) {
        // Converts x to a timeline time against contentWidth, makes it relative to offset, then
        // clamps it to 0..duration, e.g. time 3200 with offset 1000 and duration 1500 gives 1500.
        cursorPosition = max(0L, timeLineValue.xToTime(x, contentWidth) - offset)
        cursorPosition = min(duration, cursorPosition)
        view.invalidate()
        listener?.onSeekTo(cursorPosition)
    }

    private fun dragEdge(
        distanceX: Float,
        view: CropClipView,
        contentWidth: Int,
        x: Float,
    ) {
        // Left handle: the new left x is held between the max-duration and min-duration positions
        // and no further left than time 0. Offset moves and duration changes by the opposite
        // amount, so the end stays put.
        if (dragSide == true) {
            val rawLeft = clipRect.left - distanceX
            val lowerBound = clipRect.right - timeLineValue.durationToPx(minDuration)
            val upperBound = clipRect.right - timeLineValue.durationToPx(maxDuration)
            val baseTime = 0L
            val baseLeft = timeLineValue.timeToPx(baseTime, contentWidth)
            val newLeft = max(max(min(rawLeft, lowerBound), upperBound), baseLeft)
            val newOffset = timeLineValue.xToTime(newLeft, view.getCursorX())
            setDuration2(duration + offset - newOffset)
            offset = newOffset
            view.invalidate()
            // The finger's x, not the edge's, decides whether edge scrolling starts.
            checkEdgeScroll(rightSide = true, view = view, edgeX = x, outward = distanceX > 0)
        } else if (dragSide == false) {
            // Right handle: the new right x is held between the min-duration and max-duration
            // positions and no further right than limit; offset stays and duration becomes the new
            // width in ms.
            val rawRight = clipRect.right - distanceX
            val lowerBound = clipRect.left + timeLineValue.durationToPx(minDuration)
            val upperBound = clipRect.left + timeLineValue.durationToPx(maxDuration)
            val maxLimit = timeLineValue.timeToPx(limit, contentWidth)
            val newRight = min(min(max(rawRight, lowerBound), upperBound), maxLimit)
            setDuration2(timeLineValue.pxToTime(newRight - clipRect.left))
            view.invalidate()
            checkEdgeScroll(rightSide = false, view = view, edgeX = x, outward = distanceX > 0)
        }
    }

    private fun hitTestCursor(event: MotionEvent?): Boolean {
        touchingCursor = false
        if (event == null) return false
        // Interpolates the cursor x inside clipRect, e.g. 500 of 2000 ms over 100..300 px gives
        // 150; the hit zone is touchSlop wide and centred on it.
        val cursorX = cursorPosition * 1.0f / duration * clipRect.width() + clipRect.left
        if (event.x >= cursorX - ClipViewDimens.touchSlop / 2 &&
            event.x <= cursorX + ClipViewDimens.touchSlop / 2
        ) {
            touchingCursor = true
        }
        return touchingCursor
    }

    private fun hitTestEdge(event: MotionEvent?, view: CropClipView): Boolean {
        if (event == null) return false
        if (!expanded) { dragSide = null; return false }
        // The left zone runs from the handle's outer edge, using the same factor as draw, to
        // clipRect.left; the right zone mirrors it beyond clipRect.right.
        if (event.x >= (clipRect.left - view.getSizeFrame() * 0.3862069f + ClipViewDimens.strokeWidth).roundToInt() &&
            event.x <= clipRect.left
        ) {
            dragSide = true; return true
        }
        if (event.x >= clipRect.right &&
            event.x <= (clipRect.right + view.getSizeFrame() * 0.3862069f - ClipViewDimens.strokeWidth).roundToInt()
        ) {
            dragSide = false; return true
        }
        dragSide = null; return false
    }

    // ── Drawing ─────────────────────────────────────────────────────────────────

    fun draw(canvas: Canvas, view: CropClipView) {
        // handleRect extends clipRect on both sides by the handle width, matching the zones in
        // hitTestEdge.
        handleRect.left = (clipRect.left - view.getSizeFrame() * 0.3862069f + ClipViewDimens.strokeWidth).roundToInt()
        handleRect.right = (clipRect.right + view.getSizeFrame() * 0.3862069f - ClipViewDimens.strokeWidth).roundToInt()
        handleRect.top = 0
        handleRect.bottom = view.getSizeFrame().roundToInt()

        // While expanded, the label is clipped to the handle bounds, minus the corner radius on
        // the right.
        if (expanded) {
            canvas.save()
            canvas.clipRect(handleRect.left, handleRect.top, (handleRect.right - ClipViewDimens.radius).toInt(), handleRect.bottom)
        }

        val labelLen = labelPaint.measureText(timeLabel)
        linePaint.color = ClipViewDimens.labelBgColor
        linePaint.style = Paint.Style.FILL

        // The label sits at the clip's bottom-left on a rounded background sized to the text plus
        // padding on both sides.
        val labelLeft = clipRect.left + ClipViewDimens.labelMargin
        val labelBottom = view.getSizeFrame() - ClipViewDimens.labelMargin
        canvas.drawRoundRect(
            labelLeft, labelBottom - ClipViewDimens.labelHeight,
            labelLeft + labelLen + ClipViewDimens.labelPadding * 2, labelBottom,
            ClipViewDimens.radius, ClipViewDimens.radius, linePaint,
        )
        canvas.drawText(timeLabel, labelLeft + ClipViewDimens.labelPadding, clipRect.bottom - ClipViewDimens.labelBottomMargin, labelPaint)

        if (expanded) canvas.restore()

        // Dims the area outside the clip: from the right edge to the view's right side, and from 0
        // to the left edge.
        linePaint.color = ClipViewDimens.frameColor
        linePaint.style = Paint.Style.FILL
        canvas.drawRect(clipRect.right - ClipViewDimens.strokeWidth / 2f, 0f, view.width.toFloat(), view.getSizeFrame(), linePaint)
        canvas.drawRect(0f, 0f, clipRect.left + ClipViewDimens.strokeWidth / 2f, clipRect.bottom, linePaint)

        linePaint.color = Color.WHITE
        linePaint.style = Paint.Style.STROKE
        // Handles show when expanded and while the fade-out runs.
        if (expanded || highlighted) {
            handleNinePatch.draw(canvas, handleRect, alphaPaint)
        }
        canvas.drawRoundRect(
            clipRect.left, clipRect.top + ClipViewDimens.strokeWidth / 2f,
            clipRect.right, clipRect.bottom - ClipViewDimens.strokeWidth / 2f,
            ClipViewDimens.radius, ClipViewDimens.radius, linePaint,
        )

        // The cursor is skipped at zero duration, which avoids dividing by it. Its x is clamped
        // into the clip, and its bitmap sits just below the frame.
        if (showCursor && duration > 0L) {
            val cursorPx = cursorPosition * 1.0f / duration * clipRect.width() + clipRect.left
            val clampedCursorX = cursorPx.clampFloat(clipRect.left, clipRect.right)
            canvas.drawLine(clampedCursorX, clipRect.top, clampedCursorX, clipRect.bottom, linePaint)
            cursorRect.let {
                it.left = clampedCursorX - ClipViewDimens.cursorWidth / 2
                it.top = view.getSizeFrame() + ClipViewDimens.strokeWidth
                it.right = clampedCursorX + ClipViewDimens.cursorWidth / 2
                it.bottom = view.getSizeFrame() + ClipViewDimens.strokeWidth + ClipViewDimens.cursorWidth
            }
            canvas.drawBitmap(cursorBitmap, null, cursorRect, linePaint)
        }
    }
}
