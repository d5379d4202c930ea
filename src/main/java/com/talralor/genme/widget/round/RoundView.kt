/*
 * Plain view whose background is a GradientDrawable configured from XML attributes;
 * setBackgroundColor and setRadius edit that drawable in place, so its shape and other settings
 * stay.
 */
package com.talralor.genme.widget.round

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import app.gradient.GradientHelper

class RoundView : View {

    private val drawable: GradientDrawable

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        drawable = GradientHelper.applyGradientAttributes(GradientDrawable(), context, attrs)
        background = drawable
    }

    override fun setBackgroundColor(color: Int) {
        drawable.setColor(color)
    }

    fun setRadius(radius: Float) {
        drawable.cornerRadius = radius
    }
}
