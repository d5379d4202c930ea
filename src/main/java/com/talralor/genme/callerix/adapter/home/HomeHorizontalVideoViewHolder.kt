/*
 * Binds one video material of the horizontal home list with the same item, size, bubble, subtitle,
 * image and mark binding as the image holder, plus a video shown in video_container over the
 * iv_portray cover. checkVideoPlayer decides from the adapter's isInExposureLimit for the
 * position, and HomeVideoViewHelper does the actual play and stop. Playback is rechecked on a full
 * bind and on payload binds carrying 1 or 2, and it is stopped on recycle or by stopVideo.
 */
package com.talralor.genme.callerix.adapter.home

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.R
import com.talralor.genme.callerix.adapter.PhotoMaterialViewHolder
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.helper.HomeVideoViewHelper
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import com.talralor.genme.utils.isClickTooFrequent

class HomeHorizontalVideoViewHolder(
    view: View,
    private val context: Context?,
    private val scale: Float,
    private val adapter: HomeHorizontalChildAdapter,
    private val clickListener: HomeHorizontalChildAdapter.HomeThemeClickListener?
) : PhotoMaterialViewHolder(view) {

    private val portrayImage: ImageView = view.findViewById(R.id.iv_portray)
    private val videoContainer: FrameLayout = itemView.findViewById(R.id.video_container)

    /**
     * Supplies this layout's video container and cover image to the base class hooks.
     */
    override fun getVideoContainer(): ViewGroup = videoContainer
    override fun getVideoCover(): View = portrayImage

    override fun getItem(position: Int): CalleRixCateMaterialBean? {
        return adapter.getItemOrNull(position)
    }

    override fun onBindPayloads(position: Int, payloads: MutableList<Any>) {
        super.onBindPayloads(position, payloads)
        val item = getItem(position) ?: return
        // Payload 2 forces a stop and payload 1 rechecks exposure. When both are present the stop
        // wins, because forceStop is true.
        if (payloads.contains(2) || payloads.contains(1)) {
            checkVideoPlayer(item, position, payloads.contains(2), true)
        }
    }

    override fun checkVideoPlayer(
        bean: CalleRixCateMaterialBean?,
        position: Int,
        forceStop: Boolean,
        fromPayloads: Boolean
    ) {
        // No bean means nothing is started or stopped, so a running video keeps its state.
        if (bean == null) {
            return
        }
        if (forceStop) {
            HomeVideoViewHelper.stopVideo(this)
            return
        }

        val start = adapter.isInExposureLimit(position)

        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.m("AiVideoViewHelper", "checkVideoPlayer start=$start fromPayloads=$fromPayloads  position=$position")
        }

        if (start) {
            HomeVideoViewHelper.playVideo(bean.showVideo, this)
        } else {
            HomeVideoViewHelper.stopVideo(this)
        }
    }

    override fun onBind(position: Int) {
        super.onBind(position)
        val bean = getItem(position) ?: return
        bindTag(bean)
        applyItemSize(adapter.itemInfo)
        val isHomeDimen = checkHomeDimen(adapter.dimenType)
        showBubble(context, isHomeDimen, bean.icon, bean.name)
        updateSubtitle(isHomeDimen, bean.name)
        loadImage(context, bean.showImage, portrayImage)
        // Relies on the base class defaults for forceStop and fromPayloads.
        checkVideoPlayer(bean, position)
        updateMarkVisibility(bean)
        itemView.setOnClickListener {
            if (!isClickTooFrequent(100L)) {
                clickListener?.onMaterialClick(bean, position)
            }
        }
    }

    override fun stopVideo() {
        HomeVideoViewHelper.stopVideo(this)
    }

    override fun onViewRecycled() {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("CalleRixVideoViewHolder -> onViewRecycled")
        }
        // Stops the video before the holder is reused for another item, so the old video does not
        // keep playing in it.
        HomeVideoViewHelper.stopVideo(this)
    }

    companion object
}
