/*
 * Draws a vertical strip of section labels at the view's right edge and turns touches on it into
 * section picks. updateRect builds barRect from the view size and the section count. Both draw and
 * getSectionAt split that rectangle into equal rows, so hit-testing and label placement share one
 * row geometry. While a finger is down, the picked label is reported to the listener and shown in
 * a large bubble centred in the view. Every redraw is scheduled through a Choreographer frame
 * callback that only invalidates.
 */
package com.renvozo.library.account.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Choreographer
import android.view.MotionEvent
import android.view.View
import app.res.ResourceUtils
import com.renvozo.library.account.util.DefaultAccountConfig
import density.DensityUtils

class AccountSideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): View(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Gap in dp between the bar's ends and its first and last rows, and between a stretched
         * bar and the view edges.
         */
        private const val LETTER_SIDE_PADDING = 6
    }

    private val barWidth = DensityUtils.dip2px(16f)
    private val padding = DensityUtils.dip2px(LETTER_SIDE_PADDING.toFloat())
    private val density = context.resources.displayMetrics.density
    /**
     * Area the labels occupy and that accepts touches; updateRect recomputes it when sections are
     * assigned or layout changes.
     */
    private var barRect: Rect = Rect()
    /**
     * Assigning a new list recomputes the bar for the current size and schedules a redraw on the
     * next frame; changing the existing list in place does neither.
     */
    var sections: ArrayList<String> = arrayListOf()
        set(value) {
            field = value
            updateRect()
            choreographer.postFrameCallback(frameCallback)
        }
    private val bubblePadding = DensityUtils.dip2px(5f)
    private val scaledDensity = context.resources.displayMetrics.scaledDensity
    /**
     * Label under the finger; the empty string means no touch and makes draw skip the bubble.
     */
    private var currentLetter = ""
    var onTouchingLetterChangedListener: OnTouchingLetterChangedListener? = null
    private val choreographer: Choreographer = Choreographer.getInstance()
    private val frameCallback =  Choreographer.FrameCallback { invalidate() }
    /**
     * Set only by a down event inside the bar, so moves from gestures that began elsewhere are
     * ignored.
     */
    private var touching = false

    interface OnTouchingLetterChangedListener {
        fun onLetterChanged(letter: String)
    }

    /**
     * Tests only the left, top and bottom edges of barRect, so any x at or right of the bar's left
     * edge counts.
     */
    private fun isTouchInBar(x: Float, y: Float): Boolean {
        return !(x < barRect.left ||
                y < barRect.top ||
                y > barRect.top + barRect.height())
    }

    private fun getSectionAt(y: Int): String {
        if (sections.size == 0) return ""
        val itemHeight: Int
        val index: Int
        // Touches in the top padding map to the first label and touches in the bottom padding map
        // to the last, so the strip's ends stay usable.
        if (y < barRect.top + padding) {
            return sections[0]
        } else if (y >= barRect.top + barRect.height() - padding) {
            return sections[sections.size - 1]
        }
        // Example: top 100, height 300, padding 6 and 26 labels give rows of (300 - 12) / 26 = 11
        // px; y 393 gives offset 287 and index 26, which is clamped to 25.
        index = (y - barRect.top - padding).toInt()
        itemHeight = ((barRect.height() - 2*padding) / sections.size).toInt()
        // the rounded-down item height can push the last pixels past the last section
        return sections[(index / itemHeight).coerceAtMost(sections.size - 1)]
    }

    /**
     * Rows are 17 dp tall. When all rows fit, the bar is exactly that tall, centred vertically and
     * flush with the right edge. Otherwise, and when there are no sections, it spans the height
     * inset by padding on the top, bottom and right. Example: with 12 px padding, 34 px rows, 20
     * labels and a 1000 px view, the required height is 24 + 680 = 704 and the offset is (1000 -
     * 704) / 2 = 148, so the bar spans 148 to 852.
     */
    private fun updateRect() {
        val vw = width
        val vh = height
        if (sections.isNotEmpty()) {
            val sw = barWidth
            val sh = DensityUtils.dip2px(17f)
            val requiredHeight = padding*2 + sh * sections.size
            val moveDistance = (vh - requiredHeight) / 2
            if (moveDistance > 0) {
                val left = (vw - sw)
                val top = moveDistance
                val right = vw
                val bottom = moveDistance + requiredHeight
                barRect = Rect(left, top, right, bottom)
            } else {
                val left = (vw - sw - padding)
                val top = padding
                val right = vw - padding
                val bottom = vh - padding
                barRect = Rect(left, top, right, bottom)
            }
        } else {
            val rectWidth = barWidth
            val left = (vw - rectWidth - padding)
            val top = padding
            val right = vw - padding
            val bottom = vh - padding
            barRect = Rect(left, top, right, bottom)
        }
    }

    /**
     * Uses the configured title colour when its resource id is positive, else a fixed fallback
     * colour.
     */
    private fun getAlphaColor(): Int {
        return if (DefaultAccountConfig.getTitleColor() > 0) {
            ResourceUtils.getColor(DefaultAccountConfig.getTitleColor())
        } else {
             Color.parseColor("#747ed6")
        }
    }

    /**
     * Bubble text uses the configured secondary text colour when set, otherwise the label colour.
     */
    private fun getSuspensionColor(): Int {
        return if (DefaultAccountConfig.getSecondaryTextColor() > 0) {
            ResourceUtils.getColor(DefaultAccountConfig.getSecondaryTextColor())
        } else {
            getAlphaColor()
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // The bubble is a square whose side is the font height plus bubblePadding on both sides,
        // centred in the whole view; its fill paint has zero alpha and carries a shadow layer.
        if (currentLetter.isNotEmpty()) {
            val suspensionPaint = Paint()
            suspensionPaint.color = Color.BLACK
            suspensionPaint.alpha = 0
            suspensionPaint.isAntiAlias = true
            suspensionPaint.setShadowLayer(3f, 0f, 0f,  Color.argb(0x40, 0, 0, 0))

            val textPaint = Paint()
            textPaint.color = getSuspensionColor()
            textPaint.isAntiAlias = true
            // Text sizes use scaledDensity so they follow the user's font scale, while the corner
            // radius uses density.
            textPaint.textSize = 50 * scaledDensity
            val textWidth = textPaint.measureText(currentLetter)
            val suspensionWidth = bubblePadding*2 + textPaint.descent() - textPaint.ascent()

            val rectF = RectF((((width  - suspensionWidth) / 2)).toFloat()
                , (((height - suspensionWidth) / 2)).toFloat()
                , (((width  - suspensionWidth) / 2) + suspensionWidth).toFloat()
                , (((height - suspensionWidth) / 2) + suspensionWidth).toFloat())
            canvas.drawRoundRect(rectF, 5f*density, 5f*density, suspensionPaint)
            canvas.drawText(currentLetter, rectF.left + (suspensionWidth - textWidth) / 2 -1, rectF.top + bubblePadding - textPaint.ascent() +1, textPaint)
        }
        val paint = Paint()
        paint.color = getAlphaColor()
        paint.alpha = 255
        paint.isAntiAlias = true
        paint.textSize = 11 * scaledDensity
        paint.isFakeBoldText = true
        if (sections.isNotEmpty()) {
            // Same row height as getSectionAt, so each label sits in the row that a touch at that
            // y resolves to.
            val itemHeight = ((barRect.height() - 2*padding) / sections.size).toInt()
            // Half the space left in a row after the font height, used to centre each label
            // vertically.
            var fontHeight = itemHeight - (paint.descent() - paint.ascent())
            fontHeight /= 2
            for (i in 0 until sections.size) {
                // Centres each label inside a box as wide as the text size, starting at the bar's
                // left edge.
                var fw = paint.textSize - paint.measureText(sections[i])
                fw /= 2
                canvas.drawText(sections[i], barRect.left + fw, barRect.top + padding + itemHeight * i + fontHeight - paint.ascent(), paint)
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // barRect depends on width and height, so it is rebuilt only when the bounds changed.
        if (changed) {
            updateRect()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // A down inside the bar claims the gesture by returning true, so the later move events
            // arrive here.
            MotionEvent.ACTION_DOWN -> {
                if (isTouchInBar(event.x, event.y)) {
                    touching = true
                    currentLetter = getSectionAt(event.y.toInt())
                    onTouchingLetterChangedListener?.onLetterChanged(currentLetter)
                    choreographer.postFrameCallback(frameCallback)
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // The listener is called on every move inside the bar, even when the label is
                // unchanged. Leaving the bar returns false and keeps the last label shown until up
                // or cancel.
                if (touching) {
                    if (isTouchInBar(event.x, event.y)) {
                        currentLetter = getSectionAt(event.y.toInt())
                        onTouchingLetterChangedListener?.onLetterChanged(currentLetter)
                        choreographer.postFrameCallback(frameCallback)
                        return true
                    } else {
                        return false
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                // Up and cancel both clear the label, so the next frame hides the bubble; both
                // then fall through to the default handling.
                touching = false
                currentLetter = ""
                choreographer.postFrameCallback(frameCallback)
            }
            MotionEvent.ACTION_CANCEL -> {
                touching = false
                currentLetter = ""
                choreographer.postFrameCallback(frameCallback)
            }
        }
        return super.onTouchEvent(event)
    }

}
