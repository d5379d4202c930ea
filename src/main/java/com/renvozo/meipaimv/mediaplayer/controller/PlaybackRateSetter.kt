package com.renvozo.meipaimv.mediaplayer.controller

import com.google.android.exoplayer2.a1_2
import com.google.android.exoplayer2.j1_2

private class PlaybackRateSetter(private val controller: ExoPlayerController) : Function1<j1_2, Unit> {
    override fun invoke(player: j1_2) {
        // Same rule as initMediaPlayer: skipped unless both speed and pitch are positive.
        if (controller.playbackSpeed > 0 && controller.pitch > 0) {
            player.q0(a1_2(controller.playbackSpeed, controller.pitch))
        }
    }
}
