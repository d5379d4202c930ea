/*
 * Base for the item logic of one view type. The adapter creates a subclass, calls createItemView
 * and then onViewCreated once, attaches itself, and later calls bindViewHolder on each bind.
 * Subclasses supply the layout, the view setup and onBind, and report events to the adapter's
 * listener through dispatchEvent.
 */
package com.renvozo.library.mtsubxml.base.rv

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseViewHolderHandler<DataType : Any> {
    private var adapter: BaseRecyclerViewAdapter? = null

    protected fun getAdapter(): BaseRecyclerViewAdapter? {
        return adapter
    }


    fun getAdapterIcon(): String {
        // When no adapter is attached, the string template yields the text "null", not an empty
        // string.
        return "${adapter?.getIcon()}"
    }


    fun bindViewHolder(viewHolder: BaseViewHolder, currentData: BaseRecyclerViewData<out Any>, position: Int) {
        // The cast is unchecked, so an item whose data type does not match this handler fails only
        // when onBind reads the data.
        @Suppress("UNCHECKED_CAST")
        onBind(viewHolder, currentData as BaseRecyclerViewData<DataType>, position)
    }


    abstract fun onBind(viewHolder: BaseViewHolder, currentData: BaseRecyclerViewData<DataType>, position: Int)

    protected fun dispatchEvent(eventType: Int, position: Int, payload: Any?): Boolean {
        return adapter?.let {
            return it.dispatchGlobalEvent(eventType, position, payload)
        } ?: kotlin.run {
            Log.w("BaseViewHolderHandler", "adapter is null!")
            return false
        }
    }

    open fun createItemView(parent: ViewGroup, viewType: Int, extra: Int): View {
        return LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)
    }

    abstract fun onViewCreated(view: View, extra: Int)

    abstract fun getLayoutId(): Int

    fun setAdapter(adapter: BaseRecyclerViewAdapter) {
        this.adapter = adapter
    }

}
