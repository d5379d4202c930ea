package com.renvozo.meipaimv.mediaplayer.controller.exo

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import datasource.VideoDataSource
import option.PlayerOption

/** What an ExoPlayer controller offers: its source and loop settings, and the player events ExoMediaPlayer hands it. */
interface ExoPlaybackControl {
    fun isCompleted(): Boolean

    fun getDataSource(): VideoDataSource?

    fun setLoopMode(loopMode: Int)

    fun setPlayerOption(option: PlayerOption?)

    fun isSeekable(): Boolean

    fun onPlayerError(player: ExoPlayer, error: ExoPlaybackException)

    fun onPlayerStateChanged(player: ExoPlayer, playWhenReady: Boolean, playbackState: Int)

    fun onPlayerCompletion(player: ExoPlayer)

    fun onPlayerSeekComplete(player: ExoPlayer)

    fun onPlayerSizeChanged(player: ExoPlayer, width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float)

    fun onPlayerFirstFrameRendered(player: ExoPlayer)

    fun onPlayerPrepared(player: ExoPlayer)
}
