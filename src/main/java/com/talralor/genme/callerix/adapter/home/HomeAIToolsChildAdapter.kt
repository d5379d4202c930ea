/*
 * Supplies the rows of the AI tools strip: every item, whatever its data, is shown by a
 * HomeAIToolsChildViewHolder inflated from one layout, which receives this adapter and the shared
 * click listener.
 */
package com.talralor.genme.callerix.adapter.home

import android.content.Context
import android.view.ViewGroup
import com.talralor.genme.R
import com.talralor.genme.baseapp.base.BaseListAdapter
import com.talralor.genme.baseapp.base.BaseViewHolder
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import com.talralor.genme.utils.inflateLayout

class HomeAIToolsChildAdapter(
    private val context: Context?,
    private val dimenType: HomeDimenEnum?,
    private val itemInfo: Pair<Int, Int>,
    private var homeThemeClick: HomeHorizontalChildAdapter.HomeThemeClickListener,
    private val mainAdapter: HomeMainAdapter,
    data: MutableList<CalleRixCateMaterialBean>,
) : BaseListAdapter<CalleRixCateMaterialBean>(data) {

    /**
     * viewType is not read, so every position gets the same kind of holder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        return HomeAIToolsChildViewHolder(
            parent.inflateLayout(R.layout.home_item_ai_tools_child),
            context,
            this,
            homeThemeClick
        )
    }

    /**
     * Returning the position gives each row its own view type, so a holder is only recycled back
     * into the position it was created for.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
