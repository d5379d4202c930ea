package com.renvozo.meipaimv.mediaplayer.controller

import com.google.android.exoplayer2.j1_2
import com.renvozo.meipaimv.mediaplayer.controller.exo.ExoPlayerWrapper
import util.VideoLog

private class ResumeStateAction(
    private val controller: ExoPlayerController,
    private val player: ExoPlayerWrapper
) : Function1<j1_2, Unit> {
    /**
     * Acts only when i() is true and the state is 3. A restoring wrapper receives the state again.
     * Otherwise, any buffering flag left over from before is ended.
     */
    override fun invoke(player: j1_2) {
        // 3: player is ready
        if (player.i() && player.playbackState == 3) {
            if (this.player.isRestoring()) {
                if (VideoLog.isEnabled()) {
                    VideoLog.warn("ExoPlayerController_d", "onResume restore onPrepared")
                }
                this.player.notifyPlayerState(player.i(), player.playbackState)
            } else if (controller.stateReceiver.isBuffering) {
                if (VideoLog.isEnabled()) {
                    VideoLog.warn("ExoPlayerController_d", "onResume restore buffering")
                }
                controller.notifyBufferingEnd(true)
            }
        }
    }
}
