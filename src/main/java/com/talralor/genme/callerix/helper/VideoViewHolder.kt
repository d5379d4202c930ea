/*
 * Shows a video preview and hands playback of `videoUrl` to HomeVideoViewHelper. Progress
 * callbacks hide the placeholder once playback moves past 0 and store the position, which
 * resumeVideo uses to continue from a pause.
 */
package com.talralor.genme.callerix.helper

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.talralor.genme.R
import com.talralor.genme.helper.HomeVideoViewHelper
import com.talralor.genme.utils.hide
import com.talralor.genme.video.BaseVideoViewHolder

class VideoViewHolder(
    private val rootView: View,
    private val videoUrl: String = "https://media.example/material/video/fc21702123ff149.mp4"
) : BaseVideoViewHolder(rootView) {

    private var videoContainer: FrameLayout? =
        rootView.findViewById(R.id.preview_video_player_container)
    private var placeholderView: View? = rootView.findViewById(R.id.placeholderView)

    /**
     * Stays 0 until the first progress callback arrives.
     */
    private var lastPosition = 0L

    override fun getVideoContainer(): ViewGroup? = videoContainer

    fun pauseVideo() {
        // A null controller or a video that is not playing makes this a no-op.
        if (getVideoController()?.isPlaying() == true) {
            HomeVideoViewHelper.pause(this)
        }
    }

    fun resumeVideo() {
        // A paused player resumes at lastPosition. Any other state, including having no
        // controller, restarts from the URL.
        if (getVideoController()?.isPaused() == true) {
            HomeVideoViewHelper.resume(this, lastPosition)
            getVideoController()?.start()
        } else {
            playVideo()
        }
    }

    fun playVideo() {
        HomeVideoViewHelper.playVideo(videoUrl, this)
    }

    fun stopVideo2() {
        HomeVideoViewHelper.stopVideo(this)
    }

    override fun onProgress(progress: Int, position: Long, duration: Long) {
        if (position > 0) {
            // The placeholder covers the view until real playback progress is reported.
            hide(placeholderView)
        }
        this.lastPosition = position
    }

    companion object
}
