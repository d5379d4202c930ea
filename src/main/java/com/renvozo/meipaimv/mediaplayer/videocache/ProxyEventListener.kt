/*
 * Callback contract for video cache proxy events, from prepare and buffering through progress,
 * finish, reset and update; only onError returns a value, a ProxyError saying whether the proxy
 * caused the failure.
 */
package com.renvozo.meipaimv.mediaplayer.videocache

interface ProxyEventListener {
    /**
     * 准备工作的回调
     */
    fun onPrepare()

    /**
     * 缓冲
     */
    fun onBuffer(cost: Long)

    /**
     * 代理报错
     */
    fun onError(time: Long, error: String): ProxyError

    fun onSeek(time: Long)

    /**
     * 进度
     */
    fun onProgress(position: Long, buffered: Long, reset: Boolean)

    fun onResume(time: Long)

    /**
     * 播放完成回调
     */
    fun onFinish(type: Int)

    /**
     * 代理重置
     */
    fun onReset()

    /**
     * 代理更新
     */
    fun onUpdate(speed: Long, type: Long)
}
