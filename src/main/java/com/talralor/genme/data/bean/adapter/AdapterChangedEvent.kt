/*
 * Records one item change with an optional payload and replays it as notifyItemChanged, skipping
 * it when pos is -1.
 */
package com.talralor.genme.data.bean.adapter

import com.talralor.genme.baseapp.base.BaseListAdapter

class AdapterChangedEvent(
    notifyTag: String,
    val pos: Int,
    payload: Any? = null
) : AbsAdapterNotifyEvent(notifyTag, payload) {
    override fun notifyAdapter(adapter: BaseListAdapter<*>) {
        if (pos != -1) {
            adapter.notifyItemChanged(pos, payload)
        }
    }
}
