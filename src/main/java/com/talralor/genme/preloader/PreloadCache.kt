/*
 * Keeps preload state in one process-wide object. publish stores a result under its key, calls the
 * listener registered for that key, and then marks the key "loaded". Results sit in an ArrayMap
 * rather than a concurrent map; addRealPreload calls publish inside Dispatchers.Main.
 */
package com.talralor.genme.preloader

import android.util.ArrayMap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job

object PreloadCache {

    private val statusByKey = ConcurrentHashMap<String, String>()
    private val listeners = ConcurrentHashMap<String, LoadCallback>()
    private val results = ArrayMap<String, Any?>()
    private val loadingJobs = ArrayMap<String, Job?>()
    private val tasks = ArrayMap<String, PreloadTask<*>?>()

    private fun setStatus(key: String, status: String) {
        statusByKey[key] = status
    }

    fun <T> publish(key: String, data: T) {
        // The listener runs before the status changes, so inside onLoaded the key does not yet
        // read as "loaded".
        results[key] = data
        listeners[key]?.onLoaded(data)
        setStatus(key, "loaded")
    }
}
