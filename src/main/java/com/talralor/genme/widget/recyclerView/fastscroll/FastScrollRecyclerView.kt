package com.talralor.genme.widget.recyclerView.fastscroll

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** RecyclerView for long grids whose scroll bar can be switched on for fast scrolling. */
class FastScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var fastScroll = false

    fun isFastScrollEnabled() = fastScroll

    fun setFastScrollEnabled(enabled: Boolean) {
        fastScroll = enabled
        isVerticalScrollBarEnabled = enabled
        isScrollbarFadingEnabled = !enabled
    }
}
