package com.renvozo.meipaimv.mediaplayer.controller

import com.google.android.exoplayer2.ExoPlayer
import com.renvozo.meipaimv.mediaplayer.controller.exo.ExoMediaPlayer
import util.VideoLog

private class ResumeStateAction(
    private val controller: ExoPlayerController,
    private val player: ExoMediaPlayer
) : Function1<ExoPlayer, Unit> {
    /**
     * Acts only when playWhenReady is true and the state is 3. A restoring wrapper receives the state again.
     * Otherwise, any buffering flag left over from before is ended.
     */
    override fun invoke(player: ExoPlayer) {
        // 3: player is ready
        if (player.playWhenReady && player.playbackState == 3) {
            if (this.player.isRestoring()) {
                if (VideoLog.isEnabled()) {
                    VideoLog.warn("ExoPlayerController_d", "onResume restore onPrepared")
                }
                this.player.notifyPlayerState(player.playWhenReady, player.playbackState)
            } else if (controller.stateReceiver.isBuffering) {
                if (VideoLog.isEnabled()) {
                    VideoLog.warn("ExoPlayerController_d", "onResume restore buffering")
                }
                controller.notifyBufferingEnd(true)
            }
        }
    }
}
