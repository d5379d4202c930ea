package com.talralor.genme.helper

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.renvozo.meipaimv.mediaplayer.controller.ProxyPlayerController
import com.renvozo.meipaimv.mediaplayer.view.VideoTextureView
import com.talralor.genme.video.BaseVideoViewHolder
import datasource.VideoDataSource
import ve.PlayerStateListener
import ve.PlayerVideoStartListener

/**
 * Plays the preview video of a feed item inside its holder's video container, one holder at a
 * time: starting one stops the previous. The video plays through the proxy player (ExoPlayer) from
 * the local video cache; the cover hides once the video shows and shows again when it stops.
 */
object HomeVideoViewHelper {

    private var current: BaseVideoViewHolder? = null

    /** The holder keeps its controller weakly; this keeps the playing one alive. */
    private var controller: ProxyPlayerController? = null

    private fun videoViewOf(holder: BaseVideoViewHolder): VideoTextureView? {
        val container = holder.getVideoContainer() ?: return null
        return (0 until container.childCount).map { container.getChildAt(it) }.firstOrNull { it is VideoTextureView } as? VideoTextureView
    }

    fun playVideo(url: String?, holder: BaseVideoViewHolder, loop: Boolean = true) {
        if (url.isNullOrEmpty()) return
        val container: ViewGroup = holder.getVideoContainer() ?: return
        if (current !== holder) current?.let { stopVideo(it) }
        current = holder
        val videoView = videoViewOf(holder) ?: VideoTextureView(container.context).also {
            container.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        holder.getVideoController()?.stop()
        // 1: the ExoPlayer controller
        val player = ProxyPlayerController(container.context.applicationContext, videoView, 1)
        player.playerStats.addVideoStartListener(object : PlayerVideoStartListener {
            override fun onVideoStarted(first: Boolean, firstOnScreen: Boolean) {
                holder.getVideoCover()?.visibility = View.INVISIBLE
            }

            override fun onVideoToStart(firstOnScreen: Boolean) {}
        })
        // The holder follows the playing position (a preview hides its placeholder once it plays).
        player.playerStats.addStateListener(PlayerStateListener { position, duration, percent ->
            holder.onProgress(percent, position, duration.toLong())
        })
        player.setDataSource(VideoDataSource(url, url))
        player.start()
        // The player exists once preparing began.
        player.setLooping(loop)
        holder.setVideoController(player)
        controller = player
    }

    fun pause(holder: BaseVideoViewHolder) {
        holder.getVideoController()?.pause()
    }

    fun resume(holder: BaseVideoViewHolder, position: Long) {
        holder.getVideoController()?.apply {
            seekTo(position, false)
            start()
        }
    }

    fun stopVideo(holder: BaseVideoViewHolder) {
        holder.getVideoController()?.stop()
        holder.getVideoCover()?.visibility = View.VISIBLE
        if (current === holder) {
            current = null
            controller = null
        }
    }

    fun clearVideo(holder: BaseVideoViewHolder) {
        stopVideo(holder)
        videoViewOf(holder)?.let { holder.getVideoContainer()?.removeView(it) }
    }
}
