/*
 * Extension helpers that scan a RecyclerView's currently attached children. They find the child
 * with the widest on-screen visible area, returned either as its adapter position or as its
 * ViewHolder.
 */
package com.renvozo.library.mtsubxml.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Returns NO_POSITION when there are no children or every visible width is 0. Ties keep the
 * earliest child, because the comparison is strict.
 */
fun RecyclerView.findMaxVisibleWidthChildAdapterPosition(): Int {
    val visibleRect = Rect()
    var maxVisibleWidth = 0
    var maxVisibleWidthAdapterPosition = RecyclerView.NO_POSITION
    forEachChild { child ->
        child.getGlobalVisibleRect(visibleRect)
        if (maxVisibleWidth < visibleRect.width()) {
            maxVisibleWidth = visibleRect.width()
            maxVisibleWidthAdapterPosition = getChildAdapterPosition(child)
        }
    }
    return maxVisibleWidthAdapterPosition
}

/**
 * Same scan as above but returns the ViewHolder. It returns null when no child has a positive
 * visible width, and ties keep the earliest child.
 */
fun RecyclerView.findMaxVisibleWidthChildAdapterViewHolder(): RecyclerView.ViewHolder? {
    val visibleRect = Rect()
    var maxVisibleWidth = 0
    var maxVisibleWidthViewHolder: RecyclerView.ViewHolder? = null
    forEachChild { child ->
        child.getGlobalVisibleRect(visibleRect)
        val childVisibleWidth = visibleRect.width()
        if (childVisibleWidth > 0) {
            if (maxVisibleWidth < childVisibleWidth) {
                maxVisibleWidth = childVisibleWidth
                maxVisibleWidthViewHolder = getChildViewHolder(child)
            }
        }
    }
    return maxVisibleWidthViewHolder
}

/**
 * Visits attached children in index order, 0 to childCount - 1, and skips any index where
 * getChildAt returns null.
 */
fun RecyclerView.forEachChild(block: (child: View) -> Unit) {
    for (index in 0 until childCount) {
        getChildAt(index)?.let(block)
    }
}
