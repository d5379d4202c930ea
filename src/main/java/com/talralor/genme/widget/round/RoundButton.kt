/*
 * An AppCompatButton whose background is a GradientDrawable built from its XML gradient
 * attributes.
 */
package com.talralor.genme.widget.round

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import app.gradient.GradientHelper

class RoundButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {

    private val gradientDrawable =
        GradientHelper.applyGradientAttributes(GradientDrawable(), context, attrs)

    init {
        background = gradientDrawable
    }

    /**
     * Sets a solid color on the existing drawable rather than swapping the background, keeping its
     * shape.
     */
    override fun setBackgroundColor(color: Int) {
        gradientDrawable.setColor(color)
    }
}
