/*
 * Base RecyclerView adapter over a caller-supplied mutable list that forwards binding, payload
 * binding and recycling to BaseViewHolder's hooks. The insert and remove helpers notify the
 * changed row and then notify every later row as changed with the Int.MIN_VALUE payload. That
 * payload reaches bindPayloads, so holders can refresh position-dependent content without a full
 * rebind.
 */
package com.talralor.genme.baseapp.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<T>(private val mData: MutableList<T>) :
    RecyclerView.Adapter<BaseViewHolder>() {

    companion object {

        fun inflateView(@LayoutRes layoutRes: Int, parent: ViewGroup): View {
            return LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        }
    }

    val dataList
        get() = mData

    override fun getItemCount() = mData.size

    open fun onItemInserted(position: Int) {
        if (position >= 0 && position < itemCount) {
            notifyItemInserted(position)
            if (position == itemCount - 1) {
                // 如果插入在末尾，不需要后续更新
                return
            }
            // Example: with 5 items after an insert at 2, rows 3 and 4 get the payload (start 3,
            // count 5 - 2 - 1 = 2).
            notifyItemRangeChanged(position + 1, itemCount - position - 1, Int.MIN_VALUE)
        }
    }

    open fun onItemRemoved(position: Int) {
        notifyItemRemoved(position)

        if (position < itemCount) {
            // Runs after the list has shrunk: removing at 1 from 4 items leaves 3, so rows 1 and 2
            // are refreshed with the payload.
            notifyItemRangeChanged(position, itemCount - position, Int.MIN_VALUE)
        }
    }
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            bindPayloads(holder, position, payloads)
        }
    }

    open fun bindPayloads(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        holder.onBindPayloads(position, payloads)
    }

    open fun getItem(position: Int): T {
        if (position in mData.indices) {
            return mData[position]
        }

        return mData[0]
    }

    open fun getItemOrNull(position: Int) = mData.getOrNull(position)

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        holder.onViewRecycled()
    }

    open fun setData(data: List<T>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }
}
