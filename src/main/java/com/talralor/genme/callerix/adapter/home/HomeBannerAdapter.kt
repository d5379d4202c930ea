/*
 * Shows home banner pages with a picture holder or a video holder per item, and keeps every video
 * holder it creates so playback can be driven from outside. The view type is the position, so each
 * video holder records the position it was made for. The caller sets currentPosition and calls
 * updatePlayback, which plays only the matching holder and stops the rest, while stopAllVideos
 * stops all tracked holders.
 */
package com.talralor.genme.callerix.adapter.home

import android.content.Context
import android.view.ViewGroup
import com.talralor.genme.R
import com.talralor.genme.callerix.viewholder.BannerPicViewHolder
import com.talralor.genme.callerix.viewholder.HomeBannerViewHolder
import com.talralor.genme.callerix.viewholder.PortrayVideoViewHolder
import com.talralor.genme.baseapp.base.BaseListAdapter
import com.talralor.genme.baseapp.base.BaseViewHolder
import com.talralor.genme.room.entity.CalleRixResponseBannerBean
import com.talralor.genme.utils.inflateLayout

class HomeBannerAdapter(
    private val context: Context?,
    val calleRixBannerViewHolder: HomeBannerViewHolder,
    val datas: MutableList<CalleRixResponseBannerBean>
) : BaseListAdapter<CalleRixResponseBannerBean>(datas) {

    private val videoViewHolders = mutableListOf<PortrayVideoViewHolder>()

    /**
     * Starts at -1, which no createdPosition matches, so updatePlayback stops every video until a
     * real position is set.
     */
    var currentPosition = -1

    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // viewType equals the position here; a position with no item is not a picture, so it gets
        // a video holder.
        if (isPicAt(viewType)) {
            return BannerPicViewHolder(
                parent.inflateLayout(R.layout.genme_pager_item_home_banner_pic),
                context,
                this
            )
        }
        return PortrayVideoViewHolder(
            parent.inflateLayout(R.layout.genme_pager_item_home_banner_video),
            context,
            this
        ).apply {
            createdPosition = viewType
            videoViewHolders.add(this)
        }
    }

    private fun isPicAt(position: Int) =
        getItemOrNull(position)?.isPic() == true


    fun stopAllVideos() {
        videoViewHolders.forEach { it.stopVideo() }
    }

    /**
     * Example: currentPosition = 2 with holders created at 0 and 2. Holder 0 stops, and holder 2
     * plays only if the banner reports position as half visible.
     */
    fun updatePlayback(position: Int) {
        videoViewHolders.forEach { holder ->
            if (currentPosition == holder.createdPosition) {
                if (calleRixBannerViewHolder.isHalfVisible(position)) {
                    holder.playVideo()
                } else {
                    holder.stopVideo()
                }
            } else {
                holder.stopVideo()
            }
        }
    }
}
