/*
 * Session per app key with a random id; executeImageTask builds an ImageAigcTask from the request,
 * wraps the callback in a progress tracker, hands the task to a lazily made task manager and
 * returns it. The same upload registry is passed to every task it builds and is what cancelUpload
 * targets by cache key.
 */
package com.renvozo.library.mtaigc

import com.renvozo.library.mtaigc.aigc.AigcProgressTracker
import com.renvozo.library.mtaigc.aigc.AigcTask
import com.renvozo.library.mtaigc.aigc.AigcTaskManager
import com.renvozo.library.mtaigc.aigc.ImageAigcTask
import aigc.upload.UploadTaskRegistry
import java.util.UUID
import app.aigc3.AigcLog

class MtAigcSession(val appKey: String) {
    private val taskManager: AigcTaskManager by lazy {
        AigcTaskManager()
    }

    private val uploadManager: UploadTaskRegistry by lazy {
        UploadTaskRegistry()
    }

    val sessionId = UUID.randomUUID().toString()

    fun cancelUpload(cacheKey: String) {
        // Checking debug first avoids building the message string when logging is off.
        if (AigcLog.isDebugEnabled()) {
            AigcLog.debugTagged(TAG, "cancelUpload $cacheKey")
        }
        uploadManager.cancelTask(cacheKey)
    }

    internal fun executeImageTask(request: MtAigcRequest, callback: AigcCallback): AigcTask {
        if (AigcLog.isDebugEnabled()) {
            AigcLog.debugTagged(TAG, "executeImageTask")
        }
        val imageTask = ImageAigcTask(this, uploadManager, request, AigcProgressTracker(callback))
        taskManager.execute(imageTask, callback)
        return imageTask
    }

    companion object {
        private const val TAG = "MtAigcSession"
    }
}
