/*
 * Queues notify events in order and replays those matching a tag onto an adapter; events are never
 * removed, so replays can repeat.
 */
package com.talralor.genme.data.bean.adapter

import com.talralor.genme.baseapp.base.BaseListAdapter

class AdapterNotifyEventMessenger {

    private val events = mutableListOf<AbsAdapterNotifyEvent>()

    fun addEvent(event: AbsAdapterNotifyEvent) {
        events.add(event)
    }

    fun notifyAdapter(notifyTag: String, adapter: BaseListAdapter<*>? = null) {
        // With no adapter, nothing is replayed.
        if (adapter == null) {
            return
        }
        for (event in events) {
            if (event.notifyTag == notifyTag) {
                event.notifyAdapter(adapter)
            }
        }
    }

}
