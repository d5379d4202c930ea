/*
 * Lists CalleRixCateMaterialBean items and creates one HomeAlbumChildViewHolder per item from the
 * album child layout. Each holder gets the context, this adapter and the theme click listener, and
 * the item access behind them comes from BaseListAdapter.
 */
package com.talralor.genme.callerix.adapter.home

import android.content.Context
import android.view.ViewGroup
import com.talralor.genme.R
import com.talralor.genme.baseapp.base.BaseListAdapter
import com.talralor.genme.baseapp.base.BaseViewHolder
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import com.talralor.genme.utils.inflateLayout

class HomeAlbumAdapter(
    private val context: Context?,
    private val dimen: HomeDimenEnum?,
    private val itemInfo: Pair<Int, Int>,
    private var homeThemeClick: HomeHorizontalChildAdapter.HomeThemeClickListener,
    private val calleRixHomeAdapter: HomeMainAdapter,
    mData: MutableList<CalleRixCateMaterialBean>
) : BaseListAdapter<CalleRixCateMaterialBean>(mData) {

    /**
     * Each position is its own view type, so onCreateViewHolder receives the position, and a
     * recycled holder is only reused for that same position.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return HomeAlbumChildViewHolder(
            parent.inflateLayout(R.layout.genme_item_home_album_child),
            context,
            this,
            homeThemeClick
        )
    }
}
