/*
 * Shows category materials in a recycler list and forwards taps on a row to the itemClick lambda
 * passed in at construction. onCreateViewHolder inflates item_layout_ai_photo_cate, and
 * ItemViewHolder looks up the icon and title views once per holder. convert then loads the
 * material's showImage into the icon through Glide, puts its name in the title and sets the click
 * listener.
 */
package com.talralor.genme.callerix.adapter

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.R
import com.talralor.genme.common.adapter.BaseRecyclerAdapter
import com.talralor.genme.common.adapter.BaseViewHolder
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import com.talralor.genme.utils.inflateLayout
import com.talralor.genme.utils.isClickTooFrequent

class CalleRixCateAdapter(
    private val itemClick: (CalleRixCateMaterialBean) -> Unit,
) : BaseRecyclerAdapter<CalleRixCateMaterialBean, CalleRixCateAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(parent.inflateLayout(com.talralor.genme.R.layout.item_layout_ai_photo_cate))
    }

    override fun convert(holder: ItemViewHolder, item: CalleRixCateMaterialBean) {
        // If the request manager is null, the safe calls skip the load and the icon keeps any
        // image left from a previous bind.
        GlideExt.getRequestManager(context)
            ?.load(item.showImage)
            ?.into(holder.getIconView())

        holder.getTitleView().text = item.name

        // Each bind replaces the listener, so a recycled row reports the item it currently shows.
        holder.getView().setOnClickListener {
            // The tap reaches itemClick only when isClickTooFrequent(250L) returns false.
            if (!isClickTooFrequent(250L)) {
                invokeItemClick(item, isClick = true)
            }
        }
    }

    private fun invokeItemClick(item: CalleRixCateMaterialBean, isClick: Boolean) {
        itemClick.invoke(item)
    }

    class ItemViewHolder(view: View) : BaseViewHolder(view) {
        private val rootView = view
        private val iconView: AppCompatImageView = rootView.findViewById(com.talralor.genme.R.id.img_icon)
        /**
         * The title id is resolved through the imported com.facebook.R, while the layout and icon
         * id use the app's own R class.
         */
        private val titleView: AppCompatTextView = rootView.findViewById(R.id.title)

        fun getView(): View = rootView

        fun getIconView(): AppCompatImageView = iconView

        fun getTitleView(): AppCompatTextView = titleView
    }
}
