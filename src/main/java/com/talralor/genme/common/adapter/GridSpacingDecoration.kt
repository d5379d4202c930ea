package com.talralor.genme.common.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps of [spacing] px between the cells of a grid (or the rows of a list); [edge] adds a
 * margin around the whole grid: horizontal on the left and right, vertical on the top and bottom.
 */
class GridSpacingDecoration(
    private val spacing: Int,
    private val edge: GridSpacing = GridSpacing(0, 0)
) : RecyclerView.ItemDecoration() {

    class GridSpacing(val horizontal: Int, val vertical: Int)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val count = parent.adapter?.itemCount ?: 0
        val column = position % spanCount
        val rows = (count + spanCount - 1) / spanCount
        val row = position / spanCount
        // Each cell gives up the same width, so the columns stay equal.
        val inner = spacing * (spanCount - 1) + edge.horizontal * 2
        val perCell = inner / spanCount
        outRect.left = edge.horizontal + column * (spacing - perCell)
        outRect.right = perCell - outRect.left
        outRect.top = if (row == 0) edge.vertical else spacing
        outRect.bottom = if (row == rows - 1) edge.vertical else 0
    }
}
