package com.renvozo.meipaimv.mediaplayer.controller

import com.google.android.exoplayer2.j1_2
import o3.o_2

private class MediaSourceSwitcher(
    private val controller: ExoPlayerController,
    private val mediaSource: o_2?
) : Function1<j1_2, Unit> {
    override fun invoke(player: j1_2) {
        player.W(mediaSource)
        // The index is fixed at 1. The position is the controller's position, read after W.
        val windowIndex = 1
        player.h(windowIndex, controller.currentPosition)
        player.q(0)
    }
}
