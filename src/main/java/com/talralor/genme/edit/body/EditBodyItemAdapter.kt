/*
 * Renders the body-edit menu as a list of icon-and-title rows and tracks a single selected item,
 * matched by functionType. Each row is coloured by its enabled and selected state and shows a dot
 * when it already holds a value. Tapping a row, or calling selectItem, can move the selection
 * first and then always reports the item to the itemClick callback. Moving the selection repaints
 * both the old and the new row.
 */
package com.talralor.genme.edit.body

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.talralor.genme.common.adapter.BaseRecyclerAdapter
import com.talralor.genme.common.adapter.BaseViewHolder
import com.talralor.genme.edit.R
import com.talralor.genme.ttf.IconFontView
import com.talralor.genme.utils.inflateLayout
import com.talralor.genme.utils.setOnClick
import com.talralor.genme.utils.setVisibleOrGone
import app.res.ResourceUtils

class EditBodyItemAdapter(
    private val itemClick: (item: EditBodyItem, position: Int, fromUser: Boolean) -> Unit,
) :
    BaseRecyclerAdapter<EditBodyItem, EditBodyItemAdapter.EditBodyItemViewHolder>() {

    private var selectedItem: EditBodyItem? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): EditBodyItemViewHolder {
        return EditBodyItemViewHolder(
            parent.inflateLayout(R.layout.item_body_menu)
        )
    }

    override fun convert(holder: EditBodyItemViewHolder, item: EditBodyItem) {
        holder.iconView.text = ResourceUtils.getString(item.icon)
        holder.title.text = ResourceUtils.getString(item.title)

        // The selection is matched by functionType rather than by instance, so a copy of the
        // selected item still counts as selected.
        val isSelectedItem = selectedItem?.functionType == item.functionType
        val enable = item.enable
        // Disabled beats selected: a selected but disabled item gets white_30, and only a selected
        // and enabled one gets color_89FF73.
        val colorRes = when {
            isSelectedItem && enable -> R.color.color_89FF73
            enable -> R.color.white
            else -> R.color.white_30
        }
        // The dot marks an enabled item that already carries a value
        if (item.reShapeOpen && item.belongReShape) {
            // Reshape items use isCurrentValueSet for their dot, while other items use a current
            // value or a muscles level.
            val hasValue = enable && item.isCurrentValueSet()
            holder.iconView.setTextColor(ResourceUtils.getColor(colorRes))
            holder.title.setTextColor(ResourceUtils.getColor(colorRes))
            holder.dotView.setVisibleOrGone(hasValue)
        } else {
            val hasValue = enable && (item.hasCurrentValue() || item.hasMusclesLevel())
            holder.dotView.setVisibleOrGone(hasValue)
            holder.iconView.setTextColor(ResourceUtils.getColor(colorRes))
            holder.title.setTextColor(ResourceUtils.getColor(colorRes))
        }

        holder.view.setOnClick {
            dispatchItemClick(item)
        }
    }

    private fun dispatchItemClick(item: EditBodyItem, userAction: Boolean = true) {
        // Disabled and muscle-effect items leave the selection as it is but still reach the
        // callback.
        if (item.enable && !item.isMusclesEffect()) {
            selectChanged(item)
        }
        itemClick.invoke(item, getItemPosition(item), userAction)
    }

    fun selectItem(editBodyItem: EditBodyItem) {
        // The lookup is by functionType, so the argument need not be an instance from the list. If
        // nothing matches, no callback fires.
        getData().find { editBodyItem.functionType == it.functionType }?.also {
            dispatchItemClick(it, userAction = false)
        }
    }

    fun refreshSelectedItem() {
        getItemPosition(selectedItem).also {
            if (it >= 0) {
                notifyItemChanged(it)
            }
        }
    }

    fun selectOnly(item: EditBodyItem){
        // The old position is read before selectedItem is reassigned, so the previously selected
        // row repaints without the highlight.
        getItemPosition(selectedItem).also {
            selectedItem = item
            if (it >= 0) {
                notifyItemChanged(it)
            }
        }
    }

    fun selectChanged(item: EditBodyItem){
        selectOnly(item)
        // This then repaints the newly selected row. When the same item is chosen again, that row
        // is notified twice.
        refreshSelectedItem()
    }

    fun setSelectedItem(item: EditBodyItem?) {
        // Sets the selection without notifying the list, so rows keep their old colours until the
        // caller refreshes them.
        selectedItem = item
    }

    class EditBodyItemViewHolder(
        view: View
    ) : BaseViewHolder(view) {
        val view = view
        val iconView: IconFontView = view.findViewById(R.id.ifv_icon)
        val title: AppCompatTextView = view.findViewById(R.id.tv_title)
        val dotView: View = view.findViewById(R.id.body_dot)
    }
}
