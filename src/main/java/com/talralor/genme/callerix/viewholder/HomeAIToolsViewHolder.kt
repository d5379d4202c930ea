package com.talralor.genme.callerix.viewholder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralor.genme.R
import com.talralor.genme.callerix.adapter.home.HomeAIToolsChildAdapter
import com.talralor.genme.callerix.adapter.home.HomeBaseViewHolder
import com.talralor.genme.callerix.adapter.home.HomeHorizontalChildAdapter
import com.talralor.genme.callerix.adapter.home.HomeMainAdapter
import com.talralor.genme.room.entity.CalleRixResponseCateBean

/** Home feed row: the row of AI tools of its category. */
class HomeAIToolsViewHolder(
    view: View,
    private val context: Context?,
    private val listener: HomeHorizontalChildAdapter.HomeThemeClickListener,
    private val mainAdapter: HomeMainAdapter,
) : HomeBaseViewHolder(view, listener) {

    private val list: RecyclerView = view.findViewById(R.id.rv_list)

    init {
        list.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
    }

    override fun bindData(bindPosition: Int, cateBean: CalleRixResponseCateBean?) {
        super.bindData(bindPosition, cateBean)
        bindTitle(cateBean)
        initDimen(cateBean?.showType)
        list.adapter = HomeAIToolsChildAdapter(context, dimenType, sizePair, listener, mainAdapter, cateBean?.materialList.orEmpty().toMutableList())
    }

    override fun onBind(position: Int) {
        bindData(position, mainAdapter.getItemOrNull(position))
    }
}
