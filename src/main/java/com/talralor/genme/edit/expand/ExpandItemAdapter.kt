/*
 * Shows a list of ScreenExpandRatio options, each with an icon and a title, and highlights the
 * option whose tag matches the current selection. Taps and programmatic selection both go through
 * updateSelection. It stores the new selection, rebinds the old and new rows so that convert
 * recolours them, then reports the choice through itemClick.
 */
package com.talralor.genme.edit.expand

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.talralor.genme.common.adapter.BaseRecyclerAdapter
import com.talralor.genme.common.adapter.BaseViewHolder
import com.talralor.genme.edit.R
import com.talralor.genme.edit.widget.expandview.entity.ScreenExpandRatio
import com.talralor.genme.ttf.IconFontView
import com.talralor.genme.utils.inflateLayout
import com.talralor.genme.utils.onClick
import app.res.ResourceUtils

/**
 * itemClick receives the chosen item, its position in the list, and true for a tap or false for a
 * selection made by selectMatching.
 */
class ExpandItemAdapter(
    private val itemClick: (ScreenExpandRatio, Int, Boolean) -> Unit
) : BaseRecyclerAdapter<ScreenExpandRatio, ExpandItemAdapter.ItemViewHolder>() {

    /**
     * Rows are matched against this value by tag, not by identity, so it can differ from the list
     * entry and still highlight it.
     */
    private var selectedRatio: ScreenExpandRatio? = null

    private fun updateSelection(item: ScreenExpandRatio, isUser: Boolean) {
        // The old position is looked up before the field is overwritten, so that the previously
        // highlighted row can be redrawn white; a negative result skips the refresh.
        val lastIndex = getItemPosition(selectedRatio)
        selectedRatio = item
        if (lastIndex >= 0) {
            notifyItemChanged(lastIndex)
        }
        val index = getItemPosition(selectedRatio)
        if (index >= 0) {
            notifyItemChanged(index)
        }
        itemClick(item, getItemPosition(item), isUser)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = parent.inflateLayout(R.layout.item_crop_menu)
        return ItemViewHolder(itemView)
    }

    override fun convert(holder: ItemViewHolder, item: ScreenExpandRatio) {
        holder.iconView.text = ResourceUtils.getString(item.icon)
        holder.title.text = item.title
        // Any item with the same tag is drawn in the highlight colour, and every other row is
        // reset to white.
        if (selectedRatio?.tag == item.tag) {
            holder.iconView.setTextColor(ResourceUtils.getColor(R.color.color_89FF73))
            holder.title.setTextColor(ResourceUtils.getColor(R.color.color_89FF73))
        } else {
            holder.iconView.setTextColor(ResourceUtils.getColor(R.color.white))
            holder.title.setTextColor(ResourceUtils.getColor(R.color.white))
        }
        holder.view.onClick {
            updateSelection(item, true)
        }
    }

    /**
     * A ratio whose tag matches no item in data returns at once, leaving the selection unchanged
     * and firing no callback.
     */
    fun selectMatching(selectRadio: ScreenExpandRatio) {
        val item = data.firstOrNull {
            selectRadio.tag == it.tag
        } ?: return
        // The list's own entry is passed, not the argument, so the stored selection and the
        // reported position both refer to the row in data.
        updateSelection(item, false)
    }

    class ItemViewHolder(
        val view: View
    ) : BaseViewHolder(view) {
        val iconView: IconFontView = view.findViewById(R.id.ifv_icon)
        val title: AppCompatTextView = view.findViewById(R.id.tv_title)
    }
}
