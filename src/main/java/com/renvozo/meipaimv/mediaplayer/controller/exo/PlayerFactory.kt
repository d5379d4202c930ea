package com.renvozo.meipaimv.mediaplayer.controller.exo

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

/** Builds the ExoPlayer and the media sources an ExoPlayerController plays. */
object PlayerFactory {
    @JvmStatic
    fun createPlayer(context: Context, mediaSourceFactory: MediaSource.Factory): ExoPlayer =
        ExoPlayer.Builder(context).setMediaSourceFactory(mediaSourceFactory).build()

    object Source {
        /** Sources read over HTTP (the local cache proxy) or from files, with the given timeouts in ms. */
        @JvmStatic
        fun create(context: Context, connectTimeout: Long, readTimeout: Long): MediaSource.Factory {
            val http = DefaultHttpDataSource.Factory()
                .setConnectTimeoutMs(connectTimeout.toInt())
                .setReadTimeoutMs(readTimeout.toInt())
                .setAllowCrossProtocolRedirects(true)
            return DefaultMediaSourceFactory(DefaultDataSource.Factory(context, http))
        }
    }
}
