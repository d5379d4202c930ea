/*
 * Watches video-cache sessions for two triggers that start log collection through
 * CollectModeController: an oversized download, and a session not cancelled within 6000 ms.
 * Timeouts run on a HandlerThread created by start(), and the triggers do nothing unless start()
 * has run. state records which trigger last started collection, so a repeat of the same trigger
 * does not restart it.
 */
package app.cachemonitor

import android.os.Handler
import android.os.HandlerThread
import com.renvozo.lib.videocache3.main.CacheLogger as VideoCacheLog
import java.util.HashMap

object TimeoutMonitor {

    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null
    // 0: 未触发，1: 下载大小触发，3: 超时触发
    private var state = 0
    private val pendingTasks: HashMap<Int, Runnable> = HashMap()

    @JvmStatic
    fun isMonitoring(): Boolean {
        return handler != null
    }

    @JvmStatic
    fun checkDownloadSize(downloadSize: Int, fileSize: Long) {
        // downloadSize - fileSize must reach 204800; e.g. 300000 downloaded for a fileSize of
        // 50000 gives 250000 and continues.
        if (downloadSize - fileSize < 200 * 1024) {
            //大于200k才开启抓日志模式
            return
        }
        // shouldCollect also uses up one unit of the collection quota, and a false answer resets
        // state so that the next trigger can start collection again.
        if (!CollectModeController.shouldCollect()) {
            this.state = 0
        }
        if (isMonitoring() && state != 1) {
            state = 1
            CollectModeController.startCollect("download size = $downloadSize , fileSize = $fileSize")
        }
    }

    @JvmStatic
    fun cancelTimeout(session: Any) {
        // Tasks are keyed by session.hashCode(), so sessions with equal hash codes share one slot.
        val handler = handler ?: return

        synchronized(pendingTasks) {
            val hash = session.hashCode()
            pendingTasks.remove(hash)?.let {
                handler.removeCallbacks(it)
            }
        }
    }

    @JvmStatic
    fun scheduleTimeout(session: Any, event: String) {
        val handler = handler ?: return

        synchronized(pendingTasks) {
            val hash = session.hashCode()
            // Scheduling again for the same session replaces the earlier pending task, which
            // restarts the 6000 ms window.
            pendingTasks.get(hash)?.let {
                handler.removeCallbacks(it)
            }

            val task = object : Runnable {
                override fun run() {
                    if (!CollectModeController.shouldCollect()) {
                        // 未在采集时重置状态
                        this@TimeoutMonitor.state = 0
                    }
                    if (isMonitoring() && this@TimeoutMonitor.state != 3) {
                        this@TimeoutMonitor.state = 3
                        CollectModeController.startCollect("$event start time out $hash")
                    }
                }
            }

            pendingTasks.put(hash, task)
            handler.postDelayed(task, 6000)
        }
    }

    @JvmStatic
    fun onSocketTimeout() {
        if (VideoCacheLog.isLogEnabled()) {
            VideoCacheLog.log("onSocketTimeOut")
        }

        // Only a collection started by the timeout trigger is stopped here, and stopCollect itself
        // ignores the -1 and -2 modes.
        if (state == 3) {
            CollectModeController.stopCollect();
        }
    }

    @JvmStatic
    @Synchronized
    fun start() {
        if (handler == null) {
            handlerThread = HandlerThread("VideoCacheMonitor").apply {
                start()
                handler = Handler(looper)
            }
        }
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        if (handler != null) {
            handlerThread?.quitSafely()
            handler = null
            handlerThread = null;
        }
        CacheLogger.setEnabled(false)
    }
}
