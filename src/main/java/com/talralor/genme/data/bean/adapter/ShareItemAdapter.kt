/*
 * Lists share targets as rows of an icon and a title, and hands the tapped item to the itemClick
 * callback. onCreateViewHolder inflates each row, MenuViewHolder looks up its two views once, and
 * convert then fills those views for each bound item.
 */
package com.talralor.genme.data.bean.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import app.res.ResourceUtils
import com.talralor.genme.common.adapter.BaseRecyclerAdapter
import com.talralor.genme.common.adapter.BaseViewHolder
import com.talralor.genme.data.bean.ShareItem
import com.talralor.genme.framework.R
import com.talralor.genme.utils.inflateLayout
import com.talralor.genme.utils.setOnClick

class ShareItemAdapter(
    private val itemClick: (ShareItem) -> Unit
) : BaseRecyclerAdapter<ShareItem, ShareItemAdapter.MenuViewHolder>() {

    override fun convert(holder: MenuViewHolder, item: ShareItem) {
        holder.icon.setImageResource(item.icon)
        // The item's name is resolved through ResourceUtils.getString2 before it is shown.
        holder.title.text = ResourceUtils.getString2(item.name)
        // Each bind attaches a listener tied to the item this row now shows.
        holder.view.setOnClick {
            itemClick(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        return MenuViewHolder(
            parent.inflateLayout(
                R.layout.item_share_menu
            )
        )
    }

    class MenuViewHolder(val view: View) : BaseViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.icon)
        val title: AppCompatTextView = view.findViewById(R.id.tv_title)
    }

}
