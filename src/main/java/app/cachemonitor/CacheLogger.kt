/*
 * Keeps an in-memory, size-capped list of timestamped log entries, recorded only while enabled,
 * with the oldest entries dropped first once the list exceeds maxSize.
 */
package app.cachemonitor

import java.util.LinkedList

object CacheLogger {
    /**
     * Starts at 0, so until setMaxSize is called each entry is trimmed away right after it is
     * added.
     */
    private var maxSize = 0
    private var enabled = false
    private val logs = LinkedList<LogEntity>();

    @JvmStatic
    fun setMaxSize(size: Int) {
        maxSize = size
    }

    @JvmStatic
    fun log(tag: String, msg: String, throwable: Throwable? = null) {
        // 未开启时不记录
        if (!enabled) {
            return
        }
        synchronized(logs) {
            logs.add(LogEntity(System.currentTimeMillis(), tag, msg, throwable))
            trimLogs()
        }
    }

    private fun trimLogs() {
        while (logs.size > maxSize) {
            logs.removeFirst()
        }
    }

    data class LogEntity(
        private val time: Long,
        private val tag: String, private val msg: String, private val throwable: Throwable?
    )

    fun isEnabled(): Boolean {
        return enabled
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
