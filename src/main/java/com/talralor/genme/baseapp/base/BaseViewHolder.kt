/*
 * Base holder whose empty hooks BaseListAdapter calls for binding, payload binding and recycling.
 * safePosition turns the no-position value -1 into null.
 */
package com.talralor.genme.baseapp.base

import android.view.View
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView

@Keep
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val safePosition: Int?
        get() = bindingAdapterPosition.takeIf { it != -1 }

    fun inNoPosition() = bindingAdapterPosition == -1

    open fun onBind(position: Int) {}

    open fun onBindPayloads(position: Int, payloads: MutableList<Any>) {}

    open fun getItem(position: Int = bindingAdapterPosition): Any? {
        return null
    }

    open fun onViewRecycled() {}

}
