/*
 * A FrameLayout whose background is a GradientDrawable built from its XML attributes, with a
 * corner radius that can be set in code.
 */
package com.talralor.genme.widget.round

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import density.DensityUtils
import app.gradient.GradientHelper

class RoundFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val gradientDrawable =
        GradientHelper.applyGradientAttributes(GradientDrawable(), context, attrs)

    init {
        background = gradientDrawable
    }

    override fun setBackgroundColor(color: Int) {
        gradientDrawable.setColor(color)
    }

    var roundCornerRadius: Float
        get() {
            return gradientDrawable.cornerRadius
        }
        set(value) {
            // Set values pass through DensityUtils.dpToPxF; reads return the drawable's stored
            // radius unchanged.
            gradientDrawable.cornerRadius = DensityUtils.dpToPxF(value)
        }
}
