/*
 * Singleton PreloadTask that reports the progress of one ExoMediaPlayer at a time to
 * CurrentTaskHolder. attach swaps in the player and registers this object. detach unregisters only
 * for the player currently held, so a late detach from a replaced player leaves the newer one
 * registered.
 */
package com.renvozo.meipaimv.mediaplayer.controller

import com.renvozo.lib.videocache3.main.CurrentTaskHolder
import com.renvozo.lib.videocache3.main.PreloadTask
import com.renvozo.meipaimv.mediaplayer.controller.exo.ExoMediaPlayer

/**
 * ExoPlayer 视频缓存信息回调。
 */
object ExoPlayerCacheCallback : PreloadTask {
    /**
     * 当前播放器引用。
     */
    private var currentPlayer: ExoMediaPlayer? = null

    /**
     * 将 ExoPlayer 与其缓存任务绑定。
     *
     * @param mediaPlayer 当前播放器实例
     */
    @JvmStatic
    fun attach(mediaPlayer: ExoMediaPlayer) {
        currentPlayer = mediaPlayer
        CurrentTaskHolder.register(this)
    }

    /**
     * 解绑 ExoPlayer 与其缓存任务。
     *
     * @param mediaPlayer 要解绑的播放器实例
     */
    @JvmStatic
    fun detach(mediaPlayer: ExoMediaPlayer) {
        if (mediaPlayer == currentPlayer) {
            CurrentTaskHolder.unregister(this)
            currentPlayer = null
        }
    }

    /**
     * With no player the state is null, which matches neither value, so the result is false.
     */
    override fun isActive(): Boolean {
        val state = currentPlayer?.playbackState
        // 2 为缓冲中，3 为就绪
        return state == 2 || state == 3
    }

    override fun getDuration(): Long {
        // Zero when no player is attached.
        return currentPlayer?.duration ?: 0L
    }

    override fun getBufferedDuration(): Long {
        return currentPlayer?.bufferedDuration ?: 0L
    }
}
