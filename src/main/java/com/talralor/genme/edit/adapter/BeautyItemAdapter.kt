/*
 * Shows the beauty menu entries as an icon-font glyph and a title. The selected entry is drawn in
 * the highlight color and the others in white. selectItem first asks itemClick, which can refuse
 * the change by returning false. Only an accepted change updates selectedItem and refreshes the
 * old and new rows.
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
import app.edit.item.BeautyItem
import app.res.ResourceUtils.getColor

class BeautyItemAdapter(private val itemClick: (BeautyItem) -> Boolean) :
    BaseRecyclerAdapter<BeautyItem, BeautyItemAdapter.BeautyViewHolder>() {

    /**
     * Null until the first accepted selection, so at first every row is drawn in white.
     */
    private var selectedItem: BeautyItem? = null

    override fun convert(holder: BeautyViewHolder, item: BeautyItem) {
        holder.icon.text = item.icon
        holder.title.text = item.title

        // Entries match by type, so two entries with the same type would both be highlighted.
        if (selectedItem?.type != item.type) {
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BeautyViewHolder {
        return BeautyViewHolder(parent.inflateLayout(R.layout.item_beauty_menu))
    }

    /**
     * This looks up the first entry whose type equals id; with no match nothing happens. A match
     * goes through itemClick like a tap, so it can be refused.
     */
    fun selectById(id: Long) {
        data.find { it.type == id }?.let {
            selectItem(it)
        }
    }

    fun selectItem(item: BeautyItem) {
        if (!itemClick(item)) return

        // The old row is found before overwriting so that its highlight can be cleared.
        val lastSelectedPosition = getItemPosition(selectedItem)
        selectedItem = item
        if (lastSelectedPosition >= 0) {
            notifyItemChanged(lastSelectedPosition)
        }
        val position = getItemPosition(selectedItem)
        if (position >= 0) {
            notifyItemChanged(position)
        }
    }

    class BeautyViewHolder(val view: View) : BaseViewHolder(view) {
        val icon: IconFontView = view.findViewById(R.id.ifv_icon)
        val title: AppCompatTextView = view.findViewById(R.id.tv_title)
    }
}
