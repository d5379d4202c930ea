/*
 * Vertical counterpart of BannerItemDecoration, using the same rounding: topSpacing above the
 * first item, halfSpacing on each side between items, and topSpacing below the last, plus 8dp when
 * extraBottomSpacing. There is no single-item case, so a lone item at position 0 gets topSpacing
 * on top and only halfSpacing below.
 */
package com.renvozo.library.mtsubxml.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.mtsubxml.util.DensityUtil

class VerticalItemDecoration(
    topSpacing: Float,
    spacing: Float,
    private val extraBottomSpacing: Boolean
) :
    RecyclerView.ItemDecoration() {
    private val topSpacing: Int = (topSpacing + 0.5f).toInt()
    private val halfSpacing: Int = (spacing / 2f + 0.5f).toInt()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val count = parent.adapter?.itemCount ?: return
        when (parent.getChildAdapterPosition(view)) {
            0 -> {
                outRect.top = topSpacing
                outRect.bottom = halfSpacing
            }

            count - 1 -> {
                outRect.top = halfSpacing
                outRect.bottom =
                    if (extraBottomSpacing) topSpacing + DensityUtil.dpToPx(8) else topSpacing
            }

            else -> {
                outRect.bottom = halfSpacing
                outRect.top = halfSpacing
            }
        }
    }
}
