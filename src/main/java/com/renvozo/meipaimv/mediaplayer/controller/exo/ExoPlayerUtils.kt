package com.renvozo.meipaimv.mediaplayer.controller.exo

import com.google.android.exoplayer2.Player

/** Helpers around the ExoPlayer instances the controllers hold. */
object ExoPlayerUtils {
    /** Stops playback, drops the surface and releases the player. */
    @JvmStatic
    fun release(player: Player) {
        player.stop()
        player.clearVideoSurface()
        player.release()
    }
}
