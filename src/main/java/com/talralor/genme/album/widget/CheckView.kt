/*
 * A selection badge view that draws one of two drawables centred in its bounds: either a checked
 * or unchecked state, or, in countable mode, a number over the checked drawable. The drawables
 * come from XML attributes, with resource fallbacks, during construction; onSizeChanged centres
 * them and onDraw chooses between them. Setters store state and log mismatched usage through
 * Debug.g, and most of them trigger a redraw.
 */
package com.talralor.genme.album.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import app.res.ResourceUtils
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.album.R

class CheckView : View {

    companion object {
        private const val TAG = "CheckView"

        /**
         * This is the countable-mode sentinel for "no number". onDraw shows the unchecked drawable
         * only for this exact value; any other value, including 0, draws the checked drawable with
         * that number.
         */
        private const val UNCHECKED = Integer.MIN_VALUE
    }

    private lateinit var checkDrawable: Drawable
    private lateinit var unCheckDrawable: Drawable

    /**
     * checked drives drawing only when countable is false, and checkedNum only when it is true.
     */
    private var checked = false
    private var checkedNum = 0
    private var countable = false
    private var enabled = true

    private var density: Float = 0f
    private var textPaint: TextPaint? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(attrs, defStyleAttr)
    }

    private fun initAttributes(attrs: AttributeSet, defStyleAttr: Int) {
        // density converts the 14-unit text size in initPaint into pixels.
        density = context.resources.displayMetrics.density

        // defStyleRes is 0, so only the given attributes and the default style attribute can
        // supply the drawables.
        val ta: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckView, defStyleAttr, 0)
        checkDrawable = ta.getDrawable(R.styleable.CheckView_check_drawable)
            ?: ResourceUtils.getDrawable(R.drawable.album_thumb_check_select_bg)
        unCheckDrawable = ta.getDrawable(R.styleable.CheckView_un_check_drawable)
            ?: ResourceUtils.getDrawable(R.drawable.album_thumb_check_un_select_bg)
        // The TypedArray must not be read after recycle, so both drawables are fetched first.
        ta.recycle()
    }

    private fun initPaint() {
        // The paint is created on the first numbered draw and reused afterwards.
        if (textPaint == null) {
            textPaint = TextPaint().apply {
                isAntiAlias = true
                color = Color.WHITE
                textSize = 14f * density
            }
        }
    }

    private fun layoutDrawable(width: Int, height: Int, drawable: Drawable) {
        val drawableWidth: Int = drawable.intrinsicWidth
        val drawableHeight: Int = drawable.intrinsicHeight
        // Centres the drawable at its intrinsic size: a width of 40 with a 24-wide drawable gives
        // left 8 and right 32. A drawable larger than the view gets negative offsets and overflows
        // equally on both sides.
        val left = (width - drawableWidth) / 2
        val top = (height - drawableHeight) / 2
        drawable.setBounds(left, top, left + drawableWidth, top + drawableHeight)
    }

    fun setMCountable(countable: Boolean) {
        this.countable = countable
    }

    /**
     * The warnings are only logged; the value is stored and drawn regardless.
     */
    fun setMCheckedNum(checkedNum: Int) {
        if (!countable) {
            Debug.g(TAG, "CheckView is not countable, call setChecked() instead.")
        }
        // Warns for zero or negative values other than UNCHECKED, but still stores them.
        if (checkedNum != UNCHECKED && checkedNum <= 0) {
            Debug.g(TAG, "checked num can't be negative.")
        }
        this.checkedNum = checkedNum
        invalidate()
    }

    fun setMChecked(checked: Boolean) {
        if (countable) {
            Debug.g(TAG, "CheckView is countable, call setCheckedNum() instead.")
        }
        this.checked = checked
        invalidate()
    }

    fun setChecked(checked: Boolean) {
        if (countable) {
            Debug.g(TAG, "CheckView is countable, call setCheckedNum() instead.")
        }
        setMChecked(checked)
        invalidate()
    }

    fun setMEnabled(enabled: Boolean) {
        // Redraws only when the value actually changes.
        if (this.enabled != enabled) {
            this.enabled = enabled
            invalidate()
        }
    }

    fun getMChecked() = checked

    fun getMCheckedNum() = checkedNum

    fun getMCountable() = countable

    fun getMEnabled() = enabled

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (countable) {
            if (checkedNum == UNCHECKED) {
                unCheckDrawable.draw(canvas)
            } else {
                // Drawn before the text, so the number shows on top of the drawable.
                checkDrawable.draw(canvas)
                initPaint()

                val countStr = checkedNum.toString()

                textPaint ?.let { paint ->
                    val w = paint.measureText(countStr)
                    // The subtraction is truncated to Int before halving: width 48 with text width
                    // 8.5 gives 39 / 2 = 19, so x is 19.0.
                    val centerX = ((canvas.width - w).toInt() / 2).toFloat()
                    // Ascent is negative, so this baseline puts the text's vertical middle at the
                    // view centre; height 48, ascent -13 and descent 3 give y = 29.
                    val y = ((canvas.height - paint.descent() - paint.ascent()).toInt() / 2).toFloat()

                    canvas.drawText(countStr, centerX, y, paint)
                }
            }
        } else {
            if (checked) {
                checkDrawable.draw(canvas)
            } else {
                unCheckDrawable.draw(canvas)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Both drawables are re-centred on every size change, because onDraw uses whatever bounds
        // they last received.
        layoutDrawable(w, h, checkDrawable)
        layoutDrawable(w, h, unCheckDrawable)
    }
}
