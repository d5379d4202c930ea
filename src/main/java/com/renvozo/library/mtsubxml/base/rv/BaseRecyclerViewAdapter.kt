/*
 * Drives a RecyclerView from a list of items tagged with view types, creating one handler for each
 * view holder by reflection from a map of view types to handler classes. On creation the adapter
 * looks up the class, instantiates it, and lets it inflate and prepare the item view before
 * attaching itself to it. On binding it passes each item to that holder's handler. Handlers send
 * user events back through dispatchGlobalEvent to the single listener.
 */
package com.renvozo.library.mtsubxml.base.rv

import android.util.Log
import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class BaseRecyclerViewAdapter: RecyclerView.Adapter<BaseViewHolder>() {

    private var dataList = listOf<BaseRecyclerViewData<out Any>>()
    private var eventListener: GlobalEventListener? = null
    private var holderClassMap = SparseArray<Class<out BaseViewHolderHandler<out Any>>>(0)
    private var icon: String = ""

    fun getIcon(): String {
        return icon
    }

    fun setIcon(meidouIcon: String) {
        this.icon = meidouIcon
    }

    private var holderExtra: Int = 0

    fun setHolderExtra(holderExtra: Int) {
        this.holderExtra = holderExtra
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // A view type that is missing from the map gives null here, and the cast then throws.
        val holderHandlerClass = holderClassMap[viewType] as Class<out BaseViewHolderHandler<out Any>>
        // The handler class needs a no-argument constructor, and isAccessible lets a private one
        // be used as well.
        val handler = holderHandlerClass.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        val itemView = handler.createItemView(parent, viewType, holderExtra)
        handler.onViewCreated(itemView, holderExtra)
        handler.setAdapter(this)
        return BaseViewHolder(itemView, handler)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.getHolderHandler().bindViewHolder(holder, dataList[position], position)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        return dataList[position].getViewType()
    }

    fun dispatchGlobalEvent(eventType: Int, position: Int, payload: Any?): Boolean {
        // An event for a position outside 0 until size, or one that arrives while no listener is
        // set, is logged and returns false without reaching the listener.
        return if (eventListener != null && position >= 0 && position < dataList.size) {
            eventListener!!.onItemEvent(eventType, position, dataList[position], payload)
        } else {
            Log.e("BaseRecyclerViewAdapter", "Global Event listener is null or position is invalid")
            false
        }
    }

    /**
     * Only the reference is swapped and no change notification is sent, so the caller has to
     * notify the adapter itself.
     */
    fun setDataList(data: List<BaseRecyclerViewData<out Any>>) {
        this.dataList = data
    }

    fun setEventListener(eventListener: GlobalEventListener?) {
        this.eventListener = eventListener
    }

    fun setHolderClassMap(holderMap: SparseArray<Class<out BaseViewHolderHandler<out Any>>>) {
        this.holderClassMap = holderMap
    }

    interface GlobalEventListener {
        fun onItemEvent(
            eventType: Int,
            position: Int,
            data: BaseRecyclerViewData<out Any>,
            payload: Any?
        ): Boolean
    }
}
