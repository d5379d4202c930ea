package com.renvozo.meipaimv.mediaplayer.controller.exo

import com.google.android.exoplayer2.ExoPlaybackException
import util.VideoLog

/** Logs a player error with its kind (source, renderer, unexpected, remote). */
object ExoErrorHandler {
    @JvmStatic
    fun handle(error: ExoPlaybackException) {
        val kind = when (error.type) {
            ExoPlaybackException.TYPE_SOURCE -> "source"
            ExoPlaybackException.TYPE_RENDERER -> "renderer"
            ExoPlaybackException.TYPE_REMOTE -> "remote"
            else -> "unexpected"
        }
        VideoLog.error("ExoErrorHandler", "$kind error: ${error.errorCodeName}", error)
    }
}
