package com.renvozo.meipaimv.mediaplayer.controller

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.source.MediaSource

private class MediaSourceSwitcher(
    private val controller: ExoPlayerController,
    private val mediaSource: MediaSource?
) : Function1<ExoPlayer, Unit> {
    override fun invoke(player: ExoPlayer) {
        player.addMediaSource(mediaSource ?: return)
        // The index is fixed at 1. The position is the controller's position, read after the source is added.
        val windowIndex = 1
        player.seekTo(windowIndex, controller.currentPosition)
        player.removeMediaItem(0)
    }
}
