package com.talralor.genme.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ExposureLifecycleObserver : LifecycleEventObserver {
    /**
     * Must be assigned before the first lifecycle event, or accessing it throws.
     */
    internal lateinit var helper: RecyclerViewExposureHelper<*>
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only the RESUMED and DESTROYED results of source.lifecycle.b() act; any other result
        // does nothing.
        if (source.lifecycle.b() == Lifecycle.State.RESUMED) {
            helper.onDataChanged()
        } else {
            if (source.lifecycle.b() == Lifecycle.State.DESTROYED) {
                helper.reset()
                source.lifecycle.c(this)
            }
        }
    }
}
