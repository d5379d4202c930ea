/*
 * Relays start, status and step progress to an AigcCallback, and drops any status whose progress
 * falls below the last one forwarded.
 */
package com.renvozo.library.mtaigc.aigc

import com.renvozo.library.mtaigc.AigcCallback

internal class AigcProgressTracker(private val callback: AigcCallback) {

    private var scale: Float = 0f
    private var stepProgress: Float = 0f
    private var pendingProgress: Float = -1f
    private var lastProgress: Float = -1f

    fun notifyStart() {
        callback.onStart()
    }

    fun notifyStatus(aigcStatusResponse: AigcStatusResponse) {
        if (aigcStatusResponse.progress < lastProgress) {
            return
        }
        lastProgress = aigcStatusResponse.progress
        callback.onStatus(aigcStatusResponse)
    }

    fun advance() {
        pendingProgress = -1f
        stepProgress += 100f
        // Each step adds 100, so with scale 4 the second call reports 200 / 4 = 50; set the scale
        // before advancing.
        callback.onProgress(stepProgress / scale)
    }

    fun setScale(scale: Float) {
        this.scale = scale
    }
}
