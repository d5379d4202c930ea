/*
 * Shows the edit screen's function menu, binding each item's icon, title and at most one badge,
 * and tracking the last tapped item. A tap passes the item to itemClick, then redraws the
 * previously and newly selected rows. The badge is chosen at bind time from tip preferences and
 * from limit-free flags on pay beans held statically by several view models. refreshItem redraws
 * rows by type so that a changed flag becomes visible.
 */
package com.talralor.genme.edit.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.talralor.genme.common.adapter.BaseRecyclerAdapter
import com.talralor.genme.common.adapter.BaseViewHolder
import com.talralor.genme.edit.R
import com.talralor.genme.edit.body.EditBodyViewModel
import com.talralor.genme.edit.expand.ExpandViewModel
import com.talralor.genme.edit.viewmodel.EditMainViewModel
import com.talralor.genme.ttf.IconFontView
import com.talralor.genme.utils.hide
import com.talralor.genme.utils.inflateLayout
import com.talralor.genme.utils.setOnClick
import com.talralor.genme.utils.show
import app.edit.item.FunctionItem
import app.prefs.EditTipPreferences

class FunctionItemAdapter(
    private val itemClick: (FunctionItem) -> Unit
) : BaseRecyclerAdapter<FunctionItem, FunctionItemAdapter.FunctionViewHolder>() {
    /**
     * Set by the click handler in convert; this class never clears it back to null.
     */
    var selectedItem: FunctionItem? = null

    class FunctionViewHolder(val view: View) : BaseViewHolder(view) {
        val iconView: IconFontView = view.findViewById(R.id.ifv_icon)
        val title: AppCompatTextView = view.findViewById(R.id.tv_title)
        val proIcon: ImageView = view.findViewById(R.id.pro_icon)
        val limitIcon: ImageView = view.findViewById(R.id.limit_icon)
        val newIcon: ImageView = view.findViewById(R.id.new_icon)
    }

    override fun convert(holder: FunctionViewHolder, item: FunctionItem) {
        holder.iconView.setText(item.icon)
        holder.title.setText(item.title)
        // itemClick runs before selectedItem is updated; rows whose position is negative are not
        // redrawn.
        setOnClick(holder.view) {
            itemClick.invoke(item)
            val oldPos = getItemPosition(selectedItem)
            selectedItem = item
            if (oldPos >= 0) {
                notifyItemChanged(oldPos)
            }
            val newPos = getItemPosition(selectedItem)
            if (newPos >= 0) {
                notifyItemChanged(newPos)
            }
        }
        // A charge item shows newIcon, not proIcon, and the charge check wins over limit-free;
        // proIcon is hidden in every branch.
        if (isChargeItem(item)) {
            show(holder.newIcon)
            hide(holder.proIcon)
            hide(holder.limitIcon)
        } else if (isLimitFreeItem(item)) {
            hide(holder.newIcon)
            hide(holder.proIcon)
            show(holder.limitIcon)
        } else {
            hide(holder.newIcon)
            hide(holder.proIcon)
            hide(holder.limitIcon)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FunctionViewHolder {
        return FunctionViewHolder(parent.inflateLayout(R.layout.item_function_menu))
    }

    /**
     * True only for type three, four or one items whose matching tip preference is set; every
     * other type gives false.
     */
    fun isChargeItem(functionItem: FunctionItem): Boolean {
        return (functionItem.isTypeThree() && EditTipPreferences.showSuperRemoveNew)
                || (functionItem.isTypeFour() && EditTipPreferences.showAIExpandNew)
                || (functionItem.isTypeOne() && EditTipPreferences.showBodyNew)
    }

    /**
     * Each type reads its own pay bean; type three counts as limit-free when either payBean5 or
     * payBean9 is, and unmatched types give false.
     */
    fun isLimitFreeItem(functionItem: FunctionItem): Boolean {
        return when {
            functionItem.isTypeTwo() -> {
                EditMainViewModel.payBean4.isLimitFree
            }
            functionItem.isTypeThree() -> {
                EditMainViewModel.payBean5.isLimitFree || EditMainViewModel.payBean9.isLimitFree
            }
            functionItem.isTypeFour() -> {
                ExpandViewModel.defaultPayBean.isLimitFree
            }
            functionItem.isTypeOne() -> {
                EditBodyViewModel.defaultPayBean.isLimitFree
            }
            else -> {
                false
            }
        }
    }

    /**
     * Redraws only the first item with the given type; if no item has that type, nothing happens.
     */
    fun refreshItem(functionItemType: Int) {
        val pos = data.indexOfFirst { it.type == functionItemType }
        if (pos >= 0) {
            notifyItemChanged(pos)
        }
    }

}
