/*
 * Shows text over a GradientDrawable background that GradientHelper configures from the XML
 * attributes. The colour, stroke and gradient setters change that one drawable in place, so its
 * shape is kept. When the needChangeAlpha attribute is true, enabled and pressed changes are also
 * passed to an AlphaViewHelper.
 */
package com.talralor.genme.widget.round

import alpha.AlphaViewHelper
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.talralor.genme.framework.R
import app.gradient.GradientHelper

open class RoundTextView : AppCompatTextView {

    private val drawable: GradientDrawable

    private var alphaViewHelper: AlphaViewHelper? = null

    private var needChangeAlpha = false

    open fun initView() {

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        drawable = GradientHelper.applyGradientAttributes(GradientDrawable(), context, attrs)
        background = drawable

        val ta = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView)
        needChangeAlpha = ta.getBoolean(R.styleable.RoundTextView_needChangeAlpha, false)
        // Runs after needChangeAlpha and the background are set, so subclass setup can rely on
        // both; the typed array is recycled only afterwards.
        initView()
        ta.recycle()
    }

    /**
     * Returns the live background drawable, so edits to it show on this view without resetting the
     * background.
     */
    fun getWidget(): GradientDrawable = drawable

    // Created lazily, only when needChangeAlpha is set
    private fun getAlphaViewHelper(): AlphaViewHelper? {
        if (alphaViewHelper == null && needChangeAlpha) {
            alphaViewHelper = AlphaViewHelper(this)
        }
        return alphaViewHelper
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        getAlphaViewHelper()?.onEnabledChanged(this, enabled)
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        getAlphaViewHelper()?.onPressedChanged(this, pressed)
    }

    fun setStroke(width: Int, color: Int) {
        drawable.setStroke(width, color)
    }

    /**
     * Fills the existing drawable rather than replacing the background, which keeps its corners
     * and stroke.
     */
    override fun setBackgroundColor(color: Int) {
        drawable.setColor(color)
    }

    fun setChangeAlphaWhenDisable(changeAlpha: Boolean) {
        getAlphaViewHelper()?.setChangeAlphaWhenDisable(changeAlpha)
    }

    fun setColors(colors: IntArray) {
        drawable.colors = colors
    }
}
