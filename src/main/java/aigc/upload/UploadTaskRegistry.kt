/*
 * Keeps upload tasks by cache key, guarding the map with one lock; cancelling a key removes its
 * entry and then cancels that task.
 */
package aigc.upload

import app.aigc3.AigcLog

internal class UploadTaskRegistry {
    companion object {
        private const val TAG = "AigcUploadManager"
    }

    private val tasks = mutableMapOf<String, UploadTask>()
    private val attachments = mutableMapOf<String, Any>()
    private val lock = Any()

    private fun findTask(cacheKey: String): UploadTask? {
        synchronized(lock) {
            return tasks[cacheKey]
        }
    }

    fun cancelTask(cacheKey: String) {
        if (AigcLog.isDebugEnabled()) {
            AigcLog.debugTagged(TAG, "cancel upload task $cacheKey")
        }
        // Cancel runs after the lock is released, so the task's own cancel work does not block
        // other registry calls.
        findTask(cacheKey)?.let {
            synchronized(lock) { tasks.remove(cacheKey) }
            it.cancel()
        }
    }
}
