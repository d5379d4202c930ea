/*
 * Spaces banner items horizontally. The first item gets startSpacing on its left and the last gets
 * it on its right, 8dp less with extraEndSpacing. Each side facing a neighbour gets halfSpacing,
 * so adjacent items end up about spacing apart. Floats round by adding 0.5 and truncating, so 8f
 * spacing gives halfSpacing 4.
 */
package com.renvozo.library.mtsubxml.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.mtsubxml.util.DensityUtil

class BannerItemDecoration(
    startSpacing: Float,
    spacing: Float,
    private val extraEndSpacing: Boolean,
    private val drawForSingleItem: Boolean = false
) :
    RecyclerView.ItemDecoration() {
    private val startSpacing: Int
    private val halfSpacing: Int

    init {
        this.startSpacing = (startSpacing + 0.5f).toInt()
        this.halfSpacing = (spacing / 2f + 0.5f).toInt()
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val count = parent.adapter?.itemCount ?: return
        // A single item gets no offsets unless drawForSingleItem is set; position 0 is then
        // matched by the first branch.
        if (parent.adapter?.itemCount == 1 && !drawForSingleItem) {
            return
        }
        when (parent.getChildAdapterPosition(view)) {
            0 -> {
                outRect.left = startSpacing
                outRect.right = halfSpacing
            }

            count - 1 -> {
                outRect.left = halfSpacing
                outRect.right =
                    if (extraEndSpacing) startSpacing - DensityUtil.dpToPx(8) else startSpacing
            }

            else -> {
                outRect.right = halfSpacing
                outRect.left = halfSpacing
            }
        }
    }
}
