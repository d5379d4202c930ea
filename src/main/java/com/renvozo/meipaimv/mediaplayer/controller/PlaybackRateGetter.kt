/*
 * Copies the player's current playback speed into a shared FloatRef each time it is invoked.
 */
package com.renvozo.meipaimv.mediaplayer.controller

import com.google.android.exoplayer2.Player
import kotlin.jvm.internal.Ref

private class PlaybackRateGetter(private val playbackRate: Ref.FloatRef) : Function1<Player, Unit> {
    override fun invoke(player: Player) {
        playbackRate.element = player.playbackParameters.speed
    }
}
