package com.talralor.genme.data.bean.adapter

import com.talralor.genme.baseapp.base.BaseListAdapter

class AdapterInsertEvent(
    notifyTag: String,
    val pos: Int,
    private val withRangeChanged: Boolean = false
) : AbsAdapterNotifyEvent(notifyTag) {
    /**
     * A pos of -1 skips the notify. withRangeChanged uses the adapter's onItemInserted
     * instead of a single-item insert.
     */
    override fun notifyAdapter(adapter: BaseListAdapter<*>) {
        if (pos != -1) {
            if (withRangeChanged) {
                adapter.onItemInserted(pos)
            } else {
                adapter.notifyItemInserted(pos)
            }
        }
    }
}
