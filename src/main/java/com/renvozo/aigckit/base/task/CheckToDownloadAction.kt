/*
 * Suspending action that runs the task's download check with the download flag set to true.
 */
package com.renvozo.aigckit.base.task

class CheckToDownloadAction(private val effectTask: AIGCEffectTask) {
    suspend operator fun invoke() = effectTask.checkToDownload(true)
}
