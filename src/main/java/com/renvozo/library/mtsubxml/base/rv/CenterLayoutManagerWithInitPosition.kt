/*
 * Layout manager that, on the first layout pass where enough items exist, jumps to a stored start
 * position with an offset and then clears it, so later layouts keep their own position.
 */
package com.renvozo.library.mtsubxml.base.rv

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

/**
 * 用于绘制完成后第一时间定位到初始item位置并居中的布局管理器
 */
class CenterLayoutManagerWithInitPosition constructor(
    context: Context, orientation: Int = RecyclerView.HORIZONTAL, reverseLayout: Boolean = false
): CenterLayoutManager(context, orientation, reverseLayout) {

    private var initOffset: Int = 0
    private var initPosition: Int = -1

    /**
     * 设置Item的初始位置
     * @param position RecyclerView Item的位置
     * @param offset 居中偏移量
     */
    fun setInitPosition(position: Int, offset: Int) {
        initOffset = offset
        initPosition = position
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // Position 0 never triggers the jump because initPosition must be greater than 0, and the
        // item count must cover the position.
        if (state != null && initPosition > 0 && state.itemCount >= initPosition + 1) {
            scrollToPositionWithOffset(initPosition, max(initOffset, 0))
            initOffset = 0
            initPosition = -1
        }

        super.onLayoutChildren(recycler, state)
    }
}
