package ui

import android.view.View
import com.google.android.exoplayer2.ExoPlayer
import com.renvozo.meipaimv.mediaplayer.controller.VideoPlayerControl
import datasource.VideoDataSource
import listener.PlayerStateListener

/**
 * The view side of a player host: the view the video is shown in, if any, and its surface, which
 * the controller attaches its player to.
 */
interface PlayerViewHolder {
    val view: View?

    val isSurfaceAvailable: Boolean

    fun bindController(controller: VideoPlayerControl)

    fun bindListener(listener: PlayerStateListener)

    fun unbindListener(listener: PlayerStateListener)

    fun setDataSource(source: VideoDataSource?)

    fun attachPlayer(player: ExoPlayer)

    fun setBuffering(playing: Boolean)

    fun setVideoSize(width: Int, height: Int)

    fun setRotation(degrees: Int)
}
