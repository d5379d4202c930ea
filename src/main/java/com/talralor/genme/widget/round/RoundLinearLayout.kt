/*
 * A LinearLayout with a GradientDrawable background from its XML attributes. When its
 * needChangeAlpha attribute is true, it also gets an AlphaViewHelper that receives enabled and
 * pressed changes.
 */
package com.talralor.genme.widget.round

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.LinearLayout
import alpha.AlphaViewHelper
import com.talralor.genme.framework.R
import density.DensityUtils
import app.gradient.GradientHelper

class RoundLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Created on first access once needChangeAlpha is true, then reused; while it is null, the
     * forwarding calls below do nothing.
     */
    private var alphaViewHelper: AlphaViewHelper? = null
        get() {
            if (field == null && this.needChangeAlpha) {
                field = AlphaViewHelper(this)
            }
            return field
        }

    private val gradientDrawable =
        GradientHelper.applyGradientAttributes(GradientDrawable(), context, attrs)

    private var needChangeAlpha = false

    init {
        background = gradientDrawable

        context.obtainStyledAttributes(attrs, R.styleable.RoundLinearLayout).apply {
            needChangeAlpha = getBoolean(R.styleable.RoundLinearLayout_needChangeAlpha, false)
            recycle()
        }
    }

    /**
     * Recolors the existing drawable so its shape and corners survive.
     */
    override fun setBackgroundColor(color: Int) {
        gradientDrawable.setColor(color)
    }

    fun setChangeAlphaWhenDisable(flag: Boolean) {
        alphaViewHelper?.setChangeAlphaWhenDisable(flag)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alphaViewHelper?.onEnabledChanged(this, enabled)
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        alphaViewHelper?.onPressedChanged(this, pressed)
    }

    var roundCornerRadius: Float
        get() {
            return gradientDrawable.cornerRadius
        }
        set(value) {
            // Stores the result of DensityUtils.dpToPxF, while the getter returns the drawable's
            // radius as is.
            gradientDrawable.cornerRadius = DensityUtils.dpToPxF(value)
        }
}
