/*
 * Shows adjustment options as icon and title rows, colouring the selected type green and showing a
 * dot on items whose current value is not zero. A click first reports the item to the callback,
 * then moves the selection and redraws only the previous and new rows. The highlight is matched by
 * type, while row positions are looked up by the item objects.
 */
package com.talralor.genme.edit.adapter

import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import app.edit.item.AdjustItem
import app.res.ResourceUtils
import com.talralor.genme.common.adapter.BaseRecyclerAdapter
import com.talralor.genme.common.adapter.BaseViewHolder
import com.talralor.genme.edit.R
import com.talralor.genme.ttf.IconFontView
import com.talralor.genme.utils.gone
import com.talralor.genme.utils.inflateLayout
import com.talralor.genme.utils.onViewClick
import com.talralor.genme.utils.visible

class AdjustItemAdapter(private val itemClick: (AdjustItem) -> Unit) :
    BaseRecyclerAdapter<AdjustItem, AdjustItemAdapter.ItemViewHolder>() {

    class ItemViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val view: View = itemView
        val iconView: IconFontView = itemView.findViewById(R.id.ifv_icon)
        val title: AppCompatTextView = itemView.findViewById(R.id.tv_title)
        val dotView: View = itemView.findViewById(R.id.dot)
    }

    /**
     * Null means no row is highlighted; rows are compared to it by type, not by identity.
     */
    var selectedItem: AdjustItem? = null

    override fun convert(holder: ItemViewHolder, item: AdjustItem) {
        holder.iconView.text = item.icon
        holder.title.setText(item.title)
        if (selectedItem?.type == item.type) {
            holder.iconView.setTextColor(ResourceUtils.getColor(R.color.color_89FF73))
            holder.title.setTextColor(ResourceUtils.getColor(R.color.color_89FF73))
        } else {
            holder.iconView.setTextColor(ResourceUtils.getColor(R.color.white))
            holder.title.setTextColor(ResourceUtils.getColor(R.color.white))
        }
        // The dot marks an item whose value has been changed from zero.
        if (item.currentValue != 0) {
            holder.dotView.visible()
        } else {
            holder.dotView.gone()
        }

        // The callback runs before selectedItem is updated, so code it triggers still sees the
        // previous selection here.
        holder.view.onViewClick {
            itemClick(item)
            val oldIndex = getItemPosition(selectedItem)
            val newIndex = getItemPosition(item)
            selectedItem = item
            // A negative position from getItemPosition is not notified.
            if (oldIndex >= 0) {
                notifyItemChanged(oldIndex)
            }
            if (newIndex >= 0) {
                notifyItemChanged(newIndex)
            }
        }
    }

    /**
     * Redraws just the selected row, e.g. after its currentValue changes so the dot shows or
     * hides; nothing happens when the selection is not found.
     */
    fun refreshSelectedItem() {
        val index = getItemPosition(selectedItem)
        if (index >= 0) {
            notifyItemChanged(index)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(parent.inflateLayout(R.layout.item_adjust_menu))
    }
}
