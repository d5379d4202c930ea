/*
 * Ties a lifecycle owner to a VisibleItemTracker. Each event is judged by the owner's current
 * state: a resumed owner makes the tracker refresh, and a destroyed one makes it release and then
 * unregisters this observer.
 */
package com.talralor.genme.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ExposureLifecycleObserver : LifecycleEventObserver {
    /**
     * Must be assigned before the first lifecycle event, or the lateinit read throws.
     */
    internal lateinit var helper: VisibleItemTracker<*>
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only the RESUMED and DESTROYED states of source.lifecycle act; any other result
        // does nothing.
        if (source.lifecycle.currentState == Lifecycle.State.RESUMED) {
            helper.onDataChanged()
        } else {
            if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                helper.release()
                // Unregistering after release keeps later events from reaching a released tracker.
                source.lifecycle.removeObserver(this)
            }
        }
    }
}
