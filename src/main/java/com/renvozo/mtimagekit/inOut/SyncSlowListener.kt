/*
 * Receives slow-run reports that measureRun raises for main-thread callers.
 */
package com.renvozo.mtimagekit.inOut

interface SyncSlowListener {

    fun onSyncSlow(exception: MTIKSyncSlowException)
}
