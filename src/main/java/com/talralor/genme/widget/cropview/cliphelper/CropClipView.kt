package com.talralor.genme.widget.cropview.cliphelper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.talralor.genme.utils.DimenUtils

/**
 * The trim strip of the video trim screen: the clip's frames across [ClipTrimHelper.timelineWidth],
 * the selected range with its two handles, and the play cursor. [ClipTrimHelper] keeps the range
 * between the minimum and maximum crop durations; the listener hears the cut and the cursor.
 */
class CropClipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), ThumbnailCache.Listener {

    interface CutClipListener {
        /** 1 when a handle starts moving, 2 when the cursor does. */
        fun onTouchStart(type: Int) {}

        fun onTouchEnd() {}

        /** The play state at the touch's start: 2 while playing, 1 otherwise. */
        fun onTouchUp(originalStatus: Int) {}

        /** The cursor was dragged to [position], in ms from the range start. */
        fun onSeekTo(position: Long) = onCurrentTimeChange(position)

        fun onSeekComplete(position: Long) {}

        fun onCutStart() {}

        fun onCutCancelled() {}

        fun onCutEnd(cropStartTime: Long, cropDuration: Long)

        /** The range start moved to [editStartTime] ms. */
        fun onEditStartTimeChange(editStartTime: Long) {}

        fun onCurrentTimeChange(cropCurrentTime: Long) {}

        fun isPlaying(): Boolean = false

        fun onResumePlay() {}
    }

    val timeLineValue = TimelineScale()
    private val trimHelper = ClipTrimHelper(context, timeLineValue)
    private val sizeFrame = DimenUtils.dp(48f)
    private val thumbnails = ThumbnailCache(this, sizeFrame.toInt(), this)
    private var clip: VideoClip? = null
    private var listener: CutClipListener? = null
    private var enableEditDuration = false
    private var neverMove = true
    private var touching = false
    private var touchStatus = 1
    private var lastX = 0f
    private val frameSrc = Rect()
    private val frameDst = RectF()

    fun getNeverMove(): Boolean = neverMove

    /** The left edge of the timeline in this view. */
    fun getCursorX(): Int = ((width - ClipTrimHelper.timelineWidth) / 2).coerceAtLeast(0)

    fun getSizeFrame(): Float = sizeFrame

    fun setCutClipListener(listener: CutClipListener?) {
        this.listener = listener
    }

    fun setEnableEditDuration(enable: Boolean) {
        enableEditDuration = enable
    }

    fun setMinCropDuration(minDuration: Long) {
        trimHelper.setMinDuration(minDuration)
    }

    fun setMaxCropDuration(maxDuration: Long) {
        trimHelper.setMaxDuration(maxDuration)
    }

    /**
     * Shows [clip] with a range of [cropDuration] ms from its start, at most [maxCropDuration];
     * the range's end never passes the clip's end.
     */
    fun showClip(clip: VideoClip, cropDuration: Long, maxCropDuration: Long) {
        this.clip = clip
        val clipDuration = ClipDurationUtil.getClipDuration(clip)
        trimHelper.setMaxDuration(maxCropDuration)
        trimHelper.setOffset(0L)
        trimHelper.setDuration2(minOf(cropDuration, maxCropDuration, clipDuration))
        trimHelper.setLimit(clipDuration)
        trimHelper.setCursorPosition(0L)
        ClipTimelineBinder.setupTimeline(timeLineValue, thumbnails, clip, clipDuration)
        trimHelper.refreshLayout(this)
    }

    fun isEditable(): Boolean = trimHelper.isExpanded()

    /** Shows the handles, so the range's ends can be dragged. */
    fun startCropEdit() {
        if (enableEditDuration && !trimHelper.isExpanded()) {
            trimHelper.toggleExpanded(this)
        }
    }

    /** Moves the cursor to [position] ms from the range start, as playback goes on. */
    fun redrawAtTime(position: Long) {
        if (touching) return
        trimHelper.setCursorPosition(position)
        invalidate()
    }

    override fun onThumbnailReady() {
        postInvalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = sizeFrame + ClipViewDimens.strokeWidth + ClipViewDimens.cursorWidth
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height.toInt() + 1)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        trimHelper.refreshLayout(this)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val clip = clip ?: return
        trimHelper.refreshRect(this)
        // One frame per square cell along the timeline.
        val left = getCursorX()
        var x = 0f
        while (x < ClipTrimHelper.timelineWidth) {
            val bitmap = thumbnails.getThumbnail(timeLineValue.xToTime(left + x, left), clip, left)
            frameSrc.set(0, 0, bitmap.width, bitmap.height)
            frameDst.set(left + x, 0f, left + x + sizeFrame, sizeFrame)
            canvas.drawBitmap(bitmap, frameSrc, frameDst, null)
            x += sizeFrame
        }
        trimHelper.draw(canvas, this)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (clip == null) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                trimHelper.refreshRect(this)
                if (!trimHelper.isTouchHit(event, this)) return false
                touching = true
                neverMove = true
                lastX = event.x
                touchStatus = if (listener?.isPlaying() == true) 2 else 1
                parent?.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                if (!touching) return false
                val startBefore = trimHelper.getClipOffset()
                // Positive when the finger moves left.
                trimHelper.onDrag(lastX - event.x, this, getCursorX(), event.x, listener)
                neverMove = false
                lastX = event.x
                if (trimHelper.getClipOffset() != startBefore) {
                    listener?.onEditStartTimeChange(trimHelper.getClipOffset())
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!touching) return false
                trimHelper.onTouchUp(this, getCursorX(), event.x, listener, !neverMove)
                touching = false
                listener?.onTouchUp(touchStatus)
                if (touchStatus == 2) {
                    listener?.onResumePlay()
                }
                invalidate()
            }
        }
        return true
    }
}
