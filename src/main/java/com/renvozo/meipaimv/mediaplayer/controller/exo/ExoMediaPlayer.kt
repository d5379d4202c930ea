package com.renvozo.meipaimv.mediaplayer.controller.exo

import com.google.android.exoplayer2.Player

/**
 * Holds the ExoPlayer a controller plays with, until it is released.
 */
class ExoMediaPlayer(private var player: Player?) {
    val playbackState: Int
        get() = player?.playbackState ?: Player.STATE_IDLE

    val duration: Long
        get() = player?.duration ?: 0L

    val bufferedDuration: Long
        get() = player?.totalBufferedDuration ?: 0L

    fun withPlayer(block: (Player) -> Unit) {
        player?.let(block)
    }

    fun release() {
        player?.release()
        player = null
    }
}
