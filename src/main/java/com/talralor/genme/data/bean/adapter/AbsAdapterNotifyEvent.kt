/*
 * Base for a tagged, deferred adapter update; each subclass applies its own notify call.
 */
package com.talralor.genme.data.bean.adapter

import com.talralor.genme.baseapp.base.BaseListAdapter

abstract class AbsAdapterNotifyEvent(
    val notifyTag: String,
    val payload: Any? = null
) {
    abstract fun notifyAdapter(adapter: BaseListAdapter<*>)
}
