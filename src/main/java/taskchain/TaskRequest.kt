package taskchain

import android.content.Context

/** What a run of the task queue shares between its tasks: named values the tasks put and read. */
open class TaskRequest(val context: Context? = null) {
    private val values = HashMap<String, Any?>()

    fun put(key: String, value: Any?) {
        synchronized(values) { values[key] = value }
    }

    fun get(key: String): Any? = synchronized(values) { values[key] }
}
