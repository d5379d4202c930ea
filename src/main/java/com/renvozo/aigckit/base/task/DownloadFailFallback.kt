/*
 * Runs the failure action unless the task's download is cancelled; a missing download task still
 * runs it.
 */
package com.renvozo.aigckit.base.task

class DownloadFailFallback(
    private val effectTask: AIGCEffectTask,
    private val failAction: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (effectTask.downloadTask?.isCancelled == true) return
        failAction()
    }
}
