/*
 * Waits for a CacheServer download to finish, then stops its request and runs a caller's callback
 * on the main thread. The caller sets request and callback. onDownloadComplete or switchNow calls
 * run, which clears both fields. cancel stops the request and drops the callback without running
 * it.
 */
package com.renvozo.meipaimv.mediaplayer.controller

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.renvozo.lib.videocache3.main.DownloadListener
import com.renvozo.lib.videocache3.main.CacheServer
import com.renvozo.lib.videocache3.main.Request
import video.mediacodec.MediaCodecLog

/**
 * The callback a caller sets runs when the download completes or when switchNow is called, which
 * also stops the request the caller set. The handler is bound to the main looper.
 */
class PeriodPreloadController(private val proxyServer: CacheServer) : DownloadListener, Runnable {

    private val handler = Handler(Looper.getMainLooper())

    var request: Request? = null
    var callback : Runnable? = null

    private fun cancelPendingRequest(){
        request?.let {
            proxyServer.stop(it, false)
        }
    }

    override fun onProgress(progress: Int, offset: Long, length: Long, downloaded: Long, total: Long) {}

    override fun onDownloadComplete() {
        if (MediaCodecLog.isEnabled()) {
            MediaCodecLog.log("period preload controller onDownloadComplete")
        }
        switchNow()
    }

    override fun onError() {}

    fun cancel(){
        handler.removeCallbacks(this)
        // Removes callbacks posted with this controller as token, which is how run posts the
        // callback from other threads.
        handler.removeCallbacksAndMessages(this)
        cancelPendingRequest()
        callback = null
    }

    fun switchNow(){
        handler.removeCallbacks(this)
        run()
    }

    override fun run() {
        if (MediaCodecLog.isEnabled()) {
            MediaCodecLog.log("period preload controller switch now")
        }
        cancelPendingRequest()
        // 不在主线程时切回主线程执行回调
        callback?.run {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // The captured callback is posted, so nulling the field below does not stop it;
                // only cancel's token removal does.
                handler.postAtTime(this, this@PeriodPreloadController, SystemClock.uptimeMillis())
            } else {
                this.run()
            }
        }
        // Cleared so a repeated switchNow neither stops the request again nor reruns the callback.
        request = null
        callback = null
    }

    companion object
}
