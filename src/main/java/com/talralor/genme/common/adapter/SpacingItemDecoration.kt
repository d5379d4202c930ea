package com.talralor.genme.common.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps between grid cells: [horizontal] px between columns, [vertical] px between rows, and
 * [bottomExtra] px under the last row so a bottom panel does not cover it.
 */
class SpacingItemDecoration(
    private val horizontal: Int,
    private val vertical: Int,
    private val bottomExtra: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spanCount
        // Each cell gives up the same width, so the columns stay equal.
        outRect.left = column * horizontal / spanCount
        outRect.right = horizontal - (column + 1) * horizontal / spanCount
        outRect.top = if (position < spanCount) 0 else vertical
        val count = parent.adapter?.itemCount ?: 0
        val lastRowStart = count - 1 - (count - 1) % spanCount
        outRect.bottom = if (position >= lastRowStart) bottomExtra else 0
    }
}
