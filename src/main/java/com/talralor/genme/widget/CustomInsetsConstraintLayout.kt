/*
 * Records the left, top and right system-window insets in a four-slot array before
 * ConstraintLayout handles them; when fitsSystemWindows is set those three sides are zeroed, so
 * only the bottom inset becomes padding. getInsets hands out that same array, whose fourth slot
 * stays 0.
 */
package com.talralor.genme.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

class CustomInsetsConstraintLayout : ConstraintLayout {
    
    private val insets = IntArray(4)
    
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun fitSystemWindows(insets: Rect): Boolean {
        this.insets[0] = insets.left
        this.insets[1] = insets.top
        this.insets[2] = insets.right
        if (fitsSystemWindows) {
            insets.left = 0
            insets.top = 0
            insets.right = 0
        }
        return super.fitSystemWindows(insets)
    }

    fun getInsets(): IntArray {
        return insets;
    }
}
