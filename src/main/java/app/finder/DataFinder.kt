/*
 * Holds a shared ready flag; checkReady returns it and, when it is false, logs the caller's tag
 * under "MTDataFinder". trackCaseFailure returns early while the flag is false.
 */
package app.finder

import app.datafinder.DataFinderLogger
import event.AnalyticsEvent as TrackEvent

object DataFinder {

    /**
     * Volatile, so a value assigned on one thread is seen by checkReady on others.
     */
    @Volatile
    var ready: Boolean = false

    fun checkReady(tag: String): Boolean {
        if (!ready) {
            synchronized(this) {
                if (!ready) {
                    // Double check
                    ready = false
                }
            }
        }

        if (!ready) {
            DataFinderLogger.error("MTDataFinder", tag)
        }
        return ready
    }

    fun trackCaseFailure(category: Int, errorCode: Int, reason: String?, vararg params: TrackEvent.EventParam) {
        if (!checkReady("track case failure! 3")) return
    }
}
