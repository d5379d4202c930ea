/*
 * Shows recommended materials as center-cropped image tiles that report taps to the callback given
 * at construction. onCreateViewHolder inflates a row and finds its image view once. convert loads
 * the item's preview with one shared set of request options and rebinds the click to the current
 * item.
 */
package com.talralor.genme.callerix.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.talralor.genme.R
import com.talralor.genme.common.adapter.BaseRecyclerAdapter
import com.talralor.genme.common.adapter.BaseViewHolder
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import com.talralor.genme.utils.inflateLayout
import com.talralor.genme.utils.setOnViewClick

class CalleRixRecommendAdapter (
    click: (item: CalleRixCateMaterialBean) -> Unit
) : BaseRecyclerAdapter<CalleRixCateMaterialBean, CalleRixRecommendAdapter.RecommendViewHolder>() {

    companion object

    private val clickListener = click

    /**
     * Built once and applied to every load, so all tiles are cropped to fill their view.
     */
    private val requestOptions = RequestOptions().transform(CenterCrop())

    override fun convert(holder: RecommendViewHolder, item: CalleRixCateMaterialBean) {
        GlideExt.getRequestManager(context)?.load(item.showImage)?.apply(requestOptions)?.into(
            holder.imageView
        )
        // Set on every bind, so a recycled row reports the item it now shows.
        holder.itemView.setOnViewClick {
            clickListener(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendViewHolder {
        return RecommendViewHolder(parent.inflateLayout(R.layout.item_ai_photo_recommend))
    }

    open class RecommendViewHolder(view: View) : BaseViewHolder(view) {
        val rootView = view
        val imageView: ImageView = view.findViewById(R.id.recommend_iv)
    }
}
