package com.talralor.genme.widget.recyclerView.layoutManager

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Carousel layout: items snap to the centre, and the centred item is reported as selected when a
 * scroll settles (and, with auto select, a tapped-to item is scrolled to the centre).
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
                if (newState == RecyclerView.SCROLL_STATE_IDLE) notifySelected()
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

    private fun notifySelected() {
        val rv = recyclerView ?: return
        val view = snapHelper.findSnapView(this) ?: return
        val position = getPosition(view)
        if (position == selectedPosition) return
        selectedPosition = position
        if (autoSelect) rv.smoothScrollToPosition(position)
        selectedListener?.onItemSelected(rv, view, position)
    }
}
