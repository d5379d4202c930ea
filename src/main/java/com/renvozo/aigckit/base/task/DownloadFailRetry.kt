/*
 * Handles a failed download. A cancelled download is ignored; otherwise an existing download task
 * is retried on the default coroutine scope, and the failure action runs only when there is no
 * download task.
 */
package com.renvozo.aigckit.base.task

import com.renvozo.aigckit.ext.AigcScopes
import kotlinx.coroutines.launch

class DownloadFailRetry(
    private val effectTask: AIGCEffectTask,
    private val failAction: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (effectTask.downloadTask?.isCancelled == true) return
        effectTask.downloadTask?.let {
            if (AigcScopes.defaultScope.launch {
                    it.retry()
                } != null)
                return
        }
        failAction()
    }

}
