package com.talralor.genme.helper

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.VideoView
import com.talralor.genme.video.BaseVideoViewHolder

/**
 * Plays the preview video of a feed item inside its holder's video container, one holder at a
 * time: starting one stops the previous. The cover shows again when the video stops.
 */
object HomeVideoViewHelper {

    private var current: BaseVideoViewHolder? = null

    private fun videoViewOf(holder: BaseVideoViewHolder): VideoView? {
        val container = holder.getVideoContainer() ?: return null
        return (0 until container.childCount).map { container.getChildAt(it) }.firstOrNull { it is VideoView } as? VideoView
    }

    fun playVideo(url: String?, holder: BaseVideoViewHolder, loop: Boolean = true) {
        if (url.isNullOrEmpty()) return
        val container: ViewGroup = holder.getVideoContainer() ?: return
        if (current !== holder) current?.let { stopVideo(it) }
        current = holder
        val videoView = videoViewOf(holder) ?: VideoView(container.context).also {
            container.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        videoView.setOnPreparedListener { player ->
            player.isLooping = loop
            holder.getVideoCover()?.visibility = View.INVISIBLE
        }
        videoView.setVideoPath(url)
        videoView.start()
    }

    fun pause(holder: BaseVideoViewHolder) {
        videoViewOf(holder)?.pause()
    }

    fun resume(holder: BaseVideoViewHolder, position: Long) {
        videoViewOf(holder)?.apply {
            seekTo(position.toInt())
            start()
        }
    }

    fun stopVideo(holder: BaseVideoViewHolder) {
        videoViewOf(holder)?.stopPlayback()
        holder.getVideoCover()?.visibility = View.VISIBLE
        if (current === holder) current = null
    }

    fun clearVideo(holder: BaseVideoViewHolder) {
        stopVideo(holder)
        videoViewOf(holder)?.let { holder.getVideoContainer()?.removeView(it) }
    }
}
