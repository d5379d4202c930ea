/*
 * Shows the crop aspect-ratio choices as an icon-font glyph and a title, and highlights the entry
 * whose aspect ratio matches the selected one. A tap and selectAspectRatio both go through
 * selectItem. selectItem moves the highlight, refreshes the old and new rows, then reports the
 * entry, its position and whether a user chose it to itemClick.
 */
package com.talralor.genme.edit.adapter

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.talralor.genme.common.adapter.BaseRecyclerAdapter
import com.talralor.genme.common.adapter.BaseViewHolder
import com.talralor.genme.edit.R
import com.talralor.genme.ttf.IconFontView
import com.talralor.genme.utils.inflateLayout
import com.talralor.genme.utils.onClick
import com.talralor.genme.widget.crop.AspectRatioEnum
import app.edit.item.CropItem
import app.res.ResourceUtils.getColor

class CropItemAdapter(private val itemClick: (CropItem, Int, Boolean) -> Unit) :
    BaseRecyclerAdapter<CropItem, CropItemAdapter.CropViewHolder>() {

    /**
     * Null until the first selection, so every row starts white.
     */
    private var selectedItem: CropItem? = null

    override fun convert(holder: CropViewHolder, item: CropItem) {
        holder.icon.text = item.icon
        holder.title.text = item.title

        // Entries match by aspect ratio, not by identity, so any entry sharing the ratio is
        // highlighted.
        if (selectedItem?.aspectRatio != item.aspectRatio) {
            holder.icon.setTextColor(getColor(R.color.white))
            holder.title.setTextColor(getColor(R.color.white))
        } else {
            holder.icon.setTextColor(getColor(R.color.color_89FF73))
            holder.title.setTextColor(getColor(R.color.color_89FF73))
        }

        holder.view.onClick {
            selectItem(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CropViewHolder {
        return CropViewHolder(parent.inflateLayout(R.layout.item_crop_menu))
    }

    /**
     * This picks the first entry with that ratio and reports it as not from the user; with no
     * match, nothing changes and itemClick is not called.
     */
    fun selectAspectRatio(aspectRatio: AspectRatioEnum) {
        val cropItem = data.find {
            aspectRatio == it.aspectRatio
        }
        if (cropItem != null) {
            selectItem(cropItem, false)
        }
    }

    /**
     * itemClick cannot refuse this, and picking the already selected entry again still refreshes
     * its row and calls itemClick.
     */
    private fun selectItem(item: CropItem, isUser: Boolean = true) {

        val lastSelectedPosition = getItemPosition(selectedItem)
        selectedItem = item
        if (lastSelectedPosition >= 0) {
            notifyItemChanged(lastSelectedPosition)
        }
        val position = getItemPosition(selectedItem)
        if (position >= 0) {
            notifyItemChanged(position)
        }

        // The callback runs only after both rows are refreshed, and the position is looked up
        // again, so it equals position above.
        itemClick(item, getItemPosition(item), isUser)
    }

    class CropViewHolder(val view: View) : BaseViewHolder(view) {
        val icon: IconFontView = view.findViewById(R.id.ifv_icon)
        val title: AppCompatTextView = view.findViewById(R.id.tv_title)
    }
}
