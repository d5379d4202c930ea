/*
 * Helpers that walk the RecyclerView's currently attached child views and find the child that
 * shows the widest area on screen.
 */
package com.renvozo.library.mtsubxml.base.rv

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

fun RecyclerView.forEachChild(block: (View) -> Unit) {
    for (i in 0 until childCount) {
        getChildAt(i)?.let(block)
    }
}

fun RecyclerView.forEachChildViewHolder(block: (ViewHolder) -> Unit) {
    for (i in 0 until childCount) {
        getChildAt(i)?.let { child ->
            block(getChildViewHolder(child))
        }
    }
}

/**
 * Returns the holder of the child with the largest visible width. On a tie the earlier child is
 * kept, and the result is null when no child is visible.
 */
fun RecyclerView.findMaxVisibleWidthChildAdapterViewHolder(): ViewHolder? {
    val showRect: Rect = Rect()
    var visibleWidth = 0
    var maxVisibleWidth = 0
    var maxVisibleWidthViewHolder: ViewHolder? = null
    forEachChild { child ->
        child.getGlobalVisibleRect(showRect)
        // Only the horizontal extent of the visible rectangle is compared; its height plays no
        // part.
        visibleWidth = showRect.width()
        if (visibleWidth > 0) {
            if (maxVisibleWidth < visibleWidth) {
                maxVisibleWidth = visibleWidth
                maxVisibleWidthViewHolder = getChildViewHolder(child)
            }
        }
    }
    return maxVisibleWidthViewHolder
}
