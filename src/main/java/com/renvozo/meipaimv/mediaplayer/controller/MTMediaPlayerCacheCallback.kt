/*
 * Singleton PreloadTask that exposes one MTMediaPlayer's duration, buffered duration and activity
 * to CurrentTaskHolder. attach replaces the held player and registers this object. detach acts
 * only when given the held player, so detaching an already replaced player changes nothing.
 */
package com.renvozo.meipaimv.mediaplayer.controller

import com.renvozo.lib.videocache3.main.CurrentTaskHolder
import com.renvozo.lib.videocache3.main.PreloadTask
import com.renvozo.mtplayer.MTMediaPlayer

/**
 * MTMediaPlayer 视频缓存信息回调。
 */
object MTMediaPlayerCacheCallback : PreloadTask {
    /**
     * 当前播放器引用。
     */
    private var currentPlayer: MTMediaPlayer? = null

    /**
     * 绑定 MTMediaPlayer 与加入缓存管理的预缓存任务。
     *
     * @param mediaPlayer 当前播放器实例
     */
    @JvmStatic
    fun attach(mediaPlayer: MTMediaPlayer) {
        currentPlayer = mediaPlayer
        CurrentTaskHolder.register(this)
    }

    /**
     * 解绑 MTMediaPlayer 与缓存管理器的预缓存任务。
     *
     * @param mediaPlayer 要解绑的播放器实例
     */
    @JvmStatic
    fun detach(mediaPlayer: MTMediaPlayer) {
        if (mediaPlayer == currentPlayer) {
            CurrentTaskHolder.unregister(this)
            currentPlayer = null
        }
    }

    override fun isActive(): Boolean {
        // States 1 through 5 count as active; 0, 6 and above, or no player, give false.
        return currentPlayer?.playState?.run {
            this > 0 && this < 6
        } ?: false
    }

    override fun getDuration(): Long {
        return currentPlayer?.duration ?: 0L
    }

    override fun getBufferedDuration(): Long {
        // Zero when the player or its statistics fetcher is null.
        return currentPlayer?.playStatisticsFetcher?.bufferedDuration ?: 0L
    }
}
