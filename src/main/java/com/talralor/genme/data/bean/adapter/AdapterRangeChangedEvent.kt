/*
 * Replays a change over a run of items with an optional payload, reduced to a single-item change
 * when the run has one item.
 */
package com.talralor.genme.data.bean.adapter

import com.talralor.genme.baseapp.base.BaseListAdapter

class AdapterRangeChangedEvent(
    notifyTag: String,
    private val startPos: Int,
    private val itemCount: Int,
    payload: Any? = null
) : AbsAdapterNotifyEvent(notifyTag, payload) {
    override fun notifyAdapter(adapter: BaseListAdapter<*>) {
        // Only a start within 0 to itemCount minus one is notified; a start of 5 on a 5-item
        // adapter, or of -1, does nothing.
        if (startPos < adapter.itemCount) {
            if (startPos >= 0) {
                if (itemCount == 1) {
                    adapter.notifyItemChanged(startPos, payload)
                } else {
                    adapter.notifyItemRangeChanged(startPos, itemCount, payload)
                }
            }
        }
    }
}
