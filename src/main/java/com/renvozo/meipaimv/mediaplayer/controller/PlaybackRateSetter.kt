/*
 * Applies the controller's playbackSpeed and pitch to an ExoPlayer as new PlaybackParameters, and
 * leaves the player unchanged unless both values are above zero.
 */
package com.renvozo.meipaimv.mediaplayer.controller

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters

private class PlaybackRateSetter(private val controller: ExoPlayerController) : Function1<ExoPlayer, Unit> {
    override fun invoke(player: ExoPlayer) {
        if (controller.playbackSpeed > 0 && controller.pitch > 0) {
            player.setPlaybackParameters(PlaybackParameters(controller.playbackSpeed, controller.pitch))
        }
    }
}
