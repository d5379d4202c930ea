/*
 * Suspending action that asks the upload task to retry.
 */
package com.renvozo.aigckit.base.task

class RetryUploadAction(private val task: AiEffectUploadTask) {
    suspend operator fun invoke() {
        task.retry()
    }
}
