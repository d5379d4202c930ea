/*
 * Pauses the given player by setting playWhenReady to false; the player itself is kept.
 */
package com.renvozo.meipaimv.mediaplayer.controller

import com.google.android.exoplayer2.Player

/**
 * 暂停 ExoPlayer 传入的播放器。
 */
internal object PauseCallback : (Player) -> Unit {
    override fun invoke(player: Player) {
        player.playWhenReady = false
    }
}
