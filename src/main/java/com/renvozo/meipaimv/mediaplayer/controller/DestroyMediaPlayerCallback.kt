/*
 * Releases the given player through ExoPlayerUtils, then clears the selector's exo slot directly,
 * so the selector stops handing out the released player.
 */
package com.renvozo.meipaimv.mediaplayer.controller

import com.google.android.exoplayer2.Player
import com.renvozo.meipaimv.mediaplayer.controller.exo.ExoPlayerUtils

/**
 * 销毁 ExoPlayer 实例。
 *
 * @param selector 持有播放器实例的 [MediaPlayerSelector]
 */
internal class DestroyMediaPlayerCallback(private val selector: MediaPlayerSelector) : (Player) -> Unit {
    override fun invoke(player: Player) {
        ExoPlayerUtils.release(player)
        MediaPlayerSelector.assignExoPlayer(selector, null)
    }
}
