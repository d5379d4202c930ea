package com.renvozo.meipaimv.mediaplayer.controller.exo

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize

/**
 * Holds the ExoPlayer a controller plays with, until it is released, and hands the player's events
 * on to the controller once registerCallbacks has run.
 */
class ExoMediaPlayer(private var control: ExoPlaybackControl?) : Player.Listener {
    var player: ExoPlayer? = null
        private set
    private var listening = false
    private var preparedSent = false

    val playbackState: Int
        get() = player?.playbackState ?: Player.STATE_IDLE

    val duration: Long
        get() = player?.duration ?: 0L

    val bufferedDuration: Long
        get() = player?.totalBufferedDuration ?: 0L

    val position: Long
        get() = player?.currentPosition ?: 0L

    fun setPlayer(player: ExoPlayer?) {
        this.player?.removeListener(this)
        this.player = player
        listening = false
        preparedSent = false
    }

    fun runOnPlayer(block: (ExoPlayer) -> Unit) {
        player?.let(block)
    }

    fun withPlayer(block: (Player) -> Unit) {
        player?.let(block)
    }

    /** True once the player was told to play when ready. */
    fun isReady(): Boolean = player?.playWhenReady == true

    /** True while the player's callbacks are not registered, so its state must be handed on again. */
    fun isRestoring(): Boolean = player != null && !listening

    fun prepare() {
        player?.prepare()
    }

    fun setLooping(looping: Boolean) {
        player?.repeatMode = if (looping) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
    }

    fun addListener(control: ExoPlaybackControl) {
        this.control = control
    }

    fun registerCallbacks() {
        val player = player ?: return
        if (!listening) {
            player.addListener(this)
            listening = true
        }
    }

    fun removeListener() {
        player?.removeListener(this)
        listening = false
    }

    fun removeAllListeners() {
        removeListener()
        control = null
    }

    fun notifyPlayerState(playWhenReady: Boolean, playbackState: Int) {
        val player = player ?: return
        control?.onPlayerStateChanged(player, playWhenReady, playbackState)
    }

    fun release() {
        player?.let {
            it.removeListener(this)
            ExoPlayerUtils.release(it)
        }
        player = null
        listening = false
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        val player = player ?: return
        if (playbackState == Player.STATE_READY && !preparedSent) {
            preparedSent = true
            control?.onPlayerPrepared(player)
        }
        control?.onPlayerStateChanged(player, player.playWhenReady, playbackState)
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        val player = player ?: return
        control?.onPlayerStateChanged(player, playWhenReady, player.playbackState)
    }

    override fun onPlayerError(error: PlaybackException) {
        val player = player ?: return
        if (error is ExoPlaybackException) {
            control?.onPlayerError(player, error)
        }
    }

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        val player = player ?: return
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            control?.onPlayerSeekComplete(player)
        }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        val player = player ?: return
        control?.onPlayerSizeChanged(player, videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio)
    }

    override fun onRenderedFirstFrame() {
        val player = player ?: return
        control?.onPlayerFirstFrameRendered(player)
    }
}
