package com.renvozo.meipaimv.mediaplayer.controller

import com.google.android.exoplayer2.j1_2
import kotlin.jvm.internal.Ref

/**
 * Writes e0().a into the shared ref so the caller can read it after the call.
 */
private class PlaybackRateGetter(private val playbackRate: Ref.FloatRef) : Function1<j1_2, Unit> {
    override fun invoke(player: j1_2) {
        playbackRate.element = player.e0().a
    }
}
