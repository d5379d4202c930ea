package com.renvozo.meipaimv.mediaplayer.controller

import com.google.android.exoplayer2.j1_2

/**
 * 暂停 ExoPlayer 传入的播放器。
 */
internal object PauseCallback : (j1_2) -> Unit {
    /**
     * This holds no state, so one shared object serves every caller.
     */
    override fun invoke(player: j1_2) {
        player.p0(false)
    }
}
