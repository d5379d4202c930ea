/*
 * A contract for lifecycle-observing view models with a clear method and an empty options marker.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.lifecycle.LifecycleObserver

interface VipSubViewModel : LifecycleObserver {
    fun clear()

    interface VipSubViewModelOptions
}
