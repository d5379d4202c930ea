package com.talralor.genme.widget.recyclerView.layoutManager

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Carousel layout: items snap to the centre. The position that smoothScrollToPosition is asked for
 * is reported as selected at once (a short list, or its first and last items, can't be centred);
 * after a scroll the user made, the centred item is reported when it settles (and, with auto
 * select, scrolled to).
 */
class GalleryLayoutManager(orientation: Int) : LinearLayoutManager(null, orientation, false) {

    fun interface OnItemSelectedListener {
        fun onItemSelected(recyclerView: RecyclerView, item: View?, position: Int)
    }

    fun interface OnScrollStateListener {
        fun onScrollStateChanged(state: Int)
    }

    private var recyclerView: RecyclerView? = null
    private val snapHelper = LinearSnapHelper()
    private var autoSelect = false
    private var selectedListener: OnItemSelectedListener? = null
    private var scrollStateListener: OnScrollStateListener? = null
    private var dragged = false
    var selectedPosition = RecyclerView.NO_POSITION
        private set

    fun attachToRecyclerView(recyclerView: RecyclerView?, selectedPosition: Int) {
        recyclerView ?: return
        this.recyclerView = recyclerView
        recyclerView.layoutManager = this
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                scrollStateListener?.onScrollStateChanged(newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) dragged = true
                if (newState == RecyclerView.SCROLL_STATE_IDLE && dragged) notifySelected()
            }
        })
        if (selectedPosition >= 0) scrollToPosition(selectedPosition)
    }

    fun setAutoSelect(autoSelect: Boolean) {
        this.autoSelect = autoSelect
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        selectedListener = listener
    }

    fun setOnScrollStateListener(listener: OnScrollStateListener?) {
        scrollStateListener = listener
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        super.smoothScrollToPosition(recyclerView, state, position)
        select(position, findViewByPosition(position))
    }

    private fun notifySelected() {
        dragged = false
        val view = snapHelper.findSnapView(this) ?: return
        if (autoSelect) recyclerView?.smoothScrollToPosition(getPosition(view)) else select(getPosition(view), view)
    }

    private fun select(position: Int, view: View?) {
        val rv = recyclerView ?: return
        if (position == selectedPosition) return
        selectedPosition = position
        selectedListener?.onItemSelected(rv, view, position)
    }
}
