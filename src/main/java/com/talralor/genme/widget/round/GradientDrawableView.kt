/*
 * A plain View whose background is a GradientDrawable configured from its XML attributes by
 * GradientHelper.
 */
package com.talralor.genme.widget.round

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import app.gradient.GradientHelper

class GradientDrawableView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val gradientDrawable =
        GradientHelper.applyGradientAttributes(GradientDrawable(), context, attrs)

    init {
        background = gradientDrawable
    }

    /**
     * Recolors that drawable instead of replacing the background, so its shape and corners stay.
     */
    override fun setBackgroundColor(color: Int) {
        gradientDrawable.setColor(color)
    }
}
