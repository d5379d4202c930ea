package com.talralor.genme.callerix.viewholder

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.ComponentActivity
import app.scheme.CommonSchemeManager
import com.talralor.genme.R
import com.talralor.genme.callerix.adapter.home.HomeBannerAdapter
import com.talralor.genme.glide.GlideExt
import com.talralor.genme.helper.HomeVideoViewHelper
import com.talralor.genme.video.BaseVideoViewHolder

/** A video page of the home banner: the cover shows until the adapter lets the video play. */
class PortrayVideoViewHolder(
    view: View,
    private val context: Context?,
    private val adapter: HomeBannerAdapter,
) : BaseVideoViewHolder(view) {

    /** The adapter position this holder was created for. */
    var createdPosition: Int = -1

    private val videoContainer: ViewGroup = view.findViewById(R.id.video_container)
    private val cover: ImageView = view.findViewById(R.id.iv_banner)

    override fun getVideoContainer(): ViewGroup = videoContainer

    override fun getVideoCover(): View = cover

    override fun onBind(position: Int) {
        val banner = adapter.getItemOrNull(position) ?: return
        GlideExt.getRequestManager(context)?.load(banner.showImage)?.into(cover)
        itemView.setOnClickListener {
            val link = banner.jumpUrl
            if (!link.isNullOrEmpty()) CommonSchemeManager.executeScheme(context as? ComponentActivity, null, Uri.parse(link))
        }
    }

    fun playVideo() {
        HomeVideoViewHelper.playVideo(adapter.getItemOrNull(position)?.showVideo, this)
    }

    override fun stopVideo() {
        HomeVideoViewHelper.stopVideo(this)
    }
}
