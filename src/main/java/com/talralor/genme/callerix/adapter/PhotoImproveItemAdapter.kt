/*
 * Lists improvement items, each with an icon-font glyph and a title. Every row has a bottom
 * divider except the last. A tap hands the item to the itemClick callback passed to the
 * constructor.
 */
package com.talralor.genme.callerix.adapter

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.talralor.genme.R
import com.talralor.genme.common.adapter.BaseRecyclerAdapter
import com.talralor.genme.common.adapter.BaseViewHolder
import com.talralor.genme.edit.bean.PhotoAnalysisImproveItem
import com.talralor.genme.ttf.IconFontView
import com.talralor.genme.utils.hide
import com.talralor.genme.utils.inflateLayout
import com.talralor.genme.utils.setOnClick
import com.talralor.genme.utils.show

class PhotoImproveItemAdapter(
    private val itemClick:(PhotoAnalysisImproveItem) -> Unit
) : BaseRecyclerAdapter<PhotoAnalysisImproveItem, PhotoImproveItemAdapter.ImproveItemViewHolder>() {

    override fun convert(holder: ImproveItemViewHolder, item: PhotoAnalysisImproveItem) {
        holder.icon.text = item.icon
        holder.title.text = item.name
        // The position comes from looking up the item in the adapter rather than from the holder.
        val position = getItemPosition(item)
        // The line is shown before the last-row check because a holder that was hidden as the last
        // row may be reused for another position. With three items, only position 2 equals size -
        // 1 and has its line hidden.
        holder.bottomLine.show()
        if(position == data.size - 1) holder.bottomLine.hide()
        // The click is set on the whole row view, so tapping anywhere in the row passes this item
        // to itemClick.
        holder.view.setOnClick {
            itemClick.invoke(item)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ImproveItemViewHolder {
        return ImproveItemViewHolder(parent.inflateLayout(R.layout.item_photo_improve_item))
    }

    class ImproveItemViewHolder(val view: View) : BaseViewHolder(view) {
        val icon: IconFontView = view.findViewById(R.id.ifv_icon)
        val title: AppCompatTextView = view.findViewById(R.id.tv_title)
        val bottomLine: View = view.findViewById(R.id.bottom_line)
    }
}
