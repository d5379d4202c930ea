/*
 * Shows a list of CalleRixCateMaterialBean items as banner images. Each row inflates the banner
 * layout, and its holder looks up its item through the owning adapter and loads that item's
 * showImage into the banner ImageView with Glide.
 */
package com.talralor.genme.callerix.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.talralor.genme.R
import com.talralor.genme.baseapp.base.BaseListAdapter
import com.talralor.genme.baseapp.base.BaseViewHolder
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.room.entity.CalleRixCateMaterialBean

class CalleRixBannerAdapter(
    mData: MutableList<CalleRixCateMaterialBean>
) : BaseListAdapter<CalleRixCateMaterialBean>(mData) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val root = inflateView(R.layout.item_home_banner_layout, parent)
        return BannerViewHolder(root, this)
    }

    /**
     * The holder keeps its own adapter reference and looks up the item by position on each bind. A
     * position with no item returns early and leaves the image as it was.
     */
    inner class BannerViewHolder(
        view: View,
        private val adapter: CalleRixBannerAdapter,
    ) : BaseViewHolder(view) {

        private val bannerImage: ImageView = view.findViewById(R.id.banner_img)

        override fun getItem(position: Int): CalleRixCateMaterialBean? {
            return adapter.getItemOrNull(position)
        }

        override fun onBind(position: Int) {
            val item = getItem(position) ?: return
            GlideExt.getRequestManager(bannerImage.context)
                ?.load(item.showImage)
                ?.into(bannerImage)
        }

    }

}
