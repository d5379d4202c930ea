/*
 * Wraps an Observer so that null values never reach it, and also acts as a lifecycle observer. On
 * each lifecycle event it detaches the wrapped observer once the owner is destroyed; otherwise it
 * replays the LiveData's current value through the same null filter.
 */
package com.talralor.genme.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * 忽略空值的[Observer]包装，宿主销毁时移除被包装的观察者。
 */
internal class IgnoreObserverWrapper<T>(
    private val lifecycleOwner: LifecycleOwner,
    val observer: Observer<in T>,
    private val liveData: LiveData<T>
) : Observer<T>, LifecycleEventObserver {

    override fun onChanged(value: T) {
        if (value != null) {
            observer.onChanged(value)
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            liveData.removeObserver(observer)
        } else {
            // The unchecked cast lets a value that was never set (null) through, and onChanged
            // then ignores it.
            onChanged(liveData.value as T)
        }
    }

    fun isOwner(owner: LifecycleOwner): Boolean {
        return lifecycleOwner === owner
    }
}
