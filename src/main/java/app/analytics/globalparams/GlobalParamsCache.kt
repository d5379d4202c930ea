/*
 * Keeps an in-memory copy of the global analytics parameters and adds them, prefixed with "@", to
 * each event's parameter builder. The first successful addGlobalParams call registers a content
 * observer, loads the map, and reloads it on every change. Every read and write of the map locks
 * on the GlobalParamsCache class.
 */
package app.analytics.globalparams

import android.content.Context
import android.database.ContentObserver
import android.text.TextUtils
import app.device.GidJsonUtils
import com.renvozo.library.analytics.sdk.db.a_2
import event.AnalyticsEvent.EventParamsBuilder
import teemo.TeemoCore
import teemo.report.AbLog

object GlobalParamsCache {

    /**
     * Empty until the observer is registered, so events built before then carry no global
     * parameters.
     */
    private var globalParams: Map<String, String> = HashMap(0)

    private class GlobalParamsObserver(
        private val teemoCore: TeemoCore,
        private val context: Context
    ) : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            synchronized(GlobalParamsCache::class.java) {
                // Swaps the whole map reference under the lock, so the snapshot a reader has
                // already taken is not changed.
                globalParams = a_2.q(teemoCore, context, false)
            }
            if (AbLog.getLevel() < 4)
                AbLog.debug("EventProviderObserver", GidJsonUtils.toJson(globalParams))
        }
    }

    private var observer: ContentObserver? = null

    private fun ensureObserverRegistered() {
        if (observer == null) {
            val teemoCore = TeemoCore.getInstance()
            val context = teemoCore?.context
            if (teemoCore != null && context != null) {
                synchronized(GlobalParamsCache::class.java) {
                    // Checked again inside the lock so that two threads that both saw null
                    // register only one observer.
                    if (observer == null) {
                        val newObserver = GlobalParamsObserver(teemoCore, context)
                        observer = newObserver
                        a_2.A(context, newObserver)
                        globalParams = a_2.q(teemoCore, context, false)
                    }
                }
            } else {
                // A failure is only logged here. Because observer stays null, the next
                // addGlobalParams call retries.
                val log = when (teemoCore) {
                    null -> "fatal error, tcontext is null when r abo"
                    else -> "fatal error, context is null when r abo"
                }
                AbLog.error("EventProviderObserver", log)
            }
        }
    }

    fun addGlobalParams(builder: EventParamsBuilder, disabledParams: Set<String>?) {
        ensureObserverRegistered()

        val disabledParams2 = disabledParams ?: HashSet(0)

        val globalParams2 =
            synchronized(GlobalParamsCache::class.java) {
                globalParams
            }

        if (globalParams2.isNotEmpty()) {
            for (param in globalParams2) {
                val key = param.key
                val value = param.value
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    val fullKey = "@$key"
                    // The check uses the prefixed key, so disabling "@uid" drops the global key
                    // "uid".
                    if (disabledParams2.contains(fullKey)) continue
                    builder.add(fullKey, value)
                }
            }
        }
    }
}
