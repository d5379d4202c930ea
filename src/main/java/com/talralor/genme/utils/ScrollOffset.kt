package com.talralor.genme.utils

import android.view.View

/**
 * How far the view's parent must scroll up or down (negative: up) to show the whole view; 0 when
 * it is already fully inside the parent's height.
 */
fun getVerticalScrollOffset(view: View): Int {
    val parentHeight = (view.parent as? View)?.height ?: return 0
    return when {
        view.top < 0 -> view.top
        view.bottom > parentHeight -> view.bottom - parentHeight
        else -> 0
    }
}

/**
 * The same along the width: negative scrolls towards the start.
 */
fun getHorizontalScrollOffset(view: View): Int {
    val parentWidth = (view.parent as? View)?.width ?: return 0
    return when {
        view.left < 0 -> view.left
        view.right > parentWidth -> view.right - parentWidth
        else -> 0
    }
}
