/*
 * Pairs one item of data with the view type that the adapter uses to choose its handler class.
 */
package com.renvozo.library.mtsubxml.base.rv

data class BaseRecyclerViewData<DataType : Any>(@JvmField val data: DataType, private val viewType: Int) {
    fun getData(): DataType {
        return data
    }

    fun getViewType(): Int {
        return viewType
    }
}
