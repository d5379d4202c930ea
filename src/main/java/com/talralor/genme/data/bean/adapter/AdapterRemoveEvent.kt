package com.talralor.genme.data.bean.adapter

import com.talralor.genme.baseapp.base.BaseListAdapter

class AdapterRemoveEvent (
    notifyTag: String,
    val pos: Int,
    private val withRangeChanged: Boolean = false
) : AbsAdapterNotifyEvent(notifyTag) {
    override fun notifyAdapter(adapter: BaseListAdapter<*>) {
        // A pos of -1 skips the notify. withRangeChanged uses the adapter's onItemRemoved
        // instead of a single-item remove.
        if (pos != -1) {
            if (withRangeChanged) {
                adapter.onItemRemoved(pos)
            } else {
                adapter.notifyItemRemoved(pos)
            }
        }
    }
}
