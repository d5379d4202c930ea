/*
 * Adapter that lists CalleRixCateMaterialBean items and creates a PreviewViewHolder for each row,
 * handing it the click and load-finished callbacks that the holder forwards.
 */
package com.talralor.genme.callerix.fragment.preview

import android.content.Context
import android.view.ViewGroup
import com.talralor.genme.R
import com.talralor.genme.baseapp.base.BaseListAdapter
import com.talralor.genme.baseapp.base.BaseViewHolder
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import com.talralor.genme.utils.inflateLayout

class PreviewAdapter(
    private val context: Context?,
    private val compact: Boolean,
    val datas: MutableList<CalleRixCateMaterialBean>,
    private val onItemClick: ((bean: CalleRixCateMaterialBean?) -> Unit)?,
    private val onLoadFinished: (() -> Unit)?
) : BaseListAdapter<CalleRixCateMaterialBean>(datas) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder: PreviewViewHolder
        if (compact) {
            val viewGroup = parent.inflateLayout(R.layout.genme_item_preview_full_screen)
            holder = PreviewViewHolder(viewGroup, context, this, onItemClick, onLoadFinished)
        } else {
            val viewGroup = parent.inflateLayout(R.layout.genme_item_preview_full_screen)
            holder = PreviewViewHolder(viewGroup, context, this, onItemClick, onLoadFinished)
        }
        return holder
    }

    /**
     * Each position reports its own view type, so RecyclerView only gives a recycled holder back
     * to the same position; onCreateViewHolder does not read the type.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
