/*
 * Binds a material item that can play a video over its cover image in a home list. Binding loads
 * the cover, tag, subtitle and mark, then asks HomeVideoViewHelper to play or stop showVideo,
 * depending on whether the adapter reports the position as exposed. Payload binds either repeat
 * that check or force a stop, and recycling stops playback. Items come from the owning
 * CalleRixProtrayAdapter by position.
 */
package com.talralor.genme.callerix.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.renvozo.library.util.Debug.Debug
import com.talralor.genme.R
import com.talralor.genme.callerix.adapter.home.HomeHorizontalChildAdapter
import com.talralor.genme.appconfig.AppConfigHelper
import com.talralor.genme.helper.HomeVideoViewHelper
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import com.talralor.genme.utils.isClickTooFrequent

class CalleRixVideoViewHolder(
    view: View,
    private val context: Context?,
    private val ratio: Float,
    private val adapter: CalleRixProtrayAdapter,
    private var listener: HomeHorizontalChildAdapter.HomeThemeClickListener?,
) : PhotoMaterialViewHolder(view) {

    private val coverImage: ImageView = view.findViewById(R.id.iv_portray)

    private val videoContainerLayout: FrameLayout = itemView.findViewById(R.id.video_container)

    override fun getVideoContainer(): ViewGroup = videoContainerLayout

    override fun getVideoCover(): View = coverImage

    /**
     * Playback starts only when stop is false and adapter.isExposed(position) is true. A null bean
     * returns at once, so a missing item never touches the player.
     */
    override fun checkVideoPlayer(
        bean: CalleRixCateMaterialBean?,
        position: Int,
        stop: Boolean,
        fromPayloads: Boolean,
    ) {
        if (bean == null) return
        if (stop) {
            HomeVideoViewHelper.stopVideo(this@CalleRixVideoViewHolder)
        } else {
            val start = adapter.isExposed(position)
            // The log line runs only when isNetworkModeOne returns true.
            if (AppConfigHelper.isNetworkModeOne()) {
                Debug.m("AiVideoViewHelper", "checkVideoPlayer start=$start fromPayloads=$fromPayloads  position=$position")
            }
            if (start) {
                HomeVideoViewHelper.playVideo(bean.showVideo, this@CalleRixVideoViewHolder)
            } else {
                HomeVideoViewHelper.stopVideo(this@CalleRixVideoViewHolder)
            }
        }
    }

    override fun onBind(position: Int) {
        super.onBind(position)
        val bean = getItem(position)
        if (bean != null) {
            bindTag(bean)
            applyPortrayHeight(coverImage, ratio, bean)
            loadImage(context, bean.showImage, coverImage)
            checkVideoPlayer(bean, position)
            updateSubtitle(subtitle = bean.name)
            updateMarkVisibility(bean)
            // A tap within 100 ms of the previous one is dropped by isClickTooFrequent. The
            // listener reports the bean and position captured during this bind.
            itemView.setOnClickListener {
                if (!isClickTooFrequent(100L)) {
                    listener?.onMaterialClick(bean, position)
                }
            }
        }
    }

    override fun onBindPayloads(position: Int, payloads: MutableList<Any>) {
        super.onBindPayloads(position, payloads)
        val item = getItem(position) ?: return
        // payload 2 stops playback, payload 1 re-checks it
        if (payloads.contains(2) || payloads.contains(1)) {
            // When both payloads are present the stop flag is true, so stopping takes priority
            // over the check.
            checkVideoPlayer(
                item,
                position,
                payloads.contains(2),
                fromPayloads = true
            )
        }
    }

    /**
     * Stopping here keeps a recycled holder from going on playing a video that belongs to an
     * earlier item.
     */
    override fun onViewRecycled() {
        if (AppConfigHelper.isNetworkModeOne()) {
            Debug.b("CalleRixVideoViewHolder -> onViewRecycled")
        }
        HomeVideoViewHelper.stopVideo(this@CalleRixVideoViewHolder)
    }

    override fun stopVideo() {
        HomeVideoViewHelper.stopVideo(this@CalleRixVideoViewHolder)
    }

    override fun getItem(position: Int): CalleRixCateMaterialBean? {
        return adapter.getItemOrNull(position)
    }

    companion object {

    }
}
