/*
 * Controls when CacheLogger records. Mode -2 keeps collection off, and -1 turns it on permanently.
 * Any other value lets shouldCollect answer true a bounded number of times after each
 * startCollect.
 */
package app.cachemonitor

import com.renvozo.lib.videocache3.main.CacheLogger as VideoCacheLog

object CollectModeController {
    // -2: 不采集，-1: 一直开启
    private var mode: Int = -2;
    private var count: Int = 0;
    private var reason: String? = null

    @JvmStatic
    fun stopCollect() {
        // 只关闭按配置采集的模式，一直开启 / 不采集 时不处理
        if (mode != -1 && mode != -2) {
            CacheLogger.setEnabled(false)
        }
    }

    @JvmStatic
    fun shouldCollect(): Boolean {
        if (!CacheLogger.isEnabled()) {
            return false
        }

        return if (mode == -1) {
            true
        } else {
            // count is reset by startCollect; with mode 2, the first three calls see count 0, 1
            // and 2 and return true, and the fourth returns false.
            if (count <= mode) {
                count++
                true
            } else {
                false
            }
        }
    }

    @JvmStatic
    fun startCollect(reason: String) {
        if (mode == -2) {
            return
        }

        CacheLogger.setEnabled(true);
        count = 0;
        this.reason = reason;
        VideoCacheLog.log("start collect: $reason");
    }

    @JvmStatic
    fun setCollectMode(mode: Int) {
        this.mode = mode;
        if (mode == -1) {
            startCollect("ALWAYS OPEN")
        }
    }
}
